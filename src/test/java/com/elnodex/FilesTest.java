/*
 * Exercises the files screens against real files written into the folders that FileManageSys
 * reports: FilesActivity's counts and buttons, PhotoActivity's grid and full-screen ImageActivity,
 * and VideoActivity's grid and MyVideoPlayer. Helpers create solid-colour JPEGs and small video
 * files with chosen modification times, so the tests can assert list order. The tap and cell
 * helpers let the looper run before a grid cell is read or clicked. Each deletion test enters
 * select mode, taps cells, presses delete and confirms the latest alert dialog, then checks which
 * files remain on disk and in saImageItems.
 */
package com.elnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The files screen, photos and videos, on files written into the app's folders. */
public class FilesTest extends AppTest {
    /**
     * Both paths come from FileManageSys. The helpers call mkdirs before writing, so the folders
     * need not exist yet, and the empty-folder tests write nothing into them.
     */
    private final File photos = new File(FileManageSys.get_snapshot_path());
    private final File videos = new File(FileManageSys.get_record_path());

    /**
     * Writes a 40x30 picture filled with one colour as a quality-100 JPEG, then sets its
     * modification time so a test can fix list order; for example, times of 1000, 2000 and 3000 ms
     * put the 3000 file first.
     */
    private static File jpg(File dir, String name, int color, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The time is set only after the stream is closed, because writing afterwards would
        // replace it with the current time.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Three arbitrary bytes make a non-empty file. No test decodes it: the player is checked only
     * for the path it receives.
     */
    private static File video(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Lets the looper run 100 ms so the grid lays out before it is read. getChildAt counts visible
     * children, so a position matches its cell only while the grid is unscrolled, and it returns
     * null past the last shown cell, which the deletion tests assert.
     */
    private static View cell(GridView grid, int position) {
        idleFor(100);
        return grid.getChildAt(position);
    }

    private static void tap(GridView grid, int position) {
        tap(cell(grid, position));
        // A grid clicks its item once the cell has shown pressed for a moment.
        idleFor(200);
    }

    /**
     * Presses the positive button of the most recent alert dialog, so it must run right after the
     * delete tap that opened that dialog; the idle gives the deletion and list refresh time to run
     * before the assertions.
     */
    private static void confirmDelete() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idleFor(100);
    }

    @Test
    public void filesScreenCountsPhotosAndVideosDeletesEmptyPicturesAndOpensBothLists() throws Exception {
        // Sets up one real picture and one zero-byte picture, plus two videos with different
        // extensions.
        jpg(photos, "a.jpg", Color.RED, 1000);
        File empty = new File(photos, "b.jpg");
        empty.createNewFile();
        video(videos, "c.mp4", 1000);
        video(videos, "d.avi", 2000);

        // setup() runs create, start and resume; by the time it returns, the empty b.jpg is
        // already gone and only a.jpg is counted.
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class).setup().get();
        assertEquals("1", files.snapshotCountText.getText().toString());
        assertEquals("2", files.recordCountText.getText().toString());
        assertFalse(empty.exists());

        // getNextStartedActivity consumes the intent it returns, so the second check sees only the
        // activity started by recordButton.
        tap(files.photoButton);
        assertEquals(PhotoActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        tap(files.recordButton);
        assertEquals(VideoActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        tap(files.backButton);
        assertTrue(files.isFinishing());
    }

    @Test
    public void photosListNewestFirstOpenFullScreenAndSelectedOnesAreDeleted() throws Exception {
        // Modification times are 1000 < 2000 < 3000 ms, so the list must put 3.jpg first and 1.jpg
        // last.
        File oldest = jpg(photos, "1.jpg", Color.RED, 1000);
        File middle = jpg(photos, "2.jpg", Color.GREEN, 2000);
        File newest = jpg(photos, "3.jpg", Color.BLUE, 3000);
        PhotoActivity list = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // The list may fill after setup returns, so the test waits for all three items before
        // indexing them.
        waitFor(() -> list.saImageItems.getCount() == 3);
        assertEquals(newest.getAbsolutePath(), list.saImageItems.getItem(0));
        assertEquals(oldest.getAbsolutePath(), list.saImageItems.getItem(2));

        GridView grid = list.findViewById(R.id.photo_files_grid_view);
        // Outside select mode a tap opens the picture, and the recorded intent is replayed into a
        // new ImageActivity.
        tap(grid, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), opened.getComponent().getClassName());
        ImageActivity picture = Robolectric.buildActivity(ImageActivity.class, opened).setup().get();
        Bitmap shown = ((BitmapDrawable) picture.image.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // Width 40 shows the file was decoded at full size; JPEG is lossy, so the centre pixel is
        // compared with assertNear rather than exactly.
        assertNear(Color.BLUE, shown.getPixel(20, 15));

        // In select mode with nothing chosen, delete only shows a toast.
        tap(list.findViewById(R.id.select));
        tap(list.findViewById(R.id.delete));
        assertEquals("Select Picture", ShadowToast.getTextOfLatestToast());
        // Cells 0 and 2 hold the newest and oldest pictures; in select mode, tapping them marks
        // them instead of opening them.
        tap(grid, 0);
        tap(grid, 2);
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.check_image).getVisibility());
        tap(list.findViewById(R.id.delete));
        confirmDelete();
        assertFalse(newest.exists());
        assertFalse(oldest.exists());
        // Only 2.jpg, the unselected middle picture, survives on disk and in the list, and the
        // grid no longer has a second cell.
        assertTrue(middle.exists());
        assertEquals(1, list.saImageItems.getCount());
        assertNull(cell(grid, 1));
    }

