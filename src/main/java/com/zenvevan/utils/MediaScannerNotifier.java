package com.zenvevan.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Has the media scanner scan one new file, so the gallery shows it.
 */
public class MediaScannerNotifier {
	public MediaScannerNotifier(Context context, String path) {
		// The scan runs in the background. With no callback, nothing reports when it ends. A null
		// type list leaves the type to the file.
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}
}
