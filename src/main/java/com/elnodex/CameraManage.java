/*
 * Wraps one network camera from CamLib: library setup, connection, video, recording, snapshots,
 * and pass-through of serial data and parameter blocks. The library calls back through
 * Ipcamera.camera_manage_listener. Frames pass through show_video into lastMap and then
 * show_bitmap, which serves pending snapshot and cover requests and paints the frame. Status
 * changes go to a live_ui_listerner, and several paths stop early without one. connect must run
 * before the uid-based calls, and setContext before anything that saves files or checks Wi-Fi.
 */
package com.elnodex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.MediaScannerNotifier;
import com.solbevex.camlib.CamLib;
import com.solbevex.camlib.Ipcamera;

import java.io.File;
import java.util.Date;

public class CameraManage implements Ipcamera.camera_manage_listener {
    /**
     * Status codes reported to live_ui_listerner. The groups share values (PLAY equals EXIT,
     * DISCONNECT equals SHOW_LAST_VIEW), so the callback that carries a code decides its meaning:
     * on_connect gets CONNECTED or DISCONNECT, and on_video gets SHOW, PLAY or STOP.
     */
    public static final int CONNECTING= 1;
    public static final int DISCONNECT = 2;
    public static final int EXIT = 3;
    public static final int CONNECTED = 9;

    public static final int SHOW_LAST_VIEW = 2;
    public static final int SHOW_VIDEO = 1;


    public static final int PLAY = 3;
    public static final int STOP = 4;
    public static final int SHOW = 5;
    public static final int RECORD_OK = 6;
    public static final int RECORD_ERROR = 7;
    public static final int BAUD = 10;
    public static final int RESTART = 11;

    /**
     * Returned in place of a library result: BAD_PARAM by setParams when no listener is set, and
     * BAD_STATUS by the serial calls while not connected.
     */
    public static final int ERROR_BAD_PARAM = -6;
    public static final int ERROR_BAD_STATUS = -7;

    /**
     * Where the camera answers, both for CamLib and for its web settings (StartActivity's
     * get_params.cgi and set_params.cgi); a run may point it at another host.
     */
    public static String camera_host = "192.168.1.1";
    public static int camera_port = 80;

    private Context context;
    /**
     * Every call into it is made while holding the listener's monitor, and set_live_listener takes
     * the same monitor before swapping it.
     */
    public interface live_ui_listerner{
        public void on_connect(int cameraid,int status);
        public void on_video(int cameraid,int status);
        public void on_record(int cameraid);
    }
    live_ui_listerner listener;
    int uid;
    /**
     * isSnapshot and save_cover are one-shot requests; the next show_bitmap call with a frame
     * serves them and clears them.
     */
    private boolean isSnapshot = false;
    private boolean isRecord = false;
    /**
     * Passed to CamLib.stopRecord; a successful startRecord sets it to 1.
     */
    private int	record_result = -1;
    private String  record_cover = null;
    private boolean save_cover = false;
    /**
     * Stays false until show_bitmap has sent SHOW for the current playback. Starting playback,
     * changing the view and video status callbacks reset it, so SHOW goes out once per start.
     */
    private boolean start_view = false;
    /**
     * Static, so connection and playback state are shared by all instances. connect_status also
     * decides whether the constructor sets up the library.
     */
    public static boolean connect_status = false;
    public static boolean play_status = false;
    /**
     * Newest frame, kept after display for snapshots and show_last_view; its monitor keeps
     * recycling apart from drawing.
     */
    public Bitmap lastMap = null;
    private Handler EventLoop= null;
    private String name = null;
    /**
     * Static, so setting it through any instance changes the drawing target for every instance.
     */
    public static SurfaceView video_view;

    Ipcamera camera;

