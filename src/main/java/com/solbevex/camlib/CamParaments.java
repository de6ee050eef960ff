/*
 * Plain mutable holder of one camera's settings: resolution and codec for four streams, image
 * adjustments, flip, resolution and two alarm mail fields. There is no constructor, so every int
 * starts at 0.
 */
package com.solbevex.camlib;

public class CamParaments {
	/**
	 * Package-private and empty by default, unlike the public int fields.
	 */
	String id = "" ;
	public int stream1_resolution ;
	public int stream1_codec ;
	public int stream2_resolution ;
	public int stream2_codec ;
	public int stream3_resolution ;
	public int stream3_codec ;
	public int stream4_resolution ;
	public int stream4_codec ;
	public int brightness ;
	public int contrast ;
	public int hue ;
	public int saturation ;
	public int sharpness ;
	public int flip ;
	public int resolution ;
	public int alarm_mail;
	public int alarm_mail_images;
	
	
	@Override
	public String toString() {
		return "CamParaments [id=" + id + ", stream1_resolution="
				+ stream1_resolution + ", stream1_codec=" + stream1_codec
				+ ", stream2_resolution=" + stream2_resolution
				+ ", stream2_codec=" + stream2_codec + ", stream3_resolution="
				+ stream3_resolution + ", stream3_codec=" + stream3_codec
				+ ", stream4_resolution=" + stream4_resolution
				+ ", stream4_codec=" + stream4_codec + ", brightness="
				+ brightness + ", contrast=" + contrast + ", hue=" + hue
				+ ", saturation=" + saturation + ", sharpness=" + sharpness
				+ ", flip=" + flip + ", resolution=" + resolution + "]";
	}
	
}
