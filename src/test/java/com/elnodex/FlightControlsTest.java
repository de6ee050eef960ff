/*
 * Runs each flight-control test twice, once as the camera screen and once as the board screen,
 * chosen by the Wi-Fi name and address set before start is tapped. Every check reads the latest
 * control frame from BoardStandIn.ctrlFrames or CameraStandIn.serialFrames. A frame is ten bytes,
 * nine of channel and flag values and then a check byte, and it is compared as spaced hex.
 * Touches, taps and sensor events drive the open screen: awaitFrame lets the looper run until the
 * expected frame appears, while assertStill checks that a value has not yet changed. Several tests
 * read or set static fields directly, such as AirSld's channel values and
 * DrawingWithBezier.Translate_Time.
 */
package com.elnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.elnodex.stubs.BoardStandIn;
import com.elnodex.stubs.CameraStandIn;
import com.elnodex.track.DrawingWithBezier;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The flight controls on both control screens in phone control: each test reads the
 * control frames the stand-in received, the camera's through its serial port, the board's through
 * SendCtrlData.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FlightControlsTest extends AppTest {
    /**
     * True for the board screen, false for the camera screen; the constructor fixes it per run
     * from the parameter name.
     */
    private final boolean board;
    /**
     * The control screen under test. open sets it, and the track-mode test replaces it with a
     * rebuilt instance.
     */
    private Activity screen;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each array is one run's constructor argument, which also names the run.
        return Arrays.asList(new Object[]{"camera"}, new Object[]{"board"});
    }

    public FlightControlsTest(String link) {
        board = link.equals("board");
    }

    private List<byte[]> frames() {
        return board ? BoardStandIn.ctrlFrames() : CameraStandIn.serialFrames();
    }

    /**
     * Grants permissions, sets the network whose name and address pick the screen, and taps the
     * photo-mode choice from home. It then waits for the first sent frame and idles briefly.
     */
    private void open() throws Exception {
        grantAll();
        setWifi(board ? "Drone 01" : "SKY_WIFI_01", board ? "172.16.10.2" : "10.1.2.3");
        screen = startFromHome(R.id.photo_mode_btn);
        waitFor(() -> !frames().isEmpty());
        idleFor(100);
    }

    private static String hex(byte[] frame) {
        StringBuilder text = new StringBuilder();
        for (byte b : frame) {
            // With a byte argument, %02X prints negative values as unsigned, so (byte) 0xFF reads
            // FF, not -1; trim drops the final space.
            text.append(String.format("%02X ", b));
        }
        return text.toString().trim();
    }

    /** A frame built after this call, its check byte verified; the looper clock stands still. */
    private byte[] freshFrame() throws InterruptedException {
        int sent = frames().size();
        // Waits up to 100 x 20 ms of real time for two new frames, not one: the first may have
        // been built before this call, so only the second is surely fresh.
        for (int i = 0; i < 100 && frames().size() <= sent + 1; i++) {
            Thread.sleep(20);
        }
        assertTrue("no control frames", frames().size() > sent + 1);
        byte[] frame = frames().get(frames().size() - 1);
        // The check is the XOR of bytes 0 to 8 plus 0x55. At rest, 80^80^80^80 and 20^20^20^20
        // both give 0, so the check byte is 55.
        int check = 0;
        for (int i = 0; i < 9; i++) {
            check ^= frame[i];
        }
        // The cast truncates to a byte, so a sum such as 0xB0 + 0x55 = 0x105 compares as 05. It
        // also drops the high bits left over from XORing sign-extended bytes.
        assertEquals(hex(frame), (byte) (check + 0x55), frame[9]);
        return frame;
    }

    /**
     * Waits for a frame whose first nine bytes read as given, as hex, letting the looper clock run
     * 20 ms at a time only while the frame differs.
     */
    private void awaitFrame(String expected) throws InterruptedException {
        String last = "";
        // On exhaustion, the final assertEquals fails with the last frame seen, which shows how it
        // differs from the expected one.
        for (int i = 0; i < 300; i++) {
            last = hex(Arrays.copyOf(freshFrame(), 9));
            if (last.equals(expected)) {
                return;
            }
            idleFor(20);
        }
        assertEquals(expected, last);
    }

    private void assertStill(String expected) throws InterruptedException {
        // Reads a fresh frame without advancing the looper, so a value tied to looper time cannot
        // lapse during the check.
        assertEquals(expected, hex(Arrays.copyOf(freshFrame(), 9)));
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    /**
     * Start time of the current gesture. It is set on each ACTION_DOWN and reused so that later
     * MOVE, UP and CANCEL events belong to the same gesture.
     */
    private long downTime;

    private void touch(View target, int action, float x, float y) {
        int[] at = new int[2];
        // Offsets are local to the target view, but the activity dispatches in window coordinates,
        // so the view's window position is added.
        target.getLocationInWindow(at);
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags a stick from its centre to (x, y) and holds it there. */
    private void drag(int stick, float x, float y) {
        View view = view(stick);
        // Starts at the stick's centre and moves without lifting, so the stick keeps its position
        // until release.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
    }

    private void release(int stick, float x, float y) {
        touch(view(stick), MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Frame with the sticks centred, the trims at 20 and no flag set; its check byte is 55.
     */
    private static final String REST = "80 80 80 80 20 20 20 20 00";

    @Test
    public void atRestTheFrameIsNeutralWithItsCheckByte() throws Exception {
        open();
        assertEquals(REST + " 55", hex(freshFrame()));
    }

    @Test
    public void sticksDriveTheirChannelsAndReturnToNeutralOnRelease() throws Exception {
        open();
        // Points 10 px inside the top and right edges count as full deflection: the left stick at
        // top centre sets byte 0 to FF, and at top right it sets byte 2 to FF as well.
        float top = 10, right = view(R.id.show2).getWidth() - 10;
        drag(R.id.show1, view(R.id.show1).getWidth() / 2f, top);
        awaitFrame("FF 80 80 80 20 20 20 20 00");
        drag(R.id.show1, right, top);
        awaitFrame("FF 80 FF 80 20 20 20 20 00");
        release(R.id.show1, right, top);
        awaitFrame(REST);

        drag(R.id.show2, right, top);
        // On the right stick, top right sets byte 1 to 7F and byte 3 to FF; bottom left swaps them
        // to FF and 7F.
        awaitFrame("80 7F 80 FF 20 20 20 20 00");
        drag(R.id.show2, 10, view(R.id.show2).getHeight() - 10);
        awaitFrame("80 FF 80 7F 20 20 20 20 00");
        release(R.id.show2, 10, 10);
        awaitFrame(REST);
    }

    @Test
    public void modeSwapsTheSticksAndLabelsAndIsRefusedDuringTilt() throws Exception {
        open();
        TextView left = (TextView) view(R.id.upl), rightLabel = (TextView) view(R.id.upr);
        assertEquals(app.getString(R.string.throttle), left.getText().toString());
        // After a mode tap, the labels and trim panels swap: package4 shows, package1 hides, the
        // right stick now drives byte 0, and the left stick's upward push gives byte 1 a value of
        // 7F.
        tap(view(R.id.mode));
        assertEquals(app.getString(R.string.fb), left.getText().toString());
        assertEquals(app.getString(R.string.throttle), rightLabel.getText().toString());
        assertTrue(showsImage(screen, R.id.mode, R.drawable.mode1));
        assertEquals(View.VISIBLE, view(R.id.package4).getVisibility());
        assertEquals(View.GONE, view(R.id.package1).getVisibility());
        drag(R.id.show2, view(R.id.show2).getWidth() / 2f, 10);
        awaitFrame("FF 80 80 80 20 20 20 20 00");
        release(R.id.show2, 10, 10);
        drag(R.id.show1, view(R.id.show1).getWidth() / 2f, 10);
        awaitFrame("80 7F 80 80 20 20 20 20 00");
        release(R.id.show1, 10, 10);

        // With gravity on, mode is refused with a toast and the mode image stays at mode1.
        tap(view(R.id.gravity));
        tap(view(R.id.mode));
        assertEquals("Please turn off the gravity and try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(showsImage(screen, R.id.mode, R.drawable.mode1));
    }

    @Test
    public void keysGiveTheShortValueThenTheFullOneAfterASecondAndNeutralOnRelease() throws Exception {
        open();
        View forward = view(R.id.turnup_right_ll);
        // A key press first sends 5B, then about a second later the full 7F, and release restores
        // neutral.
        touch(forward, MotionEvent.ACTION_DOWN, 5, 5);
        awaitFrame("80 5B 80 80 20 20 20 20 00");
        awaitFrame("80 7F 80 80 20 20 20 20 00");
        touch(forward, MotionEvent.ACTION_UP, 5, 5);
        awaitFrame(REST);

        View rudderLeft = view(R.id.left_left_ll);
        touch(rudderLeft, MotionEvent.ACTION_DOWN, 5, 5);
        awaitFrame("80 80 5B 80 20 20 20 20 00");
        touch(rudderLeft, MotionEvent.ACTION_UP, 5, 5);
        awaitFrame(REST);

        // The system may cancel a touch instead of the finger's lift.
        touch(rudderLeft, MotionEvent.ACTION_DOWN, 5, 5);
        awaitFrame("80 80 5B 80 20 20 20 20 00");
        touch(rudderLeft, MotionEvent.ACTION_CANCEL, 5, 5);
        awaitFrame(REST);
        // Sleeps past the one-second step in real time, then checks that the cancelled press sent
        // no late full value.
        Thread.sleep(1100);
        assertStill(REST);
    }

    @Test
    public void speedHeadlessTakeoffLandingAndStopSetTheirBitsForTheirTime() throws Exception {
        open();
        // Speed2 and headless set bytes 5 and 7 to A0; tapping both again clears them.
        tap(view(R.id.speed2));
        tap(view(R.id.head));
        awaitFrame("80 80 80 80 20 A0 20 A0 00");
        assertTrue(showsImage(screen, R.id.head, R.drawable.head_press));
        tap(view(R.id.speed2));
        tap(view(R.id.head));
        awaitFrame(REST);

        // Takeoff sets byte 7 to 60. The value is still held after 900 ms of looper time and then
        // clears on its own.
        tap(view(R.id.takeoff));
        awaitFrame("80 80 80 80 20 20 20 60 00");
        idleFor(900);
        assertStill("80 80 80 80 20 20 20 60 00");
        awaitFrame(REST);

        // Landing sets byte 8 to 08 with the same timing.
        tap(view(R.id.landing));
        awaitFrame("80 80 80 80 20 20 20 20 08");
        idleFor(900);
        assertStill("80 80 80 80 20 20 20 20 08");
        awaitFrame(REST);

        // Stop needs a long press and sets byte 8 to 10. It is checked as still held after 1800 ms
        // of looper time on the board screen, but only after 800 ms on the camera screen.
        press(view(R.id.stop), ViewConfiguration.getLongPressTimeout() + 20);
        awaitFrame("80 80 80 80 20 20 20 20 10");
        idleFor(board ? 1800 : 800);
        assertStill("80 80 80 80 20 20 20 20 10");
        awaitFrame(REST);
    }

    @Test
    public void rollNeedsThrottleAboveZeroAndEndsAfterThreeSeconds() throws Exception {
        open();
        // Holding the left stick at the bottom drives byte 0 to 00, which is zero throttle.
        float bottom = view(R.id.show1).getHeight() - 5;
        drag(R.id.show1, view(R.id.show1).getWidth() / 2f, bottom);
        awaitFrame("00 80 80 80 20 20 20 20 00");
        // A second finger, while the first holds the stick: a tap's new gesture would cancel it.
        view(R.id.turnup).performClick();
        // At zero throttle the roll tap is ignored, so byte 4 stays at 20.
        assertStill("00 80 80 80 20 20 20 20 00");
        release(R.id.show1, 10, bottom);
        awaitFrame(REST);

        // With the stick released, roll sets byte 4 to 60 and swaps the image. After 2 s of real
        // time it is still held, then both revert.
        tap(view(R.id.turnup));
        awaitFrame("80 80 80 80 60 20 20 20 00");
        assertTrue(showsImage(screen, R.id.turnup, R.drawable.turnup_press));
        Thread.sleep(2000);
        assertStill("80 80 80 80 60 20 20 20 00");
        awaitFrame(REST);
        assertTrue(showsImage(screen, R.id.turnup, R.drawable.turnup_off));
    }

    @Test
    public void trimResetCentresTheTrimsAndPulsesForThreeSecondsWithTheButtonDisabled() throws Exception {
        open();
        // One rudder trim step moves byte 6 from 20 to 21. Reset returns it to 20 and sets byte 8
        // to 20 while the button is disabled.
        tap(view(R.id.package2).findViewById(R.id.slideradd));
        awaitFrame("80 80 80 80 20 20 21 20 00");
        tap(view(R.id.resettune));
        awaitFrame("80 80 80 80 20 20 20 20 20");
        assertFalse(view(R.id.resettune).isEnabled());
        // The pulse survives 2900 ms of looper time; 200 ms more passes three seconds, and both
        // the frame and the button return.
        idleFor(2900);
        assertStill("80 80 80 80 20 20 20 20 20");
        idleFor(200);
        awaitFrame(REST);
        assertTrue(view(R.id.resettune).isEnabled());
    }

    @Test
    public void headlessGoesOffInTheFrameAfterSixSecondsAtZeroThrottle() throws Exception {
        open();
        // With headless on and zero throttle, byte 7 reads A0 and is still set after 3.5 s of real
        // time. It then clears while the throttle stays at 00, and the head image turns off.
        tap(view(R.id.head));
        float bottom = view(R.id.show1).getHeight() - 5;
        drag(R.id.show1, view(R.id.show1).getWidth() / 2f, bottom);
        awaitFrame("00 80 80 80 20 20 20 A0 00");
        Thread.sleep(3500);
        assertStill("00 80 80 80 20 20 20 A0 00");
        awaitFrame("00 80 80 80 20 20 20 20 00");
        idleFor(100);
        assertTrue(showsImage(screen, R.id.head, R.drawable.head_off));
    }

    @Test
    public void trimButtonsMoveTheShownValueAndTheFrameAndSurviveReopening() throws Exception {
        open();
        // The taps leave package1 to package3 showing 1, 1 and -2, and the frame carries them in
        // bytes 5 to 7.
        Seekbar_package elevator = (Seekbar_package) view(R.id.package1);
        Seekbar_package rudder = (Seekbar_package) view(R.id.package2);
        Seekbar_package aileron = (Seekbar_package) view(R.id.package3);
        tap(elevator.findViewById(R.id.slidersub));
        tap(elevator.findViewById(R.id.slidersub));
        tap(elevator.findViewById(R.id.slideradd));
        tap(rudder.findViewById(R.id.slideradd));
        tap(aileron.findViewById(R.id.slidersub));
        tap(aileron.findViewById(R.id.slidersub));
        assertEquals("1", ((TextView) elevator.findViewById(R.id.slidertext)).getText().toString());
        assertEquals("1", ((TextView) rudder.findViewById(R.id.slidertext)).getText().toString());
        assertEquals("-2", ((TextView) aileron.findViewById(R.id.slidertext)).getText().toString());
        awaitFrame("80 80 80 80 20 21 21 02 00");

        screen.finish();
        // A new instance built from a fresh intent still shows -2, so the trim is kept outside the
        // finished activity.
        Activity again = Robolectric.buildActivity(screen.getClass(), new Intent(home, screen.getClass())).setup().get();
        TextView shown = again.findViewById(R.id.package3).findViewById(R.id.slidertext);
        assertEquals("-2", shown.getText().toString());
    }

    @Test
    public void tiltMovesElevatorAndAileronOrRudderWhileThePadIsHeldAndRecentresOnRelease() throws Exception {
        open();
        // An accelerometer is added to the shadow before gravity is turned on, so one exists when
        // the screen looks for it.
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        View pad = view(R.id.middle_grivtiybg);
        // Gravity mode shows the pad and hides the right stick.
        tap(view(R.id.gravity));
        idleFor(100);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(View.GONE, view(R.id.show2).getVisibility());
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f);
        // Tilt counts only while the pad is held. Readings of -6 and 6 give bytes 1 and 3 values
        // of 7F and FF; half of that, 3 and -3, gives BF and 3F.
        tilt(sensors, -6, 6);
        awaitFrame("80 7F 80 FF 20 20 20 20 00");
        tilt(sensors, 3, -3);
        awaitFrame("80 BF 80 3F 20 20 20 20 00");
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, pad.getHeight() / 2f);
        awaitFrame(REST);

        // With gravity off, mode swapped and gravity on again, the same y tilt of 6 now drives
        // byte 2 instead of byte 3.
        tap(view(R.id.gravity));
        tap(view(R.id.mode));
        tap(view(R.id.gravity));
        idleFor(100);
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f);
        tilt(sensors, 0, 6);
        awaitFrame("80 80 FF 80 20 20 20 20 00");
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, pad.getHeight() / 2f);
        awaitFrame(REST);
    }

    private static void tilt(SensorManager sensors, float x, float y) {
        // Only x and y vary between calls; z stays fixed at 9.8.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{x, y, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    @Test
    public void aScreenClosedInTrackModeStopsItsLinkSoTheNextScreensBackClosesIt() throws Exception {
        open();
        tap(view(R.id.track));
        // Destroys the activity held by controller while track mode is on. The rebuilt screen's
        // back must then finish it, whereas inside track mode back only hides the track view, as
        // the next test shows.
        controller.pause().stop().destroy();
        screen = Robolectric.buildActivity(screen.getClass(), new Intent(home, screen.getClass())).setup().get();
        tap(view(R.id.back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void trackReplaysADrawnPathThroughAileronAndElevatorThenCentres() throws Exception {
        open();
        tap(view(R.id.track));
        idleFor(100);
        View track = view(R.id.newtrackview);
        assertEquals(View.VISIBLE, track.getVisibility());
        // One add and then one sub bring Translate_Time back to 4.6, so each step is 2.3 here.
        tap(view(R.id.newtra_add));
        assertEquals(6.9, DrawingWithBezier.Translate_Time, 1e-9);
        tap(view(R.id.newtra_sub));
        assertEquals(4.6, DrawingWithBezier.Translate_Time, 1e-9);

        // Draws right, then down. After the lift, the ball replays the path: byte 3 at E5, then
        // byte 1 at E6, then neutral, and the ball hides when done.
        touch(track, MotionEvent.ACTION_DOWN, 500, 150);
        touch(track, MotionEvent.ACTION_MOVE, 600, 150);
        touch(track, MotionEvent.ACTION_MOVE, 700, 150);
        touch(track, MotionEvent.ACTION_MOVE, 700, 250);
        touch(track, MotionEvent.ACTION_UP, 700, 350);
        assertEquals(View.VISIBLE, view(R.id.newtrackball).getVisibility());
        awaitFrame("80 80 80 E5 20 20 20 20 00");
        awaitFrame("80 E6 80 80 20 20 20 20 00");
        awaitFrame(REST);
        assertEquals(View.GONE, view(R.id.newtrackball).getVisibility());

        // In track mode, back only leaves track mode: the screen stays open and the right stick
        // returns.
        tap(view(R.id.back));
        assertEquals(View.GONE, track.getVisibility());
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, view(R.id.show2).getVisibility());
    }

    @Test
    public void theFrameFoldsElevatorRudderAndAileronAndMirrorsLowTrims() throws Exception {
        open();
        // Channel values go straight into AirSld's static fields. Rudder 200 (C8) passes through,
        // while rudder 127 becomes 00 and rudder 0 becomes 7F; aileron 255 and 128 give FF and 80.
        AirSld.elev = 200;
        AirSld.rudd = 200;
        AirSld.aile = 100;
        awaitFrame("80 48 C8 1B 20 20 20 20 00");
        AirSld.elev = 100;
        AirSld.rudd = 127;
        AirSld.aile = 255;
        awaitFrame("80 9B 00 FF 20 20 20 20 00");
        AirSld.elev = 0;
        AirSld.rudd = 0;
        AirSld.aile = 128;
        awaitFrame("80 FF 7F 80 20 20 20 20 00");

        // Each pair is a trim position and the value getSeekbarValue must return. Positions 32 and
        // above pass through; lower ones map as listed, for example 2 gives 30 and 31 gives 1.
        int[][] trims = {{0, 31}, {1, 31}, {2, 30}, {31, 1}, {32, 32}, {63, 63}};
        for (int[] trim : trims) {
            // The cast follows the run: NewStartActivity for the board screen, StartActivity for
            // the camera screen.
            int mirrored = board ? ((NewStartActivity) screen).getSeekbarValue(trim[0])
                    : ((StartActivity) screen).getSeekbarValue(trim[0]);
            assertEquals("trim " + trim[0], trim[1], mirrored);
        }
    }
}