    @Test
    public void emptyPhotoFolderSaysNoPictureAndDisablesSelectAndDelete() throws Exception {
        PhotoActivity list = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        waitFor(() -> "No Picture".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.findViewById(R.id.select).isEnabled());
        assertFalse(list.findViewById(R.id.delete).isEnabled());
    }

    @Test
    public void videosShowTheirPictureOrBlackPlayOnTapAndDeleteWithTheirPicture() throws Exception {
        // The mp4 has a JPEG of the same base name in the same folder; the avi has none.
        File withPicture = video(videos, "20260101.mp4", 3000);
        File picture = jpg(videos, "20260101.jpg", Color.RED, 2500);
        File bare = video(videos, "20260102.avi", 2000);
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        waitFor(() -> list.saImageItems.getCount() == 2);

        GridView grid = list.findViewById(R.id.photo_files_grid_view);
        ImageView first = cell(grid, 0).findViewById(R.id.snapshot_image);
        ImageView second = cell(grid, 1).findViewById(R.id.snapshot_image);
        // The first item is the picture's path rather than the video's, and only that cell shows a
        // bitmap. The bare video's cell has no drawable and a black background.
        assertEquals(picture.getAbsolutePath(), list.saImageItems.getItem(0));
        assertTrue(first.getDrawable() instanceof BitmapDrawable);
        assertNull(second.getDrawable());
        assertEquals(Color.BLACK, ((ColorDrawable) second.getBackground()).getColor());

        // The tap records the video path in the static VideoActivity.cur_file and opens
        // MyVideoPlayer on that path. Calling the completion listener directly then finishes the
        // player.
        tap(grid, 1);
        assertEquals(bare.getAbsolutePath(), VideoActivity.cur_file);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MyVideoPlayer.class.getName(), opened.getComponent().getClassName());
        MyVideoPlayer player = Robolectric.buildActivity(MyVideoPlayer.class, opened).setup().get();
        VideoView view = player.mVideoView;
        assertEquals(bare.getAbsolutePath(), shadowOf(view).getVideoPath());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // Before select mode, delete opens no dialog; in select mode with nothing chosen, it shows
        // a toast.
        tap(list.findViewById(R.id.delete));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(list.findViewById(R.id.select));
        tap(list.findViewById(R.id.delete));
        assertEquals("Select Video", ShadowToast.getTextOfLatestToast());
        // Deleting the selected mp4 also removes its same-named JPEG. The avi remains, its cell is
        // now first, and it still has no picture.
        tap(grid, 0);
        tap(list.findViewById(R.id.delete));
        confirmDelete();
        assertFalse(withPicture.exists());
        assertFalse(picture.exists());
        assertTrue(bare.exists());
        assertEquals(1, list.saImageItems.getCount());
        assertNull(((ImageView) cell(grid, 0).findViewById(R.id.snapshot_image)).getDrawable());
    }

    @Test
    public void emptyVideoFolderSaysNoVideo() throws Exception {
        // With no video files written, the screen toasts and disables delete.
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        waitFor(() -> "No Video".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.findViewById(R.id.delete).isEnabled());
    }
}
