package com.elnodex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elnodex.stubs.CameraWebServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host: MainActivity runs with the stand-ins of stubs/
 * registered (robolectric.properties) and the camera's address pointed at the web-settings
 * stand-in; its permissions are granted as a user would, and the home screen is saved to
 * target/home.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Six is the comm_baud the server first reports.
        try (CameraWebServer web = new CameraWebServer(6)) {
            // Set before the activity is built, so the app starts against the local server.
            CameraManage.camera_host = web.host();
            CameraManage.camera_port = web.port();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = home.getWindow().getDecorView();
            // Sized from the decor view after setup has laid it out; a zero size makes
            // createBitmap throw.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            // Relative to the working directory; the target folder must already exist.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen saved to target/home.png");
        }
    }
}