    @SuppressLint("UseValueOf")
    public CameraManage() {

        Integer check_result=new Integer(0);
        Integer check_version=new Integer(0);
        // The library and the Ipcamera object are set up only while connect_status is false;
        // otherwise camera stays null for this instance.
        if(!connect_status){
            CamLib.initIpcamLib(check_result, check_version, "EFGBFFBJKDJIGEJIENGKFIEHHBMAHONDGJFPBACDBKJCLOLFCEAOCFOBHDLPJEKCAKMMLMCHOLMHACDDJJNIIJAD", "203.0.113.10", 18118, 30*1000);

            camera = new Ipcamera(1, 1, null, null, camera_host, camera_port, 0, "admin", "", null);
        }
    }

    public void set_live_listener(live_ui_listerner listener){
        // Taking the old listener's lock first makes the swap wait for any callback already
        // running on it.
        if(this.listener != null)
        {
            synchronized(this.listener)
            {
                this.listener = listener;
            }
        }else
        {
            this.listener = listener;
        }
    }

    public void connect(){
        System.out.println("------connect--------");
        camera.set_manage_listener(this);
        // The uid from newCamera identifies this camera in every later CamLib call, and it is 0
        // until connect runs.
        uid = CamLib.newCamera(camera);


        camera.uid = uid;
        // Host and port are read from the static fields at call time, so changing them affects the
        // next connect.
        CamLib.setCamLan(uid,1,camera_host,camera_port);
        CamLib.connectCamera(uid, 1, 5);
    }

    public void disconnect(){
        System.out.println("------disconnect 1--------");
        CamLib.disconnectCamera(uid);
        System.out.println("------disconnect 2--------");
    }

    public void play_video(SurfaceView video_view){
        System.out.println("------play_video--------");
        // Assigns the static field; clearing start_view makes the next drawn frame announce SHOW.
        this.video_view = video_view;
        CamLib.setAudioBuffer(uid, 0);
        CamLib.playVideo(uid,0);
        play_status = true;
        start_view = false;
    }

    public void set_3dview(SurfaceView video_view){
        this.video_view = video_view;
    }

    public void set_video_view(SurfaceView view){

        // Locking the old view lets a draw already in progress on it finish before the target
        // changes.
        if(video_view != null)
        {
            synchronized(video_view)
            {
                video_view = view;
            }
        }else
        {
            video_view = view;
        }

        start_view = false;
        System.out.println("------set_video_view--------: "+view);
    }

    public void stop_video(){
        System.out.println("------stop_video 1--------");
        CamLib.stopVideo(uid);
        System.out.println("------stop_video 2--------");
        play_status = false;
    }

    public void exitApk(){
        // The camera is removed before the library is torn down.
        CamLib.deleteCamera(uid);
        Log.e("123",
                "try to deinit ipcam lib");
        CamLib.deinitIpcamLib();
        System.out.println("------deinitIpcamLib--------");
    }

    @Override
    public void video_data(int frameType, Bitmap bitmap) {
        show_video(bitmap);
    }

    /**
     * Redraws lastMap without a new frame, which also serves any pending snapshot or cover.
     */
    public void show_last_view(){
        show_bitmap();
    }

    private synchronized void show_video(Bitmap bm){
        if(bm== null){
            return;
        }
        // With StartActivity.selectd3 set, a rounded-corner copy replaces the frame before it is
        // stored.
        if(StartActivity.selectd3){
            bm = getRoundedCornerBitmap(bm);
        }
        // Each new frame replaces lastMap, and the previous frame is recycled. This method and
        // show_bitmap hold the manager's lock, so show_bitmap does not draw a frame being replaced.
        if(lastMap != null)
        {
            synchronized(lastMap)
            {
                lastMap.recycle();
                lastMap = bm;
            }
        }else
        {
            lastMap = bm;
        }

        // bm is kept as lastMap for a later snapshot or show_last_view, so it is not recycled here.
        if (video_view == null){
            return;
        }

        // Without a listener the frame is stored but not drawn, so pending requests wait for a
        // later frame or show_last_view.
        if (listener == null){
            return;
        }
        show_bitmap();
    }



