/*
 * Drives the home screen: onCreate sizes each widget from the screen size in MyApplication, resets
 * two preference flags and sets the icons for the stored language. The start button reads the
 * current Wi-Fi name. On a matching name it marks remote mode and, when newipbool is true, opens
 * NewStartActivity. Otherwise a popup lets the user pick remote or phone control before
 * StartActivity or NewStartActivity opens. onResume refreshes newipbool and, after permission
 * checks, either builds the static CameraManage with a UI-thread handler or initialises LogicWiFi,
 * and creates the snapshot and record folders; onDestroy tears the camera manager down.
 */
package com.elnodex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.PermissionUtil;

import java.io.File;

/**
 * Registers with CameraManage as its live listener, so connection events arrive in on_connect.
 */
public class MainActivity extends BaseActivity
		implements CameraManage.live_ui_listerner {

	/**
	 * Preference file holding mThroSelect, which onCreate resets to 1 on every creation of this
	 * screen.
	 */
	private static final String KEY_DISTINGUISH_ACTIVITY = "distinguish_activity";
	/**
	 * Preference file holding the mRemote flag: onCreate resets it to false, and the start button
	 * and popup choices set it before a control screen opens.
	 */
	private static final String REMOTE = "remote_select";
	private RelativeLayout mPopup_root, mMainlayout;
	private TextView mPhoneControl, mRemoteControl, mChooseControl;
	private LinearLayout mChooseRoot;
	private Button mNormalMode_btn, mMiddleMode_btn;
	private PopupWindow mChoosePopupWindow;
	private ImageView mBack;
	PopupWindow popupWindow;
	private ImageView smlogo, mainicon, starticon, helpicon, videohelpicon, language, mainwifi;
	private TextView maintext;
	private int newboardType = -1;
	/**
	 * Screen size is read once from MyApplication when the activity is built, and every layout
	 * calculation below derives from these two values.
	 */
	private int width = MyApplication.width;
	private int height = MyApplication.height;
	/**
	 * One Intent is shared by the help, start and popup handlers; each one calls setClass to
	 * retarget it just before startActivity.
	 */
	Intent intent = new Intent();
	/**
	 * Static, so it outlives this instance: initWifi builds it only while it is null, and
	 * onDestroy releases it and nulls it again.
	 */
	public static CameraManage camera_mgr;
	/** Handler on the UI thread for the camera callbacks. */
	private Handler UI_Handler;
	private boolean wakeflag = false;
	/**
	 * Language code: 1 selects the portugues and *pt resources, 2 the espanol and *es ones; any
	 * other value changes no resources.
	 */
	public static int lagselect;
	String wifiname;
	private LinearLayout gray_layout;
	public static boolean isRemotebool;
	/**
	 * Result of WifiStateReceiver.getIpAddress, refreshed on each onResume; true routes to
	 * NewStartActivity and LogicWiFi, false to StartActivity and CameraManage.
	 */
	private boolean newipbool;
	public static SharedPreferences mRemotePreferen, mMiddleThroPreferen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initView();
		initlayout();

		starticon.setOnClickListener(new StartListener());
		helpicon.setOnClickListener(new HelpListener());
		videohelpicon.setOnClickListener(new VideoHelpListener());
		language.setOnClickListener(new LanguageListener());

		// Every creation of this screen resets mThroSelect to 1 and mRemote to false; commit
		// writes synchronously, so the values are stored before the method returns.
		mMiddleThroPreferen = getSharedPreferences(KEY_DISTINGUISH_ACTIVITY, MODE_PRIVATE);
		SharedPreferences.Editor edit = mMiddleThroPreferen.edit();
		edit.putInt("mThroSelect", 1);
		edit.commit();
		mRemotePreferen = getSharedPreferences(REMOTE, MODE_PRIVATE);
		SharedPreferences.Editor remoteedit = mRemotePreferen.edit();
		remoteedit.putBoolean("mRemote", false);
		remoteedit.commit();

		// Defaults to 2 when no language was stored; the icons are set to match so that
		// LanguageListener can toggle from this state.
		lagselect = MyApplication.userInfo.getInt("language", 2);
		if (lagselect == 1) {
			language.setImageResource(R.drawable.portugues);
			helpicon.setBackgroundResource(R.drawable.helpicon01_bg);
			starticon.setBackgroundResource(R.drawable.starticon_bg01);
		} else if (lagselect == 2) {
			language.setImageResource(R.drawable.espanol);
			starticon.setBackgroundResource(R.drawable.starticon_bg);
			helpicon.setBackgroundResource(R.drawable.helpicon_bg);
		}
		// Permissions are requested up front; onResume checks audio and storage again before using
		// them.
		PermissionUtil.getInstance().requestAll(this);
	}

	private void initView() {
		mMainlayout = (RelativeLayout) findViewById(R.id.main);
		smlogo = (ImageView) findViewById(R.id.smlogov);
		mainicon = (ImageView) findViewById(R.id.mainiconv);
		starticon = (ImageView) findViewById(R.id.starticonv);
		helpicon = (ImageView) findViewById(R.id.helpiconv);

		videohelpicon = (ImageView) findViewById(R.id.videohelpiconv);
		language = (ImageView) findViewById(R.id.language);
		mainwifi = (ImageView) findViewById(R.id.mainwifi);
		maintext = (TextView) findViewById(R.id.maintextt);
		gray_layout = (LinearLayout) findViewById(R.id.gray_layout);

	}

	/**
	 * Each view is placed by left and top margins from the corner, with sizes scaled from screen
	 * height so the aspect ratios hold on any screen width.
	 */
	private void initlayout() {

		// smlogo
		RelativeLayout.LayoutParams smlogoIp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The left margin centres the logo: with width 1920 and height 1080 the logo is 336 px
		// wide and 108 px tall, the left margin is (1920-336.5)/2 = 791 and the top margin is 149.
		smlogoIp.setMargins((int) ((width - (height * 0.1 * 3.116)) / 2), (int) (height * 0.138), 0, 0);// 高宽比3.116
		smlogoIp.width = (int) (height * 0.1 * 3.116);
		smlogoIp.height = (int) (height * 0.1);
		smlogo.setLayoutParams(smlogoIp);

		// mainicon
		RelativeLayout.LayoutParams mainiconIp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A square 38.6% of the height, centred on both axes; for 1920x1080 it is 416 px, placed
		// at 751 across and 331 down.
		mainiconIp.setMargins((int) ((width - (height * 0.386)) / 2), (int) ((height - (height * 0.386)) / 2), 0, 0);// 高宽比1
		mainiconIp.width = (int) (height * 0.386);
		mainiconIp.height = (int) (height * 0.386);
		mainicon.setLayoutParams(mainiconIp);

		// starticon
		RelativeLayout.LayoutParams starticonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		starticonparams.setMargins((int) ((width - (height * 0.12 * 3.2)) / 2), (int) (height * 0.735), 0, 0); // starticon高宽比3.2
		starticonparams.width = (int) (height * 0.12 * 3.2);
		starticonparams.height = (int) (height * 0.12);
		starticon.setLayoutParams(starticonparams);

		// text
		RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The text box is 20 times the text size wide and keeps WRAP_CONTENT height, centred
		// horizontally near the bottom.
		textparams.setMargins((int) ((width - (height * 0.035 * 20)) / 2), (int) (height * 0.913), 0, 0);
		textparams.width = (int) (height * 0.035 * 20);

		maintext.setTextColor(getResources().getColor(R.color.black));
		// Text size is in raw pixels at 3.5% of the height, so 1080 px gives 37.8 px.
		maintext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (height * 0.035));
		maintext.setGravity(Gravity.CENTER);
		maintext.setLayoutParams(textparams);

		// help
		RelativeLayout.LayoutParams helpiconparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		helpiconparams.setMargins((int) (width * 0.8), (int) (height * 0.768), 0, 0);// 高宽比2.4
		helpiconparams.width = (int) (height * 0.0773 * 2.4);
		helpiconparams.height = (int) (height * 0.0773);
		helpicon.setLayoutParams(helpiconparams);

		// videohelp
		RelativeLayout.LayoutParams videoiconparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The left edge is 20% of the width minus the help icon's width (ratio 2.4), while this
		// icon's own width uses ratio 1.6; for 1920x1080 that is 384 - 200.4 = 183.
		videoiconparams.setMargins((int) (width * 0.2 - (height * 0.0773 * 2.4)), (int) (height * 0.768), 0, 0);// 高宽比1.6
		videoiconparams.width = (int) (height * 0.0773 * 1.6);
		videoiconparams.height = (int) (height * 0.0773);
		videohelpicon.setLayoutParams(videoiconparams);

		// language
		RelativeLayout.LayoutParams languageiconparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		languageiconparams.setMargins((int) (width * 0.8), (int) (height * 0.1), 0, 0);// 高宽比2.4
		languageiconparams.width = (int) (height * 0.0773 * 2.4);
		languageiconparams.height = (int) (height * 0.0773);
		language.setLayoutParams(languageiconparams);

		// wifi
		RelativeLayout.LayoutParams wifiiconparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		wifiiconparams.setMargins((int) (width * 0.77972), (int) (height * 0.435), 0, 0);// 高宽比1
		wifiiconparams.width = (int) (height * 0.1);
		wifiiconparams.height = (int) (height * 0.1);
		mainwifi.setLayoutParams(wifiiconparams);

	}

	// Pop-up menu for choosing the control mode
	private void showChoosePopupWinds() {
		// Each call inflates a fresh popup. The box is 40% of the width and the height, centred
		// horizontally and set at 48% of the spare height; for 1920x1080 it is 768x432 at x 576, y
		// 311.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_choose, null);
		mRemoteControl = (TextView) view.findViewById(R.id.remote_mode_btn);
		mPhoneControl = (TextView) view.findViewById(R.id.photo_mode_btn);
		mChooseControl = (TextView) view.findViewById(R.id.choose_control);
		mChooseRoot = (LinearLayout) view.findViewById(R.id.choose_popup_root);
		// The main layout is shown while the popup is up; poponDismissListener sets it to GONE
		// again.
		mMainlayout.setVisibility(View.VISIBLE);
		int chooseHeight = (int) (height * 0.4);
		int chooseWidth = (int) (width * 0.4);
		int chooseX = (width - chooseWidth) / 2;
		int chooseY = (int) ((height - chooseHeight) * 0.48);
		LinearLayout.LayoutParams pw2parames = new LinearLayout.LayoutParams(chooseWidth, chooseHeight);
		pw2parames.setMargins(chooseX, chooseY, 0, 0);
		mChooseRoot.setLayoutParams(pw2parames);
		if (lagselect == 1) {
			mRemoteControl.setText(R.string.remotecontrolpt);
			mPhoneControl.setText(R.string.phonecontrolpt);
			mChooseControl.setText(R.string.choosecontrolpt);
		} else if (lagselect == 2) {
			mRemoteControl.setText(R.string.remotecontroles);
			mPhoneControl.setText(R.string.phonecontroles);
			mChooseControl.setText(R.string.choosecontroles);

		}

		// Click on remote control
		mRemoteControl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Remote choice stores mRemote true before launching; the dismiss after
				// startActivity fires poponDismissListener.
				mRemotePreferen.edit().putBoolean("mRemote", true).commit();
				if (newipbool) {
					intent.setClass(MainActivity.this, NewStartActivity.class);
				} else {
					intent.setClass(MainActivity.this, StartActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
				mChoosePopupWindow.dismiss();
			}

		});

		// Click on phone control
		mPhoneControl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Phone choice stores mRemote false, then dismisses and launches the same target
				// as the remote choice.
				mRemotePreferen.edit().putBoolean("mRemote", false).commit();
				mChoosePopupWindow.dismiss();
				if (newipbool) {
					intent.setClass(MainActivity.this, NewStartActivity.class);
				} else {
					intent.setClass(MainActivity.this, StartActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
			}
		});

		// A focusable popup, so it takes key and touch focus; the interceptor returns false, so
		// touches are handled normally.
		mChoosePopupWindow = new PopupWindow(view, chooseWidth, chooseHeight, true);
		mChoosePopupWindow.setTouchable(true);
		mChoosePopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Set the pop-up window background
		mChoosePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popubg));
		// Show
		mChoosePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, chooseX, chooseY);
		// The same dismiss listener serves both popups and restores the main layout and the window
		// alpha.
		mChoosePopupWindow.setOnDismissListener(new poponDismissListener());

		mChoosePopupWindow.setFocusable(true);
		mChoosePopupWindow.setOutsideTouchable(true);

		// 刷新状态
		mChoosePopupWindow.showAsDropDown(view);

		Animation a = AnimationUtils.loadAnimation(this, R.anim.popualpha);
		mChooseRoot.setAnimation(a);// a-》变化效果设置

	}

	// 压入控制模式选择栏
	private void showPopupWinds() {

		View view = LayoutInflater.from(this).inflate(R.layout.activity_enter, null);
		mNormalMode_btn = (Button) view.findViewById(R.id.normal_mode_btn);
		mMiddleMode_btn = (Button) view.findViewById(R.id.middle_mode_btn);
		mBack = (ImageView) view.findViewById(R.id.enter_home_back);
		mPopup_root = (RelativeLayout) view.findViewById(R.id.popup_root);

		// Buttons are 12.175% of the height tall and 4.0641 times that wide. popup_margin is the
		// width left over: 40% of it goes before the first button and 20% between them. For
		// 1920x1080: h 131, w 532, margin 856, so x is 342 and 1045.
		int popup_h = (int) (height * 0.12175);
		int popup_w = (int) (popup_h * 4.0641);
		int popup_margin = width - 2 * popup_w;

		RelativeLayout.LayoutParams pwparames = new RelativeLayout.LayoutParams(popup_w, popup_h);
		pwparames.setMargins((int) (popup_margin * 0.4), (int) (height * 0.68), 0, 0);
		mNormalMode_btn.setLayoutParams(pwparames);

		pwparames = new RelativeLayout.LayoutParams(popup_w, popup_h);
		pwparames.setMargins((int) (popup_margin * 0.6 + popup_w), (int) (height * 0.68), 0, 0);
		mMiddleMode_btn.setLayoutParams(pwparames);

		// The back button is a square 17% of the height tall, placed near the top right.
		pwparames = new RelativeLayout.LayoutParams((int) (height * 0.17), (int) (height * 0.17));
		pwparames.setMargins((int) (width * 0.8), (int) (height * 0.07), 0, 0);
		mBack.setLayoutParams(pwparames);

		// This popup covers the whole screen, unlike the control-choice popup.
		popupWindow = new PopupWindow(view, MyApplication.width, MyApplication.height, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Set the pop-up window background
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popubg));
		// An alpha of 1 keeps the activity window fully opaque behind the popup.
		backgroundAlpha(1f);
		popupWindow.setOnDismissListener(new poponDismissListener());

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// 刷新状态
		popupWindow.showAsDropDown(view);

		Animation a = AnimationUtils.loadAnimation(this, R.anim.popualpha);
		mPopup_root.setAnimation(a);// a-》变化效果设置

		// 返回
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing here also runs poponDismissListener.
				popupWindow.dismiss();
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class VideoHelpListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Uses its own Intent instead of the shared field.
			Intent intent = new Intent(MainActivity.this, MainVideoPlayer.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
		}

	}

	class HelpListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			intent.setClass(MainActivity.this, HelpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
		}

	}

	class StartListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String wifipre = null;

			wifiname = WifiStateReceiver.getlogicWifiName(MainActivity.this);
			// Double quotes are stripped so the name can be compared by prefix.
			wifiname = wifiname.replaceAll("\"", "");

			System.out.println("wifiname = " + wifiname);
			// Only names strictly longer than the prefix are tested; a shorter or equal name
			// leaves wifipre null, which leads to the popup.
			if (wifiname.length() > "ElnoDex ".length()) {
				wifipre = wifiname.substring(0, "ElnoDex ".length());// 当wifi开启后获取名字
				System.out.println("wifipre = " + wifipre);
			}

			// A matching name forces remote mode without asking; a screen opens only when
			// newipbool is true, otherwise the click just stores the flag.
			if ("ElnoDex ".equals(wifipre)) {
				mRemotePreferen.edit().putBoolean("mRemote", true).commit();
				if (newipbool) {
					intent.setClass(MainActivity.this, NewStartActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
				}

			} else {
				// Any other network lets the user choose the control mode.
				showChoosePopupWinds();

			}

		}
	}

	class LanguageListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Toggles between 1 and 2, updating the icons and storing the new value, then reads it
			// back into lagselect.
			if (lagselect == 1) {
				language.setImageResource(R.drawable.espanol);
				helpicon.setBackgroundResource(R.drawable.helpicon_bg);
				starticon.setBackgroundResource(R.drawable.starticon_bg);
				MyApplication.userInfo.edit().putInt("language", 2).commit();
				lagselect = MyApplication.userInfo.getInt("language", 2);

			} else if (lagselect == 2) {
				starticon.setBackgroundResource(R.drawable.starticon_bg01);
				helpicon.setBackgroundResource(R.drawable.helpicon01_bg);
				language.setImageResource(R.drawable.portugues);
				MyApplication.userInfo.edit().putInt("language", 1).commit();
				lagselect = MyApplication.userInfo.getInt("language", 1);
			}
		}

	}

	/**
	 * Shared by both popups: it hides the main layout and restores full window opacity.
	 */
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			mMainlayout.setVisibility(View.GONE);
			backgroundAlpha(1f);

		}

	}

	@Override
	protected void onResume() {
		// Read before the permission checks so initWifi, the click handlers and, through
		// MyApplication, the control screens' sticks, track and tilt see the current address mode.
		newipbool = WifiStateReceiver.getIpAddress(this);
		MyApplication.newipbool = newipbool;
		super.onResume();

		// initWifi runs only when requestAudio returns true.
		if (PermissionUtil.getInstance().requestAudio(MainActivity.this)) {
			initWifi();
		}

		// Folders are created only when requestSD returns true; mkdirs also creates missing
		// parents.
		if (PermissionUtil.getInstance().requestSD(MainActivity.this)) {
			/* Create snapshot floder path. */
			File theFolder = new File(FileManageSys.get_snapshot_path());
			File theFolder1 = new File(FileManageSys.get_record_path());
			if (!theFolder.exists()) {
				theFolder.mkdirs();
			}
			if (!theFolder1.exists()) {
				theFolder1.mkdirs();
			}
		}
	}

	private void initWifi() {
		// Logs the address mode that decides which branch runs below.
		Log.e("123456", "initWifi: " +newipbool );
		if (!newipbool) {
			// A manager that already exists is reused, so repeated resumes neither reconnect nor
			// replace the handler.
			if (camera_mgr != null)
				return;
			camera_mgr = new CameraManage();
			camera_mgr.set_live_listener(this);
			camera_mgr.setContext(this);
			/* Create handler from ui thread. */
			UI_Handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					System.out.println("--------------handleMessage: " + msg.what);
					switch (msg.what) {
						// start playing once connected
						case CameraManage.CONNECTED:
							// Playback starts only after on_connect reports CONNECTED; other
							// messages fall through.
							camera_mgr.play_video(null);
							break;

					}
				}
			};
		} else {
			// With the other address mode, LogicWiFi is initialised and no camera manager is
			// created.
			LogicWiFi.getInstance(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup happens whenever a camera manager was made, even if a later resume found the board
		// network; video is stopped first, only while it is playing, before disconnecting.
		if (camera_mgr != null) {
			if (CameraManage.play_status)
				camera_mgr.stop_video();
			camera_mgr.disconnect();
			camera_mgr.exitApk();
			// Nulling the static field lets the next MainActivity build a fresh manager in
			// initWifi.
			camera_mgr = null;
		}

	}

	/**
	 * SDK callback methods.
	 */

	@Override
	public void on_connect(int status, int param) {
		// The switch tests param, not status, and on_connect may come from a thread other than the
		// UI thread, so work goes through UI_Handler.
		System.out.println("--------: " + status + ", status: " + param);
		// CONNECTED starts playback; every other value posts DISCONNECT, which the handler
		// ignores. UI_Handler is set only in initWifi, so callbacks must not come
		// before it runs.
		switch (param) {
			case CameraManage.CONNECTED:
				UI_Handler.sendEmptyMessage(CameraManage.CONNECTED);
				break;
			default:
				UI_Handler.sendEmptyMessage(CameraManage.DISCONNECT);
				break;
		}
	}

	/**
	 * Recording and video events are accepted but ignored here.
	 */
	@Override
	public void on_record(int status) {

	}

	@Override
	public void on_video(int status, int param) {

	}

}
