/*
 * Plays a bundled video chosen by the language code in the test_info preferences, with standard
 * playback controls, and closes the screen when it ends.
 */
package com.elnodex;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the introduction video in the selected language.
 */
public class MainVideoPlayer extends BaseActivity {

	MediaController mController;
	VideoView mVideoView;

	String uri;

	SharedPreferences userInfo;

	int lagselect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce);
		mVideoView = (VideoView) findViewById(R.id.introduce_view);
		mController = new MediaController(this);

		userInfo = getSharedPreferences("test_info", MODE_PRIVATE);
		// Same key and default as the home screen: 1 and 2 each pick a different resource id
		// inside this package.
		lagselect = userInfo.getInt("language", 2);
		if (lagselect == 1) {
			uri = "android.resource://" + getPackageName() + "/2131427328";
		} else if (lagselect == 2) {
			uri = "android.resource://" + getPackageName() + "/2131427329";
		}

		mVideoView.setVideoURI(Uri.parse(uri));
		mVideoView.setMediaController(mController);
		mController.setMediaPlayer(mVideoView);
		// Focus goes to the video view so the media controller can receive input.
		mVideoView.requestFocus();
		mVideoView.start();

		// Finishing on completion closes the player once playback ends.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
	}

}
