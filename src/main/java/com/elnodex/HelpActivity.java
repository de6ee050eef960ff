/*
 * Shows a help image chosen from the language index saved in the "test_info" preferences, with a
 * back image that closes the screen. setBackParms sizes and places that back image from the screen
 * size.
 */
package com.elnodex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class HelpActivity extends BaseActivity {

	private ImageView helpback;
	private ImageView mhelp;
	private SharedPreferences userInfo;
	private int screenWidth = MyApplication.width;
	private int screenHeight = MyApplication.height;
    
	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
    {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_help);
	    
	    helpback = (ImageView)findViewById(R.id.helpback);
	    // Must come after findViewById, since setBackParms sets up helpback.
	    setBackParms();
	    
	    mhelp = (ImageView)findViewById(R.id.helpcontent);
	    
	    userInfo = getSharedPreferences("test_info", 0); 
		// When no language is saved the default of 2 picks help_es. Any value other than 1 or 2
		// leaves the background that the layout file gives the image.
		int selectedIdx = userInfo.getInt("language", 2);
	    if(selectedIdx == 1)
	    {
		    mhelp.setBackgroundResource(R.drawable.help_pt);
	    }
	    else if(selectedIdx == 2)
	    {
	    	mhelp.setBackgroundResource(R.drawable.help_es);
	    }
	    
	    helpback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HelpActivity.this.finish();
			}
		});
	    
    }
	 
	 /**
	  * On a 1080 px tall, 1920 px wide screen the image is 63 px tall and 96 px wide, with margins
	  * of 1689 px from the left and 21 px from the top.
	  */
	 private void setBackParms(){
			
	       double scaling = 0.0f;

		   scaling = (double)0.0586;
		   int imgHeight = (int)(screenHeight * scaling * 3.044 / 2.0);
		   int iHeight = (int)(screenHeight * scaling);

		   scaling = 0.88;
		   int iLeftMargin = (int)(screenWidth * scaling);
		   

		   FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
																		   FrameLayout.LayoutParams.WRAP_CONTENT);
		   params1.setMargins(iLeftMargin, (int)(screenHeight * 0.02), 0, 0);
		   // imgHeight is used as the width, 1.522 times the height (3.044 / 2).
		   params1.width = imgHeight;
		   params1.height = iHeight;	
		   
		   helpback.setBackgroundResource(R.drawable.back_bg);	
		   helpback.setLayoutParams(params1);
		   
}
}
