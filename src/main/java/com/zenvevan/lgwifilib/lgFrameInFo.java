/*
 * Frame description passed with YUV data to LgPlayInterface: size, format, live or playback times,
 * and gyro and acceleration values.
 */
package com.zenvevan.lgwifilib;

public class lgFrameInFo {

    public boolean IsRtStream;
    public int Width;
    public int Height;
    public byte StreamFormat;
    public long RtStPtsMs;
    public long VodStDurTimeMs;
    public long VodStCurTimeMs;

    public boolean BoardSpGyroAcc;
    public boolean GyroAccAvl;
    public int Yaw, Pitch, Roll;
    public int Accx,Accy,Accz;
}
