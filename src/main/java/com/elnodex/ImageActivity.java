package com.elnodex;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one picture full screen: the file named by the "ImagePath" extra.
 */
public class ImageActivity extends BaseActivity {
	ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		image = new ImageView(this);
		image.setBackgroundColor(getResources().getColor(R.color.black));
		// decodeFile returns null when the file is missing or can't be decoded; then only the
		// black background shows.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("ImagePath")));
		setContentView(image);
	}
}
