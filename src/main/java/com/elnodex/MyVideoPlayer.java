/*
 * Plays one video full screen with the platform's playback controls and closes the screen when
 * playback ends; VideoActivity.cur_file must hold the path before this screen starts.
 */
package com.elnodex;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video picked in VideoActivity (VideoActivity.cur_file) and closes when it ends.
 */
public class MyVideoPlayer extends BaseActivity {
	VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		MediaController controller = new MediaController(this);
		mVideoView.setMediaController(controller);
		// Binds the controls back to the view, so their play, pause and seek act on it.
		controller.setMediaPlayer(mVideoView);
		mVideoView.setVideoPath(VideoActivity.cur_file);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		mVideoView.requestFocus();
		mVideoView.start();
	}
}
