/*
 * Holder of playback statistics: video height and width, frames shown and received, and byte and
 * sample counters for video and audio in both directions.
 */
package com.solbevex.camlib;

public class CamStatistic {
	public int video_height ;
	public int video_width ;
	public int video_frames_show ;
	public int video_frames_recved ;
	public int video_bytes_recved ;
	public int audio_samples_recved ;
	public int audio_bytes_recved ;
	public int audio_sample_sent ;
	public int audio_bytes_sent ;
    
    /**
     * The only constructor takes all nine values in field order, so each instance is built with a
     * full set of counters.
     */
    public CamStatistic( int video_height, int video_width,
    		int video_frames_show, int video_frames_recved, int video_bytes_recved,
			int audio_samples_recved, int audio_bytes_recved, int audio_sample_sent,
			int audio_bytes_sent) {
		super();
		this.video_height = video_height;
		this.video_width = video_width;
		this.video_frames_show = video_frames_show;
		this.video_frames_recved = video_frames_recved;
		this.video_bytes_recved = video_bytes_recved;
		this.audio_samples_recved = audio_samples_recved;
		this.audio_bytes_recved = audio_bytes_recved;
		this.audio_sample_sent = audio_sample_sent;
		this.audio_bytes_sent = audio_bytes_sent;
	}

}
