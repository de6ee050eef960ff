/*
 * Drives StartActivity against CameraStandIn and the CameraWebServer set up before each test. Most
 * tests go through camera(), which grants the permissions, joins a SKY_WIFI_ network, opens the
 * control screen from home and waits for the video view. Tests then check the link flags in
 * CameraManage, the last frame held by MainActivity.camera_mgr, the baud the web server reports,
 * toasts, icons, and the jpg and avi files written, whose pictures must match CameraStandIn's
 * quarters. Pause, resume and finish go through the controller that startFromHome left.
 */
package com.elnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnodex.stubs.CameraStandIn;
import com.elnodex.stubs.CameraWebServer;
import com.zenvevan.utils.FileManageSys;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The camera link on StartActivity, against the camera stand-ins. */
public class CameraLinkTest extends AppTest {

    /**
     * A SKY_WIFI_ name with something after the prefix counts as the camera's network. Once sView
     * shows, 300 ms more of looper clock passes before any tap.
     */
    private StartActivity camera(int choice) throws Exception {
        grantAll();
        setWifi("SKY_WIFI_01", "10.1.2.3");
        StartActivity screen = (StartActivity) startFromHome(choice);
        waitFor(() -> screen.findViewById(R.id.sView).getVisibility() == View.VISIBLE);
        idleFor(300);
        return screen;
    }

    private static void assertIsTheStandInPicture(Bitmap picture) {
        assertQuarters(picture, CameraStandIn.FRAME_WIDTH, CameraStandIn.QUARTERS);
    }

