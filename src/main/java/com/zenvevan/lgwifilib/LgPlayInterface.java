/*
 * Receives each frame's description and YUV bytes from LogicWiFi.lgCallbackStreamYUV.
 */
package com.zenvevan.lgwifilib;

public interface LgPlayInterface {
    public void playYua( lgFrameInFo YUVInFo, byte[] YUV);
}
