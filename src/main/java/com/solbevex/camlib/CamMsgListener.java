/*
 * Callback interface that receives camera messages as Android Message objects.
 */
package com.solbevex.camlib;

import android.os.Message;

public interface CamMsgListener {
	public void cameraMsg( Message msg );
}
