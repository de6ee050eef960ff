/*
 * Drives NewStartActivity against BoardStandIn. Each test goes through board(), which grants the
 * permissions, joins a 172.16.10.x Wi-Fi, opens the control screen from home and waits until the
 * link is up. Tests then tap controls and check what the screen shows, what BoardStandIn received,
 * and the jpg and mp4 files written to the photo and record folders, whose pictures must match
 * BoardStandIn's four colour quarters. Control frames are counted over real sleeps, since they
 * reach BoardStandIn without the main looper running.
 */
package com.elnodex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.elnodex.stubs.BoardStandIn;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.lgwifiutils.LgPlayGlView;
import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The board link on NewStartActivity, against the board stand-in. */
public class BoardLinkTest extends AppTest {
    /** The stand-in's quarters, red, green, blue and white, as RGB. */
    private static final int[] QUARTERS = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff};

    /**
     * The SSID decides the mode. The wait ends once a control frame has reached BoardStandIn, as
     * in phone control, or once the screen is in remote mode, which sends none; 100 ms more of
     * looper clock then lets the layout settle.
     */
    private NewStartActivity board(String ssid, int choice) throws Exception {
        grantAll();
        setWifi(ssid, "172.16.10.2");
        NewStartActivity screen = (NewStartActivity) startFromHome(choice);
        waitFor(() -> BoardStandIn.ctrlFrames().size() > 0 || screen.isRemote);
        idleFor(100);
        return screen;
    }

    private static void assertIsTheStandInPicture(Bitmap picture) {
        assertQuarters(picture, BoardStandIn.FRAME_WIDTH, QUARTERS);
    }

    @Test
    public void onAnElnoDexBoardStartOpensRemoteModeAtOnceAnd3dSplitsTheVideo() throws Exception {
        // An ElnoDex SSID skips the choose pop-up, even though a choice is passed, and starts
        // remote mode with no control frames sent.
        NewStartActivity screen = board("ElnoDex 01", R.id.photo_mode_btn);
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertOnlyRemoteControlsShow(screen);
        assertTrue(BoardStandIn.ctrlFrames().isEmpty());

        View left = screen.findViewById(R.id.newSview), right = screen.findViewById(R.id.new3dview);
        // 3D halves the width: on a 1080 px screen the left view becomes 540 wide and the right
        // one starts at 540. A second tap hides the right view and restores the full 1080.
        tap(screen.findViewById(R.id.d3));
        idleFor(100);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(MyApplication.width / 2, left.getWidth());
        assertEquals(MyApplication.width / 2, right.getLeft());
        assertTrue(showsImage(screen, R.id.d3, R.drawable.d3_press));
        tap(screen.findViewById(R.id.d3));
        idleFor(100);
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(MyApplication.width, left.getWidth());
        assertTrue(showsImage(screen, R.id.d3, R.drawable.d3_off));
    }

    @Test
    public void phoneControlShowsAllControlsAndFramesReachBothViews() throws Exception {
        // Any other SSID gives phone control, where the flight controls show as well.
        NewStartActivity screen = board("Drone 01", R.id.photo_mode_btn);
        for (int shown : new int[]{R.id.show1, R.id.show2, R.id.take_photo, R.id.record, R.id.vga, R.id.head,
                R.id.mode, R.id.track, R.id.stop, R.id.takeoff, R.id.landing, R.id.left_up_ll, R.id.turnup_right_ll,
                R.id.files}) {
            assertEquals(View.VISIBLE, screen.findViewById(shown).getVisibility());
        }
        for (int view : new int[]{R.id.newSview, R.id.new3dview}) {
            // Each view saves its own next frame under a file named by its view id, so both the
            // left view and the 3D one must be receiving frames.
            File picture = new File(FileManageSys.get_snapshot_path(), view + ".jpg");
            LgPlayGlView video = screen.findViewById(view);
            video.photo(picture.getPath());
            video.isTakePicture = true;
            waitFor(picture::exists);
            assertIsTheStandInPicture(BitmapFactory.decodeFile(picture.getPath()));
        }
    }

    @Test
    public void photoSavesTheNextFrameConvertedFromYuvAndNothingOffLine() throws Exception {
        NewStartActivity screen = board("Drone 01", R.id.photo_mode_btn);
        // Off line, a photo tap saves nothing even after 500 ms of looper clock; back on line, the
        // next frame, converted from YUV, becomes exactly one jpg.
        BoardStandIn.setOnline(false);
        tap(screen.findViewById(R.id.take_photo));
        idleFor(500);
        assertEquals(0, files(FileManageSys.get_snapshot_path(), ".jpg").length);

        BoardStandIn.setOnline(true);
        tap(screen.findViewById(R.id.take_photo));
        waitFor(() -> files(FileManageSys.get_snapshot_path(), ".jpg").length == 1);
        assertIsTheStandInPicture(BitmapFactory.decodeFile(files(FileManageSys.get_snapshot_path(), ".jpg")[0].getPath()));
    }

    @Test
    public void recordWritesAnMp4AndItsPictureWithTheBoardsClockAndNothingOffLine() throws Exception {
        NewStartActivity screen = board("Drone 01", R.id.photo_mode_btn);
        TextView clock = screen.findViewById(R.id.record_time);
        // Off line, the record tap shows no clock and writes no mp4.
        BoardStandIn.setOnline(false);
        tap(screen.findViewById(R.id.record));
        assertEquals(View.GONE, clock.getVisibility());
        assertEquals(0, files(FileManageSys.get_record_path(), ".mp4").length);

        BoardStandIn.setOnline(true);
        tap(screen.findViewById(R.id.record));
        assertTrue(showsImage(screen, R.id.record, R.drawable.record_press));
        assertEquals(View.VISIBLE, clock.getVisibility());
        // idleFor advances the looper clock two seconds, and waitFor gives the label time to read
        // 00:02.
        idleFor(2000);
        waitFor(() -> "00:02".equals(clock.getText().toString()));

        tap(screen.findViewById(R.id.record));
        assertTrue(showsImage(screen, R.id.record, R.drawable.record_off));
        assertEquals(View.GONE, clock.getVisibility());
        File[] mp4 = files(FileManageSys.get_record_path(), ".mp4");
        File[] picture = files(FileManageSys.get_record_path(), ".jpg");
        assertEquals(1, mp4.length);
        // The mp4 must hold at least 25 frames' worth of bytes, and its picture shares its base
        // name, for example a.mp4 beside a.jpg.
        assertTrue(mp4[0].length() >= BoardStandIn.FRAME.length * 25);
        assertEquals(mp4[0].getName().replace(".mp4", ".jpg"), picture[0].getName());
        assertIsTheStandInPicture(BitmapFactory.decodeFile(picture[0].getPath()));

        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        waitFor(() -> list.saImageItems.getCount() == 1);
        assertEquals(picture[0].getAbsolutePath(), list.saImageItems.getItem(0));
    }

    @Test
    public void vgaSendsTheResolutionStatus2TurnsWifiOffFilesOpensAndBackCloses() throws Exception {
        NewStartActivity screen = board("Drone 01", R.id.photo_mode_btn);
        // Each VGA tap flips the icon, p720 then vga, and sends the resolution key: value 3 on the
        // first tap and 1 on the second.
        tap(screen.findViewById(R.id.vga));
        assertTrue(showsImage(screen, R.id.vga, R.drawable.p720));
        tap(screen.findViewById(R.id.vga));
        assertTrue(showsImage(screen, R.id.vga, R.drawable.vga));
        List<LogicWiFi.lgRecvInFo> sent = BoardStandIn.parameters();
        assertEquals(2, sent.size());
        assertEquals(BoardStandIn.RESOLUTION_KEY, sent.get(0).KeyId);
        assertArrayEquals(new byte[]{3}, sent.get(0).Data);
        assertArrayEquals(new byte[]{1}, sent.get(1).Data);

        // Off line, the Wi-Fi icon drops to wifi0 within 100 ms of looper clock; files starts
        // FilesActivity and back finishes the screen.
        BoardStandIn.setOnline(false);
        idleFor(100);
        assertTrue(showsImage(screen, R.id.wifi, R.drawable.wifi0));
        tap(screen.findViewById(R.id.files));
        assertEquals(FilesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }

    /** How many control frames the board got in the next 400 ms, not counting one under way. */
    private static int framesSentIn400Ms() throws InterruptedException {
        // The first 60 ms lets a frame already under way land before the count starts; both sleeps
        // are real time, because the looper clock does not drive these sends.
        Thread.sleep(60);
        int before = BoardStandIn.ctrlFrames().size();
        Thread.sleep(400);
        return BoardStandIn.ctrlFrames().size() - before;
    }

    @Test
    public void controlFramesGoOutOnlyWhileConnectedAndFromProtocol3OnlyWithControlPrivilege() throws Exception {
        // Expects at least 5 frames per 400 ms on line, none off line, none while AutoGetPriv is
        // false, and frames again once BoardStandIn.protocol is 2, even without it.
        NewStartActivity screen = board("Drone 01", R.id.photo_mode_btn);
        assertTrue(framesSentIn400Ms() >= 5);
        BoardStandIn.setOnline(false);
        assertEquals(0, framesSentIn400Ms());
        BoardStandIn.setOnline(true);
        LogicWiFi.getInstance(screen).AutoGetPriv = false;
        assertEquals(0, framesSentIn400Ms());
        BoardStandIn.protocol = 2;
        assertTrue(framesSentIn400Ms() >= 5);
    }

    @Test
    public void theBoardLinkIsChosenOnlyOnThe172_16_10Network() throws Exception {
        String[][] cases = {{"172.16.10.2", "true"}, {"172.16.10.254", "true"}, {"172.16.1.10", "false"},
                {"10.172.16.10", "false"}, {"192.168.0.2", "false"}};
        for (String[] address : cases) {
            setWifi("Drone 01", address[0]);
            assertEquals(address[0], Boolean.parseBoolean(address[1]), WifiStateReceiver.getIpAddress(app));
        }
    }
}
