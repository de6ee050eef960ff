package com.zenvevan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for the run-time permissions the app needs: the microphone (recording with sound) and
 * the external storage (photos and videos).
 */
public class PermissionUtil {
	private static final int REQUEST_CODE = 1;
	private static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
	private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static final PermissionUtil instance = new PermissionUtil();

	public static PermissionUtil getInstance() {
		return instance;
	}

	public void requestAll(Activity activity) {
		// All three are asked for in one dialog. The answer is not read here.
		activity.requestPermissions(new String[]{AUDIO[0], SD[0], SD[1]}, REQUEST_CODE);
	}

	/** True when the microphone may be used; otherwise asks for it and returns false. */
	public boolean requestAudio(Activity activity) {
		return request(activity, AUDIO);
	}

	/** True when the external storage may be used; otherwise asks for it and returns false. */
	public boolean requestSD(Activity activity) {
		return request(activity, SD);
	}

	private boolean request(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			// As soon as one permission of the group is missing, the whole group is asked for
			// again.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(permissions, REQUEST_CODE);
				// False means the dialog was shown. The caller must try again once the user has
				// answered.
				return false;
			}
		}
		return true;
	}
}
