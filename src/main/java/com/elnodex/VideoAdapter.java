/*
 * Backs the grid with a list of LoadVideo entries and draws each one as a thumbnail cell with a
 * check marker. The activity appends entries through addPhoto, marks and unmarks positions through
 * addNumber and delNumber, and removes entries through deletePhoto, and each of these calls
 * notifyDataSetChanged so the grid redraws. getView reuses cells through ViewHolder and takes the
 * marker from the stored positions, so a recycled cell does not keep a stale mark.
 */
package com.elnodex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter{   
	private LayoutInflater inflater;   
	/**
	 * Entries shown in the grid, in the order they were added.
	 */
	private List<VideoActivity.LoadVideo> picList = new ArrayList<VideoActivity.LoadVideo>();  
	private List<VideoActivity.LoadVideo> picListV = new ArrayList<VideoActivity.LoadVideo>();  
	/**
	 * Selected positions stored as decimal strings such as "0" and "5"; getView marks a position
	 * when its string is present.
	 */
	private List<String> picNumber = new ArrayList<String>();
	private int Y = MyApplication.height;
 	   
    public VideoAdapter(Context context){   
        inflater = LayoutInflater.from(context);   
    }       
    @Override  
    public int getCount(){   
        return picList.size();   
    }   
    @Override 
    public String getItem(int position){   
        return picList.get(position).getFileName();   
    } 
    
    public VideoActivity.LoadVideo getItemL(int position){   
        return picList.get(position);   
    }   
    
    public void addNumber(String str){ 
    	picNumber.add(str);
    	this.notifyDataSetChanged();
    }
    
    public void addPhoto(VideoActivity.LoadVideo mg){
    	picList.add(mg);
    	this.notifyDataSetChanged();
    }
    
    public void delNumber(String str){
    	picNumber.remove(str);
    	this.notifyDataSetChanged();
    }
    
    public void clear(){
    	// Empties the marker list while leaving the entries in place.
    	picNumber.removeAll(picNumber);
    	this.notifyDataSetChanged();
    }
    
    public void deletePhoto(List<VideoActivity.LoadVideo> ls){
    	
    	for(VideoActivity.LoadVideo x :ls){
    		if(picList.contains(x)){
    	    	picList.remove(x);
    		}
    	}
    	// Markers are cleared rather than adjusted, because removing entries shifts every later
    	// position.
    	picNumber.removeAll(picNumber);
		this.notifyDataSetChanged();
    }
    
    public void deleteVideo(List<VideoActivity.LoadVideo> ls){
    	for(VideoActivity.LoadVideo x :ls){
    		if(picListV.contains(x)){
    			picListV.remove(x);
    		}
    	}
       }
    	
    
    @Override  
    public long getItemId(int position){   
    return position;   
    }   
    
    @SuppressLint("InflateParams")
	@Override  
    public View getView(int position, View convertView, ViewGroup parent){   
        ViewHolder holder = null;   
          if(convertView == null){    
           holder = new ViewHolder();    
           convertView = inflater.inflate(R.layout.imagelayout, null);    
                  
           holder.image1 = (ImageView)convertView.findViewById(R.id.snapshot_image);
           ViewGroup.LayoutParams param1 = holder.image1.getLayoutParams();  
           // This is the same height the loader decodes thumbnails at: half the grid height minus
           // one vertical spacing, which is 340 for Y=1080.
           param1.height = (int) ((Y * 0.65 - Y * 0.6 / 30) / 2 );
           
           holder.image2 = (ImageView)convertView.findViewById(R.id.check_image);
           holder.image2.setImageResource(R.drawable.selecticon);
           
           holder.image3 = (ImageView)convertView.findViewById(R.id.flag_image);
           // The flag image is shown on every cell.
           holder.image3.setVisibility(View.VISIBLE);
           
           convertView.setTag(holder); 
                  
          }else{ 
           holder = (ViewHolder)convertView.getTag();   
          }
          
          // Entries without a bitmap show none, on a black background, also in a recycled view.
          if (picList.get(position).getBitmap() != null) {
  			holder.image1.setImageBitmap(picList.get(position).getBitmap());    	  
          } else if (picList.get(position).getBitmap() == null) {
			holder.image1.setImageDrawable(null);
			holder.image1.setBackgroundColor(Color.BLACK);
		  }
          
          // The marker state comes only from picNumber, so picNumber must be updated together with
          // any holder that a click changes.
          boolean checked=picNumber.contains(position+"");
          if(checked){
        	  holder.image2.setVisibility(View.VISIBLE);
          }
		  else{
            holder.image2.setVisibility(View.GONE);
		  }

          System.out.println("photoadapter");
          return convertView;   
         }   
          
      public static class ViewHolder{    
           public ImageView image1; 
           public ImageView image2;
           public ImageView image3;
        }   
     }
