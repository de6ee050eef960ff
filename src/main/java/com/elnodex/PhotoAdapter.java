/*
 * Feeds the photo grid from a list of LoadImage entries kept in load order, plus a list of
 * selected positions stored as strings. PhotoActivity appends entries as they load and adds or
 * removes position marks as cells are tapped; getView draws each cell's thumbnail and shows the
 * checkmark only for marked positions.
 */
package com.elnodex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Instantiatable")
public class PhotoAdapter extends BaseAdapter {
    private List<PhotoActivity.LoadImage> picList = new ArrayList<PhotoActivity.LoadImage>();
    /**
     * Positions as strings such as "3"; getView matches them with position + "".
     */
    private List<String> picNumber = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Screen height, used to size each thumbnail to the grid's row height.
     */
    private int Y = MyApplication.height;

    public PhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return picList.size();

    }

    @Override
    public String getItem(int position) {
        return picList.get(position).getFileName();
    }

    public PhotoActivity.LoadImage getItemL(int position) {
        return picList.get(position);
    }

    public void addPhoto(PhotoActivity.LoadImage loadImage) {
        picList.add(loadImage);
        notifyDataSetChanged();
    }

    public void addNumber(String position) {
        picNumber.add(position);
        notifyDataSetChanged();
    }

    public void delNumber(String position) {
        // A String argument selects List.remove(Object), so this removes the mark "3" rather than
        // the element at index 3.
        picNumber.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        // Drops every mark, since removeAll with the list itself empties it.
        picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }

    public void deletePhoto(List<PhotoActivity.LoadImage> selectFileLs) {
        for (PhotoActivity.LoadImage images : selectFileLs) {
            if (picList.contains(images)) {
                // Matching is by instance, as LoadImage keeps the default equals.
                picList.remove(images);
            }
        }
        // Marks are cleared because removal shifts later positions, so old marks would point at
        // other photos.
        picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }

    /**
     * 每个ITEM
     *
     * @param position 下标
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view carries its holder in the tag, so the lookups and sizing run once per
        // view.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.imagelayout, null);

            holder.image1 = (ImageView) convertView.findViewById(R.id.snapshot_image);
            holder.image2 = (ImageView) convertView.findViewById(R.id.check_image);

            ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
            // Same height the loader decodes to: two rows and one spacing fill the grid, 315 for
            // Y=1000.
            params.height = (int) ((Y * 0.65 - Y * 0.6 / 30) / 2);
            holder.image2.setImageResource(R.drawable.selecticon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // 绘制网格文件
        holder.image1.setImageBitmap(picList.get(position).getBitmap());

        // Visibility is set on every bind because a recycled view may still show another
        // position's checkmark.
        if (picNumber.contains(position + "")) {
            holder.image2.setVisibility(View.VISIBLE);
        } else {
            holder.image2.setVisibility(View.GONE);
        }

        System.out.println("photoadapter");

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ImageView image1;
        public ImageView image2;
    }

}
