package com.elnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elnodex.stubs.BoardStandIn;
import com.elnodex.stubs.CameraStandIn;
import com.elnodex.stubs.CameraWebServer;
import com.elnodex.track.DrawingWithBezier;
import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * What every test of the app shares: a fresh start (the app keeps its links and timers in static
 * fields, which outlive one test), granted permissions, a Wi-Fi network, and waiting for work
 * that other threads hand to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    /** The camera's web settings; every run points the app at it. */
    protected CameraWebServer web;
    protected MainActivity home;
    protected ActivityController<MainActivity> homeController;
    /** Drives the control screen startFromHome opened through its life, as the system does. */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void freshStart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The control screens move their labels before every draw, which asks for another frame;
        // frames then come only as the looper clock reaches them, as on a phone.
        ShadowChoreographer.setPaused(true);
        // Cleared first, so frames and parameters from an earlier test are not counted.
        CameraStandIn.reset();
        BoardStandIn.reset();
        // Baud 6 is the value the app keeps. CameraLinkTest builds one at 3 to see it reset.
        web = new CameraWebServer(6);
        // The app reads host and port from these statics, so they are set before any screen
        // connects.
        CameraManage.camera_host = web.host();
        CameraManage.camera_port = web.port();
        // Tests count the files in these folders, so files left by an earlier test would break the
        // counts.
        deleteTree(new File(FileManageSys.get_snapshot_path()));
        deleteTree(new File(FileManageSys.get_record_path()));
    }

    /**
     * Timers live in static fields and keep their threads running. Left alone, they would send
     * into the next test.
     */
    @After
    public void stopTimers() {
        web.close();
        for (Timer timer : new Timer[]{StartActivity.timersend, StartActivity.timer, StartActivity.turnuptimer,
                NewStartActivity.timersend, NewStartActivity.timer, NewStartActivity.turnuptimer, AirSld.mTimer}) {
            if (timer != null) {
                timer.cancel();
            }
        }
        // A null timersend is how the remote-control test sees that no send timer started, so it
        // must not carry over.
        StartActivity.timersend = null;
        NewStartActivity.timersend = null;
        StartActivity.headbool = StartActivity.speedbool = StartActivity.turnupbool = false;
        NewStartActivity.headbool = NewStartActivity.speedbool = NewStartActivity.turnupbool = false;
        StartActivity.isTrack = NewStartActivity.isTrack = false;
        StartActivity.show1 = StartActivity.show2 = NewStartActivity.show1 = NewStartActivity.show2 = null;
        StartActivity.trackball = NewStartActivity.trackball = null;
        // Translate_Time is static, so a value changed by one test would reach the next.
        DrawingWithBezier.Translate_Time = 4.6;
        AirSld.gravitytof = false;
        MainActivity.camera_mgr = null;
        CameraManage.connect_status = false;
        CameraManage.play_status = false;
    }

    /**
     * The same three permissions PermissionUtil asks for, so its checks return true.
     */
    protected void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only SSID, address and signal are set. The app picks the camera or the board from the SSID
     * and the address.
     */
    protected void setWifi(String ssid, String address) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        // -55 dBm gives the level CameraLinkTest checks on the Wi-Fi icon.
        shadowOf(info).setRssi(-55);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Opens the home screen and taps start; where the choose pop-up shows, taps the given choice
     * (R.id.remote_mode_btn or R.id.photo_mode_btn). Returns the control screen then opened, or
     * null when none was.
     */
    protected Activity startFromHome(int choice) {
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeController.get();
        // Drops whatever the home screen started during setup, so the next started activity is the
        // one the tap opened.
        shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.starticonv));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null) {
            tap(popup.getContentView().findViewById(choice));
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        // No screen started: the home screen went no further, as on an ElnoDex Wi-Fi off the board
        // network.
        if (started == null) {
            return null;
        }
        try {
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // Built from the started intent so the screen sees the same extras. setup runs create,
            // start and resume.
            controller = Robolectric.buildActivity(screen, started).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap on the middle of a view. */
    protected static void tap(View view) {
        press(view, 0);
    }

    /**
     * A finger on the middle of a view for holdMs of the looper clock, once its window is laid
     * out: down and up at that place in the window, through the window's views as a touch
     * arrives. Fails where that place lies outside the window, where no finger reaches it.
     */
    protected static void press(View view, long holdMs) {
        // Lets layout frames run first. A view not yet laid out has size zero and would be tapped
        // at 0,0.
        idleFor(20);
        assertTrue(view + " is not shown", view.isShown());
        float[] at = {view.getWidth() / 2f, view.getHeight() / 2f};
        View window = view;
        // Maps the centre into window coordinates through each view's transform, its offset in its
        // parent, and the parent's scroll. For example, centre 50,20 of a view at left 100 in a
        // parent scrolled by 30 lands at 120,20.
        while (true) {
            window.getMatrix().mapPoints(at);
            at[0] += window.getLeft();
            at[1] += window.getTop();
            // The root's parent is not a View, so the root is the window.
            if (!(window.getParent() instanceof View)) {
                break;
            }
            window = (View) window.getParent();
            at[0] -= window.getScrollX();
            at[1] -= window.getScrollY();
        }
        assertTrue("tap at " + at[0] + "," + at[1] + " outside the window",
                at[0] >= 0 && at[0] < window.getWidth() && at[1] >= 0 && at[1] < window.getHeight());
        // Both events share the down time, as the events of one gesture do. The event time follows
        // the looper clock, so a held press gives a later up.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            // The view answers a release through posted work, such as its click.
            idleFor(action == MotionEvent.ACTION_DOWN ? holdMs : 20);
        }
    }

    /** Lets the looper clock run, for delayed work and the frames that lay out the screen. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time, until the condition holds, letting other
     * threads hand it work.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms make the 5 s. The real sleep lets other threads, which run on real
        // time, post their work.
        for (int i = 0; i < 250; i++) {
            idleFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check, so a condition met during the final sleep still passes.
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }

    /** Whether a drawable shown is the app's drawable of that id. */
    protected boolean shows(Drawable shown, int drawable) {
        // getDrawable returns a new object each time, and drawables compare by identity. Two
        // loaded from one resource share their constant state.
        return shown.getConstantState().equals(app.getDrawable(drawable).getConstantState());
    }

    protected boolean showsImage(Activity screen, int view, int drawable) {
        return shows(((ImageView) screen.findViewById(view)).getDrawable(), drawable);
    }

    protected static File[] files(String dir, String suffix) {
        File[] found = new File(dir).listFiles((d, name) -> name.endsWith(suffix));
        // listFiles gives null when the folder is missing, as after freshStart; that counts as no
        // files.
        return found == null ? new File[0] : found;
    }

    /** Remote control shows only 3D, photo, record, back, Wi-Fi and files. */
    protected static void assertOnlyRemoteControlsShow(Activity screen) {
        for (int shown : new int[]{R.id.d3, R.id.take_photo, R.id.record, R.id.back, R.id.wifi, R.id.files}) {
            assertEquals(View.VISIBLE, screen.findViewById(shown).getVisibility());
        }
        for (int hidden : new int[]{R.id.show1, R.id.show2, R.id.vga, R.id.speed2,
                R.id.turnup, R.id.head, R.id.mode, R.id.track, R.id.gravity, R.id.resettune, R.id.stop,
                R.id.takeoff, R.id.landing, R.id.package1, R.id.left_up_ll, R.id.turnup_right_ll}) {
            assertEquals(View.GONE, screen.findViewById(hidden).getVisibility());
        }
    }

    /** The stand-ins' test picture: quarters of one colour each, left to right, top to bottom. */
    protected static void assertQuarters(Bitmap picture, int width, int[] quarters) {
        // Samples each quarter's centre, away from the borders where JPEG blends the colours.
        int w = picture.getWidth(), h = picture.getHeight();
        assertEquals(width, w);
        assertNear(quarters[0], picture.getPixel(w / 4, h / 4));
        assertNear(quarters[1], picture.getPixel(3 * w / 4, h / 4));
        assertNear(quarters[2], picture.getPixel(w / 4, 3 * h / 4));
        assertNear(quarters[3], picture.getPixel(3 * w / 4, 3 * h / 4));
    }

    /** Pictures go through JPEG, so each channel may be a little off. */
    protected static void assertNear(int expected, int actual) {
        // Compares blue, green and red only; alpha is not checked. A tolerance of 12 means an
        // expected red of ff accepts f3 to ff.
        for (int shift = 0; shift < 24; shift += 8) {
            int difference = Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
            assertTrue(String.format("expected %08x, got %08x", expected, actual), difference <= 12);
        }
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty. A missing file is
     * simply skipped.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
