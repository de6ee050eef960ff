/*
 * Shows the videos in the record directory as a grid of thumbnails, plays one on tap, and lets the
 * user select several and delete them. onCreate sizes the buttons and grid from the screen size,
 * then starts AsyncLoadedImage, which scans the directory on a background thread and publishes one
 * LoadVideo per video to the VideoAdapter. videolist and the adapter's list are filled in the same
 * order, so one grid position indexes both. selectFileLs and count hold the selected entries and
 * their video paths side by side. SelectListener switches select mode, and DeleteListener confirms
 * through a dialog whose positive button removes the entries and their files.
 */
package com.elnodex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class VideoActivity extends BaseActivity {
	private Button fileback;
	private Button delete;
	private Button select;
	/**
	 * Path of the video last tapped outside select mode; it is static and is set just before
	 * MyVideoPlayer is started.
	 */
	public static  String cur_file;
	Toast toast;
	/**
	 * Directory scanned for videos and thumbnails; the loader creates it when it is missing.
	 */
	String path = FileManageSys.get_record_path();
	private GridView grid; 
	public VideoAdapter saImageItems;
	/**
	 * Screen width and height, read once from MyApplication; every size and margin in onCreate is
	 * a fraction of these.
	 */
	private int X = MyApplication.width;
	private int Y = MyApplication.height;
	/**
	 * True while taps toggle selection instead of playing; Delete acts only while it is set.
	 */
	private boolean isSelect = false;
	private ImageView photoicon;
	private String viding;
	/**
	 * Entries selected in the grid, kept in step with count, which holds the matching video paths,
	 * so that a delete can remove both the entry's file and the video.
	 */
	private List<LoadVideo> selectFileLs=new ArrayList<LoadVideo>();
	private List<LoadVideo> photolist =new ArrayList<LoadVideo>();
	/**
	 * Absolute video paths in the order their entries reach the adapter, so index i here and
	 * adapter position i name the same video.
	 */
	private List<String> videolist =new ArrayList<String>();
	private List<String> count =new ArrayList<String>();
	LoadVideo loadimg;
	RelativeLayout layout;
	@Override
     protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.filesphoto);
		
			fileback=(Button)findViewById(R.id.back);
			delete=(Button)findViewById(R.id.delete);
			select=(Button)findViewById(R.id.select);
			photoicon=(ImageView)findViewById(R.id.photoicon);
	       grid = (GridView)this.findViewById(R.id.photo_files_grid_view);
	       
	       // lagselect 1 and 2 pick between two drawable sets; any other value keeps the layout's
	       // own backgrounds.
	       if(MainActivity.lagselect ==1){
				select.setBackgroundResource(R.drawable.selectoffpt);
				delete.setBackgroundResource(R.drawable.deleteoffpt);
			}else if(MainActivity.lagselect==2){
				select.setBackgroundResource(R.drawable.selectoff);
				delete.setBackgroundResource(R.drawable.deleteoff);
			}

		       RelativeLayout.LayoutParams photoiconLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		       photoiconLayout.setMargins((int)(X*0.065), (int)(Y*0.11), 0, 0); 
		       // The height is a tenth of the screen height, integer-divided first, and the width
		       // is 1.4 times that; with Y=1080 that gives 108 by 151.
		       photoiconLayout.width = (int)((Y/10)*1.4);
		       photoiconLayout.height = Y/10;
		       photoicon.setBackgroundResource(R.drawable.recordicon);
		       photoicon.setLayoutParams(photoiconLayout);
		       
		       RelativeLayout.LayoutParams lay0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		       // The buttons sit in one row, right-aligned at 93.5% of the width, each Y*0.07 high
		       // with a gap of Y*0.07 between them; with X=1920 and Y=1080, back is 122 wide with
		       // its left edge at 1672.
		       lay0.setMargins((int)(X*0.935 - Y* 0.07 * 1.626 ), (int)(0.130 * Y), 0, 0); 
		       lay0.width = (int)(Y * 0.07 * 1.626);
		       lay0.height = (int)(Y * 0.07);
		       fileback.setLayoutParams(lay0);
		       
		       RelativeLayout.LayoutParams lay4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		       // Delete's left edge is back's left edge minus one gap and its own width of 2.3287
		       // heights; on the same screen that is 1672.27-75.6-176.05, which gives 1420.
		       lay4.setMargins((int)(X*0.935 - Y* 0.07 * 1.626 - Y * 0.07 - Y * 0.07 * 2.3287), (int)(0.130 * Y), 0, 0); 
		       lay4.width = (int)(Y * 0.07 * 2.3287);
		       lay4.height = (int)(Y * 0.07);
		       delete.setLayoutParams(lay4);
		       
		       RelativeLayout.LayoutParams lay5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		       // Select repeats the same step to the left of Delete, landing at 1168 on a
		       // 1920x1080 screen.
		       lay5.setMargins((int)(X*0.935 - Y* 0.07 * 1.626 - Y * 0.07 - Y * 0.07 * 2.3287 - Y * 0.07 - Y * 0.07 * 2.3287), (int)(0.130 * Y), 0, 0);   
		       lay5.width = (int)(Y * 0.07 * 2.3287);
		       lay5.height = (int)(Y * 0.07);
		       select.setLayoutParams(lay5);

		        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        layoutParams.height = (int) (Y * 0.65);
		        layoutParams.width = (int) (X - X * 0.065 * 2);
		        // The grid starts 1.5 button heights below the top of the button row, so with
		        // Y=1080 it begins at 253, below the buttons' bottom edge at 216; it spans the
		        // width minus 6.5% on each side.
		        layoutParams.setMargins((int) (X * 0.065), (int) (Y * 0.130 + Y * 0.07 * 1.5), 0, 0);
		 	   
		 	  grid.setHorizontalSpacing((int) (Y * 0.6 / 30));
			  grid.setVerticalSpacing((int) (Y * 0.6 / 30));
			  grid.setLayoutParams(layoutParams);
		 
	     fileback.setOnClickListener(new BackListener());
		 delete.setOnClickListener(new DeleteListener());
		 select.setOnClickListener(new SelectListener());
		 
		 // The task starts before saImageItems exists, but its progress updates run through the
		 // main thread's queue after onCreate returns, so the adapter is in place by then.
		 new AsyncLoadedImage().execute();
		 saImageItems = new VideoAdapter(this);
		 grid.setAdapter(saImageItems);
		 grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	   
        	   loadimg=saImageItems.getItemL(position);
        	   VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder)view.getTag();
        	   // Relies on videolist and the adapter holding the videos in the same order.
        	   viding = videolist.get(position);
         	   if (isSelect == true) {
      				if (selectFileLs.contains(loadimg)) {
    					// The holder's marker changes at once, and the position is also stored in
    					// the adapter so that getView shows the right state when views are
    					// recycled.
    					holder.image2.setVisibility(View.GONE);
    					// Passing a String makes List.remove use its object overload, so it
    					// removes the entry "3" rather than index 3.
    					saImageItems.delNumber(position+"");
    					selectFileLs.remove(loadimg);
    					count.remove(viding);
    				} else {
    					holder.image2.setVisibility(View.VISIBLE);
    					saImageItems.addNumber(position+"");
    					selectFileLs.add(loadimg);
    					count.add(viding);
    				}
    			} else {
    				cur_file=viding;
      				
    				Intent intent = new Intent(VideoActivity.this,MyVideoPlayer.class);
    				startActivity(intent);
    			}
           }
		 });
	
	}    
	
	class BackListener implements View.OnClickListener{    
	    @Override
	    public void onClick(View v) {
	        VideoActivity.this.finish();
	        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
	    }
	}
	
	class DeleteListener implements View.OnClickListener{    
	    @Override
	    public void onClick(View v) {
	    	
	    	// Outside select mode the button does nothing; with an empty selection it only shows a
	    	// hint.
	    	if(isSelect==true){
	    		if(selectFileLs.isEmpty()){
	    		// Duration 0 is Toast.LENGTH_SHORT; the earlier toast is cancelled so that
	    		// repeated taps replace it instead of queueing.
	    		if (toast==null) {
	    			toast=Toast.makeText(VideoActivity.this, "Select Video", 0); toast.show();
				} else {
					toast.cancel();
	    			toast=Toast.makeText(VideoActivity.this, "Select Video", 0); toast.show();
				}
				return ;
	    		}
		    	// Nothing is removed until the dialog's positive button is pressed; the negative
		    	// button closes the dialog with no change.
		    	AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this).setTitle("Tips");
		    	setPositiveButton(builder);
		    	setNegativeButton(builder).create().show();
	    	}
	    }
	}
	
	class SelectListener implements View.OnClickListener{    
	    @Override
	    public void onClick(View v) {
	    	if (isSelect == false) {
				isSelect = true;
				if(MainActivity.lagselect == 1){
					select.setBackgroundResource(R.drawable.selectoffpt_press);
					delete.setBackgroundResource(R.drawable.deleteoffpt);
				}else
				{
					select.setBackgroundResource(R.drawable.selectoff_press);
					delete.setBackgroundResource(R.drawable.deleteoff);
				}
			   } else {
				isSelect = false;
				   if(MainActivity.lagselect ==1){
						select.setBackgroundResource(R.drawable.selectoffpt);
						delete.setBackgroundResource(R.drawable.deleteoffpt);
					}
				   else
				   {
					select.setBackgroundResource(R.drawable.selectoff);
					delete.setBackgroundResource(R.drawable.deleteoff);
				   }
				// Leaving select mode drops every marker and empties both selection lists, so a
				// later delete starts from nothing.
				saImageItems.clear();
				selectFileLs.removeAll(selectFileLs);
				count.removeAll(count);
			}	
	    }
	}
	    
	  private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
		  return builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
	            
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	
	            	// The adapter drops the selected entries first and clears its markers, because
	            	// positions shift once entries are removed.
	            	saImageItems.deletePhoto(selectFileLs);
	            	
	            	for(LoadVideo b :selectFileLs){
	            		// An entry's file name is its thumbnail .jpg when one matched, and the
	            		// video itself otherwise; for clip.mp4 with clip.jpg, this loop removes
	            		// clip.jpg and the loop over count removes clip.mp4.
	            		File file = new File(b.getFileName());
	    	            file.delete();
	    	            updateGallery(file.getAbsolutePath());
	            	}	            	
	            	selectFileLs.removeAll(selectFileLs);
	            	
	            	// Removing the same paths from videolist keeps its indexes aligned with the
	            	// adapter's positions after the deletion.
	            	for(String s :count){
	            		if(videolist.contains(s)){
	            			videolist.remove(s);
	            		}
	            	}
	            	
	            	for(String s :count){
	            		File file = new File(s);
	    	            file.delete();
	    	            updateGallery(file.getAbsolutePath());
	            	}	            	
	            	count.removeAll(count);
					isSelect=false;
			        if(MainActivity.lagselect ==1){
						select.setBackgroundResource(R.drawable.selectoffpt);
						delete.setBackgroundResource(R.drawable.deleteoffpt);
						}
						else
						{
	                    select.setBackgroundResource(R.drawable.selectoff);
						delete.setBackgroundResource(R.drawable.deleteoff);
						}	            	
					// With no entries left, select and delete are disabled, just as when the
					// directory held no video.
					if(saImageItems.getCount()==0){
						delete.setEnabled(false);
	            		select.setEnabled(false);
	                }
	            }
	       });
	  }
	  
	  private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
		  return builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
	            
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });
	  }
	  
	  /**
	   * Asks the media scanner to rescan a path so the system's media index reflects the deleted
	   * file; the completion callback does nothing.
	   */
	  private void updateGallery(String filename)
	    {
	        MediaScannerConnection.scanFile(this, new String[] { filename }, null, 
	                                   new MediaScannerConnection.OnScanCompletedListener()
	                                   {
	                                       @Override
	                                       public void onScanCompleted(String path, Uri uri)
	                                       {
	                                       }
	                                   });
	    }
	  
	  /**
	   * Pairs a file path with an optional bitmap; a video with no matching thumbnail keeps a null
	   * bitmap and its own path.
	   */
	  public class LoadVideo{
		  private String fileName;
		  private Bitmap bitmap;
		  
		  public LoadVideo(){}
		  
		  public LoadVideo(String _fileName, Bitmap _bitmap){
			  this.fileName = _fileName;
			  this.bitmap = _bitmap;
		  }	
		  
		  public String getFileName() {
				return fileName;
			}

			public void setFileName(String fileName) {
				this.fileName = fileName;
			}

			public Bitmap getBitmap() {
				return bitmap;
			}

			public void setBitmap(Bitmap bitmap) {
				this.bitmap = bitmap;
			}

		/**
		 * The hash comes from the file name, but equals is not overridden, so contains and remove
		 * on the lists match only the same instance.
		 */
		@Override
		public int hashCode(){
			   return getFileName().hashCode();
		   }


	  }
	  
	  /**
	   * doInBackground runs off the main thread, and publishProgress hands each entry to
	   * onProgressUpdate on the main thread, which is where the adapter gets touched.
	   */
	  class AsyncLoadedImage extends AsyncTask<Object, LoadVideo, Boolean> {

	     	@Override
		protected Boolean doInBackground(Object... params) {
	     		 File file = new File(path);
		    	    // A missing directory is created and reported as empty, which makes
		    	    // onPostExecute show "No Video".
		    	    if (!file.exists()) {
						file.mkdirs();
						return false;
					}
		    	    File[] files = file.listFiles();
		    	    if (files == null) {
						return false;
					}
		    	    // newest first
		    	    Arrays.sort(files, new Comparator<File>() {
			    	    @Override
						public int compare(File lhs, File rhs) {
							// Comparing the long difference by its sign avoids the overflow that a
							// cast to int could cause on large time gaps.
							long dif = rhs.lastModified() - lhs.lastModified();
							return dif > 0 ? 1 : (dif == 0 ? 0 : -1);
						}
		    	    });

		    		for (int i = 0; i < files.length; i++) {
			       	         
			       	        if (files[i].isFile()) {
			       	        	 String filter = files[i].getName();
					    		    // Videos are recognised only by these three suffixes,
					    		    // case-sensitively; .jpg files are decoded as candidate
					    		    // thumbnails.
					    		    if (filter.endsWith(".mp4")||filter.endsWith(".mov")||filter.endsWith(".avi")){
					    		    	String mp4s = files[i].getAbsolutePath();
					    		    	videolist.add(mp4s);
					    		    }
								if (filter.endsWith(".jpg") ) {	
									String pic = files[i].getAbsolutePath();	
						            // Thumbnails near a grid cell's height keep memory down.
						            Bitmap bitmap = FileManageSys.decodeThumbnail(pic, (int) ((Y * 0.65 - Y * 0.6 / 30) / 2));

						            if (bitmap != null) {
						            	LoadVideo loadimg = new LoadVideo(pic, bitmap);
						            	photolist.add(loadimg);	
									}
								}
			       	        }
			       	   }
		    		boolean isPicture = false;
		    		LoadVideo loadvideo = null;
		    		// a video uses the thumbnail .jpg with the same base name, if there is one
		    		// A copy, since a delete on the UI thread may remove from videolist meanwhile.
		    		for(String mp4 : new ArrayList<String>(videolist)){
		    			// Strips a four-character extension, so /d/clip.mp4 and /d/clip.jpg both
		    			// give /d/clip and pair up.
		    			String mp42 = mp4.substring(0,mp4.length()-4);

			    		loadvideo = new LoadVideo(mp4,null);
			    		
			    		for(LoadVideo jpg : photolist){
			    			String jpg2 = jpg.getFileName().substring(0,jpg.getFileName().length()-4);
					       	   if(mp42.equals(jpg2)){
					       		   // The thumbnail's own entry stands for the video, so its file
					       		   // name is the .jpg path and not the video's.
					       		   loadvideo = jpg; 
					       		   break;
					       	   }
			    		}         
					  
					  publishProgress(loadvideo);//用于向用户显示一些后台处理步骤
					  // Set once any video has been published, so the result is false only when
					  // none was found.
					  isPicture =true;
		    		}
		    		 return isPicture;
	     	}
	     	/**
	     	 * Runs on the main thread; each published entry becomes the next grid position.
	     	 */
	     	public void onProgressUpdate(LoadVideo... values) {  
	     		for(LoadVideo x : values){
			     		saImageItems.addPhoto(x);
	     		}
	     	}
	     	
	     	@Override
			protected void onPostExecute(Boolean result) {
	     		if(!result){
	     		Toast.makeText(VideoActivity.this, "No Video", 0).show();
	     		select.setEnabled(false);
	     		delete.setEnabled(false);
	     		}
			}
	    }

}
