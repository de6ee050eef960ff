/*
 * Runs a flight-control screen that shows live Wi-Fi video, draws two on-screen sticks plus eight
 * press keys, and streams a 10-byte control packet to the link every 40 ms. onCreate builds and
 * sizes the views, hooks this class to the link library for decoded frames (playYua) and
 * connection status (connectStatus), loads the stick mode from preferences, and centres the
 * sticks; onResume then starts the send timer. Touch listeners and buttons only write shared
 * state: the static AirSld axis values and the Data* flag fields, which the timer task reads on
 * its own thread and packs into targets. Background timers report back through the static
 * UI_Handler, which updates the record clock, ends the turnup pulse and shows a lost link. onPause
 * leaves tilt control and onDestroy stops the timers, video playback and the Wi-Fi receiver.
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

import com.zenvevan.lginterface.ConnectStatusCallback;
import com.zenvevan.lgwifilib.LgPlayInterface;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.lgwifilib.lgFrameInFo;
import com.zenvevan.lgwifiutils.LgPlayGlView;
import com.zenvevan.utils.FileManageSys;
import com.elnodex.track.DrawingWithBezier;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class receives decoded video through LgPlayInterface.playYua and link changes through
 * ConnectStatusCallback.connectStatus; many fields are static because the static handler, the
 * timer tasks and other classes read them.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class NewStartActivity extends BaseActivity implements LgPlayInterface,ConnectStatusCallback{

	// Larger touch containers around the right keys; the press-key listeners are attached to these
	// containers, not to the key images inside them.
	private RelativeLayout up_right_ll,down_rigth_ll,turnleft_rigth_ll, turnright_rigth_ll;
	// Message code the record-clock timer posts so the handler copies recordTime into the label.
	private final static int TIME_UPDATE=100;
	// Message code posted 3000 ms after turnup is switched on, so the handler clears the rollover
	// flag.
	public static final int TIME_TURNUP = 101;
	// Static, so it outlives a single screen; onResume starts a new send timer only while this is
	// null.
	public static Timer timersend;
	// Left edge of the left stick, 11% of screen width; the left rotation keys line up with it.
	public static double marginleft = MyApplication.width* 0.11;
	// Text size in pixels for the record clock, 5% of screen height, e.g. 54 px on a 1080 px tall
	// screen.
	public static double textSize = (float) (MyApplication.height* 0.05);
    // Language choice read from preferences: 1 selects the alternative label strings and 2 the
    // default ones.
    private int lagselect;
	// Written by the record-clock timer thread and read by the handler when it shows the time.
	private  static String recordTime;
	public static boolean speedbool;
	// True while track mode is on; it hides the right keys, moves the stop button and keeps
	// stopSendMsg from cancelling the send timer.
	public static boolean isTrack = false;
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	// Set while a delayed turnup reset from keyPressturnup is pending, so a burst of key presses
	// queues only one reset.
	public static boolean isTimeout=false;
	public static NewStartActivity instance;
	public static String m;
	public static String s;
	// Private preferences holding "language" and the stick mode under "values".
	SharedPreferences userInfo;
	// Default preferences holding the trim values "elev", "rudd" and "aile".
	SharedPreferences userInfocount;
	// True while the resting layout is hidden by the hide button.
	private boolean hideswitch = false;
	private Seekbar_package package1,package2, package3,package4;
	private ImageView down_left,up_right,down_rigth,turnleft_rigth,turnright_rigth;
	private ImageView rotation_rigth,rotation_left,up_left;
	private ImageView mMiddleThro_Grivity;
	public static TextView upl,leftl,upr,leftr;
	public static AirSld show1, show2;
	// Side of each stick square in pixels, set to Y/2 in viewLocation.
	public static float size;
	// Top of both sticks; Y/4 plus a stick size of Y/2 leaves Y/4 below, so the sticks sit centred
	// vertically.
	public static double margintop=MyApplication.height/4;
	Accelerate acc;
	private ImageView tra_mid;
	private ImageView speed;
	private ImageView gravity;
	private boolean gravitybool;
	private ImageView files;
	private static ImageView wifi;
	private RelativeLayout  down_left_ll,up_left_ll,rotation_rigth_ll,rotation_left_ll;
	private ImageView hide;
	private ImageView mode;
	private ImageView resettune;
	private LinearLayout linearlayout;
	// Control packet sent every 40 ms: bytes 0-3 carry the axes, bytes 4-8 carry trims and flags,
	// and byte 9 is the check byte.
	public static byte targets[] = new byte[10];

	public static boolean headbool;
    public static WifiInfo wifiInfo;
	// Each Data field holds a flag already at its bit position and is added into one packet byte,
	// e.g. Data5_7speed = 128 sets bit 7 of byte 5.
	private int Data5_7speed;
	private int Data6_6photo;
	private int Data6_7record;
	public static ImageView head;
	private int Data5_6mode;
	public int Data7_6takeoff;
	public static int Data7_7head;
	public static int Data4_6rollover;
	private int Data8_3landing;
	public int Data8_4onestop;
	private int Data8_5tinyreset;
	public static boolean setheightbool;
	// Stick mode 1 or 2, read from the "values" preference; it decides which axis each stick and
	// press key drives.
	public static int selectmode;
	// Record-clock timer that ticks every 500 ms while recording.
	public static Timer timer;
	private static TextView record_time;
	// True while the turnup flag is active; cleared by the second tap, the 3000 ms timeout or
	// keyPressturnup.
	public static boolean turnupbool=false;
	public static Timer turnuptimer;

	// Screen size captured when the activity object is built; every layout figure below is a
	// fraction of these.
	private int X = MyApplication.width;
	private int Y = MyApplication.height;
	private ImageView back, track, takeoff, landing, stop;
	public static ImageView vga;

	public static ImageView trackball;
	private ImageView line;
	private LinearLayout trackrate_layout;
	private FrameLayout mainlayout,wholelayout;//桌面 布局
	private ImageView d3,photo,record;
	public static ImageView turnup;
	private LinearLayout d3layout;//vr按钮布局
	private LgPlayGlView video_view;
	private LgPlayGlView video_view_r;
	DrawingWithBezier newtrackview;
	RelativeLayout.LayoutParams paramsRation_left;
	RelativeLayout.LayoutParams paramsRation_right;
	RelativeLayout.LayoutParams paramsTurnRigthL;
	TimerTask mTimerTask;
	// Axis range used by the press keys: 0 to 255, with 128 as neutral.
	private int Max = 255;
	private int Middle = 128;
	private int Min = 0;
	// Track speed level, kept between 0 and 2 by onTrackClick.
	private int rate = 0;
	private Toast toast = null;

	// Static handler: the timer threads post messages here so the view changes they need run on
	// the handler's thread, which is why the views it touches are static fields.
	static Handler UI_Handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("---> handleMessage: ", "handle"+msg.what);
			switch(msg.what){
				case TIME_UPDATE:
					record_time.setText(recordTime);
					break;
				case TIME_TURNUP:
					// Cancels the turnup timer first, since StopTurnupTimer acts only while
					// turnupbool is still true, then clears the flag so packet byte 4 falls back
					// to 32.
					StopTurnupTimer();
					Data4_6rollover = 0x00;
					turnup.setImageResource(R.drawable.turnup_off);
					turnupbool=false;
					break;
				// Lost link: the Wi-Fi icon drops to its empty image.
				case DISCONNECT:
					wifi.setImageResource(R.drawable.wifi0);
					break;
			}
		}
	};

	// The short-press low value, used before the one-second timer drives the stick to Min.
	private final int mShortPressmin = 36;//减速初始的值为mShortpressmin

	// The short-press high value, held until the timer drives the stick to Max (255).
	private final int mShortPressMax = 219;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the screen awake while this activity is in the foreground.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start);
		instance = this;
		// Must run before anything below, because every later step touches the view fields it
		// fills.
		initView();
		video_view.requestFocus();
		video_view.setFocusableInTouchMode(true);
		// The frame callback is registered before playback starts, so the first decoded frames
		// already reach playYua.
		mLogicWiFi.registerLgPlay(this);
		mLogicWiFi.StartPlay((byte) 1,0);
		mLogicWiFi.AutoGetPriv=true;
		mLogicWiFi.registerConnectStatus(this);
		mLogicWiFi.lgGetWiFiIpAddr();
		// Bottom bar height is 10% of screen height and each bar button is 1.6 times that wide,
		// e.g. 108 px and 172 px on a 1080 px tall screen; viewLocation sets the same widths again
		// and also sizes stop.
		ViewGroup.LayoutParams params0 = linearlayout.getLayoutParams();
		params0.height = (int) (Y * 0.1);
		ViewGroup.LayoutParams params = d3.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = photo.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = record.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = turnup.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = speed.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);

		params = back.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = vga.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		viewLocation();

		userInfo = getSharedPreferences("test_info", Context.MODE_PRIVATE);
		userInfocount=PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// Language defaults to 2 when no choice is stored.
		lagselect = userInfo.getInt("language", 2);
		Log.e("00000" ,"lagselect: "+ lagselect);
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
		// Runs after the label ids are chosen, because slidercurrent passes them to setText.
		slidercurrent();
		// Runs after slidercurrent, because it picks which sticks to centre from the show modes
		// set there.
		initcurrent2();
		// Remote mode shows only back, Wi-Fi, files and the 3D toggle; initSource attaches no
		// press-key listeners and onResume starts no send timer in this mode.
		if (isRemote) {
			hide.setVisibility(View.GONE);
			allViewHide();
			pressViewHide();
			back.setVisibility(View.VISIBLE);
			wifi.setVisibility(View.VISIBLE);
			files.setVisibility(View.VISIBLE);
			hide.setImageResource(R.drawable.hide_press);
			d3layout.setVisibility(View.VISIBLE);
			d3.setVisibility(View.VISIBLE);
			d3.setOnClickListener(new D3Listener());
		} else {
			// gravitybool still holds its default false here, so this branch runs on every
			// non-remote start.
			if (!gravitybool) {
				pressViewVisible();
				d3layout.setVisibility(View.GONE);
				d3.setVisibility(View.GONE);
				stop.setVisibility(View.VISIBLE);
				// Stop reacts only to a long press; the other two buttons react to a single tap.
				stop.setOnLongClickListener(new LandingLister());
				takeoff.setVisibility(View.VISIBLE);
				takeoff.setOnClickListener(new TakeOffListener());
				landing.setVisibility(View.VISIBLE);
				landing.setOnClickListener(new OneLandingKeyListener());
			}
			allViewVisible();
		}
		// Snapshot of the Wi-Fi connection taken once at start; it is not refreshed later in this
		// class.
		wifiInfo = ((WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		wifistatereceiver = new WifiStateReceiver(this, wifi);
		filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		// isConnect records the registration so onDestroy unregisters the receiver only if it was
		// registered, and only once.
		if (!isConnect) {
			registerReceiver(wifistatereceiver, filter);
			isConnect = true;
		}
		// Runs last: it resets the toggles and attaches the button and press-key listeners.
		initSource();
	}
    // Returns the current Wi-Fi address as Android's packed int, or 0 when the context is null or
    // Wi-Fi is switched off.
    public int lgGetWiFiIP(Context context){
        if (null != context)
        {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager.isWifiEnabled())
            {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getIpAddress();
            }
        }
        return 0;
    }
	// Hides all eight press keys and their touch containers; the right half goes through
	// rightPressKeyInvisble.
	public void pressViewHide() {
		up_left.setVisibility(View.GONE);
		down_left.setVisibility(View.GONE);
		rotation_left.setVisibility(View.GONE);
		rotation_rigth.setVisibility(View.GONE);
		up_left_ll.setVisibility(View.GONE);
		down_left_ll.setVisibility(View.GONE);
		rotation_left_ll.setVisibility(View.GONE);
		rotation_rigth_ll.setVisibility(View.GONE);

		rightPressKeyInvisble();
	}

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

	// Shows the left keys always; the right keys are shown only outside track mode, where the
	// track drawing takes their place.
	public void pressViewVisible() {
		up_left.setVisibility(View.VISIBLE);
		down_left.setVisibility(View.VISIBLE);
		rotation_left.setVisibility(View.VISIBLE);
		rotation_rigth.setVisibility(View.VISIBLE);
		up_left_ll.setVisibility(View.VISIBLE);
		down_left_ll.setVisibility(View.VISIBLE);
		rotation_left_ll.setVisibility(View.VISIBLE);
		rotation_rigth_ll.setVisibility(View.VISIBLE);
		if (isTrack) {
			rightPressKeyInvisble();
		}else {
			rightPressKeyVisible();
		}
	}
	// Tilt layout for mode 2: tilt replaces the right stick, so only the left keys remain.
	public void gravityPressKeyState(){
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
	// Tilt layout for mode 1: tilt replaces the left stick, so only the right keys remain.
	public void gravityPressKeyState1(){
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
	// Toggles between the full layout and a bare video view; hideswitch tracks which state is
	// showing.
	class HideListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (hideswitch == false) {
				allViewHide();
				pressViewHide();
				targets[11] ^= 0x10;
				hide.setImageResource(R.drawable.hide_press);
				if (gravitybool) {
					mMiddleThro_Grivity.setVisibility(View.GONE);
				}
				hideswitch = true;
			} else {
				// Restoring depends on mode and tilt: with tilt on, only the keys of the stick
				// tilt does not replace come back, and the tilt overlay returns with its stick
				// hidden again.
				allViewVisible();

				targets[11] ^= 0x10;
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
// Toggles a side-by-side view: each half is X/2 wide and three quarters as tall, centred
// vertically; on 1920x1080 each half is 960x720 with a 180 px top margin.
class D3Listener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		if(d3bool){
			d3bool=false;
			FrameLayout.LayoutParams params;
			params = new FrameLayout.LayoutParams(X, Y);
			video_view.setLayoutParams(params);
			wholelayout.setBackgroundResource(R.drawable.loginbg);
			video_view_r.setVisibility(View.GONE);
			d3.setImageResource(R.drawable.d3_off);
		}else{

			d3bool=true;
			int videoHeight = (int) ((X/2)*0.75);
			wholelayout.setBackgroundResource(R.color.black);
			FrameLayout.LayoutParams params;
			params = new FrameLayout.LayoutParams(X/2, videoHeight);
			params.setMargins(0, (Y-videoHeight)/2, 0, 0);
			video_view.setLayoutParams(params);

			params = new FrameLayout.LayoutParams(X/2, videoHeight);
			params.setMargins(X/2, (Y-videoHeight)/2, 0, 0);
			video_view_r.setLayoutParams(params);

			d3.setImageResource(R.drawable.d3_press);
			video_view_r.setVisibility(View.VISIBLE);

		}
	}

}

	// Flips the stored mode between 1 and 2, then slidercurrent reads it back; commit() writes
	// before that read, so the new mode is picked up at once. Refused while tilt control is on.
	class ModeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.e("view clic", "mode:"+selectmode );
			if(!gravitybool){
			if (selectmode == 1) {
				Log.e("view clic", "---1-" );
				userInfo.edit().putInt("values",2).commit();
				package4.setVisibility(View.GONE);
				package1.setVisibility(View.VISIBLE);
				slidercurrent();
				othercurrent2();
				mode.setImageResource(R.drawable.mode2);
			} else if (selectmode == 2) {
				userInfo.edit().putInt("values", 1).commit();
				Log.e("view clic", "---2-" );
				package4.setVisibility(View.VISIBLE);
				package1.setVisibility(View.GONE);
				slidercurrent();
				othercurrent2();
				mode.setImageResource(R.drawable.mode1);
			}
			}else{
				Toast.makeText(NewStartActivity.this, "Please turn off the gravity and try again!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	// With tilt off, shows a touch overlay one third of the screen wide over the stick that tilt
	// replaces: left at X/1.7 in mode 2 or X*0.11 in mode 1, e.g. 1129 px or 211 px on a 1920 px
	// wide screen. Tilt input itself starts only while the overlay is touched; the second branch
	// switches tilt off and restores both sticks.
	class GravityListener implements View.OnClickListener {
		@SuppressLint("RtlHardcoded")
		@Override
		public void onClick(View v) {
			acc = new Accelerate(NewStartActivity.this);
			if (gravitybool == false) {
				mMiddleThro_Grivity.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams params;
				params = new FrameLayout.LayoutParams(X / 3, Y);
				if (selectmode == 2) {
					params.setMargins((int) (X / 1.7), 0, 0, 0);
					gravityPressKeyState();

				} else if (selectmode == 1) {
					gravityPressKeyState1();
					params.setMargins((int) (X * 0.11), 0, 0, 0);
				}
				gravityHideSilder();
				mMiddleThro_Grivity.setLayoutParams(params);
				if (MainActivity.lagselect == 1) {
					mMiddleThro_Grivity.setImageResource(R.drawable.gravitypt_press_use);
				} else if (MainActivity.lagselect == 2) {
					mMiddleThro_Grivity.setImageResource(R.drawable.gravity_press_use);
				}
				mMiddleThro_Grivity
						.setOnTouchListener(new mMiddleThroOnTouchListener());
				gravitybool = true;
			} else {
				gravitybool = false;
				line.setVisibility(View.GONE);

				pressViewVisible();
				System.out.println("@@@@@@@@@@end gravity*********************");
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

	// Tilt control runs only while a finger rests on the overlay: down starts it and up ends it.
	// Returning false lets the event go on to other handlers.
	class mMiddleThroOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {


				if (gravitybool == false) {
					acc = new Accelerate(NewStartActivity.this);
				}
				acc.startGravity();
				gravity.setImageResource(R.drawable.gravity_press);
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

	@SuppressLint("ClickableViewAccessibility")
	public void stopSendMsg() {
		Log.e("newStartActivity", "stopSendMsg");
		mLogicWiFi.EnableSendData = false;
		if (timersend != null && mTimerTask != null && !isTrack && !isRemote) {
			timersend.cancel();
			timersend = null;
			mTimerTask.cancel();
			mTimerTask = null;
		}

	}

	// Resets every toggle and the flag fields the send task packs; press-key listeners are
	// attached only outside remote mode, where the keys are in use.
	private void initSource() {
		setheightbool = false;
		speedbool = false;
		headbool = false;
		turnupbool=false;
		gravitybool = false;
		gravity.setOnClickListener(new GravityListener());
		hide.setOnClickListener(new HideListener());
		mode.setOnClickListener(new ModeListener());
		// init Data
		Data5_7speed = 0;

		Data6_6photo = 0;
		Data6_7record = 0;
		Data7_6takeoff = 0;

		Data7_7head = 0;
		Data4_6rollover = 0;
		Data8_3landing = 0;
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
	 * 初始化控件
	 */
	private void initView() {
		trackball = (ImageView) findViewById(R.id.newtrackball);
		line= (ImageView) findViewById(R.id.line);
		trackrate_layout = (LinearLayout) findViewById(R.id.newtrackrate_layout);
		tra_mid = (ImageView) findViewById(R.id.newtra_mid);
		newtrackview= (DrawingWithBezier) findViewById(R.id.newtrackview);
		vga = (ImageView) findViewById(R.id.vga);
		wholelayout= (FrameLayout) findViewById(R.id.wholelayout);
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

		linearlayout= (LinearLayout) findViewById(R.id.aircraftlayout);
		mainlayout=(FrameLayout) findViewById(R.id.mainlayout);
		d3= (ImageView) findViewById(R.id.d3);
		d3layout= (LinearLayout) findViewById(R.id.vrlayout);
		photo= (ImageView) findViewById(R.id.take_photo);
		record= (ImageView) findViewById(R.id.record);
		turnup= (ImageView) findViewById(R.id.turnup);
		speed = (ImageView) findViewById(R.id.speed2);
		stop = (ImageView) findViewById(R.id.stop);
		back = (ImageView) findViewById(R.id.back);
		resettune= (ImageView) findViewById(R.id.resettune);

		hide = (ImageView) findViewById(R.id.hide);

		files = (ImageView) findViewById(R.id.files);
		gravity = (ImageView) findViewById(R.id.gravity);
		wifi = (ImageView) findViewById(R.id.wifi);
		head = (ImageView) findViewById(R.id.head);
		mode= (ImageView) findViewById(R.id.mode);
		record_time = (TextView) findViewById(R.id.record_time);

		video_view = (LgPlayGlView) findViewById(R.id.newSview);
		video_view_r = (LgPlayGlView) findViewById(R.id.new3dview);
		package1 = (Seekbar_package) findViewById(R.id.package1);
		package2= (Seekbar_package) findViewById(R.id.package2);

		package3= (Seekbar_package) findViewById(R.id.package3);
		package4= (Seekbar_package) findViewById(R.id.package4);


	}

	// Width and height are only overridden when they are non-zero. Passing WRAP_CONTENT sets it
	// explicitly, and passing 0 leaves the default.
	private FrameLayout.LayoutParams setlayout(double left, double top,
											   double w, double h) {

		// Same margin and size rule as setlayoutPress, but for views inside a FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((int) left, (int) top, 0, 0);
		if (w != 0.0)
			params.width = (int) w;
		if (h != 0.0)
			params.height = (int) h;
		return params;

	}

	// Builds RelativeLayout params so a key image can be centred in its touch container with
	// CENTER_IN_PARENT; a width or height of 0 keeps WRAP_CONTENT.
	private RelativeLayout.LayoutParams setlayoutPress(double left, double top,
													   double w, double h) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((int) left, (int) top, 0, 0);
		if (w != 0.0)
			params.width = (int) w;
		if (h != 0.0)
			params.height = (int) h;
		return params;

	}

	/**
	 * 设置控件位置
	 */
	public void viewLocation() {
		ViewGroup.LayoutParams params0 = linearlayout.getLayoutParams();
		params0.height = (int) (Y * 0.1);
		ViewGroup.LayoutParams params = d3.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = photo.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = record.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = turnup.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = speed.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);

		params = back.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);
		params = stop.getLayoutParams();
		params.width = (int) (Y * 0.1*1.6);

		// w and h size the small square-ish buttons, e.g. on 1080 px height w = 129.6 and h = 81,
		// so the bottom row starts at 999.
		float density = getResources().getDisplayMetrics().density;
		double w = Y * 0.12;
		double h = Y * 0.12 / 1.6;
		// top of the bottom row of buttons
		double bottomTop = Y - h;

		// Record clock sits 1% from the left, Y*0.05 plus 30 px above the bottom, e.g. top 996 on
		// a 1080 px tall screen.
		FrameLayout.LayoutParams timeparams = setlayout((int) (X*0.01), (int) (Y-30-Y*0.05), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		record_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
		record_time.setLayoutParams(timeparams);

		//着陆
		FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams((int)(X*0.07),(int) (Y * 0.14));
		// Landing is centred horizontally and its top is 33% of the height above the bottom; on
		// 1920x1080 it sits at left 892, top 723.
		params1.setMargins((int) (X/2-X*0.07/2),(int) (Y-Y*0.15-Y*0.18), 0, 0);
		landing.setLayoutParams(params1);

		params1=new FrameLayout.LayoutParams((int)(X*0.07),(int) (Y * 0.14));
		// Takeoff shares landing's column and starts at mid height.
		params1.setMargins((int) (X/2-X*0.07/2),(int) (Y/2), 0, 0);
		takeoff.setLayoutParams(params1);

		// Gravity sits one button height above the record clock, and resettune another button
		// height plus a 1% gap above that.
		FrameLayout.LayoutParams parbs = setlayout(X*0.01, Y-30-Y*0.05-Y*0.12/1.6, w, h);
		gravity.setLayoutParams(parbs);

		//微调 重置
		FrameLayout.LayoutParams paramsre = setlayout((int) (X*0.01), (int) (Y-30-Y*0.05-Y*0.12/1.6*2-Y*0.01), w, h);
		resettune.setLayoutParams(paramsre);

		// Files and Wi-Fi stack at the right edge, 1% in, with Wi-Fi on the bottom row.
		FrameLayout.LayoutParams paramsf = setlayout(X-X*0.01-Y*0.12, bottomTop-h-Y*0.01, w, h);
		files.setLayoutParams(paramsf);

		FrameLayout.LayoutParams paramsw = setlayout(X-X*0.01-Y*0.12, bottomTop, w, h);
		wifi.setLayoutParams(paramsw);
		//head
        int margin_p = (int) (40*density + 0.5f);
		double buttonWidth = w*0.95;
		// Head, mode and track share the bottom row at 38%, 46% and 54% of the width, each
		// slightly narrower than w.
		FrameLayout.LayoutParams paramsh = setlayout(X*0.38, bottomTop, buttonWidth, h);
		head.setLayoutParams(paramsh);

		FrameLayout.LayoutParams paramsm = setlayout(X*0.46, bottomTop, buttonWidth, h);
		mode.setLayoutParams(paramsm);

		track.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams paramst = setlayout(X*0.54, bottomTop, buttonWidth, h);
		track.setLayoutParams(paramst);



		video_view.getLayoutParams().width=X;
		video_view.getLayoutParams().height=Y;

		FrameLayout.LayoutParams params3DView=new 	FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		// Default place for the second video view: 36% of the width and 63.9% of the height, 11.7%
		// from the right edge and 19.5% from the top.
		params3DView.setMargins((int) (X-X*0.117-X*0.36),(int) (Y*0.195), (int) (X*0.117),(int) (Y-Y*0.639-Y*0.195));
		params3DView.width=(int) (X*0.36);
		params3DView.height=(int) (Y*0.639);
		video_view_r.setLayoutParams(params3DView);

		params1=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		// Places package1 near the right edge: with density 2 on a 1920 px screen, 190 dp is 380
		// px, so left = 1920 - 190 - 40 - 10 = 1680.
		int left=(int) (X-(int) (190*density + 0.5f)/2-margin_p/2-10);
		params1.setMargins((int) (left), (int) (Y*2.8/6.0-margin_p/4), -X, 0);
		package1.setLayoutParams(params1);

		// package2 sits near the bottom left and package3 right of centre; package4 starts just
		// past the left edge through a negative margin.
		FrameLayout.LayoutParams params2 = setlayout(X*0.1,Y-15-margin_p, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		package2.setLayoutParams(params2);

		params2 = setlayout((int) (X*0.5+X*0.02*2+Y*0.14),Y-15-margin_p, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
         package3.setLayoutParams(params2);

		params2 = setlayout(0-margin_p,(int) (Y*2.8/6.0-margin_p/4), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		package4.setLayoutParams(params2);

		// Key sizes are cut to whole pixels: on 1080 px height keyWidth is 97 and keyHeight 48,
		// while the side keys are 86.4 tall and 46.66 wide.
		double keyWidth = (int) (Y * 0.09);
		double keyHeight = (int) (Y * 0.045);
		double sideKeyHeight=Y*0.08;

		double sideKeyWidth=sideKeyHeight*0.54;

		// Y is an int, so Y/2 is integer division before it becomes a float, e.g. 540 for 1080.
		size = Y/2;
		// size of the touch area around each press key
		double llWidth = keyWidth*1.5;
		// On 1920x1080 the containers are 145.5 by 155.52; middleTop is 462.24, upTop 216.24,
		// downTop 708.24 and leftKeyX 408.45, which centres the up and down containers on the left
		// stick.
		double llHeight = sideKeyHeight*1.8;
		double middleTop = Y/2 - llHeight/2.0;
		double upTop = margintop - (llHeight - keyHeight)/2.0;
		double downTop = margintop + size - llHeight/2.0 - keyHeight/2.0;
		double leftKeyX = X*0.11 + size/2.0f - llWidth/2.0;

		FrameLayout.LayoutParams paramsStop = setlayout((int) (X/2-X*0.07/2), margintop, (int) (X*0.07), (int) (Y*0.14));
		stop.setLayoutParams(paramsStop);

		FrameLayout.LayoutParams params1show1 = setlayout(X*0.11, margintop, size, Y/2);
		show1.setLayoutParams(params1show1);

		// The top labels are centred from measured widths that exist only after layout; the
		// listener returns true and stays registered, so it recomputes before every draw.
		mViewTreeObserver = upl.getViewTreeObserver();
		mViewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);
		// leftl goes at 41% width, centred on the stick's middle minus half the label height;
		// Y*7/200 is int maths, e.g. 37 for 1080, giving top 270 + (540-37)/2 = 521.
		params2 = setlayout(X*0.41, (int) (margintop+(size-Y*7/200)/2.0f), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		leftl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y*0.035));
		leftl.setGravity(Gravity.CENTER);
		leftl.setLayoutParams(params2);

		// Each key image is centred in a larger touch container, so the touch area exceeds the
		// drawn key.
		RelativeLayout.LayoutParams para=setlayoutPress(0,0, keyWidth,keyHeight);
		para.addRule(RelativeLayout.CENTER_IN_PARENT);
		up_left.setLayoutParams(para);
		params2 = setlayout(leftKeyX, upTop, llWidth, llHeight);
		up_left_ll.setLayoutParams(params2);

		paramsRation_left=setlayoutPress(0,0, sideKeyWidth,sideKeyHeight);
		paramsRation_left.addRule(RelativeLayout.CENTER_IN_PARENT);
		rotation_left.setLayoutParams(paramsRation_left);
		// Shifting the container left by addx puts the centred key's left edge exactly on the
		// stick's left edge.
		double addx=(llWidth-sideKeyWidth)/2.0;
		params2 = setlayout(marginleft-addx, middleTop, llWidth, llHeight);
		rotation_left_ll.setLayoutParams(params2);

		paramsRation_right=setlayoutPress(0,0, sideKeyWidth,sideKeyHeight);
		paramsRation_right.addRule(RelativeLayout.CENTER_IN_PARENT);
		rotation_rigth.setLayoutParams(paramsRation_right);
		// The container left is chosen so the centred key's right edge lands on the stick's right
		// edge, marginleft + size.
		params2 = setlayout(marginleft+size-llWidth/2.0-sideKeyWidth/2.0, middleTop, llWidth, llHeight);
		rotation_rigth_ll.setLayoutParams(params2);

		para=setlayoutPress(0,0, keyWidth,keyHeight);
		para.addRule(RelativeLayout.CENTER_IN_PARENT);
		down_left.setLayoutParams(para);
		params2 = setlayout(leftKeyX, downTop, llWidth, llHeight);
		down_left_ll.setLayoutParams(params2);

		// The right stick starts at 60% of the width and its keys mirror the left set.
		double rightX = X*0.6;
		double rightKeyX = rightX + size/2.0f - llWidth/2.0;
		 para=setlayoutPress(0,0, keyWidth,keyHeight);
		para.addRule(RelativeLayout.CENTER_IN_PARENT);
		up_right.setLayoutParams(para);
		params2 = setlayout(rightKeyX, upTop, llWidth, llHeight);
		up_right_ll.setLayoutParams(params2);

		paramsTurnRigthL = setlayoutPress(0,0,sideKeyWidth,sideKeyHeight);
 		paramsTurnRigthL.addRule(RelativeLayout.CENTER_IN_PARENT);
		turnleft_rigth.setLayoutParams(paramsTurnRigthL);
		params2 = setlayout(rightX-addx, middleTop, llWidth, llHeight);
		turnleft_rigth_ll.setLayoutParams(params2);

		para=setlayoutPress(0,0,sideKeyWidth,sideKeyHeight);
		para.addRule(RelativeLayout.CENTER_IN_PARENT);
		turnright_rigth.setLayoutParams(para);
		params2 = setlayout(rightX+size-llWidth/2.0-sideKeyWidth/2.0, middleTop, llWidth, llHeight);
		turnright_rigth_ll.setLayoutParams(params2);

		 para=setlayoutPress(0,0,keyWidth,keyHeight);
		 para.addRule(RelativeLayout.CENTER_IN_PARENT);
		down_rigth.setLayoutParams(para);
		params2 = setlayout(rightKeyX, downTop, llWidth, llHeight);
		down_rigth_ll.setLayoutParams(params2);

		params2 = setlayout(rightX, margintop, size, size);
		show2.setLayoutParams(params2);

		// leftr sits three label heights to the left of the right stick.
		params2 = setlayout(rightX-Y*0.035*3.0, (int) (margintop+(size-Y*7/200)/2.0f), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		leftr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y*0.035));
		leftr.setGravity(Gravity.CENTER);
		leftr.setLayoutParams(params2);

		FrameLayout.LayoutParams paramsRate=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		// Track speed bar: 5% from the left, 15% of the height above the bottom, 1.5 stick sizes
		// wide and 15% of that tall.
		paramsRate.setMargins((int) (X*0.05),(int) (Y-Y*0.15), 0, 0);
		paramsRate.width=(int) (size*1.5);
		paramsRate.height=(int) (size*1.5*0.15);
		trackrate_layout.setLayoutParams(paramsRate);

		rate=0;

	}

	// Cached positions and widths from the last pre-draw pass, used to centre the upl and upr
	// labels over the sticks.
	private float mShow1X;
	private float mShow2X;
	private int mUplwidth;
	private int mUprwidth;
	private int mShow1Width;
	// String resource ids for the stick labels, picked in onCreate by language.
	private int mFb;
	private int mThrottle;
	private int mLrside;

	private int mLr;
	private ViewTreeObserver mViewTreeObserver;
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

	// Centres each label over its stick at 0.8 of the stick top; both use show1's width since both
	// sticks have the same size, e.g. 211 + 270 - 50 = 431 for a 100 px label.
	private void setupluprLocation() {
		FrameLayout.LayoutParams params1up = setlayout( mShow1X+mShow1Width/2-mUplwidth/2, margintop*0.8, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		upl.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y*0.035));
		upl.setGravity(Gravity.CENTER);
		upl.setLayoutParams(params1up);

		FrameLayout.LayoutParams params3up = setlayout( mShow2X+mShow1Width/2-mUprwidth/2, margintop*0.8, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		upr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y*0.035));
		upr.setGravity(Gravity.CENTER);
		upr.setLayoutParams(params3up);
	}

	/**
	 * 按钮的onClick事件监听器
	 */
	public void onClick(View v) {
		System.out.println("view.getId(): "+v.getId());
		switch (v.getId()) {
			case R.id.back:
				// In track mode back only leaves track mode and restores the stick layout;
				// otherwise it closes the screen.
				if (isTrack) {
					isTrack = false;
					allViewVisible();
					rightPressKeyVisible();
					// Mode 1 undoes what entering track mode changed: the left label and stick
					// mode go back to the side layout and package4 returns.
					if(selectmode==1){
						upl.setText(mLrside);
						show1.mode=3;
						package4.setVisibility(View.VISIBLE);
						package1.setVisibility(View.GONE);}
					slidercurrent();

					stop.setVisibility(View.VISIBLE);
					trackrate_layout.setVisibility(View.GONE);
					newtrackview.setVisibility(View.GONE);
					DrawingWithBezier.endAnimer();
					FrameLayout.LayoutParams params;
					params = setlayout((int) (X/2-X*0.07/2), margintop, (int) (X*0.07), (int) (Y*0.14));
					stop.setLayoutParams(params);
					stop.setImageResource(R.drawable.btnstop_nor);
				} else {
					if (isRemote) {
						finish();
						overridePendingTransition(R.anim.slide_in_up,
								R.anim.slide_out_down);
					} else {
						// Outside remote mode the screen closes only while a send timer exists,
						// cancelling it first so no packets follow the closed screen.
						if (timersend != null && mTimerTask != null
								&& !isTrack) {
							timersend.cancel();
							timersend = null;
							mTimerTask.cancel();
							mTimerTask = null;
							finish();
							overridePendingTransition(R.anim.slide_in_up,
									R.anim.slide_out_down);
						}

					}
				}
				break;
			case R.id.files:
				Intent filesi = new Intent(this, FilesActivity.class);
				startActivity(filesi);
				overridePendingTransition(R.anim.slide_in_down,
						R.anim.slide_out_top);
				break;
			case R.id.record:

				Log.e("RecordState", "mLogicWiFi.RecordState() "+mLogicWiFi.RecordState()+
						" mLogicWiFi.IsConnect() " +(int) mLogicWiFi.IsConnect());
				// State 0 starts recording; the video and its thumbnail share one timestamp so the
				// pair can be matched by name.
				if(mLogicWiFi.RecordState() == 0) {
					String photoname;
					Date date = new Date();
					String formattedTime = FileManageSys.y_sformat.format(date);
					name = FileManageSys.get_record_path() + formattedTime + ".mp4";
					photoname = FileManageSys.get_record_path() + formattedTime + ".jpg";
					if (mLogicWiFi.IsConnect() > 0) {
						recordstatus = mLogicWiFi.StartRecord(name);

						// The clock and pressed icon appear only when the local recording started
						// with status 0; the card recording request goes out whenever the link is
						// up.
						if (recordstatus == 0) {
							video_view.photo(photoname);
							video_view.isTakePicture = true;
							record.setImageResource(R.drawable.record_press);
							record_time.setVisibility(View.VISIBLE);
							StartTimerTask();
						}
						mLogicWiFi.StartSdCarRecord();
					}
				}else{
					// Any state other than 0 is treated as recording, so this stops both
					// recordings and resets the clock label.
					mLogicWiFi.StopRecord();
					mLogicWiFi.StopSdCarRecord();
					record.setImageResource(R.drawable.record_off);
					record_time.setVisibility(View.GONE);
					record_time.setText("00:00");
					StopTimerTask();
				}
				break;
			case R.id.take_photo:
				// Snapshots need a live link; the local picture and the card photo request are
				// issued together.
				if (mLogicWiFi.IsConnect() > 0) {
					video_view.isTakePicture = true;
					String photoname;

					Date date = new Date();
					String formattedTime = FileManageSys.y_sformat.format(date);
					photoname = FileManageSys.get_snapshot_path() + formattedTime + ".jpg";
					video_view.photo(photoname);
					mLogicWiFi.SdCarGeneralPhoto(1);
					Toast.makeText(this, "snapshot", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.vga:
				// Toggles the resolution code between 1 and 3 and sends it as a one-byte
				// parameter; the log keeps the library's result.
				if (resolution == 1) {
					resolution = 3;
					vga.setImageResource(R.drawable.p720);
				} else {
					resolution = 1;
					vga.setImageResource(R.drawable.vga);
				}
				ArrayList<LogicWiFi.lgRecvInFo> arrInfo = new ArrayList<LogicWiFi.lgRecvInFo>();
				byte[] BVideoValue = {resolution};
				arrInfo.add(mLogicWiFi.new lgRecvInFo(mLogicWiFi.getStResolutionKId(), BVideoValue));
				int result  = mLogicWiFi.SetParameters(arrInfo);
				Log.e("----->vga","----->result "+result);
				break;
			default:
				break;
		}
	}

	// Paths read once when the object is built; onResume creates the folders if they are missing.
	private String photopath = FileManageSys.get_snapshot_path();
	private String videopath = FileManageSys.get_record_path();
	private Timer mPressLeftLTimer;
	private Timer mPressLeftRTimer;
	private Timer mPressLeftTTimer;
	private Timer mPressLeftBTimer;
	private Timer mPressRigthTTimer;
	private Timer mPressRigthBTimer;
	private Timer mPressRigthLTimer;
	private Timer mPressRigthRTimer;
	// Read from MainActivity's preferences when the object is built, defaulting to true.
	boolean isRemote = MainActivity.mRemotePreferen.getBoolean("mRemote",true);

	// Handles head, trim reset, speed, track and turnup taps from the layout.
	public void onClickFunc(View v) {
		switch (v.getId()) {

			case R.id.head:
				if (headbool == false) {
					headbool = true;
					// 128 sets bit 7 of packet byte 7 for as long as head stays on.
					Data7_7head = 128;
					head.setImageResource(R.drawable.head_press);
				} else {
					headbool = false;
					Data7_7head = 0;
					head.setImageResource(R.drawable.head_off);
				}
				break;
			case R.id.resettune:
				// The button stays disabled for 3000 ms, so repeated taps cannot stack resets
				// while the trims go back to 32 and tinyreset is sent.
				resettune.setEnabled(false);
				resettune.setImageResource(R.drawable.resettune_press);
				userInfocount.edit().putInt("elev",32).commit();
				userInfocount.edit().putInt("rudd",32).commit();
				userInfocount.edit().putInt("aile",32).commit();
				package1.initView();
				package2.initView();
				package3.initView();
				package4.initView();
				// 32 sets bit 5 of packet byte 8; the delayed runnable clears it after 3000 ms.
				Data8_5tinyreset = 32;
				Runnable runnable=new Runnable() {
					@Override
					public void run() {
						resettune.setEnabled(true);
						resettune.setImageResource(R.drawable.resettune_off);
						Data8_5tinyreset = 0;
					}
				};
				new Handler().postDelayed(runnable, 3000);
				break;
			case R.id.speed2:
				if (speedbool == false) {
					speedbool = true;
					// 128 sets bit 7 of packet byte 5 while high speed is on.
					Data5_7speed = 128;
					speed.setImageResource(R.drawable.highspeed);
				} else {
					speedbool = false;
					Data5_7speed = 0;
					speed.setImageResource(R.drawable.lowspeed);
				}
				break;
			case R.id.track:
				// Track mode cannot start while tilt control is active; this case only enters
				// track mode, and back leaves it.
				if(gravitybool){
					return;
				}
				if (isTrack == false) {

					isTrack = true;
					allViewHide();
					rightPressKeyInvisble();
					upl.setVisibility(View.VISIBLE);
					leftl.setVisibility(View.VISIBLE);
					// In mode 1 the left stick turns into a throttle stick for tracking, which the
					// back button undoes.
					if(selectmode==1){
					upl.setText(mThrottle);
					    show1.mode=2;
						package4.setVisibility(View.GONE);}

					newtrackview.setVisibility(View.VISIBLE);
					vga.setVisibility(View.GONE);
					record.setVisibility(View.VISIBLE);
					photo.setVisibility(View.VISIBLE);
					back.setVisibility(View.VISIBLE);
					show1.setVisibility(View.VISIBLE);
					stop.setVisibility(View.VISIBLE);
					trackrate_layout.setVisibility(View.VISIBLE);
					DrawingWithBezier.initballp();
					FrameLayout.LayoutParams params;
					// Stop moves to the top bar in track mode: 36.9% from the left, 3% from the
					// top, 0.16Y by 0.1Y.
					params = setlayout( (int) (0.369*X), (int) (Y*0.03), (int) (Y*0.1*1.6), (int) (Y*0.1));
					stop.setLayoutParams(params);
					stop.setImageResource(R.drawable.stop_nor);
				}

				break;
			case R.id.turnup:
			// Turnup works only with throttle above 0; on, it sets 64 (bit 6), so byte 4 becomes
			// 96, and it clears itself after 3000 ms unless tapped off first.
			if(AirSld.thro>0)
			{
				if(turnupbool==false)
				{
				Data4_6rollover = 64;
				turnup.setImageResource(R.drawable.turnup_press);
				turnupbool=true;
					StartTurnupTimer();
				
				}
				else
				{
					Data4_6rollover = 0;
					turnupbool=false;
					turnuptimer.cancel();
					turnup.setImageResource(R.drawable.turnup_off);
					
				}
			
			}
				break;
			default:
				break;
		}
	}
	private boolean isConnect=false;
	private WifiStateReceiver wifistatereceiver=null;
	IntentFilter filter;
	@Override
	protected void onResume() {
		super.onResume();
		File filephotopath = new File(photopath);
		File filevideopath = new File(videopath);
		if (!filephotopath.exists()) {
			filephotopath.mkdirs();
		}
		if (!filevideopath.exists()) {
			filevideopath.mkdirs();
		}
		if(!isRemote&&timersend==null){
			sendMessage();
		}
	}
	@SuppressLint("NewApi")
	public void sendMessage() {
        mLogicWiFi.EnableSendData = true;
		timersend = new Timer();
		timersend.schedule(mTimerTask = new TimerTask() {
			@Override
			public void run() {
				targets[0] = (byte) AirSld.thro;
				// Pitch is folded around 128: 200 gives 72, 36 gives 0xff - 36 = 219, and 128
				// stays 128.
				if (AirSld.elev > 128) {
					targets[1] = (byte) (AirSld.elev-128);
				} else if(AirSld.elev < 128){
					targets[1] = (byte) (0xff - AirSld.elev);
				}
				else{
					targets[1] = (byte) AirSld.elev;
				}
				// Yaw and roll keep values of 128 and above and fold lower ones: 36 gives 127 - 36
				// = 91.
				if (AirSld.rudd >= 128) {
					targets[2] = (byte) (AirSld.rudd);
				} else {
					targets[2] = (byte) (127 - AirSld.rudd);
				}
				if (AirSld.aile >= 128) {
					targets[3] = (byte) (AirSld.aile);
				} else {

					targets[3] = (byte) (127 - AirSld.aile);

				}
				// Byte 4 always carries 32 plus the rollover flag, so it is 32 at rest and 96
				// during turnup.
				int dataforsend = Data4_6rollover + 32;
				targets[4] = (byte) (dataforsend & 0xff);

				// Bytes 5 to 7 each add a trim from getSeekbarValue (1 to 31) to flags in higher
				// bits; the & 0xff keeps only the low byte.
				dataforsend = getSeekbarValue(Seekbar_package.elev) +
						Data5_6mode + Data5_7speed;
				targets[5] = (byte) (dataforsend & 0xff);

				dataforsend = getSeekbarValue(Seekbar_package.rudd) +
						Data6_6photo + Data6_7record;
				targets[6] = (byte) (dataforsend & 0xff);
				dataforsend = getSeekbarValue(Seekbar_package.aile) +
						Data7_6takeoff + Data7_7head;
				targets[7] = (byte) (dataforsend & 0xff);

				dataforsend = Data8_5tinyreset + Data8_4onestop +
						Data8_3landing;
				targets[8] = (byte) (dataforsend & 0xff);

				// Check byte: XOR of bytes 0-8 plus 85, cut to a byte, e.g. an XOR of 0x10 gives
				// 0x65.
				targets[9] = (byte) ((targets[0] ^ targets[1]
						^ targets[2] ^ targets[3] ^ targets[4]
						^ targets[5] ^ targets[6] ^ targets[7] ^ targets[8]) + 85);

				// Sends only while the link reports 1; for protocol 3 and up the app must also
				// hold control privilege, otherwise the packet is dropped.
				if (mLogicWiFi.IsConnect() == 1 && mLogicWiFi.Protocol() < 3)
				{
					mLogicWiFi.SendCtrlData(targets, targets.length);
				}else if (mLogicWiFi.IsConnect() == 1 && mLogicWiFi.Protocol() >= 3)
				{
				    if(mLogicWiFi.IsCtrlPrivilege() == true)
                    {
                        mLogicWiFi.SendCtrlData(targets, targets.length);
                    }
				}
			}
		}, 0, 40);
	}

	// Sets bit 3 of byte 8 and clears takeoff, then clears landing 1000 ms later; the & 0x00 steps
	// zero the whole field.
	class OneLandingKeyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Data8_3landing = Data8_3landing | 0x08;
			Data7_6takeoff = Data7_6takeoff & 0x00;

			landing.setImageResource(R.drawable.landing_sel);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					landing.setImageResource(R.drawable.landing_nor);
					Data8_3landing = Data8_3landing & 0x00;
				}
			};
			new Handler().postDelayed(runnable, 1000);
		}
	}

	// Sets bit 6 of byte 7 and clears landing, then clears itself 1000 ms later.
	class TakeOffListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Data7_6takeoff = Data7_6takeoff | 0x40;
			Data8_3landing = Data8_3landing & 0x00;
			takeoff.setImageResource(R.drawable.takeoff_sel);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					takeoff.setImageResource(R.drawable.takeoff_nor);
					Data7_6takeoff = Data7_6takeoff & 0x00;
				}
			};
			new Handler().postDelayed(runnable, 1000);
		}
	}

	// A long press sends 0x10 (bit 4 of byte 8) for 2000 ms and clears takeoff; returning true
	// consumes the press so no click follows.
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

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (isTrack) {
						stop.setImageResource(R.drawable.stop_nor);
					} else {
						stop.setImageResource(R.drawable.btnstop_nor);
					}
					Data8_4onestop = 0x00;
				}
			};
			new Handler().postDelayed(runnable, 2000);

			return true;
		}
	}

	/**
	 * newtrackactivitiy新加载监听事件 + -
	 */
	public void onTrackClick(View view) {
		switch (view.getId()) {
			case R.id.newtra_add:
				rate = rate + 1;
				if (rate >= 2) {
					rate = 2;
				}
				tra_mid.setImageLevel(rate);
				DrawingWithBezier.Translate_Time = 2.3 * (rate + 2);
				break;
			case R.id.newtra_sub:
				rate = rate - 1;
				if (rate <= 0) {
					rate = 0;
				}
				tra_mid.setImageLevel(rate);
				DrawingWithBezier.Translate_Time = 2.3 * (rate + 2);
				break;
		}
	}

	// Press-key pattern shared by all eight keys. On touch down, the axis is set to the
	// short-press value. If the key is still held after 1000 ms, a timer moves it to Min or Max.
	// On touch up or cancel, the timer is cancelled and the axis goes back to Middle (128). Which
	// axis a key drives depends on selectmode.
	class PressKeyRigthBTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// press key
			if (gravitybool == false) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false);
			show2.setClickable(false);
			switch (event.getAction()) {
			// 当手指按下的时候
			case MotionEvent.ACTION_DOWN:
				mPressRigthBTimer = new Timer();
				mPressRigthBTimer.schedule(new TimerTask()
				{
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
				// The short-press value applies at once; e.g. in mode 2, elev 36 puts 0xff - 36 =
				// 219 into packet byte 1.
				if (selectmode == 1) {
					AirSld.thro = mShortPressmin;
				} else if (selectmode == 2) {
					AirSld.elev = mShortPressmin;
					keyPressturnup();
				}
				break;
			// 当手指离开的时候
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				mPressRigthBTimer.cancel();
				if (selectmode == 1) {
					AirSld.thro = Middle;
				} else if (selectmode == 2) {
					AirSld.elev = Middle;
				}

				break;
			}

			return false;
		}

	}

	// Unlike the other keys, this one neither re-shows the keys nor clears the sticks' focus and
	// click state; in mode 2, elev 219 puts 91 into byte 1.
	class PressKeyRigthTTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 当手指按下的时候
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
			// 当手指离开的时候
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				mPressRigthTTimer.cancel();
				if (selectmode == 1) {
					AirSld.thro = Middle;
				} else if (selectmode == 2) {
					AirSld.elev = Middle;
				}

				break;
			}

			return false;
		}

	}

	// Drives roll in both modes; 219 passes through unchanged as packet byte 3.
	class PressKeyRigthRTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (gravitybool == false) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false);
			show2.setClickable(false);

			switch (event.getAction()) {

			// 当手指按下的时候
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
			// 当手指离开的时候
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				mPressRigthRTimer.cancel();
				AirSld.aile = Middle;

				break;

			}

			return false;
		}

	}

	// Drives roll in both modes; 36 becomes 127 - 36 = 91 in packet byte 3.
	class PressKeyRigthLTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (gravitybool == false) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false);
			show2.setClickable(false);

			switch (event.getAction()) {

			// 当手指按下的时候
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
			// 当手指离开的时候
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mPressRigthLTimer.cancel();
				AirSld.aile = Middle;
				break;
			}
			return false;
		}

	}

	// Drives pitch in mode 1 and throttle in mode 2; the short-press value is set before the
	// long-press timer is scheduled.
	class PressKeyLeftTTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (gravitybool == false) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false);
			show2.setClickable(false);

			switch (event.getAction()) {
			// 当手指按下的时候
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
			// 当手指离开的时候
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mPressLeftTTimer.cancel();
				if (selectmode == 1) {
					AirSld.elev = Middle;
				} else if (selectmode == 2) {
					AirSld.thro = Middle;
				}
				break;

			}

			return false;
		}

	}

	// Mirror of the top left key: pitch in mode 1 or throttle in mode 2, going down to 36 at once
	// and to 0 after 1000 ms.
	class PressKeyLeftBTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (gravitybool == false) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false);
			show2.setClickable(false);
			switch (event.getAction()) {
			// 当手指按下的时候
			case MotionEvent.ACTION_DOWN:
				System.out.println("***************  1-32  selectmode==***************************" + selectmode);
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
							Log.e("StartActivity", " time elev==**********"+AirSld.elev);
						} else if (selectmode == 2) {
							AirSld.thro = Min;
							Log.e("StartActivity", " time thro==**********"+AirSld.thro);
						}
					}


				}, MPRESSTIME);
				break;
			// 当手指离开的时候
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				System.out.println("*************action up left*********************");
				mPressLeftBTimer.cancel();
				if (selectmode == 1) {
					AirSld.elev = Middle;
				} else if (selectmode == 2) {
					AirSld.thro = Middle;
				}

				break;
			}

			return false;
		}
	}

	// Drives yaw in both modes and does not touch turnup; 36 becomes 91 in packet byte 2.
	class PressKeyLeftLTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (gravitybool == false) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false);
			show2.setClickable(false);
			switch (event.getAction()) {
			// 当手指按下的时候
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

			// 当手指离开的时候
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				mPressLeftLTimer.cancel();
				AirSld.rudd = Middle;

				break;
			}
			return false;
		}

	}

	// Drives yaw in both modes; 219 passes through unchanged in packet byte 2.
	class PressKeyLeftRTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (gravitybool == false) {
				pressViewVisible();
			}
			show1.setFocusable(false);
			show2.setFocusable(false);
			show1.setClickable(false);
			show2.setClickable(false);
			switch (event.getAction()) {
			// 当手指按下的时候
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
			// 当手指离开的时候
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				mPressLeftRTimer.cancel();
				AirSld.rudd = Middle;

				break;
			}
			return false;
		}
	}

	/**
	 * 初始化一开始选择的mode模式
	 */
	private void slidercurrent() {
		selectmode = userInfo.getInt("values", 2);
		Log.e("newStartActivity", "slidercurrent: "+selectmode);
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
			package1.initView();
			package2.initView();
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
	 * 初始化油门和方向
	 */
	private void initcurrent2() {
		AirSld.elev = 128;
		AirSld.rudd = 128;
		AirSld.thro = 128;
		AirSld.aile = 128;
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
		if (show2.mode == 1 || show2.mode == 4) {
			show2.currentY = (size - show1.radius) / 2;
			show2.currentX = (size - show1.radius) / 2;
			show2.postInvalidate();
		}
	}

	// Recentres only one stick: show1 when its mode is 2 or 3, otherwise show2 when its mode is 1
	// or 4.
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

	// One-shot 3000 ms timer; it posts TIME_TURNUP so the UI thread clears the flag.
	public static void StartTurnupTimer()
	{
		 turnuptimer = new Timer();
		 turnuptimer.schedule(new TimerTask()
		 {
		 @Override
		 public void run()
		 {
		 Message message = new Message();
		 message.what = TIME_TURNUP;
		 UI_Handler.sendMessage(message);
		 }
		 }, 3000);
	}

	// Cancels only while turnupbool is true, so callers must run it before clearing that flag.
	public static void StopTurnupTimer() {
		if (turnupbool) {
			turnuptimer.cancel();
		}
	}

	// Every 500 ms, starting at once, formats the library's record time and posts it to the
	// handler.
	private void StartTimerTask()
	{
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				recordTime = lgformatTime(mLogicWiFi.RecordTimes());
				Message message = new Message();
				message.what = TIME_UPDATE;
				UI_Handler.sendMessage(message);
			}
		}, 0, 500);
	}

	public static void StopTimerTask()
	{
		if(timer != null)
		{
			timer.cancel();
		}
	}

	// Minutes are not wrapped at 60 and hours and milliseconds are not shown: 754000 ms gives
	// "12:34" and 3725000 ms gives "62:05".
	public static String lgformatTime(long time)
	{
		long  millisecond = time % 1000;
		long second = (time / 1000) % 60;
		long minute = time / (60 * 1000);
		long hour = time / (60 * 60 * 1000);
		return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
	}
	// hide gravity relative slider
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

	// When a key moves a movement axis during turnup, the 3000 ms timer is cancelled and the flag
	// cleared 200 ms later; isTimeout keeps this to one pending reset.
	public void keyPressturnup() {
		if (turnupbool) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Data4_6rollover = 0x00;
					turnup.setImageResource(R.drawable.turnup_off);
					turnupbool = false;
					isTimeout=false;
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
	 * vr Start IDLE now hide all the views on the page
	 */
	public void allViewHide() {

		track.setVisibility(View.GONE);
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

		landing.setVisibility(View.GONE);
		turnup.setVisibility(View.GONE);
		takeoff.setVisibility(View.GONE);
		stop.setVisibility(View.GONE);

	}

	// Shows the controls for the normal layout; the press keys are handled separately by
	// pressViewVisible or the tilt layouts.
	public void allViewVisible() {

		landing.setVisibility(View.VISIBLE);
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
	}




	@Override
	protected void onPause() {
		super.onPause();
		// Every pause stores mode 2, so the next slidercurrent starts in mode 2 whatever was
		// chosen.
		userInfo.edit().putInt("values", 2).apply();
		// Leaving the screen also leaves tilt control and restores both sticks and their labels.
		if (gravitybool) {
			acc.endGravity();
			gravity.setImageResource(R.drawable.gravity_off);
			gravitybool = false;
			pressViewVisible();
			show2.setVisibility(View.VISIBLE);
			upr.setVisibility(View.VISIBLE);
			leftr.setVisibility(View.VISIBLE);
			show1.setVisibility(View.VISIBLE);
			upl.setVisibility(View.VISIBLE);
			leftl.setVisibility(View.VISIBLE);
			mMiddleThro_Grivity.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Track mode ends with the screen, so its send timer stops and a new screen starts its own.
		isTrack = false;
		// Runs after isTrack is cleared so its condition can cancel the timer; the block below
		// then finds timersend already null when that condition held.
		stopSendMsg();
		if (timersend != null && mTimerTask != null && !isTrack && !isRemote) {
			timersend.cancel();
			timersend = null;
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// Stops the video and record clock, releases both sticks, and unregisters the Wi-Fi
		// receiver only if onCreate registered it.
		mLogicWiFi.StopPlay();
		StopTimerTask();
		show1.exitSld();
		show2.exitSld();
		if (isConnect==true){
			isConnect=false;
			unregisterReceiver(wifistatereceiver);
			wifi.setImageLevel(0);
		}

		super.onDestroy();

	}



//	select retaion update height  0-31
	public int getSeekbarValue(int value) {
		if (value <= 31) {
			value = 31 - value + 1;
			if (value > 31) {
				value = 31;
			}
		}
		return value;
	}

	private boolean d3bool=false;

	int recordstatus = -1;

    // Stores the link state and posts 1 as CONNECTED and 2 as DISCONNECT to the handler, which
    // updates the Wi-Fi icon on its own thread.
    @Override
    public void connectStatus(int connectStatus) {
		Log.e(TAG, "connectStatus: "+connectStatus );
        mConnectStatus = connectStatus;
		if (mConnectStatus == 1)
		{
			UI_Handler.sendEmptyMessage(CONNECTED);
		}
		else if (mConnectStatus == 2)
		{
			UI_Handler.sendEmptyMessage(DISCONNECT);
		}
    }

    // Only frames with stream format 0 are drawn; each goes to both views, and the second shows
    // only in the side-by-side view.
    @Override
    public void playYua(lgFrameInFo lgFrameInFo, byte[] data) {
		if (video_view != null) {
			if (lgFrameInFo.StreamFormat == 0) {
				video_view.DrawFrame(data, lgFrameInFo.Width, lgFrameInFo.Height);
				video_view_r.DrawFrame(data, lgFrameInFo.Width, lgFrameInFo.Height);
			}
		}
    }
	// How long a press key must be held before it jumps from the short-press value to the end of
	// the range.
	private static final int MPRESSTIME = 1000;
	private String name = "";
    // Handler codes kept apart from TIME_UPDATE (100) and TIME_TURNUP (101).
    private static final int CONNECTED = 111;
    private static final int DISCONNECT = 112;
	private static final String TAG = "newStartActivity";
	private int mConnectStatus = 0;
	// Obtained in a field initialiser, so it exists before onCreate first uses it.
	private LogicWiFi mLogicWiFi = LogicWiFi.getInstance(this);
	private byte resolution = 1;
}
