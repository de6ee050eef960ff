/*
 * Static helpers for the app's picture and video storage. They provide fixed folders under the
 * external storage root, free and total space in megabytes, bitmap decoding from resources or
 * files, and JPEG writing. savePicture rejects a null bitmap and passes on to write_bitmap, which
 * writes at full quality and then notifies the media scanner. write_cover writes a strongly
 * compressed JPEG and returns nothing.
 */
package com.zenvevan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class FileManageSys {
	private static final String TAG = "FileManageSys";
	/*以系统时间命名的文件格式变量*/
	public static SimpleDateFormat y_sformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	/*
	 * 图片和视频保存路径（相对于SD卡根目录）
	 * DCIM_PATH：图片保存路径
	 * VIDEO_PATH：视频保存路径
	 * */
	public static final String DCIM_PATH = "/WIFI GO/WIFI GO_P/";
	public static final String VIDEO_PATH = "/WIFI GO/WIFI GO_V/";
	@SuppressWarnings("unused")//属性未使用
	private static String last_time = null;
	/*获取手机SD卡目录名称，文件保存路径*/
	private static String snapshot_path = Environment.getExternalStorageDirectory().getAbsolutePath() + DCIM_PATH;
	private static String record_path = Environment.getExternalStorageDirectory().getAbsolutePath() + VIDEO_PATH;
	
	/**获取拍照文件路径*/
	public static String get_snapshot_path(){
		Log.e("*****photopath*****", snapshot_path);
		return snapshot_path;
	}
	
	/**获取录像文件路径*/
	public static String get_record_path(){
		Log.e("*****videopath*****", record_path);
		return record_path;
	}

	/*返回可用空间大小，MB*/
	public static long get_available_size(){
		// Free space in megabytes, keeping 4 blocks in reserve. For example, 4096-byte blocks with
		// 1,000,004 available give 1,000,000 * 4096 / 1048576 = 3906, truncated.
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		/*每块大小(Byte)*/
		long blockSize = sf.getBlockSize();
		/*可使用存储空间(块数)*/
		long availCount = (sf.getAvailableBlocks()-4);
		return availCount*blockSize/1024/1024;	
	}
	
	/*总SD卡存储空间大小，MB*/
	public static long get_total_size(){
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		return blockSize*blockCount/1024/1024;
	}
	
	/**
	 * 从资源中，得到一幅位图
	 */
	public static Bitmap ReadBitmapById(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true; 
		/*获取资源图片*/  
		InputStream is = context.getResources().openRawResource(resId);   
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// A failed close is ignored; the decoded bitmap is still returned.
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	/**
	 * Decodes a picture for a thumbnail about height pixels tall: at half size, or at a smaller
	 * power-of-two fraction for pictures over four times that height. Null when it does not decode.
	 */
	public static Bitmap decodeThumbnail(String path, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// highestOneBit rounds the height ratio down to a power of two, with a floor of 2. For
		// example, 1000 / 100 = 10 gives 8, and 300 / 100 = 3 gives 2. height must be nonzero, or
		// the integer division throws.
		options.inSampleSize = Math.max(2, Integer.highestOneBit(options.outHeight / height));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保存图片,并发送广播通知图库文件更新
	 */
	public static boolean savePicture(Context context, Bitmap bitmap,String path) {
		/*save_snapshot*/
		if (bitmap == null) {
			System.out.println("-----bitmap null -----------");
			return false;
		}
		String filepath = path;
		return write_bitmap(filepath,context,bitmap);
	}
	
	/*
	 *写入图片并通知媒体库更新; false when the picture was not written
	 */
	public static boolean write_bitmap(String path, Context context, Bitmap bm) {
		File f = new File(path);
		Log.e(TAG, "f path--->"+f.getPath() +" path "+path);
		try {
			/*创建文件*/
			f.createNewFile();
		} catch (IOException e) {
		}

		FileOutputStream fOut = null; 
		try {
			/*向文件中写入*/
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// This becomes false if compress reports failure or throws, or if flush or close fails.
		boolean written = false;
		try {
			/*图片压缩*/
			written = bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			Log.e(TAG, "压缩图片--->");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			written = false;
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
			written = false;
		}
		// The scan is requested whenever the stream opened, even when written is false.
		new MediaScannerNotifier(context, path);
		return written;
	}
	
	public static void write_cover(String dir, Context context,Bitmap bm, String filename) {
		// dir is joined to filename directly, so it must end with a separator.
		File f = new File(dir+filename);
		System.out.println("------------save: "+f.getPath() );
		try {
			f.createNewFile();
		} catch (IOException e) {
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			// Quality 15 keeps the file small. Failures are only printed, and no media scan
			// follows.
			bm.compress(Bitmap.CompressFormat.JPEG, 15, fOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
