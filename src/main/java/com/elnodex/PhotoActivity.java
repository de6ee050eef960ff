/*
 * Shows the .jpg snapshots from the snapshot folder as a grid of thumbnails, newest first, and
 * lets the user open one or select several and delete them. onCreate sizes every view from the
 * screen dimensions and starts AsyncLoadedImage, which decodes thumbnails off the main thread and
 * hands each one to the PhotoAdapter as soon as it is ready. A select toggle switches grid taps
 * from opening ImageActivity to marking entries; marks are kept both here in selectFileLs and in
 * the adapter by position. Deleting removes the marked entries from the adapter, deletes the files
 * and asks the media scanner to rescan each path.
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
import android.util.Log;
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

public class PhotoActivity extends BaseActivity {
    /**
     * Screen size is copied once when the activity is built; every size and margin below is a
     * fraction of these two values.
     */
    private int X = MyApplication.width;
    private int Y = MyApplication.height;
    private Button fileback, delete, select;
    private ImageView photoicon;
    private GridView grid;
    /**
     * Folder scanned for snapshots; it is read on the loader's worker thread.
     */
    String path = FileManageSys.get_snapshot_path();
    /**
     * Entry of the most recently tapped cell.
     */
    LoadImage loadimg;
    /**
     * True while grid taps mark entries instead of opening them.
     */
    private boolean isSelect = false;
    /**
     * Entries marked for deletion; membership is by object identity, since LoadImage keeps the
     * default equals.
     */
    private List<LoadImage> selectFileLs = new ArrayList();
    RelativeLayout layout;
    /**
     * Kept so a repeated "Select Picture" message can cancel the one still showing.
     */
    Toast toast;
    /** Loads the thumbnails; closing the screen cancels it. */
    private AsyncLoadedImage loader;

    @Override
    protected void onDestroy() {
        // cancel(true) also interrupts the worker thread, and the loop checks isCancelled before
        // each file, so no further files are decoded after the screen closes.
        loader.cancel(true);
        super.onDestroy();
    }

    /**
     * Shared by the loader and all listeners; it is created before the loader starts.
     */
    public PhotoAdapter saImageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filesphoto);
        fileback = (Button) findViewById(R.id.back);
        delete = (Button) findViewById(R.id.delete);
        select = (Button) findViewById(R.id.select);
        photoicon = (ImageView) findViewById(R.id.photoicon);
        grid = (GridView) findViewById(R.id.photo_files_grid_view);

        // lagselect picks which drawable set the select and delete buttons use; any other value
        // keeps the layout's own backgrounds.
        if (MainActivity.lagselect == 1){
            select.setBackgroundResource(R.drawable.selectoffpt);
            delete.setBackgroundResource(R.drawable.deleteoffpt);
        }else if (MainActivity.lagselect == 2){
            select.setBackgroundResource(R.drawable.selectoff);
            delete.setBackgroundResource(R.drawable.deleteoff);
        }

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon's left edge lines up with the grid's X*0.065 margin. Y/10 is integer division,
        // so for Y=1005 the icon is 100 high and 140 wide.
        params6.setMargins((int) (X * 0.065), (int) (Y * 0.11), 0, 0);
        params6.width = (int) (Y / 10 * 1.4);
        params6.height = Y / 10;
        photoicon.setBackgroundResource(R.drawable.photoicon);
        photoicon.setLayoutParams(params6);

        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The back button's right edge sits at X*0.935, which is the grid's right edge; for X=2000
        // and Y=1000 it is 113 wide with left margin 1870-113.82, about 1756.
        params9.setMargins((int) (X * 0.935 - Y * 0.07 * 1.626), (int) (Y * 0.13), 0, 0);
        params9.width = (int) (Y * 0.07 * 1.626);
        params9.height = (int) (Y * 0.07);
        fileback.setLayoutParams(params9);

        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Delete sits one gap of Y*0.07 to the left of back; for Y=1000 it is 163 wide and starts
        // near 1756.18-70-163.01, about 1523.
        params10.setMargins((int) (X * 0.935 - Y * 0.07 * 1.626 - Y * 0.07 - Y * 0.07 * 2.3287), (int) (Y * 0.13), 0, 0);
        params10.width = (int) (Y * 0.07 * 2.3287);
        params10.height = (int) (Y * 0.07);
        delete.setLayoutParams(params10);

        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Select repeats the same gap and width to the left of delete, giving about 1290 in the
        // example above.
        params11.setMargins((int) (X * 0.935 - Y * 0.07 * 1.626 - Y * 0.07 - Y * 0.07 * 2.3287 - Y * 0.07 - Y * 0.07 * 2.3287), (int) (Y * 0.13), 0, 0);
        params11.width = (int) (Y * 0.07 * 2.3287);
        params11.height = (int) (Y * 0.07);
        select.setLayoutParams(params11);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The grid spans the width between the two X*0.065 margins and starts 0.235*Y down, which
        // is 35 px below the bottom of the buttons for Y=1000.
        params1.height = (int) (Y * 0.65);
        params1.width = (int) (X - X * 0.065 * 2);
        params1.setMargins((int) (X * 0.065), (int) (Y * 0.13 + Y * 0.07 * 1.5), 0, 0);
        // The spacing Y*0.6/30 (20 for Y=1000) is the same value subtracted when thumbnail height
        // is computed, so two rows plus one gap fill the 650 px grid: (650-20)/2 = 315.
        grid.setHorizontalSpacing((int) (Y * 0.6 / 30));
        grid.setVerticalSpacing((int) (Y * 0.6 / 30));
        grid.setLayoutParams(params1);

        saImageItems = new PhotoAdapter(PhotoActivity.this);
        (loader = new AsyncLoadedImage()).execute();
        grid.setAdapter(saImageItems);

        fileback.setOnClickListener(new BackListener());
        delete.setOnClickListener(new DeleteListener());
        select.setOnClickListener(new SelectListener());

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's list in load order, which is the order the grid
                // shows.
                loadimg = saImageItems.getItemL(position);

                // The checkmark is toggled on the tapped view at once; the position string stored
                // in the adapter makes recycled views redraw it the same way.
                PhotoAdapter.ViewHolder holder = (PhotoAdapter.ViewHolder) view.getTag();

                if (isSelect) {
                    if (selectFileLs.contains(loadimg)) {
                        holder.image2.setVisibility(View.GONE);
                        saImageItems.delNumber("" + position);
                        selectFileLs.remove(loadimg);
                    } else {
                        holder.image2.setVisibility(View.VISIBLE);
                        saImageItems.addNumber("" + position);
                        selectFileLs.add(loadimg);
                    }
                } else {
                    Log.e("123456", "onItemClick: " + saImageItems.getItem(position));
                    Intent intent = new Intent(PhotoActivity.this, ImageActivity.class);
                    // getItem returns the absolute file path, which is passed as ImagePath.
                    intent.putExtra("ImagePath", saImageItems.getItem(position));
                    startActivity(intent);
                }
            }
        });
    }

    class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // The slide animation is set right after finish so it applies to this closing
            // transition.
            PhotoActivity.this.finish();
            PhotoActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
        }
    }


    class SelectListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Entering select mode only swaps the button drawables; leaving it also drops every
            // mark.
            if (!isSelect) {
                isSelect = true;

                if (MainActivity.lagselect == 1){
                    select.setBackgroundResource(R.drawable.selectoffpt_press);
                    delete.setBackgroundResource(R.drawable.deleteoffpt);
                }else{
                    select.setBackgroundResource(R.drawable.selectoff_press);
                    delete.setBackgroundResource(R.drawable.deleteoff);
                }

            } else {
                isSelect = false;

                if (MainActivity.lagselect == 1){
                    select.setBackgroundResource(R.drawable.selectoffpt);
                    delete.setBackgroundResource(R.drawable.deleteoffpt);
                }else{
                    select.setBackgroundResource(R.drawable.selectoff);
                    delete.setBackgroundResource(R.drawable.deleteoff);
                }

                // Clears the adapter's position marks, hiding every checkmark, then empties the
                // selection list by removing it from itself.
                saImageItems.clear();
                selectFileLs.removeAll(selectFileLs);

            }
        }
    }

    class DeleteListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Outside select mode the delete button does nothing.
            if (isSelect) {
                if (selectFileLs.isEmpty()) {
                    if (toast == null) {
                        toast = Toast.makeText(PhotoActivity.this, "Select Picture", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        // The previous toast is cancelled so repeated taps show one message
                        // instead of queueing several.
                        toast.cancel();
                        toast = Toast.makeText(PhotoActivity.this, "Select Picture", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {

                    // Deletion waits for the dialog's delete button; cancel only dismisses the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PhotoActivity.this).setTitle("Tips");
                    setPositiveButton(builder);
                    setNegativeButton(builder).create().show();
                }
            }
        }
    }

    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Adapter entries go first so the grid stops showing them; this also clears the
                // position marks, which would point at shifted positions after removal.
                saImageItems.deletePhoto(selectFileLs);

                for (LoadImage images : selectFileLs) {
                    // getFileName holds the absolute path set by the loader.
                    File file = new File(images.getFileName());
                    file.delete();
                    // Rescanning the now-missing path lets the media store drop its record of the
                    // file.
                    updateGallery(file.getAbsolutePath());
                }

                // Selection state is reset the same way as when leaving select mode.
                selectFileLs.removeAll(selectFileLs);

                isSelect = false;

                if (MainActivity.lagselect == 1){
                    select.setBackgroundResource(R.drawable.selectoffpt);
                    delete.setBackgroundResource(R.drawable.deleteoffpt);
                }else {
                    select.setBackgroundResource(R.drawable.selectoff);
                    delete.setBackgroundResource(R.drawable.deleteoff);
                }

                // With nothing left to show, select and delete are disabled, matching the loader's
                // empty case.
                if (saImageItems.getCount() == 0){
                    delete.setEnabled(false);
                    select.setEnabled(false);
                }
            }
        });

    }

    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
    }

    private void updateGallery(String filename)// filename是我们的文件全名
    {
        // scanFile runs asynchronously; the empty callback means nothing here waits on the result.
        MediaScannerConnection.scanFile(this, new String[]{filename}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }


    /**
     * Pairs a snapshot's path with its decoded thumbnail. hashCode follows the path, but equals is
     * the Object default, so list lookups match only the same instance; the no-argument
     * constructor leaves the path null until setFileName is called.
     */
    public class LoadImage {
        public LoadImage() {
        }

        public LoadImage(String fileName, Bitmap bitmap) {
            this.fileName = fileName;
            this.bitmap = bitmap;
        }

        private String fileName;
        private Bitmap bitmap;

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

        @Override
        public int hashCode() {
            return getFileName().hashCode();
        }
    }

    /**
     * Scans the folder on a worker thread and publishes each decoded thumbnail to the main thread
     * one at a time, so the grid fills while files are still being read; the Boolean result tells
     * whether any thumbnail was decoded.
     */
    class AsyncLoadedImage extends AsyncTask<Object, LoadImage, Boolean> {
        @Override
        protected Boolean doInBackground(Object... arg0) {
            boolean bSuccess = false;
            LoadImage loadImage;
            File dir = new File(path);
            // A missing folder is created for later snapshots, and the load reports no pictures.
            if (!dir.exists()) {
                dir.mkdirs();
                return false;
            }
            File[] files = dir.listFiles();
            // listFiles returns null when the path is not a readable directory.
            if (files == null) {
                return false;
            }

            // 按修改时间排序,最新的在前
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    // Returning only the sign avoids overflow from casting a long difference to
                    // int; e.g. file2 modified at 2000 and file1 at 1000 gives diff 1000, so file2
                    // sorts first.
                    long diff = file2.lastModified() - file1.lastModified();
                    if (diff > 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            // isCancelled is checked before each file, so closing the screen stops decoding after
            // at most one more file.
            for (int i = 0; i < files.length && !isCancelled(); i++) {
                File file = files[i];
                if (file.isFile()) {
                    // Only names ending in lowercase ".jpg" are shown; the check is
                    // case-sensitive.
                    if (file != null
                            && file.getName().endsWith(".jpg")) { // 判断是否为“.jpg”结尾

                        String fileName = file.getAbsolutePath();
                        // Thumbnails near a grid cell's height keep memory down.
                        Bitmap bmt = FileManageSys.decodeThumbnail(fileName, (int) ((Y * 0.65 - Y * 0.6 / 30) / 2));
                        // Files that fail to decode are skipped and do not count toward success.
                        if (bmt != null) {
                            loadImage = new LoadImage(fileName, bmt);
                            this.publishProgress(loadImage);
                            bSuccess = true;
                        }
                    }
                }

            }

            return bSuccess;
        }

        @Override
        public void onProgressUpdate(LoadImage... loadImage) {
            for (LoadImage el : loadImage) {
                saImageItems.addPhoto(el);
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // False means the folder was missing or unreadable or held no decodable .jpg;
            // AsyncTask skips onPostExecute after cancel, so this runs only for a finished load.
            if (!result) {
                Toast.makeText(PhotoActivity.this, "No Picture", Toast.LENGTH_SHORT).show();
                delete.setEnabled(false);
                select.setEnabled(false);
            }
        }
    }
}
