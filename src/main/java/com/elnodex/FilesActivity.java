/*
 * Builds a file-browser menu screen entirely in code on a RelativeLayout: a photo tile, a
 * recording tile, a count label over each and a back button. Each view is placed by left/top
 * margins worked out from the screen size held in MyApplication. Tapping a tile opens
 * PhotoActivity or VideoActivity with a downward slide, and the back button finishes with the
 * reverse slide. Both counts are read from the snapshot and record folders in onStart, so they are
 * refreshed after returning from either screen. Counting snapshots also deletes zero-length files
 * from that folder.
 */
package com.elnodex;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevan.utils.FileManageSys;

import java.io.File;

public class FilesActivity extends BaseActivity {
    RelativeLayout layout;
    ImageView photoButton;
    ImageView recordButton;
    Button backButton;
	/**
	 * Screen size is copied once, when the activity object is created, and every size and margin
	 * in onCreate is a fraction of these two values.
	 */
	private int screenWidth = MyApplication.width;
	private int screenHeight = MyApplication.height;
	TextView snapshotCountText;
	TextView recordCountText;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
    	super.onCreate(savedInstanceState);
    	layout = new RelativeLayout(this); // 实例化布局对象
        layout.setBackgroundResource(R.drawable.filesbg);
        setContentView(layout);
		
		photoButton = new ImageView(this);
		RelativeLayout.LayoutParams stPhoto = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With a 1920x1080 screen the tile is 287 px tall and the top margin is 1080*0.734/2 =
		// 396. The left margin is 864 - 287.28*1.326 = 483, so the tile ends near 45% of the
		// width.
		stPhoto.setMargins((int)(screenWidth * 0.45 - screenHeight * 0.266 * 1.326), (int)(screenHeight * 0.734 / 2), 0, 0);
		// Width is the tile height times 1.3626, 391 px on a 1080 px tall screen.
		stPhoto.width = (int)(screenHeight * 0.266 * 1.3626);
		stPhoto.height = (int)(screenHeight * 0.266);
		photoButton.setBackgroundResource(R.drawable.filesphoto_bg);
		photoButton.setLayoutParams(stPhoto);
			
		recordButton = new ImageView(this);
		RelativeLayout.LayoutParams stRecord = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The record tile starts at 55% of the width, 1056 px on a 1920 px screen, leaving a gap
		// after the photo tile.
		stRecord.setMargins((int)(screenWidth * 0.55), (int)(screenHeight * 0.734 / 2), 0, 0);
		stRecord.width = (int)(screenHeight * 0.266 * 1.3626);
		stRecord.height = (int)(screenHeight * 0.266);
		recordButton.setBackgroundResource(R.drawable.filesrecord_bg);
		recordButton.setLayoutParams(stRecord);
		
