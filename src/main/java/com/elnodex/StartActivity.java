/*
 * Runs the live flight-control screen: it shows the camera's video stream, takes photos and
 * recordings, switches a split 3D view, and drives the aircraft channels from two on-screen sticks
 * (show1, show2), eight direction keys, a gravity pad and a drawn track. While it runs, a timer in
 * sendMessage packs the static channel values AirSld.thro, elev, rudd and aile and the Data* flag
 * fields into the ten-byte targets frame every 40 ms and hands it to camera_mgr.serialWrite.
 * CameraManage reports back through on_connect, on_video and on_record, which only post codes to
 * the static UI_Handler, so all view changes happen in handleMessage. onCreate builds the layout
 * and starts the connection, onResume polls every 250 ms until the camera is connected and starts
 * sending when no remote is used, and onPause and onDestroy take that work down.
 */
package com.elnodex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnodex.track.DrawingWithBezier;
import com.zenvevan.utils.FileManageSys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the live_ui_listerner callbacks that CameraManage calls; each callback only turns its
 * status into a message code for UI_Handler, so the view work stays in one place.
 */
public class StartActivity extends BaseActivity implements CameraManage.live_ui_listerner {
    private static final String TAG="startact";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    private ImageView down_left, rotation_left, down_rigth, turnleft_rigth, turnright_rigth, d3,
            photo, record, speed, stop, back, up_left, rotation_rigth, up_right, resettune, track;
    /**
     * Static so the static turn-up helpers and the TIME_TURNUP message can reset its image without
     * an activity reference.
     */
    public static ImageView turnup;
    private RelativeLayout rotation_rigth_ll, rotation_left_ll, turnleft_rigth_ll,
            turnright_rigth_ll, up_left_ll, down_left_ll, up_right_ll, down_rigth_ll;
    private ImageView mMiddleThro_Grivity;
    /**
     * Left and right stick views; which channel each one drives is chosen by its mode field, set
     * in slidercurrent from the stored layout.
     */
    public static AirSld show1, show2;
    /**
     * Milliseconds a direction key must be held before its timer moves the channel from the
     * short-press value to the end of the range.
     */
    private static final int MPRESSTIME = 1000;
    public static TextView upl, leftl, upr, leftr;
    public static ImageView head, trackball;
    private FrameLayout mainlayout, wholelayout;
    private LinearLayout linearlayout;
    private WifiStateReceiver wifistatereceiver = null;
    /**
     * The Data fields are flags that sendMessage adds into frame bytes 4 to 8, named by byte and
     * bit: Data5_7speed is 0x80 in byte 5, Data7_6takeoff is 0x40 in byte 7, Data8_3landing is
     * 0x08 in byte 8. lagselect is the stored language, 1 or 2.
     */
    private int Data5_6mode, Data5_7speed, Data6_6photo, Data6_7record, lagselect;
    public int Data7_6takeoff, Data8_3landing, Data8_4onestop;
    private int Data8_5tinyreset;
    /**
     * selectmode is the stick layout, 1 or 2, read from the values preference; layout 1 puts
     * throttle on the right keys and pitch on the left, layout 2 the other way round.
     */
    public static int Data4_6rollover, selectmode, Data7_7head;
    /**
     * Toggle states for the head, speed and turn-up buttons, the height setting and the 3D split
     * view; being static they outlive one activity instance, which is why onCreate resets
     * selectd3.
     */
    public static boolean headbool, speedbool, turnupbool, setheightbool, selectd3;
    private SharedPreferences mFirstPrefence;
    /**
     * Message code the turn-up timer posts three seconds after turn-up starts; handleMessage then
     * clears the turn-up flag and image.
     */
    public static final int TIME_TURNUP = 101;
    private ImageView files, wifi, hide, gravity;
    private ImageView landing,takeoff;
    private TextView record_time;
    private ImageView vga;
    private LinearLayout d3layout;
    private ImageView mode;
    /**
     * Layout anchors computed once in the static block: marginleft is the left stick's left edge,
     * margintop the top of both sticks, textSize the record clock's text size.
     */
    public static double marginleft, textSize, margintop;
    public static float size;
    private ImageView mLine;
    private Timer mPressLeftLTimer, mPressRigthLTimer, mPressRigthBTimer, mPressLeftTTimer, mPressLeftBTimer, mPressLeftRTimer,
            mPressRigthTTimer, mPressRigthRTimer;
    private boolean gravitybool;
    /**
     * turnuptimer ends turn-up, timer drives the record clock, and timersend drives the 40 ms
     * frame; a null timersend is what tells onResume that sending must start.
     */
    public static Timer turnuptimer, timer, timersend;
    TimerTask mTimerTask;
    /**
     * Two-digit minute and second strings of the record clock, written on the clock's timer thread
     * and shown when message 100 arrives.
     */
    public static String m, s;
    /**
     * Record clock counters; StartTimerTask and onResume reset them to zero.
     */
    public static int sec = 0, min = 0;
    public static int turnupcount = 0;
    /**
     * Control frame reused on every send: bytes 0 to 3 carry throttle, pitch, rudder and roll,
     * bytes 4 to 8 flags and trims, byte 9 the check byte.
     */
    public static byte[] targets = new byte[10];
    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper;
     * static so timer threads and static helpers can post to it.
     */
    public static Handler UI_Handler;
    /**
     * Points to the newest instance, set in onCreate.
     */
    public static StartActivity Oldinstance;
    public static WifiInfo wifiInfo;

    /**
     * String resource ids for the four stick labels, chosen by language in onCreate and applied in
     * slidercurrent and the track toggles.
     */
    private  int mFb;
    private  int mLr;
    private  int mLrside;
    private  int mThrottle;
    private ImageView tra_mid;
    private LinearLayout trackrate_layout;
    DrawingWithBezier newtrackview;
    private Seekbar_package package1, package2, package3, package4;
    public static SurfaceView video_view_r;
    private SurfaceView video_view;
    private boolean isVga = false;
    IntentFilter filter;
    private ViewTreeObserver mViewTreeObserver;

    /**
     * Screen width and height taken from MyApplication; viewLocation and the 3D and track layouts
     * are all fractions of these.
     */
    private int X = MyApplication.width;
    private int Y = MyApplication.height;

    /**
     * Sizes and positions captured by the pre-draw listener so setupluprLocation can centre the
     * top labels over the sticks.
     */
    private int mUplwidth;
    private int mUprwidth;
    private int mShow1Width;
    private float mShow1X;
    private float mShow2X;

    static {
        // With a 1920 by 1080 screen, marginleft is 211.2, textSize 54 and margintop 270;
        // margintop uses integer division, so a height of 1081 also gives 270.
        marginleft = MyApplication.width * 0.11;
        textSize = (float) (MyApplication.height * 0.05);
        margintop = MyApplication.height / 4;
    }

    /**
     * 四轴模式选择后按键的显示
     */
    public void pressViewHide() {
        // Hides the eight key icons; the four right touch boxes are hidden by
        // rightPressKeyInvisble, while the four left touch boxes keep their visibility.
        up_left.setVisibility(View.GONE);
        down_left.setVisibility(View.GONE);
        rotation_left.setVisibility(View.GONE);
        rotation_rigth.setVisibility(View.GONE);
        up_right.setVisibility(View.GONE);
        down_rigth.setVisibility(View.GONE);
        turnleft_rigth.setVisibility(View.GONE);
        turnright_rigth.setVisibility(View.GONE);
        rightPressKeyInvisble();
    }

    /**
     * Shows all eight key icons and their touch boxes; most key touch listeners call it on every
     * event while gravity is off, so the keys stay shown while they are pressed.
     */
    public void pressViewVisible() {
        up_left.setVisibility(View.VISIBLE);
        down_left.setVisibility(View.VISIBLE);
        rotation_left.setVisibility(View.VISIBLE);
        rotation_rigth.setVisibility(View.VISIBLE);
        up_left_ll.setVisibility(View.VISIBLE);
        down_left_ll.setVisibility(View.VISIBLE);
        rotation_left_ll.setVisibility(View.VISIBLE);
        rotation_rigth_ll.setVisibility(View.VISIBLE);

        up_right.setVisibility(View.VISIBLE);
        down_rigth.setVisibility(View.VISIBLE);
        turnleft_rigth.setVisibility(View.VISIBLE);
        turnright_rigth.setVisibility(View.VISIBLE);
        up_right_ll.setVisibility(View.VISIBLE);
        down_rigth_ll.setVisibility(View.VISIBLE);
        turnleft_rigth_ll.setVisibility(View.VISIBLE);
        turnright_rigth_ll.setVisibility(View.VISIBLE);
    }

    /**
     * 当gravity打开时按键状态
     */
    public void gravityPressKeyState() {
        // Used with stick layout 2 in gravity mode: the left keys stay and the right keys and
        // boxes go, matching gravityHideSilder, which hides the right stick in that layout.
        up_left.setVisibility(View.VISIBLE);
        down_left.setVisibility(View.VISIBLE);
        rotation_left.setVisibility(View.VISIBLE);
        rotation_rigth.setVisibility(View.VISIBLE);
        up_left_ll.setVisibility(View.VISIBLE);
        down_left_ll.setVisibility(View.VISIBLE);
        rotation_left_ll.setVisibility(View.VISIBLE);
        rotation_rigth_ll.setVisibility(View.VISIBLE);

        up_right.setVisibility(View.GONE);
        down_rigth.setVisibility(View.GONE);
        turnleft_rigth.setVisibility(View.GONE);
        turnright_rigth.setVisibility(View.GONE);
        up_right_ll.setVisibility(View.GONE);
        down_rigth_ll.setVisibility(View.GONE);
        turnleft_rigth_ll.setVisibility(View.GONE);
        turnright_rigth_ll.setVisibility(View.GONE);
    }