    /**
     * Builds a same-sized ARGB_8888 copy with transparent rounded corners. It fills a rounded
     * rectangle, then SRC_IN draws the source only where that shape has pixels. The corner radius
     * is 3% of the screen width, truncated, so a width of 1080 gives 32.
     */
    public static Bitmap getRoundedCornerBitmap(final Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Bitmap outputBitmap = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(outputBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        final float roundPx = (int)(MyApplication.width*0.03);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so the corners stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        //绘制圆角矩形
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //绘制Bitmap
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return outputBitmap;
    }

    /**
     * Takes the manager lock, then lastMap's lock, then video_view's lock, in that order; listener
     * calls take the listener's lock inside them.
     */
    private synchronized void show_bitmap(){
        if(lastMap == null){
            return;
        }
        synchronized(lastMap)
        {
            if(isSnapshot)
            {
                // The file name is the snapshot path plus a timestamp from FileManageSys.y_sformat
                // and .jpg.
                FileManageSys.savePicture(context, lastMap, FileManageSys.get_snapshot_path()
                        + FileManageSys.y_sformat.format(new Date()) + ".jpg");
                isSnapshot = false;
            }
            if(save_cover == true)
            {
                // The cover is written once per recording under record_cover, which is the
                // recording's timestamp with .jpg, matching the .avi file.
                FileManageSys.write_cover(FileManageSys.get_record_path(), context, lastMap, record_cover);
                save_cover = false;
            }
            if(start_view == false)
            {
                // Without a listener this returns before drawing, and start_view stays false, so
                // SHOW is sent later.
                if (listener == null){
                    return;
                }

                synchronized(listener)
                {
                    listener.on_video(0, SHOW);
                }
                start_view = true;
            }
            if(video_view == null){
                return;
            }

            synchronized(video_view)
            {
                Canvas canvas;
                try{
                    // lockCanvas can throw or return null while the surface is not ready; the
                    // frame is then skipped.
                    canvas = video_view.getHolder().lockCanvas();
                }catch(Exception e){
                    e.printStackTrace();
                    return;
                }
                if (canvas != null) {
                    // Black first, then the frame stretched to the view's full size; the aspect
                    // ratio is not kept.
                    canvas.drawColor(Color.BLACK);
                    // A recycled frame is skipped, but the canvas is still posted.
                    if(!lastMap.isRecycled()){
                        Rect src = new Rect(0,0,lastMap.getWidth(),lastMap.getHeight() );
                        Rect dst = new Rect(0,0,video_view.getWidth(),video_view.getHeight() );
                        canvas.drawBitmap(lastMap, src, dst, null);
                    }
                    try{
                        video_view.getHolder().unlockCanvasAndPost(canvas);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The second surface is drawn even when the main canvas was null.
                if(StartActivity.selectd3)
                {
                    Canvas rightCanvas = StartActivity.video_view_r.getHolder().lockCanvas();
                    if(rightCanvas != null)
                    {
                        rightCanvas.drawColor(Color.BLACK);
                        if(!lastMap.isRecycled()){
                            Rect src = new Rect(0,0,lastMap.getWidth(),lastMap.getHeight() );
                            Rect dst = new Rect(0,0,StartActivity.video_view_r.getWidth(),StartActivity.video_view_r.getHeight() );
                            rightCanvas.drawBitmap(lastMap, src, dst, null);
                        }
                        try{
                            StartActivity.video_view_r.getHolder().unlockCanvasAndPost(rightCanvas);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }


        }
    }

    @Override
    public void on_connect(int cameraid, int status) {
        System.out.println("-------con error : "+cameraid+", status: " + status);
        // With no listener the callback is dropped, and connect_status keeps its old value.
        if (listener == null){
            return;
        }
        // Only Ipcamera.CONNECTED counts as connected, and only when the Wi-Fi check also
        // passes. Any other status reports DISCONNECT.
        if(status == Ipcamera.CONNECTED){
            // getWifiName uses context, so setContext must have been called first.
            if(WifiStateReceiver.getWifiName(context)){
                connect_status = true;
                synchronized(listener)
                {
                    listener.on_connect(cameraid, CONNECTED);
                }
            }else
            {
                connect_status = false;
                synchronized(listener)
                {
                    listener.on_connect(cameraid, DISCONNECT);
                }
            }
        }else{
            connect_status = false;
            synchronized(listener)
            {
                listener.on_connect(cameraid, DISCONNECT);
            }
        }
    }

    @Override
    public void on_video(int cameraid,int status) {
        // With no listener, play_status and start_view are not updated either.
        if (listener == null){
            return;
        }
        synchronized(listener)
        {
            switch(status)
            {
                // STOP stops playback and notifies STOP. REQUESTING stops without notifying.
                // PLAYING marks playback as active and notifies PLAY.
                case Ipcamera.STOP:
                    play_status = false;
                    start_view = false;
                    listener.on_video(0, STOP);
                    break;
                case Ipcamera.REQUESTING:
                    play_status = false;
                    start_view = false;
                    break;
                case Ipcamera.PLAYING:
                    play_status = true;
                    start_view = false;
                    listener.on_video(0, PLAY);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void on_record(int cameraid) {


    }

    /**
     * The context is used for the Wi-Fi check, saved pictures and the media scanner call, so set
     * it before connecting or capturing.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only raises a flag; the picture is written when the next frame is drawn or show_last_view
     * runs.
     */
    public void snapshot() {
        isSnapshot = true;
    }

    public boolean record_status() {
        return isRecord;
    }

    public void startRecord() {
        // The .avi name and the cover name share one timestamp, and the record directory is
        // created if it is missing before CamLib writes to name.
        Date currentTime = new Date();
        String filename = FileManageSys.y_sformat.format(currentTime);
        name = FileManageSys.get_record_path()+filename+".avi";
        String path = FileManageSys.get_record_path();

        File mPath = new File(path);

        if (!mPath.exists()) {
            mPath.mkdirs();
        }

        record_cover = filename+".jpg";
        int ret = CamLib.startRecord(uid, 0, 2, name);

        System.out.println("----------record ret: "+ret);
        // A failed start leaves no recording to report.
        if (ret < 0) {
            return;
        }
        isRecord = true;
        // The next shown frame becomes the recording's cover.
        save_cover = true;
        record_result = 1;
    }

    public void stopRecord() {
        // Does nothing unless a start succeeded. name is kept after stopping and is handed to
        // MediaScannerNotifier along with the context.
        if (!isRecord) {
            return;
        }
        CamLib.stopRecord(uid, record_result);
        isRecord = false;
        record_cover = null;
        System.out.println("stop record: "+record_result);

        if(name != null)
            new MediaScannerNotifier(context, name);
    }

    public int setParams(byte[] SetParams,int offset) {
        // Needs a listener, not a connection; otherwise the library's result is returned
        // unchanged.
        if (listener == null){
            return ERROR_BAD_PARAM;
        }
        return CamLib.setParams(uid, SetParams, offset);
    }




    public int openSerial(){
        // Each serial call is refused with ERROR_BAD_STATUS while connect_status is false, and
        // otherwise returns CamLib's result.
        if(!connect_status){
            return ERROR_BAD_STATUS;
        }
        return CamLib.openSerial(uid);
    }

    public int closeSerial(){
        if(!connect_status){
            return ERROR_BAD_STATUS;
        }
        return 	CamLib.closeSerial(uid);
    }

    public int serialWrite(byte[] data, int length){
        if(!connect_status){
            return ERROR_BAD_STATUS;
        }
        return CamLib.serialWriteData(uid, data, length);
    }

    public int serialRead(){//receive data
        if(!connect_status){
            return ERROR_BAD_STATUS;
        }
        return CamLib.serialReadData(uid);
    }

}