		snapshotCountText = new TextView(this);
		RelativeLayout.LayoutParams stSnapshot = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The label sits 54% of the way down the tile: 396 + 287.28*0.54 = 551 px from the top for
		// a 1080 px tall screen.
		stSnapshot.setMargins((int)(screenWidth * 0.45 - screenHeight * 0.266 * 1.326 * 0.322), (int)(screenHeight * 0.734 / 2 + screenHeight * 0.266 * 0.54), 0, 0);
		stSnapshot.width = (int)(screenHeight * 0.266 * 0.16 * 2);
		// Text size is set in raw pixels, about 46 px for a 1080 px tall screen, and the label
		// width is twice that.
		snapshotCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(screenHeight * 0.266 * 0.16));
		snapshotCountText.setGravity(Gravity.CENTER);
		snapshotCountText.setTextColor(getResources().getColor(R.color.white));
		snapshotCountText.setLayoutParams(stSnapshot);
			
		recordCountText = new TextView(this);
		RelativeLayout.LayoutParams stRecordCount = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		stRecordCount.setMargins((int)(screenWidth * 0.55 + screenHeight * 0.266 * 1.326 * 0.678), (int)(screenHeight * 0.734 / 2 + screenHeight * 0.266 * 0.54), 0, 0);
		stRecordCount.width = (int)(screenHeight * 0.266 * 0.16 * 2);
		recordCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(screenHeight * 0.266 * 0.16));
		recordCountText.setGravity(Gravity.CENTER);
		recordCountText.setTextColor(getResources().getColor(R.color.white));
		recordCountText.setLayoutParams(stRecordCount);
			
		backButton = new Button(this);
		RelativeLayout.LayoutParams sbut = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The button is 75 px tall and 122 px wide on 1920x1080, with its left margin at 1795 -
		// 122.9 = 1672, so its right edge lands near 93.5% of the width.
		sbut.setMargins((int)(screenWidth * 0.935 - screenHeight * 0.07 * 1.626), (int)(screenHeight * 0.13), 0, 0);
		sbut.width = (int)(screenHeight * 0.07 * 1.626);
		sbut.height = (int)(screenHeight * 0.07);
		backButton.setBackgroundResource(R.drawable.fileback_bg);
		backButton.setLayoutParams(sbut);
		
		layout.addView(photoButton);
		layout.addView(recordButton);
		layout.addView(snapshotCountText);
		layout.addView(recordCountText);
		layout.addView(backButton);
			  
		photoButton.setOnClickListener(new PhotoListener());
		recordButton.setOnClickListener(new VideoListener());
		backButton.setOnClickListener(new BackListener());
    }
	
	class PhotoListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			 Intent intent = new Intent();
			intent.setClass(FilesActivity.this, PhotoActivity.class);
			// 启动Intent对应的Activity
			startActivity(intent);
			// Called right after startActivity, so the slide animation applies to this transition.
			overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_top);
		}
	}
	
	class VideoListener implements 	View.OnClickListener{
		@Override
		public void onClick(View view) {
			 Intent intent = new Intent();
			intent.setClass(FilesActivity.this, VideoActivity.class);
			// 启动Intent对应的Activity
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_top);
		}
	}
	
	class BackListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			FilesActivity.this.finish();
			// Uses the opposite slide direction to the one used when opening the tiles' screens.
			overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
		}
	}
	
	@Override
    protected void onStart() {
    	super.onStart();
		// Runs on every start, including a return from PhotoActivity or VideoActivity, so the
		// labels show the folder contents as they are now.
		snapshotCountText.setText(get_snapshot_size() + "");
		recordCountText.setText(get_record_size() + "");		
    }
	
	/**
	 * Returns the number of .jpg entries in the snapshot folder, creating the folder first if it
	 * is missing. The suffix match is case-sensitive.
	 */
	public long get_snapshot_size()
	{
		File fp = new File(FileManageSys.get_snapshot_path());
		if(!fp.exists())
			fp.mkdirs();

		String[] list = fp.list();
		int n = 0;
		if(list != null)
		{
			for(int i = 0; i < list.length; i++)
			{
				String sName = list[i];
				if(sName.endsWith(".jpg"))
					n++;	
			}
		}
		else
			return 0;
		
		// remove empty files and leave them out of the count
		File sp = new File(FileManageSys.get_snapshot_path());
		File[] tempList = sp.listFiles();
		
		// The second pass works on File objects because it needs each entry's length and has to
		// delete it.
		for(int i = 0; i < tempList.length; i++)
		{
			try
			{
				// Only a deleted .jpg was counted above.
				if(tempList[i].length() == 0)
				{
					// delete runs before the name test, so empty files of any type are removed,
					// but only a .jpg lowers the count. For example, 5 .jpg files, one of them
					// empty, plus an empty .txt file gives 5 - 1 = 4.
					if(tempList[i].delete() && tempList[i].getName().endsWith(".jpg"))
						n--;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();    				
			}			
		}
		
		return n;
	}
	
	/**
	 * Counts entries in the record folder ending in .mp4, .mov or .avi, matched case-sensitively.
	 * It creates the folder if needed and, unlike the snapshot count, deletes nothing.
	 */
	public long get_record_size()
	{
		File fp = new File(FileManageSys.get_record_path());
		if(!fp.exists())
			fp.mkdirs();

		String[] list = fp.list();
		int n = 0;
		if(list != null)
		{
			for(int i = 0; i < list.length; i++)
			{
				String sName = list[i];
				if((sName.endsWith(".mp4")) || (sName.endsWith(".mov")) || (sName.endsWith(".avi")))
					n++;
			}
		}
		else
			return 0;
		
		return n;
	}
}