    /**
     * Mirror of gravityPressKeyState for layout 1, where gravityHideSilder hides the left stick:
     * the left keys and boxes go and the right ones stay.
     */
    public void gravityPressKeyState1() {
        up_left.setVisibility(View.GONE);
        down_left.setVisibility(View.GONE);
        rotation_left.setVisibility(View.GONE);
        rotation_rigth.setVisibility(View.GONE);
        up_left_ll.setVisibility(View.GONE);
        down_left_ll.setVisibility(View.GONE);
        rotation_left_ll.setVisibility(View.GONE);
        rotation_rigth_ll.setVisibility(View.GONE);

        up_right.setVisibility(View.VISIBLE);
        down_rigth.setVisibility(View.VISIBLE);
        turnleft_rigth.setVisibility(View.VISIBLE);
        turnright_rigth.setVisibility(View.VISIBLE);
        up_right_ll.setVisibility(View.VISIBLE);
        down_rigth_ll.setVisibility(View.VISIBLE);
        turnleft_rigth_ll.setVisibility(View.VISIBLE);
        turnright_rigth_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Copied from MainActivity's static field when the activity object is built, so it must
     * already be set by then; connection, video, recording and serial writes all go through it.
     */
    private CameraManage camera_mgr = MainActivity.camera_mgr;

    private boolean hideswitch = false;
    /**
     * Short-press values: 36 is 92 steps below the centre 128 and 219 is 91 steps above it, before
     * a held key moves on to Min or Max.
     */
    private final int mShortPressmin = 36;
    private final int mShortPressMax = 219;
    private int Max = 255;
    private int Middle = 128;
    private int Min = 0;
    SharedPreferences userInfo;
    SharedPreferences userInfocount;
    private Toast toast = null;
    private boolean isTakeoff = false;
    boolean isConnect = false;
    /**
     * Read once when the activity object is built, default true; with the remote on, the screen
     * shows only the video controls, attaches no key listeners and never starts the frame timer.
     */
    boolean isRemote = MainActivity.mRemotePreferen.getBoolean("mRemote", true);
    /**
     * Second-resolution stamp used for pauseTime and restartTime; both ends are cut to whole
     * seconds, so the measured gap is always a whole number of seconds.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Snapshot and record folders; onCreate creates them when they do not exist.
     */
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    public static boolean isLanding = false;
    /**
     * Static track-mode flag; back, the stop long press and the frame-timer cancel paths all check
     * it, and onDestroy clears it.
     */
    public static boolean isTrack = false;
    /**
     * Set while keyPressturnup has a 200 ms clear pending, so further key presses in that window
     * schedule nothing more.
     */
    public static boolean isTimeout = false;

    /**
     * Runs before each draw of upl's view tree, so the two top labels are re-centred over their
     * sticks whenever a label's measured width changes, for example after a layout switch sets new
     * text. Returning true lets the draw go on; the listener stays registered for the activity's
     * life.
     */
    ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            mUplwidth = upl.getMeasuredWidth();
            mUprwidth = upr.getMeasuredWidth();
            mShow1Width = show1.getMeasuredWidth();
            mShow1X = show1.getX();
            mShow2X = show2.getX();
            setupluprLocation();
            return true;
        }
    };

    /**
     * The order here matters: views are found and placed before slidercurrent and initcurrent2
     * touch them, the stored language is read before slidercurrent sets label text, and camera_mgr
     * gets this listener before connect() is called. UI_Handler is assigned only after the
     * connection has been started.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_start);
        Oldinstance = this;
        initView();
        viewLocation();
        // test_info holds the language and the stick layout under values; the default preferences
        // hold the trim values elev, rudd and aile that resettune writes.
        userInfo = getSharedPreferences("test_info", MODE_PRIVATE);
        userInfocount = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        //选择语言
        lagselect = userInfo.getInt("language", 2);
        Log.e("00000", "lagselect: " + lagselect);
        // Language 1 picks the pt label strings and language 2 the default ones.
        if (lagselect == 1) {
            mThrottle = R.string.throttlept;
            mFb = R.string.fbpt;
            mLr = R.string.lrpt;
            mLrside = R.string.lrsidept;
        } else if (lagselect == 2) {
            mThrottle = R.string.throttle;
            mFb = R.string.fb;
            mLr = R.string.lr;
            mLrside = R.string.lrside;
        }
        // Applies the stored layout to sticks, labels, mode icon and trim bars before the sticks
        // are centred.
        slidercurrent();
        // 切换的时候，当前位置居中
        initcurrent2();

        // The remote layout hides the sticks and keys and shows only 3D, photo, record, back, wifi and
        // files. The touch key listeners further down are attached only without the remote.
        if (isRemote) {
            hide.setVisibility(View.GONE);
            allViewHide();
            pressViewHide();
            d3layout.setVisibility(View.VISIBLE);
            d3.setVisibility(View.VISIBLE);
            d3.setOnClickListener(new D3Listener());
            back.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.VISIBLE);
            files.setVisibility(View.VISIBLE);
            hide.setImageResource(R.drawable.hide_press);

        } else {
            // The vga toggle is shown only without the remote.
            vga.setVisibility(View.VISIBLE);

            // gravitybool is still false on a fresh instance, so this branch always runs here; it
            // shows the keys and wires stop to a long press and takeoff and landing to clicks.
            if (!gravitybool) {
                pressViewVisible();
                d3layout.setVisibility(View.GONE);
                d3.setVisibility(View.GONE);
                stop.setVisibility(View.VISIBLE);
                stop.setOnLongClickListener(new LandingLister());
                takeoff.setVisibility(View.VISIBLE);
                takeoff.setOnClickListener(new TakeOffListener());
                landing.setVisibility(View.VISIBLE);
                landing.setOnClickListener(new OneLandingKeyListener());
            }
            allViewVisible();
            hide.setVisibility(View.GONE);
        }
        // Static, so it may still be true from an earlier screen; the 3D view always starts off.
        selectd3 = false;
        // Filter for the Wi-Fi receiver, which the SHOW message registers once the video appears.
        filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The media folders are made up front so snapshots and recordings have somewhere to go.
        File photoDir = new File(photopath);
        File videoDir = new File(videopath);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        // Listener and context are set before any connect call so callbacks reach this instance;
        // onDestroy clears both.
        camera_mgr.set_live_listener(this);
        camera_mgr.setContext(this);
        //获取当前连接的Wifi
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Snapshot of the current Wi-Fi connection, kept in a static field.
        wifiInfo = wifiManager.getConnectionInfo();
        Log.e("----------->", "CameraManage.connect_status " + CameraManage.connect_status);
        // Not yet connected: start connecting and wait for on_connect. Already connected, for
        // example when the screen is opened again: bind the video view straight away.
        if (!CameraManage.connect_status) {
            camera_mgr.connect();
        } else {
            video_view.setVisibility(View.VISIBLE);
            camera_mgr.set_video_view(video_view);
        }

        // Every case changes views, which is why the callbacks and timers post here instead of
        // acting themselves.
        UI_Handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                System.out.println("--------------handleMessage: " + msg.what);
                switch (msg.what) {
                    // on_connect sends CONNECTED for a connected camera. The HTTP request
                    // runs on its own thread because Android forbids network I/O on the main
                    // thread.
                    case CameraManage.CONNECTED:
                        System.out.println("CameraManage.CONNECTED : ");
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //这里必须另起一个线程请求网络数据，不能在主线程请求
                                String path = "http://" + CameraManage.camera_host + ":" + CameraManage.camera_port + "/get_params.cgi?comm_baud=&user=admin&pwd=&json=1";
                                // getHtml returns null on a status other than 200 or on an I/O
                                // error; the thread then ends without starting video or the serial
                                // port.
                                String response = getHtml(path);
                                if (response == null) {
                                    return;
                                }

                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // The JSON reply carries comm_baud as a string. With value 6
                                    // the stream and serial port open here. Any other value posts
                                    // BAUD for the toast, asks the camera to save comm_baud 6 and
                                    // reboot, then disconnects.
                                    int commBaud = Integer.parseInt(obj.getString("comm_baud"));
                                    System.out.println("~~~~comm_baud~~~~ = " + commBaud);
                                    if (commBaud == 6) {
                                        camera_mgr.play_video(video_view);
                                        camera_mgr.openSerial();
                                    } else {
                                        UI_Handler.sendEmptyMessage(CameraManage.BAUD);
                                        String path2 = "http://" + CameraManage.camera_host + ":" + CameraManage.camera_port + "/set_params.cgi?comm_baud=6&user=admin&pwd=&reboot=1&save=1";
                                        getHtml(path2);
                                        camera_mgr.disconnect();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        thread.start();
                        break;
                    case CameraManage.BAUD:
                        // Kept in the toast field so the record and photo messages can cancel it
                        // before showing their own.
                        toast = Toast.makeText(StartActivity.this, getString(R.string.baudreset), Toast.LENGTH_LONG);
                        toast.show();
                        break;
                    // on_connect sends DISCONNECT for any other status. Recording and playback
                    // are stopped and 3D view is left before the serial port is closed.
                    case CameraManage.DISCONNECT:
                        System.out.println("CameraManage.DISCONNECT : ");

                        // Recording stops first, then video and the 3D view, and the serial port
                        // closes last.
                        if (camera_mgr.record_status()) {
                            camera_mgr.stopRecord();
                            System.out.println("-----停止录像-----");
                        }
                        if (CameraManage.play_status) {
                            camera_mgr.stop_video();
                            video_view.setVisibility(View.GONE);
                            video_view_r.setVisibility(View.GONE);
                            d3.setImageResource(R.drawable.d3_off);
                            selectd3 = false;
                        }
                        camera_mgr.closeSerial();
                        break;
                    // The video stopped: both frames are hidden and any recording is ended.
                    case CameraManage.STOP:
                        video_view.setVisibility(View.GONE);
                        video_view_r.setVisibility(View.GONE);
                        if (camera_mgr.record_status()) {
                            camera_mgr.stopRecord();
                        }
                        System.out.println("close");
                        break;
                    // isConnect makes the receiver registration happen once per resume; onPause
                    // unregisters it and clears the flag.
                    case CameraManage.SHOW:
                        video_view.setVisibility(View.VISIBLE);
                        if (selectd3) {
                            video_view_r.setVisibility(View.VISIBLE);
                        }
                        if (!isConnect) {
                            wifistatereceiver = new WifiStateReceiver(StartActivity.this,wifi);
                            registerReceiver(wifistatereceiver, filter);
                        }
                        System.out.println("**********case CameraManage.SHOW:************");
                        isConnect = true;
                        break;
                    case CameraManage.PLAY:
                        System.out.println("open");
                        break;
                    // turnupbool is still true here, so StopTurnupTimer cancels the timer that
                    // just fired; clearing the flag then drops frame byte 4 back to 0x20.
                    case TIME_TURNUP:
                        StopTurnupTimer();
                        Data4_6rollover = 0;
                        turnup.setImageResource(R.drawable.turnup_off);
                        turnupbool = false;
                        break;
                    // on_record reported success: the record image and clock start.
                    case CameraManage.RECORD_OK:
                        record.setImageResource(R.drawable.record_press);
                        record_time.setVisibility(View.VISIBLE);
                        StartTimerTask();
                        break;
                    // on_record reported failure: the clock stops and resets to its start text.
                    case CameraManage.RECORD_ERROR:
                        StopTimerTask();
                        record_time.setVisibility(View.GONE);
                        record_time.setText(R.string.time);
                        record.setImageResource(R.drawable.record_off);
                        break;
                    // Tick from the record clock timer, which prepared m and s on its own thread.
                    case 100:
                        record_time.setText(m + ":" + s);
                        break;
                    default:
                        break;
                }
            }
        };
        gravity.setOnClickListener(new GravityListener());
        hide.setOnClickListener(new HideListener());
        mode.setOnClickListener(new ModeListener());
        Data5_7speed = Data6_6photo = Data6_7record = Data7_6takeoff = Data7_7head = Data4_6rollover = Data8_3landing = 0;
        if (!isRemote) {
            up_left_ll.setOnTouchListener(new PressKeyLeftTTouch());
            down_left_ll.setOnTouchListener(new PressKeyLeftBTouch());
            rotation_left_ll.setOnTouchListener(new PressKeyLeftLTouch());
            rotation_rigth_ll.setOnTouchListener(new PressKeyLeftRTouch());

            up_right_ll.setOnTouchListener(new PressKeyRigthTTouch());
            down_rigth_ll.setOnTouchListener(new PressKeyRigthBTouch());
            turnleft_rigth_ll.setOnTouchListener(new PressKeyRigthLTouch());
            turnright_rigth_ll.setOnTouchListener(new PressKeyRigthRTouch());
        }
    }

    /**
     * Blocking GET with a 5 s connect timeout; only status 200 returns the body, decoded as UTF-8,
     * and a bad URL or any I/O error returns null. It must run off the main thread, as the
     * CONNECTED case does.
     */
    private static String getHtml(String path) {
        URL url;
        try {
            url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            System.out.println("connection.getResponseCode() = " + conn.getResponseCode());
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                byte[] data = read(inputStream);
                return new String(data, "UTF-8");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes it; a
     * 2500-byte body needs at least three reads, such as 1024, 1024 and 452.
     */
    private static byte[] read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Shows the four right key icons and their touch boxes, as leaving track mode needs.
     */
    private void rightPressKeyVisible() {
        up_right.setVisibility(View.VISIBLE);
        down_rigth.setVisibility(View.VISIBLE);
        turnleft_rigth.setVisibility(View.VISIBLE);
        turnright_rigth.setVisibility(View.VISIBLE);
        up_right_ll.setVisibility(View.VISIBLE);
        down_rigth_ll.setVisibility(View.VISIBLE);
        turnleft_rigth_ll.setVisibility(View.VISIBLE);
        turnright_rigth_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the clicked view's id for back, files, record, take_photo and vga; other ids
     * do nothing.
     */
    public void onClick(View v) {
        System.out.println("view.getId(): " + v.getId());
        switch (v.getId()) {
            case R.id.back:
                // In track mode, back only leaves track mode: the controls return, layout 1 gets
                // its stick mode 3, label and trim bar back, the track view and its animation
                // stop, and stop moves back to the centre.
                if (isTrack) {
                    isTrack = false;
                    allViewVisible();
                    rightPressKeyVisible();
                    if (selectmode == 1) {
                        upl.setText(mLrside);
                        show1.mode = 3;
                        package4.setVisibility(View.VISIBLE);
                        package1.setVisibility(View.GONE);
                    }
                    slidercurrent();
                    stop.setVisibility(View.VISIBLE);
                    trackrate_layout.setVisibility(View.GONE);
                    newtrackview.setVisibility(View.GONE);
                    DrawingWithBezier.endAnimer();
                    // Puts stop back in the middle: on a 1920 by 1080 screen it is 134 wide and
                    // 151 high with its left edge at 960 minus 67.2, cut to 892, and its top at
                    // 270.
                    FrameLayout.LayoutParams params = setlayout((int) (X / 2 - X * 0.07 / 2.0), margintop,
                            (int) (X * 0.07), (int) (Y * 0.14));
                    stop.setLayoutParams(params);
                    stop.setImageResource(R.drawable.btnstop_nor);
                } else {
                    // Without the remote, the screen closes only when the send timer and its task
                    // exist, and cancels both first so no frames are sent after leaving.
                    if (!isRemote) {
                        if (timersend != null && mTimerTask != null && isTrack == false) {
                            timersend.cancel();
                            timersend = null;
                            mTimerTask.cancel();
                            mTimerTask = null;
                            finish();
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                        }
                    } else {
                        finish();
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                    }

                }

                break;
            case R.id.files:
                // Opens the file browser with a slide animation.
                startActivity(new Intent(StartActivity.this, FilesActivity.class));
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
                break;
            case R.id.record:
                // play_status is static in CameraManage; without playing video there is nothing to
                // record, and the previous toast is cancelled so taps do not queue messages.
                if (!camera_mgr.play_status) {
                    if (toast == null) {
                        toast = Toast.makeText(StartActivity.this, "The camera is not connected", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        toast.cancel();
                        toast = Toast.makeText(StartActivity.this, "The camera is not connected", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else if (camera_mgr.record_status()) {
                    camera_mgr.stopRecord();
                    record_time.setVisibility(View.GONE);
                    record_time.setText(R.string.time);
                    record.setImageResource(R.drawable.record_off);
                    StopTimerTask();
                } else {
                    // startRecord is checked at once; if recording has not begun, the UI is left
                    // as is and a later on_record may still update it.
                    camera_mgr.startRecord();
                    if (!camera_mgr.record_status()) {
                        break;
                    }
                    record.setImageResource(R.drawable.record_press);
                    record_time.setVisibility(View.VISIBLE);
                    // Stopping first means only one clock timer runs when recording starts.
                    StopTimerTask();
                    StartTimerTask();
                }
                break;
            case R.id.take_photo:
                if (!camera_mgr.play_status) {
                    if (toast == null) {
                        toast = Toast.makeText(StartActivity.this, "The camera is not connected", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        toast.cancel();
                        toast = Toast.makeText(StartActivity.this, "The camera is not connected", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } else {
                    // The success toast is shown right after snapshot() returns.
                    camera_mgr.snapshot();

                    if (toast == null) {
                        toast = Toast.makeText(StartActivity.this, "Save successfully ...", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        toast.cancel();
                        toast = Toast.makeText(StartActivity.this, "Save successfully ...", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }
                break;

            case R.id.vga:
                // Toggles only the flag and the icon between 720p and VGA images.
                isVga = !isVga;
                if (isVga) {
                    vga.setImageResource(R.drawable.p720);
                } else {
                    vga.setImageResource(R.drawable.vga);
                }
                break;
        }
    }

    /**
     * Forwards SHOW, STOP and PLAY to UI_Handler; other codes are dropped.
     */
    @Override
    public void on_video(int ch, int msg) {
        System.out.println("--------------on_video: " + msg);
        switch (msg) {
            case CameraManage.SHOW:
                UI_Handler.sendEmptyMessage(CameraManage.SHOW);
                break;
            case CameraManage.STOP:
                UI_Handler.sendEmptyMessage(CameraManage.STOP);
                break;
            case CameraManage.PLAY:
                UI_Handler.sendEmptyMessage(CameraManage.PLAY);
                break;

        }
    }

    /**
     * Any status other than CONNECTED is treated as a disconnect.
     */
    @Override
    public void on_connect(int ch, int msg) {
        System.out.println("--------: " + ch + ", status: " + msg);
        if (msg != CameraManage.CONNECTED) {
            UI_Handler.sendEmptyMessage(CameraManage.DISCONNECT);
        } else {
            UI_Handler.sendEmptyMessage(CameraManage.CONNECTED);
        }
    }

    /**
     * A cmd of 1 or more means recording started; 0 or less is an error.
     */
    @Override
    public void on_record(int cmd) {
        if (cmd >= 1) {
            UI_Handler.sendEmptyMessage(CameraManage.RECORD_OK);
        } else {
            UI_Handler.sendEmptyMessage(CameraManage.RECORD_ERROR);
        }
    }

    /**
     * Restores the record button from camera_mgr, starts the connect poller, and starts sending
     * frames when needed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // While not recording, the clock shows its start text and the counters go back to zero.
        if (camera_mgr.record_status()) {
            record.setImageResource(R.drawable.record_press);
            record_time.setVisibility(View.VISIBLE);
        } else {
            record.setImageResource(R.drawable.record_off);
            record_time.setVisibility(View.GONE);
            record_time.setText(R.string.time);
            sec = 0;
            min = 0;
        }

        // Polls every 250 ms. While the camera is not connected, it retries connect(). Once
        // connected, it binds the video view, starts playback if it is not already playing, and
        // removes itself. It reposts before the check, so the removeCallbacks call, or onPause,
        // is what ends the loop.
        final Handler handler = connectPoller = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 250);
                if (!CameraManage.connect_status) {
                    camera_mgr.connect();
                } else {
                    if (CameraManage.connect_status) {
                        video_view.setVisibility(View.VISIBLE);

                        camera_mgr.set_video_view(video_view);
                    }
                    if (CameraManage.play_status) {
                        video_view.setVisibility(View.VISIBLE);
                        if (selectd3) {
                            video_view_r.setVisibility(View.VISIBLE);
                        }
                        camera_mgr.show_last_view();
                    }

                    Log.e("CameraManage CONNECT222", "CameraManage " + CameraManage.connect_status);
                    if (CameraManage.connect_status) {
                        Log.e("CameraManage CONNECT333", "CameraManage " + CameraManage.play_status);
                        if (!CameraManage.play_status) {
                            camera_mgr.play_video(video_view);
                        }
                        if (!isConnect)
                            wifistatereceiver = new WifiStateReceiver(StartActivity.this,wifi);
                        System.out.println("********** openSerial() ************");
                    }
                    handler.removeCallbacks(this);
                }
            }
        };
        handler.postDelayed(runnable, 250);
        // Frames start only without the remote and only when no send timer exists; onPause does
        // not cancel it, so a timer started earlier keeps running across pause and resume.
        if (!isRemote && timersend == null)
            sendMessage();
    }

    /** Runs the connect poller of onResume; onPause stops it. */
    private Handler connectPoller;
    /**
     * pauseDate, restartDate and the day to second split are filled by onRestart from pauseTime
     * and restartTime.
     */
    Date pauseDate;
    Date restartDate;
    String pauseTime = "", restartTime = "";
    /**
     * Gap split into days, hours, minutes and seconds; min1 and sec1 are separate from the record
     * clock's min and sec.
     */
    long day = 0, hour = 0, min1 = 0, sec1 = 0;

    /**
     * Measures how long the screen was away, from pauseTime to now, into min1 and sec1,
     * apart from the record clock's min and sec. A gap of 65 s gives min1 1 and sec1 5.
     */
    @Override
    protected void onRestart() {
        // restartTime is stamped now and compared with the pauseTime that onPause stored.
        super.onRestart();
        restartTime = df.format(new Date());
        Log.e("onRestart", "*****" + restartTime);
        try {
            pauseDate = df.parse(pauseTime);
            restartDate = df.parse(restartTime);
            long time1 = pauseDate.getTime();
            long time2 = restartDate.getTime();
            long diff = time2 - time1;
            // Each unit takes what the larger ones leave: a gap of 3725000 ms gives 0 days, 1
            // hour, 2 minutes and 5 seconds.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min1 = (int) ((diff / (60 * 1000) - day * 24 * 60 - hour * 60));
            sec1 = (int) ((diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min1 * 60));
            // When the screen was away more than 5 s, head and takeoff are cleared so the next
            // frames do not resend them.
            if (diff / 1000 > 5) {
                Data7_7head = Data7_6takeoff = 0;
                head.setImageResource(R.drawable.head_off);
                takeoff.setImageResource(R.drawable.takeoff_nor);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the frame timer only while it exists, track mode is off and no remote is used; in
     * any other case it leaves the timer running.
     */
    public void stopSendMsg() {
        Log.e(TAG, "stopSendMsg");
        if (timersend != null && mTimerTask != null && isTrack == false && isRemote == false) {
            timersend.cancel();
            timersend = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void onPause() {
        // Stops polling, stores layout 2, stamps the pause time, unbinds video, closes the serial
        // port when connected, drops the Wi-Fi receiver and turns off gravity mode.
        super.onPause();
        // onResume starts the poller again.
        connectPoller.removeCallbacksAndMessages(null);
        // Stores layout 2 under values, so after the screen is rebuilt slidercurrent reads layout
        // 2 whatever layout was chosen.
        userInfo.edit().putInt("values", 2).apply();
        pauseTime = df.format(new Date());
        Log.e("onRestart", "*****" + pauseTime);
        // Unbinds the video view; onResume binds it again once the camera is connected.
        camera_mgr.set_video_view(null);
        if (CameraManage.connect_status) {
            // The serial port is closed only while connected.
            camera_mgr.closeSerial();
        }
        // The receiver is unregistered only if SHOW registered it, connected or not.
        if (isConnect) {
            unregisterReceiver(wifistatereceiver);
            isConnect = false;
        }
        // Gravity mode ends with the pause: endGravity runs and both sticks, their labels and all
        // keys come back, as when gravity is turned off by its button.
        if (gravitybool) {
            acc.endGravity();
            gravitybool = false;
            pressViewVisible();
            show2.setVisibility(View.VISIBLE);
            upr.setVisibility(View.VISIBLE);
            leftr.setVisibility(View.VISIBLE);
            show1.setVisibility(View.VISIBLE);
            upl.setVisibility(View.VISIBLE);
            leftl.setVisibility(View.VISIBLE);
            mMiddleThro_Grivity.setVisibility(View.GONE);
            gravity.setImageResource(R.drawable.gravity_off);
        }
    }

    /**
     * Stops frame sending and recording, ends both sticks' work and the shared AirSld timer, then
     * clears every reference camera_mgr holds to this screen.
     */
    @Override
    protected void onDestroy() {
        System.out.println("--------LiveActivity onDestroy--------");
        // Track mode ends with the screen, so its send timer stops and a new screen starts its own.
        isTrack = false;
        if (timersend != null && mTimerTask != null && isTrack == false && isRemote == false) {
            timersend.cancel();
            timersend = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // A recording still running is stopped before the listener is removed, so its end does not
        // reach a dead screen.
        if (camera_mgr.record_status()) {
            camera_mgr.stopRecord();
        }

        // AirSld.mTimer is static and is cancelled here for both sticks together.
        show1.exitSld();
        show2.exitSld();
        AirSld.mTimer.cancel();
        // camera_mgr outlives this screen, so its listener, context and video view are cleared.
        camera_mgr.set_live_listener(null);
        camera_mgr.setContext(null);
        camera_mgr.set_video_view(null);
        super.onDestroy();
    }

    /**
     * initialize view
     */
    public void initView() {
        // Must run right after setContentView: every other method uses these fields, and a view
        // missing from activity_start leaves its field null.
        mLine = (ImageView) findViewById(R.id.line);
        trackball = (ImageView) findViewById(R.id.newtrackball);
        trackrate_layout = (LinearLayout) findViewById(R.id.newtrackrate_layout);
        tra_mid = (ImageView) findViewById(R.id.newtra_mid);
        newtrackview = (DrawingWithBezier) findViewById(R.id.newtrackview);
        vga = (ImageView) findViewById(R.id.vga);
        wholelayout = (FrameLayout) findViewById(R.id.wholelayout);
        d3layout = (LinearLayout) findViewById(R.id.vrlayout);
        landing = (ImageView) findViewById(R.id.landing);
        takeoff = (ImageView) findViewById(R.id.takeoff);
        show1 = (AirSld) findViewById(R.id.show1);
        show2 = (AirSld) findViewById(R.id.show2);
        upl = (TextView) findViewById(R.id.upl);
        leftl = (TextView) findViewById(R.id.leftl);
        upr = (TextView) findViewById(R.id.upr);
        leftr = (TextView) findViewById(R.id.leftr);
        track = (ImageView) findViewById(R.id.track);
        up_left = (ImageView) findViewById(R.id.left_up_img);
        down_left = (ImageView) findViewById(R.id.left_down_img);
        rotation_left = (ImageView) findViewById(R.id.left_left_img);
        rotation_rigth = (ImageView) findViewById(R.id.left_right_img);

        up_right = (ImageView) findViewById(R.id.turnup_right_img);
        down_rigth = (ImageView) findViewById(R.id.turndown_right_img);
        turnleft_rigth = (ImageView) findViewById(R.id.turnleft_right_img);
        turnright_rigth = (ImageView) findViewById(R.id.turnright_right_img);

        up_left_ll = (RelativeLayout) findViewById(R.id.left_up_ll);
        down_left_ll = (RelativeLayout) findViewById(R.id.left_down_ll);
        rotation_left_ll = (RelativeLayout) findViewById(R.id.left_left_ll);
        rotation_rigth_ll = (RelativeLayout) findViewById(R.id.left_right_ll);

        up_right_ll = (RelativeLayout) findViewById(R.id.turnup_right_ll);
        down_rigth_ll = (RelativeLayout) findViewById(R.id.turndown_right_ll);
        turnleft_rigth_ll = (RelativeLayout) findViewById(R.id.turnleft_right_ll);
        turnright_rigth_ll = (RelativeLayout) findViewById(R.id.turnright_right_ll);
        mMiddleThro_Grivity = (ImageView) findViewById(R.id.middle_grivtiybg);
        linearlayout = (LinearLayout) findViewById(R.id.aircraftlayout);
        mainlayout = (FrameLayout) findViewById(R.id.mainlayout);
        d3 = (ImageView) findViewById(R.id.d3);
        photo = (ImageView) findViewById(R.id.take_photo);
        record = (ImageView) findViewById(R.id.record);
        turnup = (ImageView) findViewById(R.id.turnup);
        speed = (ImageView) findViewById(R.id.speed2);
        stop = (ImageView) findViewById(R.id.stop);
        back = (ImageView) findViewById(R.id.back);
        resettune = (ImageView) findViewById(R.id.resettune);
        hide = (ImageView) findViewById(R.id.hide);
        files = (ImageView) findViewById(R.id.files);
        gravity = (ImageView) findViewById(R.id.gravity);
        wifi = (ImageView) findViewById(R.id.wifi);
        head = (ImageView) findViewById(R.id.head);
        mode = (ImageView) findViewById(R.id.mode);
        record_time = (TextView) findViewById(R.id.record_time);
        video_view = (SurfaceView) findViewById(R.id.sView);
        video_view_r = (SurfaceView) findViewById(R.id.sView_r);
        package1 = (Seekbar_package) findViewById(R.id.package1);
        package2 = (Seekbar_package) findViewById(R.id.package2);
        package3 = (Seekbar_package) findViewById(R.id.package3);
        package4 = (Seekbar_package) findViewById(R.id.package4);
    }

    /**
     * 设置布局参数
     */
    private FrameLayout.LayoutParams setlayout(double margin_left, double margin_top, double width, double height) {
        // Builds FrameLayout params with left and top margins cut to int; a width or height of 0
        // keeps WRAP_CONTENT, while any other value, including WRAP_CONTENT -2 or MATCH_PARENT -1,
        // is set as given. Example: setlayout(211.2, 270, 0, 0) gives margins 211 and 270 with
        // both sizes wrapping.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins((int) margin_left, (int) margin_top, 0, 0);
        if (width != 0)
            layoutparams.width = (int) width;
        if (height != 0)
            layoutparams.height = (int) height;
        return layoutparams;
    }

    /**
     * Same as setlayout for a RelativeLayout child; the key icons use it with zero margins and
     * CENTER_IN_PARENT, so only their size counts and they sit centred in their touch boxes.
     */
    private RelativeLayout.LayoutParams setlayoutPress(double margin_left, double margin_top, double width, double height) {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins((int) margin_left, (int) margin_top, 0, 0);
        if (width != 0)
            layoutparams.width = (int) width;
        if (height != 0)
            layoutparams.height = (int) height;
        return layoutparams;
    }

    /**
     * set view location
     */
    public void viewLocation() {
        // Places each control as a fraction of X and Y, so the layout scales with the screen; it
        // runs once from onCreate. For a height of 1080 the top bar is 108 high and its buttons
        // 172 wide.
        ViewGroup.LayoutParams vg = linearlayout.getLayoutParams();
        vg.height = (int) (Y * 0.1);
        //	设置视频界面布局参数
        ViewGroup.LayoutParams para1 = d3.getLayoutParams();
        para1.width = (int) (Y * 0.1 * 1.6);
        ViewGroup.LayoutParams para2 = photo.getLayoutParams();
        para2.width = (int) (Y * 0.1 * 1.6);
        ViewGroup.LayoutParams para3 = record.getLayoutParams();
        para3.width = (int) (Y * 0.1 * 1.6);
        ViewGroup.LayoutParams para4 = turnup.getLayoutParams();
        para4.width = (int) (Y * 0.1 * 1.6);

        ViewGroup.LayoutParams para5 = speed.getLayoutParams();
        para5.width = (int) (Y * 0.1 * 1.6);

        ViewGroup.LayoutParams para7 = back.getLayoutParams();
        para7.width = (int) (Y * 0.1 * 1.6);

        ViewGroup.LayoutParams para8 = vga.getLayoutParams();
        para8.width = (int) (Y * 0.1 * 1.6);

        // Density converts dp to pixels, rounded: 40 dp is 40 times density plus 0.5, cut to int,
        // so 120 at density 3.
        float ducityry = getResources().getDisplayMetrics().density;//获取屏幕的像素密度
        // Side buttons are 12% of height wide and 1.6 times narrower in height: 129.6 by 81 at a
        // height of 1080.
        double buttonWidth = Y * 0.12;
        double buttonHeight = Y * 0.12 / 1.6;
        // The record clock sits at 1% of width from the left and 30 plus 5% of height above the
        // bottom: top 996 for a height of 1080.
        FrameLayout.LayoutParams params = setlayout((int) (X * 0.01), (int) (Y - 30 - Y * 0.05), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        record_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
        record_time.setLayoutParams(params);

        int width = X * 2 / 5;
        int left = (X - width) / 2;
        // Bottom row top: 1080 minus 81 gives 999.
        double bottomRowTop = Y - buttonHeight;
        setlayout(left, (int) (Y - 15 - Y * 0.05 - Y * 0.35 / 1.5), width, (int) (Y * 0.15));

        // Landing is centred like stop, with its top at 67% of height, 723 for 1080; takeoff below
        // sits at half the height, 540.
        params = new FrameLayout.LayoutParams((int) (X * 0.07), (int) (Y * 0.14));
        params.setMargins((int) (X / 2 - X * 0.07 / 2.0), (int) (Y - Y * 0.15 - Y * 0.18), 0, 0);
        landing.setLayoutParams(params);

        params = new FrameLayout.LayoutParams((int) (X * 0.07), (int) (Y * 0.14));
        params.setMargins((int) (X / 2 - X * 0.07 / 2.0), Y / 2, 0, 0);
        takeoff.setLayoutParams(params);

        // Gravity sits above the record clock and resettune one button plus 1% higher: tops 915
        // and 823 for a height of 1080.
        params = setlayout(X * 0.01, Y - 30 - Y * 0.05 - Y * 0.12 / 1.6, buttonWidth, buttonHeight);
        gravity.setLayoutParams(params);

        params = setlayout((int) (X * 0.01), (int) (Y - 30 - Y * 0.05 - Y * 0.12 / 1.6 * 2.0 - Y * 0.01), buttonWidth, buttonHeight);
        resettune.setLayoutParams(params);

        // Right column at 1% of width plus one button from the right edge: left 1771 for 1920 by
        // 1080, wifi in the bottom row at 999 and files above it at 907.
        params = setlayout(X - X * 0.01 - Y * 0.12, bottomRowTop - buttonHeight - Y * 0.01, buttonWidth, buttonHeight);
        files.setLayoutParams(params);

        params = setlayout(X - X * 0.01 - Y * 0.12, bottomRowTop, buttonWidth, buttonHeight);
        wifi.setLayoutParams(params);

        int seekbarSize = (int) (40.0F * ducityry + 0.5F);
        double iconWidth = buttonWidth * 0.95;
        // Head, mode and track share the bottom row at 38%, 46% and 54% of width, each 95% of a
        // button wide.
        params = setlayout(X * 0.38, bottomRowTop, iconWidth, buttonHeight);
        head.setLayoutParams(params);
        params = setlayout(X * 0.46, bottomRowTop, iconWidth, buttonHeight);
        mode.setLayoutParams(params);
        track.setVisibility(View.VISIBLE);
        params = setlayout(X * 0.54, bottomRowTop, iconWidth, buttonHeight);
        track.setLayoutParams(params);

        // Outside 3D mode the video fills the screen.
        video_view.getLayoutParams().width = X;
        video_view.getLayoutParams().height = Y;

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Right 3D frame: 36% of width by 63.9% of height, starting 19.5% down, with a right
        // margin of 11.7% of width; D3Listener gives the left frame the same size with an 11.7%
        // left margin, so the pair mirrors about the centre.
        params.setMargins((int) (X - X * 0.117 - X * 0.36), (int) (Y * 0.195), (int) (X * 0.117),
                (int) (Y - Y * 0.639 - Y * 0.195));
        params.width = (int) (X * 0.36);
        params.height = (int) (Y * 0.639);
        video_view_r.setLayoutParams(params);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // package1 sits near the right edge: with X 1920 and density 3 it is 1920 minus 285 minus
        // 60 minus 10, a left of 1565, and its top is 504 minus a quarter of the 120 px trim size,
        // 474.
        int package1Left = X - (int) (ducityry * 190.0F + 0.5F) / 2 - seekbarSize / 2 - 10;
        double seekbarOffset = seekbarSize / 4;
        params.setMargins(package1Left, (int) (Y * 2.8 / 6.0 - seekbarOffset), -X, 0);
        package1.setLayoutParams(params);

        // Trim bars 2 and 3 sit along the bottom edge, 15 px plus the trim size above it.
        params = setlayout(X * 0.1, Y - 15 - seekbarSize, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        package2.setLayoutParams(params);

        params = setlayout((int) (X * 0.5 + X * 0.02 * 2.0 + Y * 0.14), Y - 15 - seekbarSize, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        package3.setLayoutParams(params);

        // package4 mirrors package1 at the left edge and starts one trim size to the left of the
        // screen.
        params = setlayout(-seekbarSize, (int) (Y * 2.8 / 6.0 - seekbarOffset), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        package4.setLayoutParams(params);

        // 按键尺寸
        double keyWidth = (int) (Y * 0.09);
        double keyHeight = (int) (Y * 0.045);
        double sideKeyHeight = Y * 0.08;
        double sideKeyWidth = sideKeyHeight * 0.54;
        // size is both the stick side and half the height; Y/2 is integer division, so 1080 and
        // 1081 both give 540.
        size = Y / 2;
        double keyBoxWidth = keyWidth * 1.5;
        double keyBoxHeight = sideKeyHeight * 1.8;
        double halfKeyBoxHeight = keyBoxHeight / 2.0;
        // Each touch box is 1.5 key widths by 1.8 side-key heights with its icon centred. At 1920
        // by 1080 the box is 145.5 by 155.52, side boxes start at 462.24 so their centre is 540,
        // and the up box starts at 216.24 so its icon's top edge is at the stick top 270.
        double sideKeyTop = Y / 2 - halfKeyBoxHeight;
        double upKeyTop = margintop - (keyBoxHeight - keyHeight) / 2.0;
        // The down box starts at 708.24 so its icon's bottom edge lands on the stick bottom, 270
        // plus 540 is 810.
        double downKeyTop = margintop + size - halfKeyBoxHeight - keyHeight / 2.0;
        double halfKeyBoxWidth = keyBoxWidth / 2.0;
        // Up and down boxes are centred on the stick's middle: 211.2 plus 270 minus 72.75 is
        // 408.45.
        double leftUpDownLeft = X * 0.11 + size / 2.0F - halfKeyBoxWidth;

        // Stop is centred horizontally at the stick top, 892 by 270 with size 134 by 151 at 1920
        // by 1080.
        params = setlayout((int) (X / 2 - X * 0.07 / 2.0), margintop, (int) (X * 0.07), (int) (Y * 0.14));
        stop.setLayoutParams(params);

        // 横屏时滑块位置设置
        params = setlayout(X *0.11, margintop, size, Y / 2);
        show1.setLayoutParams(params);
        // The pre-draw listener is added here, after show1 has its size, so upl and upr can be
        // placed once both are measured.
        mViewTreeObserver = upl.getViewTreeObserver();
        mViewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);

        // leftl sits at 41% of width, centred beside the stick: Y*7/200 is integer division, 37
        // for 1080, so its top is 270 plus 251.5, cut to 521.
        params = setlayout(X * 0.41, (int) (margintop + (size - Y * 7 / 200) / 2.0F), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        leftl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
        leftl.setGravity(Gravity.CENTER);
        leftl.setLayoutParams(params);

        RelativeLayout.LayoutParams keyParams = setlayoutPress(0, 0, keyWidth, keyHeight);
        keyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        up_left.setLayoutParams(keyParams);
        params = setlayout(leftUpDownLeft, upKeyTop, keyBoxWidth, keyBoxHeight);
        up_left_ll.setLayoutParams(params);

        // The side-key params are kept in fields but not reused in the shown code.
        paramsRation_left = setlayoutPress(0, 0, sideKeyWidth, sideKeyHeight);
        paramsRation_left.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotation_left.setLayoutParams(paramsRation_left);
        double sideBoxOffset = (keyBoxWidth - sideKeyWidth) / 2.0;
        // The left side box is shifted left by half its extra width so its icon's left edge lines
        // up with the stick's left edge.
        params = setlayout(marginleft - sideBoxOffset, sideKeyTop, keyBoxWidth, keyBoxHeight);
        rotation_left_ll.setLayoutParams(params);

        paramsRation_right = setlayoutPress(0, 0, sideKeyWidth, sideKeyHeight);
        paramsRation_right.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotation_rigth.setLayoutParams(paramsRation_right);
        double halfSideKeyWidth = sideKeyWidth / 2.0;
        // The right side box lines its icon's right edge up with the stick's right edge: 211.2
        // plus 540 minus 72.75 minus 23.3.
        params = setlayout(marginleft + size - halfKeyBoxWidth - halfSideKeyWidth, sideKeyTop, keyBoxWidth, keyBoxHeight);
        rotation_rigth_ll.setLayoutParams(params);

        keyParams = setlayoutPress(0, 0, keyWidth, keyHeight);
        keyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        down_left.setLayoutParams(keyParams);
        params = setlayout(leftUpDownLeft, downKeyTop, keyBoxWidth, keyBoxHeight);
        down_left_ll.setLayoutParams(params);
//右侧点位置

        double rightStickLeft = X * 0.6;
        // The right stick starts at 60% of width, 1152 for 1920, so its up and down boxes start at
        // 1152 plus 270 minus 72.75, 1349.25.
        double rightUpDownLeft = rightStickLeft + size / 2.0F - halfKeyBoxWidth;
        keyParams = setlayoutPress(0, 0, keyWidth, keyHeight);
        keyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        up_right.setLayoutParams(keyParams);
        params = setlayout(rightUpDownLeft, upKeyTop, keyBoxWidth, keyBoxHeight);
        up_right_ll.setLayoutParams(params);

        paramsTurnRigthL = setlayoutPress(0, 0, sideKeyWidth, sideKeyHeight);
        paramsTurnRigthL.addRule(RelativeLayout.CENTER_IN_PARENT);
        turnleft_rigth.setLayoutParams(paramsTurnRigthL);
        params = setlayout(rightStickLeft - sideBoxOffset, sideKeyTop, keyBoxWidth, keyBoxHeight);
        turnleft_rigth_ll.setLayoutParams(params);

        keyParams = setlayoutPress(0, 0, sideKeyWidth, sideKeyHeight);
        keyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        turnright_rigth.setLayoutParams(keyParams);
        params = setlayout(rightStickLeft + size - halfKeyBoxWidth - halfSideKeyWidth, sideKeyTop, keyBoxWidth, keyBoxHeight);
        turnright_rigth_ll.setLayoutParams(params);

        keyParams = setlayoutPress(0, 0, keyWidth, keyHeight);
        keyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        down_rigth.setLayoutParams(keyParams);
        params = setlayout(rightUpDownLeft, downKeyTop, keyBoxWidth, keyBoxHeight);
        down_rigth_ll.setLayoutParams(params);

        params = setlayout(rightStickLeft, margintop, size, size);
        show2.setLayoutParams(params);

        // leftr sits three label heights left of the right stick: 1152 minus 113.4 for 1920 by
        // 1080.
        params = setlayout(rightStickLeft - Y * 0.035 * 3, (int) (margintop + (size - Y * 7 / 200) / 2.0F), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        leftr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
        leftr.setGravity(Gravity.CENTER);
        leftr.setLayoutParams(params);

        // The track speed bar sits at 5% of width and 85% of height, 1.5 sticks wide and 15% of
        // that high: 810 by 121 at a height of 1080.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (X * 0.05), (int) (Y - Y * 0.15), 0, 0);
        params.width = (int) (size * 1.5);
        params.height = (int) (size * 1.5 * 0.15);
        trackrate_layout.setLayoutParams(params);
        // The track speed step starts at its lowest value each time the layout is built.
        rate = 0;
    }

    /**
     * set text service location
     */
    private void setupluprLocation() {
        // Centres each label over its stick at 80% of margintop: with show1 at x 211, 540 wide,
        // and a label 100 wide, the left is 211 plus 270 minus 50, 431, and the top 216. upr also
        // uses show1's width because both sticks are size wide.
        FrameLayout.LayoutParams params = setlayout(mShow1X + mShow1Width / 2 - mUplwidth / 2, margintop * 0.8, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        upl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
        upl.setGravity(Gravity.CENTER);
        upl.setLayoutParams(params);
        params = setlayout(mShow2X + mShow1Width / 2 - mUprwidth / 2, margintop * 0.8, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        upr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y * 0.035));
        upr.setGravity(Gravity.CENTER);
        upr.setLayoutParams(params);
    }

    /**
     * Track speed step, kept within 0 to 2 by onTrackClick.
     */
    private int rate = 0;

    /**
     * Plus and minus move rate within 0 to 2; the image level shows it and Translate_Time becomes
     * (rate + 2) * 2.3, giving 4.6, 6.9 or 9.2.
     */
    public void onTrackClick(View v) {
        switch (v.getId()) {
            case R.id.newtra_add:
                rate++;
                if (rate >= 2) {
                    rate = 2;
                }
                tra_mid.setImageLevel(rate);
                DrawingWithBezier.Translate_Time = (rate + 2) * 2.3;
                break;
            case R.id.newtra_sub:
                rate--;
                if (rate <= 0) {
                    rate = 0;
                }
                tra_mid.setImageLevel(rate);
                DrawingWithBezier.Translate_Time = (rate + 2) * 2.3;
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches head, resettune, speed, track and turnup clicks; other ids do nothing.
     */
    public void onClickFunc(View v) {
        switch (v.getId()) {
            case R.id.head:
                // Head toggles 0x80 in byte 7 of the frame.
                if (!headbool) {
                    headbool = true;
                    Data7_7head = 0x80;
                    head.setImageResource(R.drawable.head_press);
                } else {
                    headbool = false;
                    Data7_7head = 0;
                    head.setImageResource(R.drawable.head_off);
                }
                break;

            case R.id.resettune:
                // Disables itself for 3 s, stores 32 as all three trims, redraws the four trim
                // bars from them and holds the 0x20 reset flag in byte 8; the runnable then
                // re-enables the button and clears the flag.
                resettune.setEnabled(false);
                resettune.setImageResource(R.drawable.resettune_press);
                userInfocount.edit().putInt("elev", 32).commit();
                userInfocount.edit().putInt("rudd", 32).commit();
                userInfocount.edit().putInt("aile", 32).commit();

                package1.initView();
                package2.initView();
                package3.initView();
                package4.initView();
                Data8_5tinyreset = 32;

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        resettune.setEnabled(true);
                        resettune.setImageResource(R.drawable.resettune_off);
                        Data8_5tinyreset = 0;
                    }
                };
                // The new Handler is made on the main thread, so the delayed reset runs there.
                new Handler().postDelayed(runnable, 3000);

                break;
            case R.id.speed2:
                // Speed toggles 0x80 in byte 5 between high and low speed images.
                if (!speedbool) {
                    speedbool = true;
                    Data5_7speed = 0x80;
                    speed.setImageResource(R.drawable.highspeed);
                } else {
                    speedbool = false;
                    Data5_7speed = 0;
                    speed.setImageResource(R.drawable.lowspeed);
                }
                break;

            case R.id.track:
                // Track only turns on here; back turns it off. In layout 1 show1 becomes mode 2
                // with the throttle label and package4 is hidden, and stop moves to the top of the
                // screen.
                if (!isTrack) {
                    isTrack = true;
                    allViewHide();
                    rightPressKeyInvisble();
                    upl.setVisibility(View.VISIBLE);
                    leftl.setVisibility(View.VISIBLE);
                    if (selectmode == 1) {
                        upl.setText(mThrottle);
                        show1.mode = 2;
                        package4.setVisibility(View.GONE);
                    }
                    newtrackview.setVisibility(View.VISIBLE);
                    vga.setVisibility(View.GONE);
                    record.setVisibility(View.VISIBLE);
                    photo.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                    show1.setVisibility(View.VISIBLE);
                    stop.setVisibility(View.VISIBLE);
                    trackrate_layout.setVisibility(View.VISIBLE);
                    //绘制初始化
                    DrawingWithBezier.initballp();
                    //停止按钮
                    FrameLayout.LayoutParams params = setlayout((int) (X * 0.369), (int) (Y * 0.03),
                            (int) (Y * 0.1 * 1.6), (int) (Y * 0.1));
                    // Top-centre stop for track mode: left 708 and top 32, 172 by 108 at 1920 by
                    // 1080.
                    stop.setLayoutParams(params);
                    stop.setImageResource(R.drawable.stop_nor);
                }
                break;
            case R.id.turnup:
                // Turn-up works only with throttle above 0: on sets 0x40 in byte 4 and starts the
                // 3 s timer, off cancels that timer and clears the flag.
                if (AirSld.thro > 0) {
                    turnupbool = !turnupbool;
                    if (turnupbool) {

                        Data4_6rollover = 0x40;

                        turnup.setImageResource(R.drawable.turnup_press);
                        StartTurnupTimer();
                    } else {
                        turnuptimer.cancel();
                        Data4_6rollover = 0;

                        turnup.setImageResource(R.drawable.turnup_off);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Layout params kept for the side keys; paramsTurnRightR is never assigned in the shown code.
     */
    RelativeLayout.LayoutParams paramsTurnRigthL;
    RelativeLayout.LayoutParams paramsTurnRightR;
    RelativeLayout.LayoutParams paramsRation_left, paramsRation_right;

    /**
     * Hides the four right key icons and their touch boxes.
     */
    private void rightPressKeyInvisble() {
        up_right.setVisibility(View.GONE);
        down_rigth.setVisibility(View.GONE);
        turnleft_rigth.setVisibility(View.GONE);
        turnright_rigth.setVisibility(View.GONE);
        up_right_ll.setVisibility(View.GONE);
        down_rigth_ll.setVisibility(View.GONE);
        turnleft_rigth_ll.setVisibility(View.GONE);
        turnright_rigth_ll.setVisibility(View.GONE);
    }

    /**
     * Schedules a Timer thread that builds and writes a frame at once and then every 40 ms, 25
     * frames a second. It reads the static channel values that the sticks and key timers write,
     * without locking. timersend and mTimerTask hold the new timer, so callers must check
     * timersend is null first, as onResume does, or the earlier timer keeps sending.
     */
    public void sendMessage() {
        timersend = new Timer();
        timersend.schedule(
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Throttle 0 to 255 goes out as is.
                        targets[0] = (byte) AirSld.thro;
                        // Pitch above centre becomes 1 to 127 and below centre 128 to 255: 200
                        // gives 72, 36 gives 219, and 128 itself stays 128.
                        if (AirSld.elev > 128) {
                            targets[1] = (byte) (AirSld.elev - 128);
                        } else if (AirSld.elev < 128) {
                            targets[1] = (byte) (255 - AirSld.elev);
                        } else {
                            targets[1] = (byte) AirSld.elev;
                        }

                        // Rudder from 128 up passes through; below it 127 - rudd is sent, so 127
                        // gives 0, 36 gives 91 and 0 gives 127.
                        if (AirSld.rudd >= 128)
                            targets[2] = (byte) (AirSld.rudd);
                        else
                            targets[2] = (byte) (127 - AirSld.rudd);

                        // Roll is folded the same way as the rudder: 219 stays 219, 36 becomes 91.
                        if (AirSld.aile >= 128)
                            targets[3] = (byte) AirSld.aile;
                        else
                            targets[3] = (byte) (127 - AirSld.aile);

                        // + binds before &, so this is (rollover + 0x20) & 0xff: 0x20 with turn-up
                        // off and 0x60 with it on.
                        targets[4] = (byte) (Data4_6rollover + 0x20 & 0xff);

                        // Each trim goes through getSeekbarValue before its flags are added: an
                        // elev trim of 32 with high speed gives 32 + 0 + 0x80, 0xA0.
                        targets[5] = (byte) (getSeekbarValue(Seekbar_package.elev) + Data5_6mode + Data5_7speed & 0xff);
                        targets[6] = (byte) (getSeekbarValue(Seekbar_package.rudd) + Data6_6photo + Data6_7record & 0xff);
                        targets[7] = (byte) (getSeekbarValue(Seekbar_package.aile) + Data7_6takeoff + Data7_7head & 0xff);

                        // Byte 8 holds 0x20 during a trim reset, 0x10 for one second after a stop
                        // long press and 0x08 for one second after a landing tap.
                        targets[8] = (byte) (64 * 0 + Data8_5tinyreset + Data8_4onestop + Data8_3landing);
                        // 校验位: 前九字节异或后加 0x55
                        targets[9] = (byte) ((targets[0] ^ targets[1] ^ targets[2] ^ targets[3] ^ targets[4] ^ targets[5] ^ targets[6] ^ targets[7] ^ targets[8]) + 0x55);  //01010101

                        // The whole frame is written every tick, connected or not. The check byte
                        // just built keeps the low 8 bits of the XOR plus 0x55, so an XOR of 0xC0
                        // sends 0x15; Java widens each byte with its sign before the XOR, but the
                        // low 8 bits are the same as a plain byte XOR.
                        camera_mgr.serialWrite(targets, targets.length);
                    }
                }, 0, 40);
    }

    /**
     * Applies the stored layout, default 2. Layout 1 gives show1 mode 3 with the fb label and
     * show2 mode 4 with the throttle label and sets up trim bars 2 to 4; layout 2 gives show1 mode
     * 2 with throttle and show2 mode 1 with fb and sets up bars 1 to 3. Any other stored value
     * changes nothing.
     */
    private void slidercurrent() {
        System.out.println("******************滑块初始化****************");


        selectmode = userInfo.getInt("values", 2);
        if (selectmode == 1) {
            Data5_6mode = 0;
            show1.mode = 3;
            show2.mode = 4;
            upl.setText(mFb);
            upr.setText(mThrottle);
            leftr.setText(mLr);
            leftl.setText(mLrside);
            mode.setImageResource(R.drawable.mode1);
            package2.setmode = 2;
            package3.setmode = 3;
            package4.setmode = 4;
            package2.initView();
            package3.initView();
            package4.initView();
        }

        if (selectmode == 2) {
            Data5_6mode = 0;
            show1.mode = 2;
            show2.mode = 1;

            upl.setText(mThrottle);
            upr.setText(mFb);
            leftr.setText(mLr);
            leftl.setText(mLrside);
            mode.setImageResource(R.drawable.mode2);
            package1.setmode = 1;
            package2.setmode = 2;
            package3.setmode = 3;
            package1.initView();
            package2.initView();
            package3.initView();
        }
    }

    /**
     * Centres all four channels at 128 and puts both knobs at (size - radius) / 2 on both axes:
     * with size 540 and a radius of 60 that is 240.
     */
    private void initcurrent2() {
        AirSld.elev = 128;
        AirSld.rudd = 128;
        AirSld.thro = 128;
        AirSld.aile = 128;
        show1.currentY = (size - show1.radius) / 2;
        show1.currentX = (size - show1.radius) / 2;
        show1.postInvalidate();

        show2.currentY = (size - show1.radius) / 2;
        show2.currentX = (size - show1.radius) / 2;
        show2.postInvalidate();

        if (show1.mode == 2 || show1.mode == 3) {
            show1.currentY = (size - show1.radius) / 2;
            show1.currentX = (size - show1.radius) / 2;
            show1.postInvalidate();

        }
        if (show2.mode == 1 || show1.mode == 4) {
            show2.currentY = (size - show1.radius) / 2;
            show2.currentX = (size - show1.radius) / 2;
            show2.postInvalidate();

        }
    }

    /**
     * After a layout switch, only the knob of the stick that now holds mode 2 or 3 (show1), or
     * else mode 1 or 4 (show2), is re-centred; the channel values are left as they are.
     */
    private void othercurrent2() {
        if (show1.mode == 2 || show1.mode == 3) {
            show1.currentY = (size - show2.radius) / 2;
            show1.currentX = (size - show1.radius) / 2;
            show1.postInvalidate();

        } else if (show2.mode == 1 || show2.mode == 4) {
            show2.currentY = (size - show1.radius) / 2;
            show2.currentX = (size - show1.radius) / 2;
            show2.postInvalidate();

        }

    }

    /**
     * turn up msg handler
     */
    public static void StartTurnupTimer() {
        // One-shot timer that posts TIME_TURNUP after 3000 ms, ending turn-up unless it is
        // cancelled first.
        turnuptimer = new Timer();
        turnuptimer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = TIME_TURNUP;
                UI_Handler.sendMessage(message);
            }
        }, 3000);
    }

    /**
     * Cancels only while turn-up is on, the only time StartTurnupTimer has made a timer.
     */
    public static void StopTurnupTimer() {
        if (turnupbool)
            turnuptimer.cancel();
    }

    // recording
    public void StartTimerTask() {
        // Resets the clock and starts a timer whose first tick comes after one second. Each tick
        // rolls 60 seconds into a minute, stops recording when minutes reach 60, pads both to two
        // digits and posts 100; after 75 ticks the clock shows 01:15.
        sec = 0;
        min = 0;
        s = null;
        m = null;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sec = sec + 1;
                if (sec == 60) {
                    sec = 0;
                    min++;
                    if (min == 60) {
                        camera_mgr.stopRecord();
                    }
                }
                m = min + "";
                s = sec + "";
                if (sec < 10)
                    s = "0" + sec;
                if (min < 10)
                    m = "0" + min;
                Message msg = new Message();
                msg.what = 100;
                UI_Handler.sendMessage(msg);
            }
        }, 1000, 1000);

    }

    /**
     * Cancels the clock timer; the counters are left for onResume or the next StartTimerTask to
     * reset.
     */
    public static void StopTimerTask() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * In gravity mode, hides the stick on the side the middle pad covers: the right stick and
     * labels in layout 2, the left ones in layout 1.
     */
    public void gravityHideSilder() {
        if (selectmode == 2) {
            show2.setVisibility(View.GONE);
            upr.setVisibility(View.GONE);
            leftr.setVisibility(View.GONE);
        } else if (selectmode == 1) {
            show1.setVisibility(View.GONE);
            upl.setVisibility(View.GONE);
            leftl.setVisibility(View.GONE);
        }
    }

    /**
     * While turn-up is on, a pitch or roll key press ends it after 200 ms: the 3 s timer is
     * cancelled and the runnable, on the main thread, clears the flag and image. isTimeout makes
     * presses within those 200 ms schedule only one clear.
     */
    public void keyPressturnup() {
        if (turnupbool) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Data4_6rollover = 0;
                    turnup.setImageResource(R.drawable.turnup_off);
                    turnupbool = false;
                    isTimeout = false;
                }
            };
            if (!isTimeout) {
                isTimeout = true;
                StopTurnupTimer();
                new Handler().postDelayed(runnable, 200);
            }
        }
    }

    /**
     * Hides sticks, labels, trim bars 1 to 3 and the flight and side buttons; photo, record, vga,
     * package4 and the 3D button keep their state.
     */
    public void allViewHide() {
        show1.setVisibility(View.GONE);
        show2.setVisibility(View.GONE);
        leftl.setVisibility(View.GONE);
        upl.setVisibility(View.GONE);
        leftr.setVisibility(View.GONE);
        upr.setVisibility(View.GONE);
        package1.setVisibility(View.GONE);
        package2.setVisibility(View.GONE);
        package3.setVisibility(View.GONE);
        speed.setVisibility(View.GONE);
        gravity.setVisibility(View.GONE);
        files.setVisibility(View.GONE);
        wifi.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        resettune.setVisibility(View.GONE);
        stop.setVisibility(View.GONE);
        mode.setVisibility(View.GONE);
        head.setVisibility(View.GONE);
        turnup.setVisibility(View.GONE);
        takeoff.setVisibility(View.GONE);
        stop.setVisibility(View.GONE);
        track.setVisibility(View.GONE);
        landing.setVisibility(View.GONE);
    }

    /**
     * Shows the same set as allViewHide hides, plus vga, minus package4.
     */
    public void allViewVisible() {
        track.setVisibility(View.VISIBLE);
        show1.setVisibility(View.VISIBLE);
        show2.setVisibility(View.VISIBLE);
        leftl.setVisibility(View.VISIBLE);
        upl.setVisibility(View.VISIBLE);
        leftr.setVisibility(View.VISIBLE);
        upr.setVisibility(View.VISIBLE);
        package1.setVisibility(View.VISIBLE);
        package2.setVisibility(View.VISIBLE);
        package3.setVisibility(View.VISIBLE);
        speed.setVisibility(View.VISIBLE);
        gravity.setVisibility(View.VISIBLE);
        files.setVisibility(View.VISIBLE);
        wifi.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        resettune.setVisibility(View.VISIBLE);
        vga.setVisibility(View.VISIBLE);
        mode.setVisibility(View.VISIBLE);
        head.setVisibility(View.VISIBLE);
        turnup.setVisibility(View.VISIBLE);
        takeoff.setVisibility(View.VISIBLE);
        stop.setVisibility(View.VISIBLE);
        landing.setVisibility(View.VISIBLE);
    }

    /**
     * Values 0 to 31 are mirrored to 32 - value and capped at 31, so 0 and 1 give 31, 10 gives 22
     * and 31 gives 1; 32 and above pass through, so the reset value 32 stays 32.
     */
    public int getSeekbarValue(int value) {
        if (value <= 31) {
            value = 31 - value + 1;
            if (value > 31) {
                value = 31;
            }
        }
        return value;
    }

    /**
     * Long press on stop clears takeoff and holds the 0x10 flag in byte 8 for one second, with the
     * selected image for track or normal mode; returning true consumes the long press so no click
     * follows.
     */
    class LandingLister implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            if (isTrack) {
                stop.setImageResource(R.drawable.stop_sel);
            } else {
                stop.setImageResource(R.drawable.btnstop_sel);
            }
            Data7_6takeoff = 0;
            Data8_4onestop = 0x10;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (isTrack) {
                        stop.setImageResource(R.drawable.stop_nor);
                    } else {
                        stop.setImageResource(R.drawable.btnstop_nor);
                    }
                    Data8_4onestop = 0;
                }
            };
            new Handler().postDelayed(r, 1000);
            return true;
        }
    }

    /**
     * A landing tap holds 0x08 in byte 8 for one second and clears takeoff at once; the &= 0 lines
     * set the fields to zero.
     */
    class OneLandingKeyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Data8_3landing |= 0x08;
            Data7_6takeoff &= 0;
            landing.setImageResource(R.drawable.landing_sel);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    landing.setImageResource(R.drawable.landing_nor);
                    Data8_3landing &= 0;
                }
            };
            new Handler().postDelayed(runnable, 1000);
        }
    }

    /**
     * A takeoff tap holds 0x40 in byte 7 for one second and clears landing; a second tap within
     * that second is ended early by the first tap's runnable.
     */
    class TakeOffListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Data7_6takeoff |= 0x40;
            Data8_3landing &= 0;
            takeoff.setImageResource(R.drawable.takeoff_sel);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    takeoff.setImageResource(R.drawable.takeoff_nor);
                    Data7_6takeoff &= 0;
                }
            };
            new Handler().postDelayed(runnable, 1000);
        }
    }
   
    /**
     * Works only while the camera is connected. Turning 3D on shrinks the main frame to the left
     * twin of video_view_r on a black background and shows the right frame; turning it off
     * restores a full-screen MATCH_PARENT view and hides the right frame. set_3dview gets the
     * resized view in both cases.
     */
    class D3Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (camera_mgr.connect_status) {
                if (!selectd3) {
                    wholelayout.setBackgroundColor(getResources().getColor(R.color.black));
                    ViewGroup.LayoutParams video_params = video_view.getLayoutParams();
                    video_params.width = (int) (X * 0.36);
                    video_params.height = (int) (Y * 0.639);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins((int) (X * 0.117), (int) (Y * 0.195), (int) (X - X * 0.117 - X * 0.36),
                            (int) (Y - Y * 0.639 - Y * 0.195));
                    video_view.setLayoutParams(params);
                    camera_mgr.set_3dview(video_view);
                    //显示video对象
                    video_view_r.setVisibility(View.VISIBLE);
                    d3.setImageResource(R.drawable.d3_press);
                    selectd3 = true;

                } else {
                    wholelayout.setBackgroundResource(R.drawable.loginbg);

                    ViewGroup.LayoutParams video_params = video_view.getLayoutParams();
                    video_params.width = X;
                    video_params.height = Y;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    video_view.setLayoutParams(params);
                    camera_mgr.set_3dview(video_view);
                    video_view_r.setVisibility(View.GONE);
                    d3.setImageResource(R.drawable.d3_off);
                    selectd3 = false;
                }

            }
        }
    }

    class GravityListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A new Accelerate is made on every click; startGravity is called only from the pad's
            // touch listener.
            acc = new Accelerate(StartActivity.this);
            if (!gravitybool) {
                mMiddleThro_Grivity.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                // The pad covers a third of the width on the side whose stick it replaces: at 1920
                // it is 640 wide, with its left at 1920 / 1.7, cut to 1129, in layout 2 or at 211
                // in layout 1.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(X / 3, Y);

                if (selectmode == 2) {
                    params.setMargins((int) (X / 1.7), 0, 0, 0);
                    gravityPressKeyState();
                } else if (selectmode == 1) {
                    gravityPressKeyState1();

                    params.setMargins((int) (X * 0.11), 0, 0, 0);
                }
                gravityHideSilder();
                mMiddleThro_Grivity.setLayoutParams(params);
                // The pad image follows MainActivity's language setting, not the one read in
                // onCreate.
                if (MainActivity.lagselect == 1) {
                    mMiddleThro_Grivity.setImageResource(R.drawable.gravitypt_press_use);// 中位按钮
                } else if (MainActivity.lagselect == 2) {
                    mMiddleThro_Grivity.setImageResource(R.drawable.gravity_press_use);
                }

                mMiddleThro_Grivity.setOnTouchListener(new mMiddleThroOnTouchListener());
                gravitybool = true;

            } else {
                // Turning off shows both sticks, their labels and all keys again and hides the pad
                // and line.
                mLine.setVisibility(View.GONE);
                gravitybool = false;
                pressViewVisible();
                show2.setVisibility(View.VISIBLE);
                upr.setVisibility(View.VISIBLE);
                leftr.setVisibility(View.VISIBLE);
                show1.setVisibility(View.VISIBLE);
                upl.setVisibility(View.VISIBLE);
                leftl.setVisibility(View.VISIBLE);
                mMiddleThro_Grivity.setVisibility(View.GONE);
                gravity.setImageResource(R.drawable.gravity_off);


            }

        }
    }

    Accelerate acc;

    /**
     * A pad press calls startGravity and marks gravity on, making a new Accelerate first when the
     * flag is off; a release calls endGravity. Returning false leaves the event unconsumed.
     */
    class mMiddleThroOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (gravitybool == false) {
                    acc = new Accelerate(StartActivity.this);
                }
                acc.startGravity();
                gravity.setImageResource(R.drawable.gravity_press);// 中位按钮
                gravitybool = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (gravitybool == true) {
                    acc.endGravity();
                }
                gravity.setImageResource(R.drawable.gravity_off);
            }
            return false;
        }
    }

    /**
     * Toggles all controls. Restoring rebuilds the key and pad state that fits the layout and
     * gravity mode: in gravity mode the pad comes back and the side it covers loses its keys and
     * stick again.
     */
    class HideListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!hideswitch) {
                allViewHide();
                pressViewHide();

                hide.setImageResource(R.drawable.hide_press);
                if (gravitybool) {
                    mMiddleThro_Grivity.setVisibility(View.GONE);
                }
                hideswitch = true;
            } else {
                allViewVisible();
                hide.setImageResource(R.drawable.hide_off);

                if (selectmode == 2) {
                    if (gravitybool) {

                        gravityPressKeyState();
                        mMiddleThro_Grivity.setVisibility(View.VISIBLE);
                        gravityHideSilder();
                    } else {
                        pressViewVisible();

                    }
                } else {

                    if (gravitybool) {
                        gravityPressKeyState1();

                        mMiddleThro_Grivity.setVisibility(View.VISIBLE);
                        gravityHideSilder();
                    } else {
                        pressViewVisible();
                    }
                }
                hideswitch = false;
            }
        }

    }

    /**
     * Switches layout 1 and 2 only with gravity off. commit writes the new value at once so
     * slidercurrent reads it straight away; package4 is shown for layout 1 and package1 for layout
     * 2, and the moved stick is re-centred.
     */
    class ModeListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Log.e("view clic", "mode:" + selectmode);
            if (!gravitybool) {

                if (selectmode == 1) {
                    Log.e("view clic", "---1-");
                    userInfo.edit().putInt("values", 2).commit();
                    package4.setVisibility(View.GONE);
                    package1.setVisibility(View.VISIBLE);
                    slidercurrent();
                    othercurrent2();
                    mode.setImageResource(R.drawable.mode2);
                } else if (selectmode == 2) {

                    userInfo.edit().putInt("values", 1).commit();

                    Log.e("view clic", "---2-");
                    package4.setVisibility(View.VISIBLE);
                    package1.setVisibility(View.GONE);
                    slidercurrent();
                    othercurrent2();
                    mode.setImageResource(R.drawable.mode1);
                }
            } else {
                    Toast.makeText(StartActivity.this, "Please turn off the gravity and try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each direction key drives one channel in two steps. ACTION_DOWN sets the short-press value
     * at once, 36 below centre or 219 above it, and after 1000 ms the timer moves the channel to
     * Min 0 or Max 255. ACTION_UP, or a cancelled touch, cancels the timer and returns the channel
     * to Middle 128.
     */
    class PressKeyRigthBTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each event re-shows the keys unless gravity is on and makes both sticks neither
            // focusable nor clickable.
            if (!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressRigthBTimer = new Timer();
                    mPressRigthBTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (selectmode == 1) {
                                AirSld.thro = Min;
                                System.out.println("StartActivity thro 0-32");
                            } else if (selectmode == 2) {
                                AirSld.elev = Min;
                            }
                        }
                    }, MPRESSTIME);
                    // Bottom-right key: throttle down in layout 1, pitch down in layout 2, where
                    // it also ends turn-up.
                    if (selectmode == 1) {
                        AirSld.thro = mShortPressmin;
                    } else if (selectmode == 2) {
                        AirSld.elev = mShortPressmin;
                        keyPressturnup();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancelling stops a pending long-press step; if it has already run, the
                    // channel still goes back to Middle.
                    mPressRigthBTimer.cancel();
                    if (selectmode == 1) {
                        AirSld.thro = Middle;
                    } else if (selectmode == 2) {
                        AirSld.elev = Middle;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Top-right key: throttle or pitch up by layout, same two steps as the other keys; unlike them
     * it leaves key visibility and stick focus unchanged.
     */
    class PressKeyRigthTTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressRigthTTimer = new Timer();
                    mPressRigthTTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (selectmode == 1) {
                                AirSld.thro = Max;
                            } else if (selectmode == 2) {
                                AirSld.elev = Max;
                            }
                        }
                    }, MPRESSTIME);
                    if (selectmode == 1) {
                        AirSld.thro = mShortPressMax;
                    } else if (selectmode == 2) {
                        AirSld.elev = mShortPressMax;
                        keyPressturnup();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mPressRigthTTimer.cancel();
                    if (selectmode == 1) {
                        AirSld.thro = Middle;
                    } else if (selectmode == 2) {
                        AirSld.elev = Middle;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Right-right key drives roll up to 219 and then 255, and ends turn-up in every layout.
     */
    class PressKeyRigthRTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressRigthRTimer = new Timer();
                    mPressRigthRTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AirSld.aile = Max;
                        }
                    }, MPRESSTIME);
                    AirSld.aile = mShortPressMax;
                    keyPressturnup();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mPressRigthRTimer.cancel();
                    AirSld.aile = Middle;
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Right-left key drives roll down to 36 and then 0, and ends turn-up in every layout.
     */
    class PressKeyRigthLTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressRigthLTimer = new Timer();
                    mPressRigthLTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AirSld.aile = Min;
                        }
                    }, MPRESSTIME);
                    AirSld.aile = mShortPressmin;
                    keyPressturnup();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mPressRigthLTimer.cancel();
                    AirSld.aile = Middle;
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Left-left key drives the rudder down to 36 and then 0; rudder keys do not touch turn-up.
     */
    class PressKeyLeftLTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressLeftLTimer = new Timer();
                    mPressLeftLTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AirSld.rudd = Min;
                        }
                    }, MPRESSTIME);
                    AirSld.rudd = mShortPressmin;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mPressLeftLTimer.cancel();
                    AirSld.rudd = Middle;
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Left-right key drives the rudder up to 219 and then 255.
     */
    class PressKeyLeftRTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressLeftRTimer = new Timer();
                    mPressLeftRTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AirSld.rudd = Max;
                        }
                    }, MPRESSTIME);
                    AirSld.rudd = mShortPressMax;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mPressLeftRTimer.cancel();
                    AirSld.rudd = Middle;
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Top-left key: pitch up in layout 1, where it ends turn-up, and throttle up in layout 2. The
     * short value is set before the long-press timer is scheduled.
     */
    class PressKeyLeftTTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressLeftTTimer = new Timer();
                    if (selectmode == 1) {
                        AirSld.elev = mShortPressMax;
                        keyPressturnup();
                    } else if (selectmode == 2) {
                        AirSld.thro = mShortPressMax;
                    }
                    mPressLeftTTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (selectmode == 1) {
                                AirSld.elev = Max;
                            } else if (selectmode == 2) {
                                AirSld.thro = Max;
                            }
                        }
                    }, MPRESSTIME);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mPressLeftTTimer.cancel();
                    if (selectmode == 1) {
                        AirSld.elev = Middle;
                    } else if (selectmode == 2) {
                        AirSld.thro = Middle;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Bottom-left key: pitch down in layout 1, where it ends turn-up, and throttle down in layout
     * 2; on release the timer is cancelled only when one exists.
     */
    class PressKeyLeftBTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!gravitybool) {
                pressViewVisible();
            }
            show1.setFocusable(false);
            show2.setFocusable(false);
            show1.setClickable(false);
            show2.setClickable(false);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (selectmode == 1) {
                        AirSld.elev = mShortPressmin;
                        keyPressturnup();
                    } else if (selectmode == 2) {
                        AirSld.thro = mShortPressmin;
                    }
                    mPressLeftBTimer = new Timer();
                    mPressLeftBTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (selectmode == 1) {
                                AirSld.elev = Min;
                            } else if (selectmode == 2) {
                                AirSld.thro = Min;
                            }
                        }
                    }, MPRESSTIME);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (mPressLeftBTimer != null) {
                        mPressLeftBTimer.cancel();
                    }
                    if (selectmode == 1) {
                        AirSld.elev = Middle;
                    } else if (selectmode == 2) {
                        AirSld.thro = Middle;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

}
