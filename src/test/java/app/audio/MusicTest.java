/*
 * Robolectric tests, with native graphics and a fixed screen configuration, for the preview's
 * music flow. setUp puts three photos in TrackList and creates empty audio files whose durations
 * are registered with ShadowMediaMetadataRetriever and ShadowMediaPlayer. It serves audioRows
 * through MediaProvider, starts PreviewActivity and waits until movieMaker plays. Tests open
 * MusicPanelFragment with iv_music and SelectMusicFragment with btn_add_music, then wait for all
 * three pages to load before reading adapters or rows. By the tests, page 0 is recent, 1 is
 * built-in and 2 is device music. waitFor polls with real sleeps while advancing the looper clock,
 * because loading and playback finish on other threads or through delayed messages.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.MusicClip;
import app.model.ImageItem;
import app.model.MusicTrack;
import app.storage2.ClipList;
import app.storage2.TrackList;
import app.util.AppUtils;

/**
 * The preview's music row, the music picker (its three pages, search, a chosen file), playing
 * and trimming a track, selecting it into the project, and removing the music.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicTest {

    /**
     * Column order must match every Object[] in audioRows.
     */
    static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION};
    /** The device's MediaStore audio rows, served for the "media" authority. */
    static List<Object[]> audioRows = new ArrayList<>();

    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort are ignored: every query returns all rows, so any
            // filtering the tests see is done by the app.
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : audioRows) {
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    PreviewActivity activity;
    String sunrise, moon, defaultMusic;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so that clips, photos or a draft id from a previous test cannot reach this
        // preview.
        ClipList.instance = null;
        TrackList.instance = null;
        PreviewActivity.draftId = 0;
        for (int i = 0; i < 3; i++) {
            File photo = new File(app.getCacheDir(), "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each photo gets its own colour: i = 0 gives 0xFF203040, i = 1 adds 0x404040 per step
            // to give 0xFF607080, and i = 2 gives 0xFFA0B0C0.
            bitmap.eraseColor(0xFF203040 + i * 0x404040);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            TrackList.getInstance().tracks.add(new ImageItem(i, photo.getPath()));
        }
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // Durations in ms: sunrise 180000 (03:00) and moon 120000 (02:00); default_music_name is
        // 60000 and Natural.mp3 is 90000 (01:30).
        sunrise = audio(new File(music, "sunrise.mp3"), 180000);
        moon = audio(new File(music, "moon.mp3"), 120000);
        defaultMusic = audio(new File(AppUtils.getMusicDirectoryPath(), "default_music_name"), 60000);
        audio(new File(AppUtils.getMusicDirectoryPath(), "Natural.mp3"), 90000);
        audioRows.clear();
        audioRows.add(new Object[]{1L, "Sunrise", "A", sunrise, 1L, 180000L});
        // Rows the device page leaves out: an .amr file, a 900 ms file whose row duration is 0,
        // and lost.mp3, which is never created on disk.
        audioRows.add(new Object[]{2L, "Voice note", "B", audio(new File(music, "voice.amr"), 60000), 1L, 60000L});
        audioRows.add(new Object[]{3L, "Blip", "C", audio(new File(music, "blip.mp3"), 900), 1L, 0L});
        audioRows.add(new Object[]{4L, "Lost", "D", new File(music, "lost.mp3").getPath(), 1L, 60000L});
        audioRows.add(new Object[]{5L, "Moonlight", "E", moon, 1L, 120000L});
        // Registered before the preview starts, so the picker's queries on the "media" authority
        // reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        waitFor(() -> activity.movieMaker.isPlaying());
    }

    /** A playable audio file of that length on the device. */
    static String audio(File file, int ms) throws Exception {
        file.getParentFile().mkdirs();
        // The file is empty; its length and playability come only from the two shadow
        // registrations below.
        new FileOutputStream(file).close();
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        // MediaInfo(ms, 0) gives ShadowMediaPlayer the duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file.getPath();
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 2000 rounds; each sleeps 5 ms of real time for worker threads and moves the looper
        // clock 5 ms so delayed posts run.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        // Fails the test if the condition still does not hold after about 10 s.
        assertTrue(condition.getAsBoolean());
    }

    MusicPanelFragment openPanel() {
        activity.findViewById(R.id.iv_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel sits in movie_menu_edit, and the picker later replaces the screen through
        // main_container1.
        return (MusicPanelFragment) activity.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit);
    }

    SelectMusicFragment openPicker() throws Exception {
        return openPicker(openPanel());
    }

    SelectMusicFragment openPicker(MusicPanelFragment panel) throws Exception {
        panel.getView().findViewById(R.id.btn_add_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectMusicFragment picker = (SelectMusicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container1);
        for (int page = 0; page < 3; page++) {
            waitLoaded(picker, page);
        }
        return picker;
    }

    static void waitLoaded(SelectMusicFragment picker, int page) throws Exception {
        // The page fragment and its progress bar may not exist yet, hence the null checks. A page
        // counts as loaded once its progress bar is GONE.
        waitFor(() -> picker.getMusicFragment(page) != null && picker.getMusicFragment(page).progressBar != null
                && picker.getMusicFragment(page).progressBar.getVisibility() == View.GONE);
        // One more idle delivers adapter updates posted with the load result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> titles(SelectMusicFragment picker, int page) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's items, so titles include rows that are not on screen.
        for (MusicTrack track : picker.getMusicFragment(page).musicAdapter.musicItems) {
            titles.add(track.title);
        }
        return titles;
    }

    static View row(SelectMusicFragment picker, int page, String title) {
        RecyclerView list = picker.getMusicFragment(page).getView().findViewById(R.id.rv_musics);
        // Searches only attached child views, so the row must be laid out; otherwise an
        // AssertionError names the missing title.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.music_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static void click(SelectMusicFragment picker, int id) {
        picker.getView().findViewById(id).performClick();
    }

    static String text(SelectMusicFragment picker, int id) {
        return ((TextView) picker.getView().findViewById(id)).getText().toString();
    }

    /** Drags the bar's thumb from one fraction of its span to another. */
    static void drag(RangeSeekBar<Integer> bar, double from, double to) {
        // padding is private in RangeSeekBar, hence reflection. A fraction f maps to x = pad + f *
        // span; for example, width 600 and pad 20 give span 560, and 0.5 lands at x = 300.
        float pad = ReflectionHelpers.getField(bar, "padding");
        float span = bar.getWidth() - 2 * pad;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at the bar's vertical centre, 10 ms apart, form one drag of the thumb
        // nearest the start point.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) (pad + from * span), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (float) (pad + to * span), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, (float) (pad + to * span), y, 0));
    }

    @Test
    public void pickTrimAndSelectADeviceTrack() throws Exception {
        // The recent list holds Moonlight and a Gone entry whose file does not exist.
        RuntimeEnvironment.getApplication().getSharedPreferences("slideshow_music", 0).edit().putString("recent_music",
                "[{\"id\":5,\"title\":\"Moonlight\",\"path\":\"" + moon + "\",\"duration\":120000},"
                        + "{\"id\":9,\"title\":\"Gone\",\"path\":\"/gone.mp3\",\"duration\":5000}]").apply();
        MusicPanelFragment panel = openPanel();
        // Before any choice, the panel shows the default music as "Default music", 00:30.
        assertEquals("Default music", panel.tvMusicName.getText().toString());
        assertEquals("00:30", panel.tvMusicDuration.getText().toString());

        SelectMusicFragment picker = openPicker(panel);
        // Opening the picker removes the panel and pauses the preview.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit));
        assertFalse(activity.movieMaker.isPlaying());
        // the device page skips the .amr, the 0.9 s and the missing file
        assertEquals(Arrays.asList("Sunrise", "Moonlight"), titles(picker, 2));

        row(picker, 2, "Sunrise").performClick();
        assertTrue(picker.mediaPlayer.isPlaying());
        assertEquals(sunrise, picker.selectedMusic.path);
        // Selecting a track sets the range's maximum to its 180000 ms length.
        assertEquals(180000, (int) picker.rangeSeekBar.getAbsoluteMaxValue());
        assertEquals("03:00", text(picker, R.id.end_time));

        // Each step is 1000 ms, and the first step pauses playback. Start: 0 + 1000 + 1000 + 1000
        // - 1000 = 2000. End: plus at the 180000 maximum stays 180000, then two minuses give
        // 178000.
        click(picker, R.id.btn_plus_start);
        assertFalse(picker.mediaPlayer.isPlaying());
        click(picker, R.id.btn_plus_start);
        click(picker, R.id.btn_plus_start);
        click(picker, R.id.btn_minus_start);
        click(picker, R.id.btn_plus_end);
        click(picker, R.id.btn_minus_end);
        click(picker, R.id.btn_minus_end);
        assertEquals(2000, picker.startPositionMs);
        assertEquals(178000, picker.endPositionMs);
        assertEquals("00:02", text(picker, R.id.start_time));
        assertEquals("02:58", text(picker, R.id.end_time));
        assertEquals(2000, (int) picker.rangeSeekBar.getSelectedMinValue());
        assertEquals(178000, (int) picker.rangeSeekBar.getSelectedMaxValue());

        shadowOf(Looper.getMainLooper()).idle();
        // Starting at the end thumb's fraction, 178000 / 180000, moves that thumb to the middle,
        // about 90000 ms, within the 85000-95000 tolerance.
        drag(picker.rangeSeekBar, 178000 / 180000.0, 0.5);
        int end = picker.rangeSeekBar.getSelectedMaxValue();
        assertTrue(end > 85000 && end < 95000);
        assertEquals(end, picker.endPositionMs);
        assertEquals(AppUtils.formatTimecode(end), text(picker, R.id.end_time));
        // The duration text is end minus the 2000 ms start.
        assertEquals(AppUtils.formatTimecode(end - 2000), text(picker, R.id.text_duration));

        // Selecting closes the picker and puts one clip into ClipList, with duration end - 2000.
        click(picker, R.id.btn_select_music);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container1));
        MusicClip clip = ClipList.getInstance().get(0);
        assertEquals(1, ClipList.getInstance().size());
        assertEquals("Sunrise", clip.title);
        assertEquals(sunrise, clip.path);
        assertEquals(end - 2000, clip.duration);
        waitFor(() -> activity.movieMaker.isPlaying());
        assertEquals(sunrise, activity.movieMaker.audioSource.path);
        // After the rebuild the preview's audio plays sunrise from 2000 ms up to the chosen end.
        assertEquals(2000, activity.movieMaker.audioSource.start);
        assertEquals(end, activity.movieMaker.audioSource.end);
        assertTrue(activity.movieMaker.audioSource.player.isPlaying());

        // the recent page remembers it first
        picker = openPicker();
        // On reopening, the recent page lists Sunrise first and keeps Moonlight; Gone, whose file
        // is missing, is not listed.
        assertEquals(Arrays.asList("Sunrise", "Moonlight"), titles(picker, 0));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container1));
        panel = openPanel();
        // The panel now shows the chosen track and its trimmed length.
        assertEquals("Sunrise", panel.tvMusicName.getText().toString());
        assertEquals(AppUtils.formatTimecode(end - 2000), panel.tvMusicDuration.getText().toString());
    }

    @Test
    public void playPauseAndStopAtTheRangeEnd() throws Exception {
        SelectMusicFragment picker = openPicker();
        row(picker, 2, "Moonlight").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging the end thumb from 1.0 to 0.05 of a 120000 ms track gives about 6000 ms; the
        // drag also pauses playback.
        drag(picker.rangeSeekBar, 1.0, 0.05);
        int end = picker.endPositionMs;
        assertTrue(end > 5000 && end < 7000);
        assertFalse(picker.mediaPlayer.isPlaying());

        click(picker, R.id.btn_play_pause);
        assertTrue(picker.mediaPlayer.isPlaying());
        // Eight seconds of looper time, more than the roughly 6 s range, lets the picker stop
        // playback at the range end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(picker.mediaPlayer.isPlaying());
        int stoppedAt = picker.mediaPlayer.getCurrentPosition();
        // The stop lands within 500 ms after end, depending on how often the position is checked.
        assertTrue(stoppedAt >= end && stoppedAt <= end + 500);

        // played again from the range's start; another tap pauses
        click(picker, R.id.btn_play_pause);
        assertTrue(picker.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        // Playing again restarts from the range start of 0.
        assertTrue(picker.mediaPlayer.getCurrentPosition() < 500);
        click(picker, R.id.btn_play_pause);
        assertFalse(picker.mediaPlayer.isPlaying());
    }

    @Test
    public void pagesListTheirMusicAndSearchFiltersTheCurrentOne() throws Exception {
        SelectMusicFragment picker = openPicker();
        // The banner container holds exactly one child view.
        assertEquals(1, ((android.view.ViewGroup) picker.getView().findViewById(R.id.layout_ad_banner)).getChildCount());
        // built-in: the 17 names; only the one on disk can be picked
        assertEquals(17, titles(picker, 1).size());
        // Natural.mp3 was created on disk in setUp, so its row is clickable and shows 90000 ms as
        // 01:30.
        assertTrue(row(picker, 1, "Natural.mp3").isClickable());
        assertEquals("01:30", ((TextView) row(picker, 1, "Natural.mp3").findViewById(R.id.music_duration)).getText().toString());
        assertFalse(row(picker, 1, "Touching_Moment.mp3").isClickable());

        picker.musicPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The search ignores case and filters only the current device page; the built-in page
        // keeps its 17 titles.
        picker.searchView.setQuery("MOON", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Moonlight"), titles(picker, 2));
        assertEquals(17, titles(picker, 1).size());

        // leaving the page clears its filter
        picker.musicPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Sunrise", "Moonlight"), titles(picker, 2));
        // On the built-in page "love" keeps only the two names containing it, in list order, with
        // no idle needed.
        picker.searchView.setQuery("love", false);
        assertEquals(Arrays.asList("Summer_Love.mp3", "First_Love.mp3"), titles(picker, 1));

        // Back closes the picker.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container1));
    }

    @Test
    public void removingTheMusicLeavesTheProjectSilent() throws Exception {
        // The project starts with the default music loaded.
        assertTrue(activity.movieMaker.audioSource.hasMusic());
        MusicPanelFragment panel = openPanel();
        assertEquals(View.VISIBLE, panel.viewMusic.getVisibility());

        // Deleting clears ClipList, hides the music row and removes the audio from the running
        // movie.
        panel.getView().findViewById(R.id.iv_delete_music).performClick();
        assertEquals(0, ClipList.getInstance().size());
        assertEquals(View.GONE, panel.viewMusic.getVisibility());
        assertFalse(activity.movieMaker.audioSource.hasMusic());

        activity.onBackPressed();
        // Rebuilding after leaving the panel keeps the project silent.
        activity.rebuildMovie();
        waitFor(() -> activity.movieMaker.isPlaying());
        assertFalse(activity.movieMaker.audioSource.hasMusic());
        assertEquals(View.GONE, openPanel().viewMusic.getVisibility());
    }

    /** Opens the system picker from the toolbar and hands the picked file back. */
    void chooseFile(SelectMusicFragment picker, String path) {
        Toolbar toolbar = picker.getView().findViewById(R.id.toolbar);
        // Triggers the toolbar's choose-file item the same way a tap on the menu item would.
        toolbar.getMenu().performIdentifierAction(R.id.action_choose_file, 0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        // The chooser wraps an intent for any audio type.
        assertEquals("audio/*", ((Intent) request.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Hands back RESULT_OK with a file uri for the path, as the system picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChosenFileIsCheckedThenPlayedAndRemembered() throws Exception {
        SelectMusicFragment picker = openPicker();
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // An .mp4 is rejected with msg_not_support_this_file, even though a duration is registered
        // for it.
        chooseFile(picker, audio(new File(dir, "clip.mp4"), 60000));
        assertEquals(picker.getString(R.string.msg_not_support_this_file), ShadowToast.getTextOfLatestToast());
        // A 900 ms file is rejected with msg_cannot_play_music; after both rejections nothing is
        // selected and the playing layout stays hidden.
        chooseFile(picker, audio(new File(dir, "short.mp3"), 900));
        assertEquals(picker.getString(R.string.msg_cannot_play_music), ShadowToast.getTextOfLatestToast());
        assertNull(picker.selectedMusic);
        assertEquals(View.GONE, picker.musicPlayingLayout.getVisibility());

        // A 5000 ms .mp3 is accepted, plays, and takes its file name as the title.
        String song = audio(new File(dir, "song.mp3"), 5000);
        chooseFile(picker, song);
        assertEquals(song, picker.selectedMusic.path);
        assertEquals("song.mp3", picker.selectedMusic.title);
        assertTrue(picker.mediaPlayer.isPlaying());
        waitLoaded(picker, 0);
        assertEquals(Arrays.asList("song.mp3"), titles(picker, 0));
        // The chosen file is saved first in recent_music in the slideshow_music preferences.
        assertEquals(song, new org.json.JSONArray(RuntimeEnvironment.getApplication().getSharedPreferences("slideshow_music", 0)
                .getString("recent_music", "")).getJSONObject(0).getString("path"));

        // With the recent page gone from the pager, a chosen file still plays.
        picker.getChildFragmentManager().beginTransaction().remove(picker.getMusicFragment(0)).commitNow();
        String other = audio(new File(dir, "other.mp3"), 5000);
        chooseFile(picker, other);
        assertEquals(other, picker.selectedMusic.path);
    }
}
