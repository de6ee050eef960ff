/*
 * Wraps a native WiFi video and control library behind one Java object. The static block loads the
 * two native libraries and then builds the single instance, whose constructor initializes the
 * native side and sets its own id. Callers get the instance with getInstance, which also stores
 * the Context used to read the phone's WiFi address, then register listeners and drive the device
 * through the native methods. Private lgCallback methods receive status, SD-card, parameter and
 * frame data, log parts of it, and pass it to whichever listener is registered. The nested
 * lgEyeRenderer hands a YUV buffer to native OpenGL drawing calls on each frame.
 */
package com.zenvevan.lgwifilib;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;

import com.zenvevan.lginterface.BattryCallback;
import com.zenvevan.lginterface.ConnectStatusCallback;
import com.zenvevan.lginterface.SdcardFileNoteCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LogicWiFi {

    /**
     * The only instance, created in the static block after the libraries load; being final, every
     * getInstance call returns this same object.
     */
    private static final LogicWiFi SingleClass;
    /**
     * Static and overwritten by each getInstance call; lgGetWiFiIpAddr returns 0 while it is null.
     */
    private static Context lgContext = null;
    /**
     * While this is null, lgCallbackStreamYUV drops frames without logging them.
     */
    public LgPlayInterface lgPlayInterface;
    SdcardFileNoteCallback mSdcardFileNoteCallback;
    BattryCallback mBattryCallback;
    ConnectStatusCallback mConnectStatusCallback;


    /**
     * Each register method replaces the previous listener, and passing null stops forwarding,
     * because every callback checks for null before calling out.
     */
    public void registerLgPlay( LgPlayInterface lgInterface){
        lgPlayInterface = lgInterface;
    }
    public void registerSdcardFileNote( SdcardFileNoteCallback mCallback){
        mSdcardFileNoteCallback = mCallback;
    }
    public void registerBattry( BattryCallback mCallback){
        mBattryCallback = mCallback;
    }
    public void registerConnectStatus( ConnectStatusCallback mCallback){
        mConnectStatusCallback = mCallback;
    }

    /**
     * ischange holds the frame width last logged, so lgCallbackStreamYUV logs only when the width
     * changes; starting at 0 means the first frame is logged.
     */
    int count = 0 , falg = 0,ischange = 0;
    /**
     * Holds the last value decoded with byte2int from the parameter whose key equals
     * getStBitRateKId(); it stays 0 until such a parameter arrives.
     */
    public int mFrame = 0;
    public boolean PrintfLibInFo = true;
    /**
     * Field initializers run before the constructor body, so both paths are built from the
     * external storage directory before InitLogicWiFi is called.
     */
    public String SdPhotoDlPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LgWiFiLib/PIC/";
    public String SdRecordDlPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LgWiFiLib/REC/";
    public long ConnetTimeOut = 500;
    public int RecvTimeOutMs = 4000;
    public int DecodeType = 1;
    public boolean EnableListBuffer = false;
    public int ListCount = 1;
    public boolean EnableSendData = false;
    public byte AudioPlay = 50;
    public boolean AudioCapture = false;
    public int AudioRecType = 0;
    public int AudioPushType = 0;
    public boolean AutoGetPriv = false;
    public boolean EableFlyDbugData = false;
    public boolean EnableH264Stream = false;

    /**
     * Needs at least 4 bytes, or it throws ArrayIndexOutOfBoundsException. Masking each byte with
     * 0xff stops sign extension; without it, a byte of 0x80 would set all the high bits. Example:
     * {0x10, 0x27, 0, 0} gives 0x2710 = 10000.
     */
    public int byte2int( byte[] b){
        // 小端序4字节转int
        return ((b[3] & 0xff) << 24) | ((b[2] & 0xff) << 16)
                | ((b[1] & 0xff) << 8) | (b[0] & 0xff);
    }

    /**
     * These are implemented in the loaded native libraries; if loading failed, calling any of them
     * throws UnsatisfiedLinkError.
     */
    public native void SetSelfId(byte id);
    public native char IsConnect();
    public native int InitLogicWiFi( int IpAddr, int[] IdList);
    public native void ReleaseLogicWiFi();
    public native void StartPlay( int W, int H);
    public native void StopPlay();
    public native void RestartPlay();

    public native int SendCtrlData( byte[] ByteData, int len);
    public native int SendEncryptinCtrlData( byte[] ByteData);
    public native int StartPushUrl( String PushUrl);
    public native void StopPushUrl();
    public native int StartRecord( String Path);
    public native int StopRecord();
    public native int setRecvBroadcast( boolean Enable);
    public native int getRecvBroadcastStatus();
    public native int lgSetPrivilege( boolean SetRead);
    public native int ResetDefaultsSetting();

    public native int GetParameters( int[] KeyList);
    /**
     * Each entry pairs a key id from the get...KId methods below with its data bytes.
     */
    public native int SetParameters( ArrayList<lgRecvInFo> KeyList);

    public native int BoardID();
    public native int BoardVersion();
    public native int BoardMainID();
    public native char BoardIcType();
    public native char BoardMaxResolution();
    public native boolean BoardIsSupportAudioRec();

    public native int LibMainID();
    public native String LibVersion();
    public native char Protocol();
    public native boolean IsCtrlPrivilege();
    public native boolean IsFreePrivilege();

    public native int VideoWidth();
    public native int VideoHeight();
    public native long FrameIntervalTime();
    public native int GopSize();
    public native int PlayFps();
    public native int StreamBps();
    public native int StreamFps();

    public native int WiFiAudioState();
    public native int AudioFps();
    public native long ARecvBgCont();
    public native long AMissBgCont();
    public native long VRecvBgCont();
    public native long VMissBgCont();
    public native int RecordState();
    public native long RecordTimes();
    public native int PushState();
    public native long PushTimes();

    public native boolean BoardIsSupportSdCar();
    public native boolean IsMjxBoard();
    public native boolean BoardSdCarIsOnLine();
    public native int GetSdCarBasicInfo();
    public native int GetSdCarPathInfo( int PathId);
    public native char SdCarPathNewPro();
    public native boolean SdOnLine();
    public native boolean SdCover();
    public native boolean SdIsFull();
    public native boolean SdRecing();
    public native int SdRecTimeS();
    public native int SdCarGeneralPhoto( int Mode);
    public native int SdCarRecordThumbnail( String FileName);

    public native int CleanSdFilePath( int PathId);
    public native int SetSdCarFileFormat( int Id, String Format);
    public native int SetSdCarFileIsCover( boolean IsCover);
    public native int SetSdCarPanoramaAngle( int Angle);

    public native int SdCarFormat();
    public native int DeleteSdCarFile( String FilrName);
    public native int SetSdCarRecorSubsection( int Time);

    public native int SdCarFileDownloadStart( String FileName);
    public native int SdCarFileDownloadStartOfs( String FileName, long Ofs);
    public native int SdCarFileDownloadPause();
    public native int SdCarFileDownloadContinue( String FileName, long Ofs);
    public native int SdCarFileDownloadStop();
    public native int SdCarVODStart( String FileName);
    public native int SdCarVODPause();
    public native int SdCarVODContinue();
    public native int SdCarVODStop();
    public native int SdCarVODSeek( long Ms);

    public native int StartSdCarRecord();
    public native int StopSdCarRecord();

    /**
     * These return the key ids that appear in lgRecvInFo.KeyId; lgCallbackParameters compares
     * incoming keys against getStBitRateKId().
     */
    public native int getSetToAppPhtotKId();
    public native int getSetToAppRecordKId();
    public native int getSetToAppDbugDataKId();
    public native int getSetToAppFlyDbugDataKId();
    public native int getSerialNFCDataKid();
    public native int getSdCmdFormatKId();
    public native int getSdCmdFileFormatKId();
    public native int getSdCmdFileDeleteKId();
    public native int getSdCmdFileCoverKId();
    public native int getSdCmdCleanKId();
    public native int getSdCmdSubsectionKId();

    public native int getWiFiAllNameKId();
    public native int getWiFiNameKId();
    public native int getWiFiPassWordKId();
    public native int getWiFiPowerKId();
    public native int getWiFiChannelKId();
    public native int getWiFiModeKId();
    public native int getBoardIDKId();
    public native int getBoardVersionKId();
    public native int getBoardTypeKId();

    public native int getStSharpnessKId();
    public native int getStBrightnessKId();
    public native int getStContrastsKId();
    public native int getStSaturationKId();
    public native int getStWiFiNameKId();
    public native int getStWiFiPassWordKId();
    public native int getStResolutionKId();
    public native int getStBitRateKId();
    public native int getStMirrorImgKId();

    static {
        // Both libraries must load before the instance below is built, because the constructor
        // calls native methods at once.
        try {
            System.loadLibrary("lgffmpeg");
            System.loadLibrary("logicWiFiLib");
        } catch (UnsatisfiedLinkError e) {
            Log.e("lgError", "Can not load liblogicWifiLib.so");
        }

        // If a library failed to load, InitLogicWiFi throws UnsatisfiedLinkError here; class
        // initialization then fails with ExceptionInInitializerError, and later uses of the class
        // throw NoClassDefFoundError.
        SingleClass = new LogicWiFi() ;
        LogicWiFi.lgContext = null;
    }
    /**
     * Private, so it runs only once, from the static block. It initializes the native layer with
     * address 0 and id list {0}, sets self id 5, and logs the library version.
     */
    private LogicWiFi() {
        InitLogicWiFi( 0, new int[]{0});
        SetSelfId((byte)5);

        Log.i( "lgInFo", "构造函数 logicWiFiLib.Version: " + LibVersion());
    }
    /**
     * The Context may be null, in which case lgGetWiFiIpAddr returns 0 until a later call supplies
     * a real one.
     */
    static public LogicWiFi getInstance( Context context)
    {
        lgContext = context;
        return SingleClass;
    }

    /**
     * Returns the int from WifiInfo.getIpAddress as Android reports it. It returns 0 when no
     * Context has been stored or when WiFi is switched off.
     */
    public int lgGetWiFiIpAddr() {
        WifiManager wifiManager;
        WifiInfo wifiinfo;
        if( lgContext != null ) {
            wifiManager = (WifiManager) lgContext.getSystemService( Context.WIFI_SERVICE);
            if( wifiManager.isWifiEnabled() ) {
                wifiinfo = wifiManager.getConnectionInfo();
                return wifiinfo.getIpAddress();
            }
        }
        return 0;
    }

    private void lgCallbackSdCarStatus( lgSdCarStatusInFo sdCarStatusInFo) {
        Log.i( "lgSdCarStatusInFo", " Recording:" + sdCarStatusInFo.Recording + "  RecTimes:" + sdCarStatusInFo.RecTimes
                + "   IsCover:" + sdCarStatusInFo.IsCover + "   IsFull:"+sdCarStatusInFo.IsFull
                + " IsOnLine:"+sdCarStatusInFo.IsOnLine + " IsCtrl:"+sdCarStatusInFo.IsCtrl
                + " IsFree:"+sdCarStatusInFo.IsFree);
    }
    /**
     * Only the record and picture counts reach the listener; the online flag, usage percentage and
     * capacity are only logged.
     */
    private void lgCallbackSdCarBasicInFo( lgSdCarBasicInFo sdCarBasicInFo) {
        Log.i( "lgApp", "Sd卡基本信息回调 " + " 是否在线: " + sdCarBasicInFo.IsOnLine +  "  录像:" + sdCarBasicInFo.RecCount
                + "个   图片:" + sdCarBasicInFo.PicCount + "个   已用:" + sdCarBasicInFo.UsePerSent + "%  (" + sdCarBasicInFo.Capacity + ")");

        if( sdCarBasicInFo != null ) {
            if( mSdcardFileNoteCallback != null ) {
                mSdcardFileNoteCallback.sdBaseInfo(sdCarBasicInFo.RecCount, sdCarBasicInFo.PicCount);
            }
        }
    }
    /**
     * All six download fields are forwarded unchanged and in the order that downloadInfo declares.
     */
    private void lgCallbackSdCarDownLoadlStatus( lgSdCarDlStatus sdCarDlStatus) {
        Log.i( "lgApp", "文件下载信息回调 " + " 事件:" + sdCarDlStatus.Even + "  文件类型:" + sdCarDlStatus.FileType
                + "   文件ID:" + sdCarDlStatus.FileId +"    大小: " + sdCarDlStatus.RecvSize +" / " + sdCarDlStatus.FileSize
                + "   名字:" + sdCarDlStatus.FileName);

        if( sdCarDlStatus != null ) {
            if( mSdcardFileNoteCallback != null ) {
                mSdcardFileNoteCallback.downloadInfo( sdCarDlStatus.Even, sdCarDlStatus.FileType, sdCarDlStatus.FileId,
                        sdCarDlStatus.FileSize, sdCarDlStatus.RecvSize, sdCarDlStatus.FileName);
            }
        }
    }
    /**
     * FileNode and every FileName in it must be non-null, because the logging dereferences them
     * before the array is forwarded. The array and the three values are passed through unchanged.
     */
    private void lgCallbackSdCarFileList( lgSdCarFileNode[] FileNode, int Even, byte FileType, int FileNum) {

        Log.i( "lgApp", "文件节点信息回调 共" + FileNode.length+"/" +Even +"个节点" + "   使能文件大小: " + FileType +"    Even: " + FileNum);

        for (int i = 0; i < FileNode.length; i++) {
            Log.i("lgApp", "文件大小：" + FileNode[i].FileSize
                    + " \t" + "类型: " + FileNode[i].FileType
                    + " \t" + "名字: [" + FileNode[i].FileName.length() + "] " + FileNode[i].FileName);
        }

        if( mSdcardFileNoteCallback != null ) {
            mSdcardFileNoteCallback.sdFileListInfo( FileNode, Even, FileType, FileNum);
        }
    }

    private void lgCallbackBroadcastInFo( int BId, int CId, int IpAddr, String WiFiName) {

        Log.i( "lgBroadcastInFo", " Bid:" + BId + "  Cid:" + CId + "   Ip:"+ IpAddr + "   Name:"+WiFiName);
    }

    /**
     * H264 must hold at least 5 bytes, since indexes 0 to 4 are read for the log line; this
     * callback only logs.
     */
    private void lgCallbackH264Stream( lgH264StreamInFo FrameInFo, byte[] H264) {

        Log.i( "lgBroadcastInFo", " Pts:" + FrameInFo.Pts + "  FrameType:" + FrameInFo.FrameType
                + "   Width:" + FrameInFo.Width + "   Height:"+FrameInFo.Height + " " + H264[0]
                + " " + H264[1] + " " + H264[2]
                + " " + H264[3] + " " + H264[4]);

    }

    /**
     * eStatus goes to the listener as is. The labels cover codes 0 to 8: video connecting,
     * connected and disconnected; control connecting, connected, disconnected and stopped; then
     * connection check failed and connection check succeeded.
     */
    private void lgCallbackConnectStatus( int eStatus) {
        String[] PrintfString = { "0-图像连接中", "1-图像已连接", "2-图像断开", "3-操控连接中", "4-操控已连接",
                                  "5-操控断开", "6-操控停止", "7-连接校验失败", "8-连接校验成功"};

        if( mConnectStatusCallback != null ) {
            mConnectStatusCallback.connectStatus( eStatus);
        }
    }
    /**
     * Null arrays, null entries, and null or empty Data are skipped. Key 8 is compared as a fixed
     * number, while the bit-rate key is fetched with a native call for each entry.
     */
    private void lgCallbackParameters( lgRecvInFo[] Parameters) {

        if( Parameters != null )
            for( int i = 0; i < Parameters.length; i++ ) {
                if( Parameters[i] != null )
                    if( Parameters[i].Data != null ) {
                        if( Parameters[i].Data.length > 0 ) {

                            if( Parameters[i].KeyId == 8 ){
                                // Key-8 data needs at least 3 bytes. The byte is sign-extended
                                // when widened to int, so 0x64 gives 100 but 0xC8 gives -56.
                                byte aa = Parameters[i].Data[2];
                                if( mBattryCallback != null ) {
                                    mBattryCallback.battryNum( aa);
                                }
                            } else if ( Parameters[ i].KeyId == getStBitRateKId() ){
                                // The bit-rate key's data needs at least 4 bytes for byte2int.
                                mFrame = byte2int(Parameters[ i].Data);
                            }

                            // Builds a dump of up to 100 unsigned bytes plus a count of the rest;
                            // for 130 bytes it lists 100 values and then "...(30 B)".
                            String PrintfString = "Data: [" + Parameters[i].Data.length + "] ";
                            int j = 0;
                            for (j = 0; j < Math.min(100, Parameters[i].Data.length); j++) {
                                PrintfString += (Parameters[i].Data[j] & 0xFF) + " ";
                            }
                            if (j < Parameters[i].Data.length) {
                                PrintfString += "...(" + (Parameters[i].Data.length - j) + " B)";
                            }

                        }
                    }
            }
    }

    /**
     * A frame is forwarded only when the info, the data and the listener are all non-null. The log
     * line comes after the listener returns and only on a width change, so a change in height
     * alone is not logged.
     */
    private void lgCallbackStreamYUV( lgFrameInFo YUVInFo, byte[] YUV) {

        if( YUVInFo != null ) {
            if( YUV != null ) {
                if( lgPlayInterface != null ){
                    lgPlayInterface.playYua( YUVInFo,YUV) ;
                    if( ischange != YUVInFo.Width ) {
                        ischange = YUVInFo.Width;
                        Log.i("lgInFo", "lgPlayJpg Format:" + YUVInFo.StreamFormat + "  W:" + YUVInFo.Width + "   H:" + YUVInFo.Height
                                + "    lgPlayYUV: " + YUV.length);
                    }
                }
            }
        }
    }

    /**
     * Fields are package-private, so only code in this package, such as lgCallbackH264Stream, can
     * read them.
     */
    public class lgH264StreamInFo {
        long Pts;
        int FrameType;
        int Width;
        int Height;
    }
    /**
     * UsePerSent is logged with a percent sign, and Capacity is logged in parentheses; only
     * RecCount and PicCount are forwarded.
     */
    public class lgSdCarBasicInFo {
        public byte IsOnLine;
        public int RecCount;
        public int PicCount;
        public byte UsePerSent;
        public int Capacity;
        public int Reserv;
    }
    public class lgSdCarStatusInFo {
        public boolean Recording;
        public int RecTimes;
        public boolean IsCover;
        public boolean IsFull;
        public boolean IsOnLine;
        public boolean IsCtrl;
        public boolean IsFree;
    }
    /**
     * lgCallbackSdCarDownLoadlStatus logs and forwards these fields as they are; RecvSize against
     * FileSize is logged as "received / total".
     */
    public class lgSdCarDlStatus {
        public int Even;
        public byte FileType;
        public int FileId;
        public long FileSize;
        public long RecvSize;
        public String FileName;
    }
    public class lgSdCarFileNode {
        public long FileSize;
        public byte FileType;
        public String FileName;
    }
    /**
     * All the nested info classes here are inner, non-static classes, so creating one needs an
     * enclosing instance, e.g. logicWiFi.new lgRecvInFo(id, data).
     */
    public class lgRecvInFo {
        public int KeyId;
        public byte Type;
        public byte[] Data;
        /**
         * Type is left at 0 by this constructor.
         */
        public lgRecvInFo( int Id, byte[] DataArray){  KeyId = Id; Data = DataArray;}
    }


    /************************************************************************************
     * *******************************************************************************
     * 实用工具
     * ********************************************************************************
     * *********************************************************************************/


    public String lgShowByteArray( byte[] ShowByte, boolean IsHex, boolean IsPrinfIn) {

        // A null array returns an empty string and logs nothing.
        if( ShowByte == null) {
            return "";
        }

        int j = 0;
        // The header shows the shown and total counts; 150 bytes give " [100/150] ".
        String PrintfInString = " [" + Math.min( 100, ShowByte.length) + "/" + ShowByte.length + "] ";
        if( IsHex == true) {
            PrintfInString += "HEX->{ ";
            for ( j = 0; j < Math.min( 100, ShowByte.length); j++ ) {
                // Hex digits are not zero-padded, so 0x0A prints as "a" and 0xFF as "ff".
                PrintfInString += Integer.toHexString(ShowByte[j] & 0xFF) + " ";
            }
        }else {
            PrintfInString +=  "DEC->{ ";
            for ( j = 0; j < Math.min( 100, ShowByte.length); j++ ) {
                PrintfInString += (ShowByte[j] & 0xFF) + " ";
            }
        }
        // j stops at min(100, length), so the remainder note appears only past 100 bytes; 150
        // bytes report 50 not shown.
        if( j < ShowByte.length ) {
            PrintfInString += " ...(还有" + (ShowByte.length - j) + "个字节没显示) ";
        }
        PrintfInString += "}";
        // The string is returned whether or not it is logged.
        if( IsPrinfIn == true )
            Log.i( "lgShowByteArray", PrintfInString);

        return PrintfInString;
    }

    /**
     * Writes the whole array to filePath, replacing any existing file. Parent directories are not
     * created, so a missing directory makes FileOutputStream fail. Every exception is caught and
     * logged, never rethrown, so the caller cannot tell that the write failed; null data fails in
     * write and is caught the same way.
     */
    public void lgSaveByteToFileWithPath( byte[] data, String filePath) {

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File( filePath);
            fos = new FileOutputStream( file);
            bos = new BufferedOutputStream( fos);
            bos.write( data);
        } catch ( Exception e) {
            Log.e( "SaveByteToFile", "helper:get file from byte process error!");
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes the buffer and closes the underlying
            // FileOutputStream; without it, the written bytes could stay in the buffer.
            if ( bos != null) {
                try {
                    bos.close();
                } catch ( IOException el) {
                    Log.e( "SaveByteToFile", "helper:get file from byte process error!");
                    el.printStackTrace();
                }
            }
        }
    }



    /************************************************************************************
     * *******************************************************************************
     * OpenGL实时预览，将YUV数据传进去
     * ********************************************************************************
     * *********************************************************************************/

    private static native void lgEyeCreated();
    /**
     * Static native entry points used only by lgEyeRenderer below.
     */
    private static native void lgEyeChanged( int w, int h);
    private static native void lgEyeDraw( byte[] YUV, int Width, int Height, float Rotate);

    /**
     * GLSurfaceView calls these methods on its GL thread. The caller fills YUVData and sets
     * lgWidth and lgHeight, and each onDrawFrame passes their current values; until they are set,
     * the size is 0x0. As an inner class, it is created with logicWiFi.new lgEyeRenderer().
     */
    public class lgEyeRenderer implements GLSurfaceView.Renderer {
        /**
         * Preallocated at 6,000,000 bytes; if the data is 4:2:0, a 1920x1080 frame would need
         * 1920*1080*3/2 = 3,110,400 bytes, which fits.
         */
        public byte[] YUVData = new byte[6000000];
        public int lgWidth = 0,lgHeight = 0 ;
        public float lgRotate = 0;

        public void onSurfaceCreated( GL10 gl, EGLConfig config) {
            lgEyeCreated();
        }
        public void onSurfaceChanged( GL10 gl, int width, int height) {
            lgEyeChanged( width, height);
        }
        public void onDrawFrame( GL10 gl) {
            lgEyeDraw( YUVData, lgWidth, lgHeight, lgRotate);
        }
    }

    /************************************************************************************
     * *******************************************************************************
     * 结束：OpenGL实时预览
     * ********************************************************************************
     * *********************************************************************************/
}
