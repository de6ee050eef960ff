package com.elnodex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * What every test of the app shares: a fresh start (the app keeps its links and timers in static
 * fields, which outlive one test), granted permissions, a Wi-Fi network, and waiting for work
 * that other threads hand to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void freshStart() {
        app = RuntimeEnvironment.getApplication();
        deleteTree(new File(FileManageSys.get_snapshot_path()));
        deleteTree(new File(FileManageSys.get_record_path()));
    }

    @After
    public void stopTimers() {
        MainActivity.camera_mgr = null;
        CameraManage.connect_status = false;
        CameraManage.play_status = false;
    }

    protected void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void setWifi(String ssid, String address) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Runs the main looper until the condition holds, letting other threads hand it work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }

    /** Pictures go through JPEG, so each channel may be a little off. */
    protected static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            int difference = Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
            assertTrue(String.format("expected %08x, got %08x", expected, actual), difference <= 12);
        }
    }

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
