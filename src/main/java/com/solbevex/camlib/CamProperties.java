/*
 * Plain holder of a camera's reported capabilities: model, feature fields for mic, speaker, PTZ,
 * wireless and sensor, stream count, resolution capability, a min, max and default value for each
 * of six image adjustments, and temperature and humidity. It has no constructor or logic, so each
 * field is 0 until set from outside.
 */
package com.solbevex.camlib;

public class CamProperties {
	public int model ;
	public int mic ;
	public int speaker ;
	public int ptz ;
	public int wireless ;
	public int sensor;
	public int max_streams_number ;
	public int resolution_capability ;
	/**
	 * Each adjustment below follows the same min, max, default pattern, from brightness through
	 * flip.
	 */
	public int brightness_min ;
	public int brightness_max ;
	public int brightness_default ;
	public int contrast_min ;
	public int contrast_max ;
	public int contrast_default ;
	public int hue_min ;
	public int hue_max ;
	public int hue_default ;
	public int saturation_min ;
	public int saturation_max ;
	public int saturation_default ;
	public int sharpness_min ;
	public int sharpness_max ;
	public int sharpness_default ;
	public int flip_min ;
	public int flip_max ;
	public int flip_default ;
	public int temperature ;
	public int humidity ;
	
	
	@Override
	public String toString() {
		return "CamProperties [model=" + model + ", mic=" + mic + ", speaker="
				+ speaker + ", ptz=" + ptz + ", wireless=" + wireless
				+ ", sensor=" + sensor + ", max_streams_number="
				+ max_streams_number + ", resolution_capability="
				+ resolution_capability + ", brightness_min=" + brightness_min
				+ ", brightness_max=" + brightness_max + ", brightness_default="
				+ brightness_default + ", contrast_min=" + contrast_min
				+ ", contrast_max=" + contrast_max + ", contrast_default="
				+ contrast_default + ", hue_min=" + hue_min + ", hue_max="
				+ hue_max + ", hue_default=" + hue_default + ", saturation_min="
				+ saturation_min + ", saturation_max=" + saturation_max
				+ ", saturation_default=" + saturation_default
				+ ", sharpness_min=" + sharpness_min + ", sharpness_max="
				+ sharpness_max + ", sharpness_default=" + sharpness_default
				+ ", flip_min=" + flip_min + ", flip_max=" + flip_max
				+ ", flip_default=" + flip_default + ", temperature="
				+ temperature + ", humidity=" + humidity + "]";
	}
	
	
}
