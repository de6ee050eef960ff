/*
 * Checks MainActivity under Robolectric on a landscape screen. The first test checks which images
 * the home screen shows and where each view sits, as fractions of the screen's width and height.
 * It then checks that storage permission is requested and that the photo and video folders appear
 * only once permissions are granted and the screen resumes. The second test changes the Wi-Fi
 * network between destroying the screen started from home and destroying home, then requires the
 * static camera manager to be cleared.
 */
package com.elnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    /**
     * Expected positions are truncated to int, as the layout casts them; for example, with a
     * height of 480, a top of 480 * 0.138 = 66.24 must be 66.
     */
    private static void assertAt(View view, double left, double top) {
        assertEquals((int) left, view.getLeft());
        assertEquals((int) top, view.getTop());
    }

    @Test
    public void homeScreenShowsSpanishArtworkWhereInitlayoutPutsItAndMakesFoldersOnceStorageIsGranted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        idleFor(100);
        int w = MyApplication.width, h = MyApplication.height;

        // Every position below assumes landscape.
        assertTrue(w > h);
        assertTrue(showsImage(home, R.id.language, R.drawable.espanol));
        assertTrue(shows(home.findViewById(R.id.starticonv).getBackground(), R.drawable.starticon_bg));
        assertTrue(shows(home.findViewById(R.id.helpiconv).getBackground(), R.drawable.helpicon_bg));

        // Centred horizontally: with w = 800 and h = 480, the logo is 149.568 wide, so left is
        // (800 - 149.568) / 2 = 325.
        assertAt(home.findViewById(R.id.smlogov), (w - h * 0.1 * 3.116) / 2, h * 0.138);
        assertAt(home.findViewById(R.id.mainiconv), (w - h * 0.386) / 2, (h - h * 0.386) / 2);
        assertAt(home.findViewById(R.id.starticonv), (w - h * 0.12 * 3.2) / 2, h * 0.735);
        assertAt(home.findViewById(R.id.helpiconv), w * 0.8, h * 0.768);
        assertAt(home.findViewById(R.id.videohelpiconv), w * 0.2 - h * 0.0773 * 2.4, h * 0.768);
        assertAt(home.findViewById(R.id.language), w * 0.8, h * 0.1);
        assertAt(home.findViewById(R.id.mainwifi), w * 0.77972, h * 0.435);
        assertEquals((int) (h * 0.12 * 3.2), home.findViewById(R.id.starticonv).getWidth());

        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        File photos = new File(FileManageSys.get_snapshot_path());
        File videos = new File(FileManageSys.get_record_path());
        // No folder exists before the grant, so the later checks prove that the grant and resume
        // create them.
        assertFalse(photos.exists());

        grantAll();
        controller.pause().resume();
        assertTrue(photos.isDirectory());
        assertTrue(videos.isDirectory());
    }

    @Test
    public void homeClosedAfterMovingToTheBoardNetworkStillReleasesTheCamera() throws Exception {
        grantAll();
        setWifi("SKY_WIFI_01", "10.1.2.3");
        startFromHome(R.id.photo_mode_btn);
        waitFor(() -> CameraManage.play_status);
        controller.pause().stop().destroy();
        // The network changes only after the first screen is gone, so home's own teardown is what
        // must release the camera.
        setWifi("Drone 01", "172.16.10.2");
        homeController.pause().resume().pause().stop().destroy();
        assertNull(MainActivity.camera_mgr);
    }
}
