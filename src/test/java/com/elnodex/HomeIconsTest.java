/*
 * Checks MainActivity's icons: the language icon's cycle through stored languages, the help and
 * intro-video screens that follow that setting, and the start icon's popup, which chooses between
 * remote and phone control. The open helper taps an icon, asserts which activity was started, and
 * builds that activity from the same intent so its contents can be inspected. The language is
 * stored in MyApplication.userInfo under "language", so what a test reads depends on the taps made
 * earlier in that test.
 */
package com.elnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home screen's icons: language, help, intro video and start's choice. */
public class HomeIconsTest extends AppTest {

    /**
     * Fails unless the tap started exactly the given class; the returned activity is built and set
     * up from the recorded intent.
     */
    private <T extends Activity> T open(MainActivity home, int icon, Class<T> screen) {
        tap(home.findViewById(icon));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private String introVideo(MainActivity home) {
        MainVideoPlayer player = open(home, R.id.videohelpiconv, MainVideoPlayer.class);
        // Returns the URI given to the intro VideoView, so callers can compare raw resource paths.
        return shadowOf((VideoView) player.findViewById(R.id.introduce_view)).getVideoURIString();
    }

    @Test
    public void languageIconFlipsArtworkAndStoredLanguageWhichHelpAndIntroVideoFollow() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView language = home.findViewById(R.id.language);

        // Each tap advances the stored language, from the unset default of 0 to 1 here and to 2
        // below, and changes the icon, start and help artwork with it.
        tap(language);
        assertEquals(1, MyApplication.userInfo.getInt("language", 0));
        assertTrue(shows(language.getDrawable(), R.drawable.portugues));
        assertTrue(shows(home.findViewById(R.id.starticonv).getBackground(), R.drawable.starticon_bg01));
        assertTrue(shows(home.findViewById(R.id.helpiconv).getBackground(), R.drawable.helpicon01_bg));
        HelpActivity help = open(home, R.id.helpiconv, HelpActivity.class);
        assertTrue(shows(help.findViewById(R.id.helpcontent).getBackground(), R.drawable.help_pt));
        // Each introVideo call taps again and builds a new player from the next started intent.
        assertEquals("android.resource://com.elnodex/" + R.raw.introduce_pt, introVideo(home));
        assertEquals("android.resource://com.elnodex/2131427328", introVideo(home));

        tap(language);
        assertEquals(2, MyApplication.userInfo.getInt("language", 0));
        assertTrue(shows(language.getDrawable(), R.drawable.espanol));
        assertTrue(shows(home.findViewById(R.id.starticonv).getBackground(), R.drawable.starticon_bg));
        help = open(home, R.id.helpiconv, HelpActivity.class);
        assertTrue(shows(help.findViewById(R.id.helpcontent).getBackground(), R.drawable.help_es));
    }

    @Test
    public void helpShowsSpanishHelpByDefaultAndItsBackImageClosesIt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        HelpActivity help = open(home, R.id.helpiconv, HelpActivity.class);
        // With nothing stored, the language reads 0, which shows the same Spanish help as language
        // 2.
        assertTrue(shows(help.findViewById(R.id.helpcontent).getBackground(), R.drawable.help_es));

        tap(help.findViewById(R.id.helpback));
        assertTrue(help.isFinishing());
    }

    @Test
    public void introVideoPlaysTheSpanishVideoAndClosesWhenItEnds() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainVideoPlayer player = open(home, R.id.videohelpiconv, MainVideoPlayer.class);
        VideoView video = player.findViewById(R.id.introduce_view);
        assertEquals("android.resource://com.elnodex/2131427329", shadowOf(video).getVideoURIString());
        assertEquals(R.raw.introduce_es, 2131427329);

        // Calling the completion listener directly ends playback as far as the player is
        // concerned, and the player then finishes.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void offTheDroneWifiStartOffersBothControlsInTheLanguageAndAFingerPicksEither() throws Exception {
        // A home network rather than one of the drone networks the other tests use, so start shows
        // the choice popup.
        setWifi("HomeNet", "192.168.0.23");
        // Each choice pairs a popup button with the mRemote value it should store: 1 for remote, 0
        // for phone.
        int[][] choices = {{R.id.remote_mode_btn, 1}, {R.id.photo_mode_btn, 0}};
        // Each row holds a stored language, then the remote and phone labels expected for it.
        int[][] texts = {{2, R.string.remotecontroles, R.string.phonecontroles}, {1, R.string.remotecontrolpt, R.string.phonecontrolpt}};
        for (int[] language : texts) {
            MyApplication.userInfo.edit().putInt("language", language[0]).commit();
            for (int[] choice : choices) {
                MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
                // Clears earlier intents so that the next assertion reads the one started by the
                // pick.
                shadowOf(home).clearNextStartedActivities();
                tap(home.findViewById(R.id.starticonv));
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                assertEquals(app.getString(language[1]), ((TextView) popup.getContentView().findViewById(R.id.remote_mode_btn)).getText());
                assertEquals(app.getString(language[2]), ((TextView) popup.getContentView().findViewById(R.id.photo_mode_btn)).getText());

                tap(popup.getContentView().findViewById(choice[0]));
                assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
                // Both buttons start StartActivity; only the stored mRemote flag tells them apart.
                assertEquals(choice[1] == 1, app.getSharedPreferences("remote_select", Context.MODE_PRIVATE).getBoolean("mRemote", false));
                assertFalse(popup.isShowing());
            }
        }
    }
}