    @Test
    public void phoneControlConnectsThroughTheCameraAndItsFramesReachCameraManage() throws Exception {
        // Phone control brings both flags up and leaves the four-quarter frame in
        // camera_mgr.lastMap; the web server still reports baud 6, the value it started with.
        StartActivity screen = camera(R.id.photo_mode_btn);
        assertTrue(CameraManage.connect_status);
        assertTrue(CameraManage.play_status);
        assertIsTheStandInPicture(MainActivity.camera_mgr.lastMap);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show1).getVisibility());
        assertEquals(6, web.commBaud());

        // Paused, the screen shows no frames, but the last one stays for when it comes back.
        controller.pause();
        idleFor(200);
        assertIsTheStandInPicture(MainActivity.camera_mgr.lastMap);
        // Back and away again before the video is shown anew.
        controller.resume().pause();
    }

    @Test
    public void pausedTheScreenStopsTryingToConnectAndResumedItConnects() throws Exception {
        // A screen opened on HomeNet and then paused must ignore the switch to the camera's Wi-Fi
        // for a full second of looper clock; resuming alone then brings play_status up.
        grantAll();
        setWifi("HomeNet", "10.1.2.3");
        startFromHome(R.id.photo_mode_btn);
        idleFor(600);
        controller.pause();
        setWifi("SKY_WIFI_01", "10.1.2.3");
        idleFor(1000);
        assertFalse(CameraManage.connect_status);
        controller.resume();
        waitFor(() -> CameraManage.play_status);
    }

    @Test
    public void wrongBaudIsResetTo6AndTheCameraDisconnectedThenReopeningPlays() throws Exception {
        // A web server reporting baud 3 replaces the usual one, and the app is pointed at it
        // before the screen opens.
        web.close();
        web = new CameraWebServer(3);
        CameraManage.camera_host = web.host();
        CameraManage.camera_port = web.port();
        grantAll();
        setWifi("SKY_WIFI_01", "10.1.2.3");
        StartActivity screen = (StartActivity) startFromHome(R.id.photo_mode_btn);
        // The screen must toast baudreset, set the baud back to 6 and then drop the link.
        waitFor(() -> app.getString(R.string.baudreset).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, web.commBaud());
        waitFor(() -> !CameraManage.connect_status);

        screen.finish();
        // A new StartActivity, built straight from an intent without the home pop-up, must then
        // connect and play.
        Robolectric.buildActivity(StartActivity.class, new Intent(home, StartActivity.class)).setup();
        waitFor(() -> CameraManage.play_status && CameraManage.connect_status);
    }

    @Test
    public void onAnotherWifiTheCameraNeverCountsAsConnectedAndPhotoAndRecordSaySo() throws Exception {
        // On HomeNet, neither flag comes up within a second of looper clock.
        grantAll();
        setWifi("HomeNet", "10.1.2.3");
        StartActivity screen = (StartActivity) startFromHome(R.id.photo_mode_btn);
        idleFor(1000);
        assertFalse(CameraManage.connect_status);
        assertFalse(CameraManage.play_status);

        tap(screen.findViewById(R.id.take_photo));
        assertEquals("The camera is not connected", ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the record check see a new toast, not the photo's; neither tap
        // saves a jpg or starts recording.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.record));
        assertEquals("The camera is not connected", ShadowToast.getTextOfLatestToast());
        assertEquals(0, files(FileManageSys.get_snapshot_path(), ".jpg").length);
        assertFalse(MainActivity.camera_mgr.record_status());
    }

    @Test
    public void theCameraCountsAsConnectedOnlyOnWifiNamesLongerThanAKnownPrefix() throws Exception {
        // A name counts only when it starts with a known prefix in the same case and has more
        // after it. SKY_WIFI_ and MOSCA alone fail, Sky_wifi_1 fails on case, and a quoted name,
        // the form WifiInfo.getSSID returns, still counts.
        String[][] cases = {{"ElnoDex 7", "true"}, {"\"MOSCA-2\"", "true"}, {"SKY_WIFI_", "false"},
                {"MOSCA", "false"}, {"Sky_wifi_1", "false"}, {"HomeNet", "false"}};
        for (String[] wifi : cases) {
            setWifi(wifi[0], "10.1.2.3");
            assertEquals(wifi[0], Boolean.parseBoolean(wifi[1]), WifiStateReceiver.getWifiName(app));
        }
    }

    @Test
    public void anElnoDexWifiOffTheBoardNetworkMakesStartDoNothingMore() throws Exception {
        // An ElnoDex name on a 10.x address makes start show no pop-up and open no screen, so
        // startFromHome returns null.
        grantAll();
        setWifi("ElnoDex 01", "10.1.2.3");
        assertNull(startFromHome(R.id.photo_mode_btn));
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void photoInRemoteControlSavesTheNextFrameAsAJpgInThePhotoFolder() throws Exception {
        // In remote control, photo toasts success at once, while the jpg of the next frame appears
        // later.
        StartActivity screen = camera(R.id.remote_mode_btn);
        tap(screen.findViewById(R.id.take_photo));
        assertEquals("Save successfully ...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> files(FileManageSys.get_snapshot_path(), ".jpg").length == 1);
        File photo = files(FileManageSys.get_snapshot_path(), ".jpg")[0];
        assertIsTheStandInPicture(BitmapFactory.decodeFile(photo.getPath()));

        // With the photo folder gone, a photo saves nothing and the screen carries on.
        assertTrue(photo.delete() && photo.getParentFile().delete());
        // The tap must not throw, and must not create the folder again.
        tap(screen.findViewById(R.id.take_photo));
        idleFor(200);
        assertFalse(photo.getParentFile().exists());
    }

    @Test
    public void recordInRemoteControlWritesAnAviWithItsCoverAndBothShowInTheVideoList() throws Exception {
        // The cover jpg appears during recording, before the clock reads 00:01. Stopping leaves
        // one non-empty avi sharing the cover's base name, for example a.avi and a.jpg, and
        // VideoActivity lists it by the cover's path.
        StartActivity screen = camera(R.id.remote_mode_btn);
        TextView clock = screen.findViewById(R.id.record_time);
        tap(screen.findViewById(R.id.record));
        assertTrue(showsImage(screen, R.id.record, R.drawable.record_press));
        assertEquals(View.VISIBLE, clock.getVisibility());
        waitFor(() -> files(FileManageSys.get_record_path(), ".jpg").length == 1);
        waitFor(() -> "00:01".equals(clock.getText().toString()));

        tap(screen.findViewById(R.id.record));
        assertFalse(MainActivity.camera_mgr.record_status());
        assertEquals(View.GONE, clock.getVisibility());
        assertTrue(showsImage(screen, R.id.record, R.drawable.record_off));
        File[] avi = files(FileManageSys.get_record_path(), ".avi");
        File[] cover = files(FileManageSys.get_record_path(), ".jpg");
        assertEquals(1, avi.length);
        assertTrue(avi[0].length() > 0);
        assertEquals(avi[0].getName().replace(".avi", ".jpg"), cover[0].getName());
        assertIsTheStandInPicture(BitmapFactory.decodeFile(cover[0].getPath()));

        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        waitFor(() -> list.saImageItems.getCount() == 1);
        assertEquals(cover[0].getAbsolutePath(), list.saImageItems.getItem(0));
    }

    @Test
    public void recordThatTheCameraCannotStartShowsNoRecording() throws Exception {
        // A plain file where the record folder should be leaves the camera unable to start
        // recording, so status, icon and clock must all stay off.
        StartActivity screen = camera(R.id.remote_mode_btn);
        File folder = new File(FileManageSys.get_record_path());
        assertTrue(folder.delete() && folder.createNewFile());
        tap(screen.findViewById(R.id.record));
        assertFalse(MainActivity.camera_mgr.record_status());
        assertTrue(showsImage(screen, R.id.record, R.drawable.record_off));
        assertEquals(View.GONE, screen.findViewById(R.id.record_time).getVisibility());
    }

    @Test
    public void vgaTogglesItsIconFilesOpensTheFilesScreenAndBackCloses() throws Exception {
        StartActivity screen = camera(R.id.photo_mode_btn);
        tap(screen.findViewById(R.id.vga));
        assertTrue(showsImage(screen, R.id.vga, R.drawable.p720));
        tap(screen.findViewById(R.id.vga));
        assertTrue(showsImage(screen, R.id.vga, R.drawable.vga));

        ImageView wifi = screen.findViewById(R.id.wifi);
        // The Wi-Fi icon's level must be the platform's five-level bucket for the -55 dBm that
        // setWifi gives.
        assertEquals(WifiManager.calculateSignalLevel(-55, 5), wifi.getDrawable().getLevel());
        tap(screen.findViewById(R.id.files));
        assertEquals(FilesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void remoteControlShowsOnly3dPhotoRecordBackWifiAndFilesAnd3dSplitsTheVideo() throws Exception {
        // Remote control starts no send timer, so timersend stays null.
        StartActivity screen = camera(R.id.remote_mode_btn);
        assertOnlyRemoteControlsShow(screen);
        assertTrue(StartActivity.timersend == null);

        View video = screen.findViewById(R.id.sView);
        tap(screen.findViewById(R.id.d3));
        idleFor(100);
        // 3D narrows sView to 36% of the screen width, within 1 px (1080 gives 388.8), and shows
        // sView_r; a second tap hides it.
        assertEquals(MyApplication.width * 0.36, video.getWidth(), 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sView_r).getVisibility());
        assertTrue(showsImage(screen, R.id.d3, R.drawable.d3_press));
        tap(screen.findViewById(R.id.d3));
        assertEquals(View.GONE, screen.findViewById(R.id.sView_r).getVisibility());
        assertTrue(showsImage(screen, R.id.d3, R.drawable.d3_off));

        tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }
}
