/*
 * Opens PreviewActivity the way the picker does, with three photos already in TrackList and the
 * default music copied into the music directory. The tests then cover playback, the edit panels,
 * and saving, reopening and deleting drafts. setUp resets the list, clip and draft singletons and
 * registers the music with ShadowMediaPlayer so it can be prepared. open() builds the activity,
 * optionally for a saved draft, and waits until the movie is ready. The controller is kept so
 * tests can drive pause, resume and destroy. Drafts are checked by counting rows in the draft
 * table.
 */
package com.evralor.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.DurationFragment;
import app.model.ImageItem;
import app.storage2.ClipList;
import app.storage2.DraftDatabase;
import app.storage2.TrackList;
import app.util.AppUtils;
import app.video.engine.TransitionType;
import app.video.engine.filter.LutFilter;
import app.video.engine.segment.DirectionalSegment;
import app.video.engine.track.FadeTrack;

import com.slideshow.photomovie.videomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The preview screen, opened as the picker and the drafts list open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewActivityTest {
    Application app;
    File music;
    List<File> photos = new ArrayList<>();
    ActivityController<PreviewActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears singletons so the photos and drafts of a previous test are not carried over.
        TrackList.instance = null;
        ClipList.instance = null;
        DraftDatabase.instance = null;
        // the default music, copied as CopyDefaultMusicTask copies it
        File dir = new File(AppUtils.getMusicDirectoryPath());
        dir.mkdirs();
        music = new File(dir, "default_music_name");
        try (InputStream in = app.getResources().openRawResource(R.raw.music_default); OutputStream out = new FileOutputStream(music)) {
            byte[] b = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        // Registers a 60000 ms duration with no preparation delay for that path; the player does
        // not know the file otherwise.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // three photos in TrackList, as the picker leaves them (the last one an editor's temp photo)
        File temp = new File(AppUtils.getTempDirectoryPath());
        temp.mkdirs();
        for (int i = 0; i < 3; i++) {
            // The third photo goes into the temp directory, which is why exiting without saving
            // later deletes it while the first photo survives.
            File f = new File(i == 2 ? temp : app.getExternalFilesDir(null), "photo" + i + ".png");
            Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // A different red component per index keeps the photos distinct.
            bmp.eraseColor(Color.rgb(80 * i, 40, 200));
            try (OutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
            photos.add(f);
            ImageItem item = new ImageItem();
            item.path = f.getAbsolutePath();
            TrackList.getInstance().tracks.add(item);
        }
    }

    @After
    public void closeDatabase() {
        // Closes the database opened during the test before the next test creates a fresh
        // instance.
        if (DraftDatabase.instance != null) DraftDatabase.instance.close();
    }

    PreviewActivity open(int draftId) throws Exception {
        Intent intent = new Intent(app, PreviewActivity.class);
        // A draftId of 0 opens a new project; a positive id reopens that saved draft.
        if (draftId > 0) intent.putExtra("key_draft_id", draftId);
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        PreviewActivity a = controller.get();
        idle(0);
        waitReady(a);
        return a;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitReady(PreviewActivity a) throws Exception {
        // Up to 2000 rounds of a 5 ms real sleep plus a looper idle. The timeline must also exist,
        // since tests read it straight after.
        for (int i = 0; i < 2000 && !(a.movieMaker.isReady() && a.timeline != null); i++) {
            Thread.sleep(5);
            idle(0);
        }
        assertTrue(a.movieMaker.isReady());
    }

    static void tapItem(View panel, int position) {
        RecyclerView list = panel.findViewById(R.id.recyclerview);
        list.scrollToPosition(position);
        idle(0);
        // The holder exists only once the list is laid out, so it is measured and laid out by hand
        // at the screen width; without this findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int iconRes(ImageView v) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newProjectOpensWithDefaultMusicAndPlaysToItsEnd() throws Exception {
        PreviewActivity a = open(0);
        // The container holds exactly one ad view.
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.container_ads_view)).getChildCount());
        assertEquals(music.getAbsolutePath(), a.movieMaker.audioSource.path);
        assertEquals(0, a.movieMaker.audioSource.start);
        // The music plays over a 0 to 30000 ms window, although the file is registered as 60000 ms
        // long.
        assertEquals(30000, a.movieMaker.audioSource.end);
        assertEquals(3, a.timeline.source.size());
        assertTrue(a.movieMaker.isPlaying());
        assertEquals(R.drawable.ic_pause, iconRes(a.playPauseButton));
        int total = a.timeline.duration;
        assertEquals(AppUtils.formatDuration(total), a.totalDurationText.getText().toString());
        // The seek bar counts whole seconds, through integer division of the total in ms.
        assertEquals(total / 1000, a.seekBarDuration.getMax());
        // The first dialog shown is the "please wait" progress dialog, already dismissed once
        // preparation ended.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(app.getString(R.string.please_wait), shadowOf(wait).getMessage().toString());
        assertFalse(wait.isShowing());
        // Stops 50 ms short of the end, so playback has not yet completed while the bar already
        // shows the last whole second.
        idle(total - 50);
        assertEquals(total / 1000, a.seekBarDuration.getProgress());
        assertEquals(AppUtils.formatDuration(total), a.durationText.getText().toString());
        assertNotNull(a.timeline.bitmapAt(total - 1));
    }

    @Test
    public void theWindowShowsTheWholeFirstPhotoFilledToThePreview() throws Exception {
        // the first photo (4:3, as the preview) gets a red left edge, 4 of its 64 px
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 48; y++) bmp.setPixel(x, y, Color.RED);
        try (OutputStream out = new FileOutputStream(photos.get(0))) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        PreviewActivity a = open(0);
        // 720x1280 is the w360dp-h640dp screen at xhdpi, with 2 px per dp.
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        a.getWindow().getDecorView().draw(new android.graphics.Canvas(screen));
        View view = a.glTextureView;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int y = at[1] + view.getHeight() / 2;
        // Red two pixels inside the left edge and blue three pixels inside the right edge show the
        // photo is neither cropped nor shifted sideways.
        assertEquals(Color.RED, screen.getPixel(at[0] + 2, y));
        assertEquals(Color.BLUE, screen.getPixel(at[0] + view.getWidth() - 3, y));
    }

    @Test
    public void playPauseTogglesAndLeavingPauses() throws Exception {
        PreviewActivity a = open(0);
        idle(1000);
        a.playPauseButton.performClick();
        assertFalse(a.movieMaker.isPlaying());
        assertEquals(R.drawable.ic_play, iconRes(a.playPauseButton));
        // Read right after pausing; 1000 ms later it must not have moved.
        int at = a.movieMaker.position;
        idle(1000);
        assertEquals(at, a.movieMaker.position);
        a.playPauseButton.performClick();
        assertTrue(a.movieMaker.isPlaying());
        assertEquals(R.drawable.ic_pause, iconRes(a.playPauseButton));
        idle(1000);
        // After resuming, at least 900 of the next 1000 ms must play.
        assertTrue(a.movieMaker.position >= at + 900);
        a.seekBarDuration.setProgress(5);
        // Setting the seek bar to 5 s updates the time label.
        assertEquals("00:05", a.durationText.getText().toString());
        // Pausing the activity also pauses the GL thread. After resume, playback starts again only
        // on the button.
        controller.pause();
        assertFalse(a.movieMaker.isPlaying());
        assertTrue(a.glTextureView.glThread.paused);
        controller.resume();
        a.playPauseButton.performClick();
        assertTrue(a.movieMaker.isPlaying());
        assertFalse(a.glTextureView.glThread.paused);
    }

    @Test
    public void panelChoicesReachTheRendererAndTheSequence() throws Exception {
        PreviewActivity a = open(0);
        // transitions
        a.findViewById(R.id.iv_transition).performClick();
        // 15 transition choices, with the first checked initially.
        assertEquals(15, a.transferView.adapter.getItemCount());
        assertEquals(0, a.transferView.checkIndex);
        Object before = a.timeline;
        tapItem(a.transferView, 3);
        assertEquals(TransitionType.TOP_BOTTOM_TRANS, a.transition);
        // Segment 1 is the first transition, so it carries the chosen direction.
        assertEquals(DirectionalSegment.TOP_BOTTOM, ((DirectionalSegment) a.timeline.segments.get(1)).direction);
        // Each choice rebuilds the movie, so the next tap must wait for it to be ready again.
        waitReady(a);
        tapItem(a.transferView, 0);
        assertTrue(a.transition.name().matches("RANDOM[1-4]"));
        waitReady(a);
        // a tap above the open panel closes it
        int[] at = new int[2];
        a.transferView.getLocationInWindow(at);
        // A touch 20 px above the panel's top edge is consumed, and the panel then hides.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, at[1] - 20, 0);
        assertTrue(a.dispatchTouchEvent(down));
        idle(500);
        assertEquals(View.GONE, a.transferView.getVisibility());

        // frames, with the alpha bar
        a.findViewById(R.id.iv_effect).performClick();
        assertEquals(21, a.frameView.adapter.getItemCount());
        tapItem(a.frameView, 2);
        // Item 2 selects e2 and shows the alpha bar.
        assertEquals(R.drawable.e2, a.effectResId);
        assertEquals(View.VISIBLE, a.alphaLayout.getVisibility());
        // The renderer is static on PreviewActivity; its track's frame bitmap is sized to the
        // ratio frame.
        FadeTrack track = (FadeTrack) PreviewActivity.renderer.track;
        assertEquals(a.ratioFrameLayout.getWidth(), track.frame.getWidth());
        assertEquals(a.ratioFrameLayout.getHeight(), track.frame.getHeight());
        assertEquals(0.5f, track.alpha, 0.001f);
        // The default alpha 0.5 maps to 127 on the 0–255 bar (127.5 truncated), and 51 maps back
        // to 51/255 = 0.2.
        assertEquals(127, a.alphaSeekBar.getProgress());
        shadowOf(a.alphaSeekBar).getOnSeekBarChangeListener().onProgressChanged(a.alphaSeekBar, 51, true);
        assertEquals(0.2f, a.alpha, 0.001f);
        assertEquals(0.2f, track.alpha, 0.001f);
        // Item 0 clears the frame. The alpha bar becomes invisible rather than gone, so it still
        // takes up its space.
        tapItem(a.frameView, 0);
        assertEquals(0, a.effectResId);
        assertNull(((FadeTrack) PreviewActivity.renderer.track).frame);
        assertEquals(View.INVISIBLE, a.alphaLayout.getVisibility());
        a.onBackPressed();
        idle(500);
        assertEquals(View.GONE, a.frameView.getVisibility());

        // filters
        a.findViewById(R.id.iv_filter).performClick();
        assertEquals(22, a.filterView.adapter.getItemCount());
        // Paused first, so the test shows that picking a filter starts playback again.
        a.playPauseButton.performClick();
        assertFalse(a.movieMaker.isPlaying());
        tapItem(a.filterView, 4);
        // Item 4 is named "L3" and sets preset C on the renderer's LutFilter.
        assertEquals("L3", a.filterName);
        assertEquals(LutFilter.LutPreset.C, ((LutFilter) PreviewActivity.renderer.filter).preset);
        assertTrue(a.movieMaker.isPlaying());
        a.onBackPressed();
        idle(500);

        // ratio: the frame is fitted to 16:9 and the movie rebuilt at that size
        a.findViewById(R.id.iv_radio).performClick();
        idle(500);
        before = a.timeline;
        a.ratioView.findViewById(R.id.ratio_16_9).performClick();
        idle(0);
        waitReady(a);
        assertNotSame(before, a.timeline);
        assertEquals(16, a.ratioX);
        assertEquals(9, a.ratioY);
        assertEquals(720, a.ratioFrameLayout.getWidth());
        // Width 720 at 16:9 gives 720*9/16 = 405.
        assertEquals(405, a.ratioFrameLayout.getHeight());
        // a second tap within 400 ms is dropped, a later one applies
        a.ratioView.findViewById(R.id.ratio_1_1).performClick();
        idle(0);
        assertEquals(16, a.ratioX);
        idle(400);
        a.ratioView.findViewById(R.id.ratio_1_1).performClick();
        idle(0);
        waitReady(a);
        assertEquals(1, a.ratioX);
        // At 1:1 the height matches the 720 width.
        assertEquals(720, a.ratioFrameLayout.getHeight());
        a.onBackPressed();
        idle(500);

        // seconds per photo
        a.findViewById(R.id.iv_timer).performClick();
        idle(500);
        DurationFragment time = (DurationFragment) a.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit);
        // The duration marks sit at seconds minus 2: 3 s is slot 1, 5 s slot 3, and later 4 s slot
        // 2 and 6 s slot 4.
        assertEquals(R.drawable.ic_u, iconRes(time.durationViews[1]));
        int oldDuration = a.timeline.duration;
        time.getView().findViewById(R.id.rd5).performClick();
        waitReady(a);
        assertEquals(5, a.duration);
        // The length scales with seconds per photo, so going from 3 s to 5 s multiplies it by 5/3.
        assertEquals(oldDuration * 5 / 3, a.timeline.duration);
        assertEquals(R.drawable.ic_u, iconRes(time.durationViews[3]));
        assertEquals(R.drawable.ic_c, iconRes(time.durationViews[1]));
        a.onBackPressed();
        idle(500);
        // Back removes the time fragment from its container.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit));
    }

    /**
     * Back on the preview opens the activity's own exit dialog, pauses playback and hides the
     * dialog's ad view.
     */
    AlertDialog backToExitDialog(PreviewActivity a) {
        a.onBackPressed();
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertSame(a.dialog, dialog);
        assertTrue(dialog.isShowing());
        assertFalse(a.movieMaker.isPlaying());
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_view).getVisibility());
        return dialog;
    }

    int draftCount() {
        // Counts every row of the draft table, then closes the database in finally so no
        // connection stays open.
        try (Cursor c = DraftDatabase.getInstance(app).getReadableDatabase().query("tbl_draft", null, null, null, null, null, null)) {
            return c.getCount();
        } finally {
            DraftDatabase.getInstance(app).close();
        }
    }

    /**
     * Sets the project's choices straight on the activity's fields, then saves through the exit
     * dialog. The activity must finish with result code 100 and leave exactly one draft, whose id
     * is read from the static draftId.
     */
    int saveNewProject(TransitionType transition, int frame, float alpha, String filter, int seconds, int x, int y) throws Exception {
        PreviewActivity a = open(0);
        a.transition = transition;
        a.effectResId = frame;
        a.alpha = alpha;
        a.filterName = filter;
        a.duration = seconds;
        a.ratioX = x;
        a.ratioY = y;
        backToExitDialog(a).findViewById(R.id.btn_save_and_exit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(100, shadowOf(a).getResultCode());
        controller.destroy();
        assertEquals(1, draftCount());
        return PreviewActivity.draftId;
    }

    @Test
    public void saveAndExitWritesOneDraftThatReopensAsSavedAndSavesInPlace() throws Exception {
        int id = saveNewProject(TransitionType.WINDOW2, R.drawable.e7, 0.25f, "L5", 4, 9, 16);
        assertTrue(id > 0);
        PreviewActivity b = open(id);
        assertEquals(TransitionType.WINDOW2, b.transition);
        assertEquals(R.drawable.e7, b.effectResId);
        assertEquals(0.25f, b.alpha, 0.001f);
        assertEquals("L5", b.filterName);
        assertEquals(4, b.duration);
        assertEquals(9, b.ratioX);
        assertEquals(16, b.ratioY);
        assertEquals(music.getAbsolutePath(), b.musicPath);
        assertEquals(music.getAbsolutePath(), b.movieMaker.audioSource.path);
        assertEquals(3, b.timeline.source.size());
        assertEquals(LutFilter.LutPreset.E, ((LutFilter) PreviewActivity.renderer.filter).preset);
        assertEquals(0.25f, ((FadeTrack) PreviewActivity.renderer.track).alpha, 0.001f);
        // At 9:16 the width is the height times 9/16, within 1 px of rounding.
        assertEquals(b.ratioFrameLayout.getHeight() * 9 / 16, b.ratioFrameLayout.getWidth(), 1);
        // the time panel moves its one mark from the draft's 4 s to 6 s
        b.findViewById(R.id.iv_timer).performClick();
        idle(500);
        DurationFragment time = (DurationFragment) b.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit);
        assertEquals(R.drawable.ic_u, iconRes(time.durationViews[2]));
        time.getView().findViewById(R.id.rd6).performClick();
        waitReady(b);
        for (int i = 0; i < 8; i++) {
            assertEquals("slot " + i, i == 4 ? R.drawable.ic_u : R.drawable.ic_c, iconRes(time.durationViews[i]));
        }
        b.onBackPressed();
        idle(500);
        assertNull(b.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit));
        backToExitDialog(b).findViewById(R.id.btn_save_and_exit).performClick();
        assertEquals(id, PreviewActivity.draftId);
        assertEquals(1, draftCount());
        // Saving again updates the same row, so the count stays 1 and the stored duration becomes
        // 6.
        assertEquals(6, DraftDatabase.getInstance(app).getDraft(id).duration);
    }

    @Test
    public void reopenDropsMissingFilesAndExitDeletesTheDraft() throws Exception {
        int id = saveNewProject(TransitionType.RANDOM, 0, 0.5f, "None", 3, 4, 3);
        // Removes the middle photo and the music before reopening the draft.
        assertTrue(photos.get(1).delete());
        assertTrue(music.delete());
        PreviewActivity b = open(id);
        assertEquals(2, b.timeline.source.size());
        // A missing music file clears the path to empty and sets noMusic; a missing photo is
        // dropped, leaving two.
        assertEquals("", b.musicPath);
        assertTrue(b.noMusic);
        assertFalse(b.movieMaker.audioSource.hasMusic());
        AlertDialog dialog = backToExitDialog(b);
        // Cancel closes the dialog and keeps the screen open.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(b.isFinishing());
        backToExitDialog(b).findViewById(R.id.btn_exit).performClick();
        assertTrue(b.isFinishing());
        assertEquals(100, shadowOf(b).getResultCode());
        // Exiting without saving deletes the temp-directory photo, leaves the other photo in place
        // and removes the draft.
        assertFalse(photos.get(2).exists());
        assertTrue(photos.get(0).exists());
        assertEquals(0, draftCount());
    }

    @Test
    public void savingWithNoPhotosWritesNothing() throws Exception {
        TrackList.getInstance().tracks.clear();
        Intent intent = new Intent(app, PreviewActivity.class);
        // Built directly rather than through open(), which waits for a movie that needs photos.
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        PreviewActivity a = controller.get();
        idle(100);
        a.saveDraft();
        assertEquals(app.getString(R.string.msg_save_draft_error), ShadowToast.getTextOfLatestToast());
        // With no photos the save fails with a toast, and draftId stays 0.
        assertEquals(0, PreviewActivity.draftId);
        assertEquals(0, draftCount());
    }
}
