/*
 * Robolectric tests that drive a real export from PreviewActivity. setUp writes three PNG photos
 * into TrackList, registers MediaStoreStandIn for the MediaStore authority, builds the preview and
 * polls the looper until movieMaker is ready. Each test starts the export while holding the main
 * queue's lock, reads the output file, then lets the recorder run. It either polls until
 * savedVideo is set or joins the recorder thread after a stop. The checks cover the files on disk,
 * tbl_video, the draft row, the values sent to the media store, and which fragment sits in
 * main_container1.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.model.ImageItem;
import app.storage2.ClipList;
import app.storage2.DraftDatabase;
import app.storage2.TrackList;

import com.evralor.app.activity.MainActivity;
import com.evralor.app.activity.PreviewActivity;
import com.evralor.app.exoplayer.ExoPlayerActivity;
import com.slideshow.photomovie.videomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Export from the preview's "save" through the recorder to the saved file and its result
 * screen, and a stopped export.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportProgressFragmentTest {

    private Application app;
    private PreviewActivity preview;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dropped so the draft and video tables used here come from a fresh instance.
        DraftDatabase.instance = null;
        // The list is static and outlives each provider instance, so it is cleared before every
        // test.
        MediaStoreStandIn.inserted.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Reset so that a draft id from a previous test cannot carry over; the export test expects
        // saving to create a new positive id.
        PreviewActivity.draftId = 0;
        ClipList.getInstance().tracks.clear();
        TrackList.getInstance().tracks.clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "photos");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File photo = new File(dir, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 40x30 bitmap compressed to PNG gives each track a decodable photo.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.path = photo.getAbsolutePath();
            TrackList.getInstance().tracks.add(item);
        }
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        preview = controller.get();
        // Up to 2000 rounds of 5 ms, about 10 s, idling the main looper each time so posted
        // readiness callbacks can run.
        for (int i = 0; i < 2000 && !preview.movieMaker.isReady(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(preview.movieMaker.isReady());
        preview.duration = 2;
    }

    /**
     * tv_save, then 720 in the resolution dialog: opens the export over the preview. The caller
     * holds the main queue's lock, so the recorder waits at its first progress report.
     */
    private ExportProgressFragment startExport() {
        preview.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ct_720).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = preview.getSupportFragmentManager().findFragmentById(R.id.main_container1);
        assertTrue(top instanceof ExportProgressFragment);
        return (ExportProgressFragment) top;
    }

    /** The device's media store: keeps what is inserted; finds nothing. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so the tests can read the inserted values without a handle on the provider
         * instance that Robolectric creates.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Returns the uri with the 1-based insert count as its id; the first insert yields
            // .../1.
            return ContentUris.withAppendedId(uri, inserted.size());
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private int videoRows() {
        // try-with-resources closes the cursor even if an assertion inside fails.
        try (Cursor c = DraftDatabase.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM tbl_video", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void exportOfThreePhotosRunsToTheSavedVideoAndItsResultScreen() throws Exception {
        ExportProgressFragment export;
        String saved;
        synchronized (Looper.getMainLooper().getQueue()) {
            export = startExport();
            // While recording, the output is named Video_, eight digits, an underscore, six
            // digits, then _error.mp4. The saved file is the same path without the _error suffix.
            assertTrue(export.outputFile.getName().matches("Video_\\d{8}_\\d{6}_error\\.mp4"));
            saved = export.outputFile.getAbsolutePath().replace("_error.mp4", ".mp4");
            // the recorder's stand-in writes no MP4: the file's duration is supplied
            ShadowMediaMetadataRetriever.addMetadata(saved, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        }
        // Starting the export saved the project as a draft, so draftId is now positive.
        int draft = PreviewActivity.draftId;
        assertTrue(draft > 0);

        // Up to 4000 rounds of 5 ms, about 20 s, for the recorder to finish and the result to
        // reach the main thread.
        for (int i = 0; i < 4000 && export.savedVideo == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(export.savedVideo);
        String total = String.valueOf(export.recorder.dataSource.sequence.duration);
        // The progress text shows done/total, and at the end both are the sequence duration.
        assertEquals(total + "/" + total, export.progressText.getText().toString());
        assertEquals(100, export.progressRing.getProgress(), 0f);
        // 720 high at the preview's ratio
        assertEquals(720, export.recorder.height);
        // The width follows the preview's aspect ratio at a height of 720; for example, a ratio of
        // 1.0 gives 720x720.
        assertEquals(Math.round(720 * preview.aspectRatio), export.recorder.width);

        File file = new File(saved);
        assertTrue(file.exists());
        // The _error file no longer exists while the suffix-free file does: the finished output
        // was moved to its saved name.
        assertFalse(export.outputFile.exists());
        assertEquals(1, videoRows());
        // A finished export removes the draft it saved and resets draftId to 0.
        assertNull(DraftDatabase.getInstance(app).getDraft(draft));
        assertEquals(0, PreviewActivity.draftId);
        assertEquals(1, MediaStoreStandIn.inserted.size());
        ContentValues media = MediaStoreStandIn.inserted.get(0);
        assertEquals(saved, media.getAsString(MediaStore.Video.Media.DATA));
        // The duration sent to the media store is the 6000 ms registered for the saved path.
        assertEquals(6000L, media.getAsLong(MediaStore.Video.Media.DURATION).longValue());

        Fragment top = preview.getSupportFragmentManager().findFragmentById(R.id.main_container1);
        assertTrue(top instanceof SaveResultFragment);
        assertEquals(file.getName(), ((TextView) top.getView().findViewById(R.id.tv_title)).getText().toString());
        top.getView().findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Play starts ExoPlayerActivity with a file uri for the saved video.
        assertEquals(Uri.fromFile(file), play.getData());

        // Once done, the export's cancel only leaves: no stop dialog.
        preview.getSupportFragmentManager().popBackStackImmediate();
        AlertDialog before = export.stopDialog;
        export.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged stopDialog shows that cancel did not build a new stop dialog.
        assertEquals(before, export.stopDialog);
        assertNull(preview.getSupportFragmentManager().findFragmentById(R.id.main_container1));
    }

    @Test
    public void stoppedExportLeavesNoVideoAndItsPartialFileGoesOnTheNextStart() throws Exception {
        ExportProgressFragment export;
        AlertDialog dialog;
        // the recorder waits at its first progress report while the test holds the main queue
        synchronized (Looper.getMainLooper().getQueue()) {
            export = startExport();
            // Back during an export shows the stop dialog instead of leaving.
            preview.onBackPressed();
            dialog = export.stopDialog;
            assertTrue(dialog.isShowing());
            // Confirming the stop runs while the lock is still held, so the recorder is still
            // waiting when the stop arrives.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        File partial = export.outputFile;
        // Waits at most 5 s for the recorder thread to end before the checks.
        export.recorder.thread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(preview.getSupportFragmentManager().findFragmentById(R.id.main_container1));
        assertNull(export.savedVideo);
        assertEquals(0, videoRows());
        // A stopped export leaves its _error file on disk and records no video.
        assertTrue(partial.exists());

        // Starting MainActivity removes the leftover partial file.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(partial.exists());
    }
}
