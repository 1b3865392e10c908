/*
 * Drives the music and camera pages of the controller screen under Robolectric and checks which
 * colour reaches LedAir's RGB controller. Every test starts from openRgbController, which goes
 * through the device list, names the controller and opens its screen. offAir then clears LedAir
 * and tears the screen down. The music tests use a two-song provider, a shadowed player and a
 * shadowed visualizer, and read the controller's channels after each waveform. The camera tests
 * build bitmaps and hand them to a CameraBitmapListener while the preview is held down. The
 * controller and screen fields are set in setup and shared by every helper.
 */
package com.Welrerio.LEDBLESmartFx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Welrerio.LEDBLESmartFx.standin.LedAir;
import com.Welrerio.LEDBLESmartFx.standin.LedController;
import com.camera.palette.ColorExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicAndCameraPagesTest {
    private LedController controller;
    private ActivityController<LEDControlTabFragmentActivityBase> screen;

    /** The phone's music: two songs of a minute each. */
    public static class Songs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with the same two rows, whatever the uri or selection, so the music
         * list always holds One and then Two. MatrixCursor takes the caller's projection as its
         * columns and each row has two values, so a query must ask for exactly two columns, or
         * addRow throws. The first column receives the name and the second the path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"One", "/music/one.mp3"});
            cursor.addRow(new Object[]{"Two", "/music/two.mp3"});
            return cursor;
        }

        /**
         * The provider is read-only: type, insert, delete and update do nothing and report null or
         * zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // From the app's start: the device list finds the stand-ins and opens the RGB controller.
    @Before
    public void openRgbController() {
        // LedAir is filled before get is called, so the RGB address has a controller to return.
        LedAir.putDefaults();
        controller = LedAir.get(LedAir.RGB_ADDRESS);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // Row 0 is only clicked once both devices are listed; the number is the limit handed to
        // passUntil, as in every later wait.
        LedAir.passUntil(() -> list.devices.size() == 2, 20000);
        list.adapter.getView(0, null, list.deviceList).performClick();
        // A controller opened for the first time is named first, then opened.
        LedAir.passUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 30000);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(name).getView()).setText("Desk");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted to the main looper, so the naming has finished
        // before the row is clicked a second time.
        ShadowLooper.idleMainLooper();
        // This second click opens the controller that now has a name and starts the tab screen;
        // the next lines build that started intent into a live activity.
        list.adapter.getView(0, null, list.deviceList).performClick();
        LedAir.passUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 30000);
        screen = Robolectric.buildActivity(LEDControlTabFragmentActivityBase.class, shadowOf(list).getNextStartedActivity()).setup();
        // The pages are only used once the loading indicator is gone.
        LedAir.passUntil(() -> !screen.get().getLoadingIndicator().isShowing(), 6000);
    }

    @After
    public void offAir() {
        // Clears LedAir, then takes the screen through pause, stop and destroy, so the next test
        // starts with no controllers and no live activity.
        LedAir.clear();
        screen.pause().stop().destroy();
    }

    /**
     * Switches the tab host to the tag and returns the fragment registered under that same tag.
     * The cast is unchecked, so asking for the wrong fragment type fails with ClassCastException
     * where the result is assigned.
     */
    private <T> T showPage(String tag) {
        screen.get().tabHost.setCurrentTabByTag(tag);
        return (T) screen.get().getFragmentManager().findFragmentByTag(tag);
    }

    // Picks both songs in the list dialog; the first one starts.
    private LEDMusicFragment playBothSongs() {
        // Registers Songs under the media authority, the one MediaStore uses, so queries sent
        // there are answered by the two rows above.
        Robolectric.setupContentProvider(Songs.class, "media");
        // Each path gets a duration of 60000 ms and no preparation delay, matching the provider's
        // rows; the shadow player rejects data sources it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/one.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/two.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        LEDMusicFragment page = showPage("Music");
        page.getView().findViewById(R.id.btnMusicList).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvMusicList);
        // Clicking rows 0 and 1 marks both songs, and OK starts the first one, which is why the
        // tests expect One to be playing.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMusicListOk).performClick();
        return page;
    }

    private int brightest() {
        // The largest of the three channels; assertBrightness compares against this value.
        return Math.max(controller.red, Math.max(controller.green, controller.blue));
    }

    // Plays a waveform at the given distance from silence in the style; the palette colours all
    // have a channel at 255, so the controller's brightest channel is the brightness sent.
    private void assertBrightness(int expected, LEDMusicFragment page, int style, int distance) {
        // check(-1) clears the radio group, which is how the plain style with no button chosen is
        // selected.
        page.styleGroup.check(style);
        ShadowVisualizer visualizer = Shadow.extract(page.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // 8-bit samples centre on 128, so 128 + distance puts every sample that far from
                // silence. For example, 32 gives 160 and 64 gives 192, both still inside a byte's
                // unsigned range.
                Arrays.fill(waveform, (byte) (128 + distance));
                return 0;
            }
        });
        // Hands the filled waveform to the page's capture listener.
        visualizer.triggerDataCapture();
        // Waits up to 2000 for the expected value, then asserts, so a miss reports both the
        // expected and the actual brightness.
        LedAir.passUntil(() -> brightest() == expected, 2000);
        assertEquals(expected, brightest());
    }

    @Test
    public void songsPickedAndPlayedColourTheControllerPerStyle() {
        LEDMusicFragment page = playBothSongs();
        assertTrue(page.mediaPlayer.isPlaying());
        assertEquals("One", page.titleText.getText().toString());
        // Level 63: plain, jazz 0.1 to 0.9, classical 0.2 to 0.8; rock is dark below 100, 30 below 150
        assertBrightness(63, page, -1, 32);
        // Traced through the comment above, with distance 32 giving level 63 and distance 64 taken
        // as level 127. Rock turns 127 into 30. Jazz gives 25.5 + 0.8 × 63 ≈ 75. Classical gives
        // 51 + 0.6 × 127 ≈ 127. Rock turns 63 into 0.
        assertBrightness(30, page, R.id.rdbtnRock, 64);
        assertBrightness(75, page, R.id.rdbtnJazz, 32);
        assertBrightness(127, page, R.id.rdbtnClassical, 64);
        assertBrightness(0, page, R.id.rdbtnRock, 32);
    }

    @Test
    public void pauseSkipAndResetActOnThePlayer() {
        LEDMusicFragment page = playBothSongs();
        View pause = page.getView().findViewById(R.id.btnMusicPause);
        pause.performClick();
        assertFalse(page.mediaPlayer.isPlaying());
        assertFalse(pause.isEnabled());
        // Skip moves to the second picked song and plays it, even from pause. Reset then stops the
        // player, and play starts over at the first song.
        page.getView().findViewById(R.id.btnMusicSkip).performClick();
        assertTrue(page.mediaPlayer.isPlaying());
        assertEquals("Two", page.titleText.getText().toString());
        page.getView().findViewById(R.id.btnMusicReset).performClick();
        assertFalse(page.mediaPlayer.isPlaying());
        page.getView().findViewById(R.id.btnMusicPlay).performClick();
        assertTrue(page.mediaPlayer.isPlaying());
        assertEquals("One", page.titleText.getText().toString());
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (10, 10) with no meta state; only the
        // action differs between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    // A frame as the camera preview hands it on: its middle, in one colour but for its top rows.
    private static Bitmap frame(int color, int topRows, int topColor) {
        Bitmap frame = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        // Index i walks the top rows in order, at column i % 50 and row i / 50. For example,
        // topRows 10 covers 500 pixels, rows 0 to 9, the top fifth of 50 rows. topRows 0 skips the
        // loop.
        for (int i = 0; i < 50 * topRows; i++) {
            frame.setPixel(i % 50, i / 50, topColor);
        }
        return frame;
    }

    private void frame(LEDCameraFragment page, int color) {
        // A new listener is made for each frame, then settle runs so the controller's channels
        // hold what the frame sent before the test reads them.
        new CameraBitmapListener(page).onPreviewBitmap(frame(color, 0, color));
        controller.settle();
    }

    @Test
    public void aCameraFrameSetsTheControllerWhileThePreviewIsTouched() {
        LEDCameraFragment page = showPage("Camera");
        View preview = page.getView().findViewById(R.id.svCamera);
        // While the finger is down the controller takes the frame's colour exactly. After the
        // finger lifts, a dark frame changes nothing and red stays at 204.
        touch(preview, MotionEvent.ACTION_DOWN);
        frame(page, Color.rgb(204, 100, 44));
        assertEquals(Arrays.asList(204, 100, 44), Arrays.asList(controller.red, controller.green, controller.blue));
        touch(preview, MotionEvent.ACTION_UP);
        frame(page, Color.rgb(12, 12, 12));
        assertEquals(204, controller.red);
    }

    @Test
    public void aFrameGivesItsMainColourBlackIncludedAndANearWhiteOneNone() {
        LEDCameraFragment page = showPage("Camera");
        touch(page.getView().findViewById(R.id.svCamera), MotionEvent.ACTION_DOWN);
        // A black frame reaches the controller as 4, 4, 4. A white frame sent right after leaves
        // those values in place, so a near-white main colour sends nothing.
        frame(page, Color.BLACK);
        assertEquals(Arrays.asList(4, 4, 4), Arrays.asList(controller.red, controller.green, controller.blue));
        frame(page, Color.WHITE);
        assertEquals(Arrays.asList(4, 4, 4), Arrays.asList(controller.red, controller.green, controller.blue));
        // the top fifth in another colour: the rest is the main colour
        new CameraBitmapListener(page).onPreviewBitmap(frame(Color.rgb(20, 200, 100), 10, Color.rgb(204, 100, 44)));
        controller.settle();
        // Rows 0 to 9 are (204, 100, 44) and rows 10 to 49 are (20, 200, 100), so the larger area
        // decides; the asserted triple is the exact value the controller ends with.
        assertEquals(Arrays.asList(20, 204, 100), Arrays.asList(controller.red, controller.green, controller.blue));
        // a first pixel brighter than the rest keeps its colour in the palette
        Bitmap corner = frame(Color.rgb(204, 100, 44), 0, 0);
        corner.setPixel(0, 0, Color.rgb(240, 240, 240));
        // frame(..., 0, 0) draws no top rows, so the whole bitmap is one colour until pixel (0, 0)
        // is changed. Each palette entry is read as an int array with red, green and blue at
        // indexes 0, 1 and 2.
        assertTrue(((List<int[]>) ColorExtractor.extractPalette(corner)).stream().anyMatch(c -> c[0] == 244 && c[1] == 244 && c[2] == 244));
    }
}
