package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.model.VideoItem;
import app.storage2.DraftDatabase;
import app.ui.adapter.VideoAdapter;
import app.ui.adapter.VideoMoreClickListener;
import app.ui.dialog.DetailDialog;
import app.util.AppUtils;

import com.evralor.app.activity.MainActivity;
import com.evralor.app.exoplayer.ExoPlayerActivity;
import com.slideshow.photomovie.videomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The studio of saved videos, opened from Home's "more" button. */
@RunWith(RobolectricTestRunner.class)
public class StudioFragmentTest {
    /**
     * Base creation time in epoch milliseconds; tests add 1000 per video so the newest-first order
     * is known in advance.
     */
    private static final long T = 1_700_000_000_000L;

    /**
     * Set in setUp and used by save(), rows() and media() for the content resolver and
     * DraftDatabase.
     */
    private Application app;
    /**
     * Set by openStudio(); tests read started intents and fragments from it.
     */
    private MainActivity activity;
    /**
     * The folder save() writes into; renamed files are looked up here too.
     */
    private File folder;

    /** The device's video MediaStore: rows by _data, as the app queries, updates and deletes them. */
    public static class MediaRows extends ContentProvider {
        /**
         * Created in onCreate; setUp registers the provider again for every test, so rows come
         * only from that test's save() calls.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database that is dropped with the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video(_id INTEGER PRIMARY KEY, _data TEXT, title TEXT)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every URI maps to the one table, and selection, arguments and sort order pass
            // straight through, so the app's queries by _data behave as on a device.
            return db.query("video", p, s, a, null, null, o);
        }
        @Override public String getType(Uri u) { return "video/mp4"; }
        @Override public Uri insert(Uri u, ContentValues v) {
            // The returned URI ends in the new row id, which is -1 if the insert failed.
            return Uri.withAppendedPath(u, "" + db.insert("video", null, v));
        }
        /**
         * Returns the number of deleted rows, which lets a caller tell whether anything matched.
         */
        @Override public int delete(Uri u, String s, String[] a) { return db.delete("video", s, a); }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) {
            return db.update("video", v, s, a);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so the app's storage permission checks pass and it reads and writes the folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dropping the singleton makes getInstance build a fresh database for this test instead of
        // reusing the previous test's rows.
        DraftDatabase.instance = null;
        AppUtils.interstitialAd = null;
        // Static, so a test that leaves select mode on would otherwise start the next test in
        // select mode.
        StudioFragment.selectionActive = false;
        // Mode 2 is one of the two date orders (see the loop in sortOrdersByTitle); the listing
        // test expects newest first under it.
        VideoItem.sortMode = 2;
        // The authority "media" is the one MediaStore URIs carry, so EXTERNAL_CONTENT_URI resolves
        // to MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        // The export's public VideoMaker folder, which a device keeps under external storage.
        folder = new File(Environment.getExternalStorageDirectory(), "VideoMaker");
        // save() writes files here without creating folders, so it must exist before any test
        // runs.
        folder.mkdirs();
        // LoadVideosTask runs its background part on the calling thread; its result still posts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Puts back the default executor so the inline one does not leak into other test classes.
        ShadowPausedAsyncTask.reset();
    }

    /** A saved video: its file, its MediaStore row and its tbl_video row as the export writes them. */
    private File save(String name, int bytes, long duration, long createAt) throws Exception {
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Zero-filled, so the file length equals bytes and becomes video_size; for example,
            // 1500 bytes is shown as "1.5 kB".
            out.write(new byte[bytes]);
        }
        ContentValues media = new ContentValues();
        media.put("_data", f.getAbsolutePath());
        media.put("title", name);
        // The MediaStore row is keyed by absolute path, as the app matches it when it renames or
        // deletes.
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media);
        ContentValues v = new ContentValues();
        v.put("video_path", f.getAbsolutePath());
        v.put("video_title", f.getName());
        // Duration is in milliseconds: 61_600 shows as "01:02" in the list, while 61_000 shows as
        // "01:01" in the details.
        v.put("video_duration", duration);
        v.put("video_size", f.length());
        v.put("video_create_at", createAt);
        // Written as null, as the export leaves it, so the loader must cope with a missing
        // resolution.
        v.putNull("video_resolution");
        DraftDatabase.getInstance(app).getWritableDatabase().insert("tbl_video", null, v);
        return f;
    }

    /**
     * Returns tbl_video paths in id order, so a renamed row keeps its place in the list.
     */
    private List<String> rows() {
        List<String> paths = new ArrayList<>();
        Cursor c = DraftDatabase.getInstance(app).getReadableDatabase()
                .query("tbl_video", new String[]{"video_path"}, null, null, null, null, "id");
        while (c.moveToNext()) paths.add(c.getString(0));
        c.close();
        return paths;
    }

    /**
     * Returns MediaStore paths in _id order, the same order the entries were inserted.
     */
    private List<String> media() {
        List<String> paths = new ArrayList<>();
        Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, "_id");
        while (c.moveToNext()) paths.add(c.getString(0));
        c.close();
        return paths;
    }

    /**
     * Runs everything posted to the main looper, including AsyncTask results and dialog
     * dismissals.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StudioFragment openStudio() {
        // setup() takes the activity through create, start and resume before the clicks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Home's "more" button replaces main_container with the studio.
        activity.findViewById(R.id.iv_more).performClick();
        idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(f instanceof StudioFragment);
        StudioFragment studio = (StudioFragment) f;
        layout(studio);
        return studio;
    }

    /**
     * The RecyclerView creates view holders only during layout; the 3000 px height fits every row
     * these tests add, so no position is left unbound.
     */
    private static void layout(StudioFragment studio) {
        idle();
        studio.videoRecycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        studio.videoRecycler.layout(0, 0, 720, 3000);
    }

    private static View row(StudioFragment studio, int position) {
        // Throws a NullPointerException if the position has no bound holder, which happens when
        // layout() has not run since the adapter changed.
        return studio.videoRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> titles(StudioFragment studio) {
        List<String> shown = new ArrayList<>();
        // Walks the adapter count, so a row that is counted but not laid out fails here.
        for (int i = 0; i < studio.videoAdapter.getItemCount(); i++) shown.add(text(row(studio, i), R.id.video_title));
        return shown;
    }

    private void menu(StudioFragment studio, int item) {
        // Acts as if the toolbar item was chosen; layout() then binds the rows the change
        // produced.
        studio.toolbar.getMenu().performIdentifierAction(item, 0);
        layout(studio);
    }

    /** "More" on a row, then one of the sheet's buttons. */
    private void sheet(StudioFragment studio, int position, int button) {
        row(studio, position).findViewById(R.id.iv_more).performClick();
        idle();
        // The sheet is the most recent dialog, because "more" has just opened it.
        DetailDialog sheet = (DetailDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(button).performClick();
        idle();
        // Every sheet button is expected to close the sheet before its action goes on.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void listsSavedVideosNewestFirstAndDropsRowsWhoseFileIsGone() throws Exception {
        // The title shown is cut at the first dot, so "Video_1.final.mp4" appears as "Video_1".
        File older = save("Video_1.final.mp4", 1500, 61_600, T);
        File gone = save("Video_2.mp4", 10, 1000, T + 1000);
        File newer = save("Video_3.mp4", 2_500_000, 3_661_000, T + 2000);
        File gone2 = save("Video_4.mp4", 10, 1000, T + 3000);
        // Two rows now point at missing files; the loader must skip them and delete their rows.
        assertTrue(gone.delete() && gone2.delete());
        StudioFragment studio = openStudio();

        assertEquals(View.GONE, studio.emptyText.getVisibility());
        assertEquals(View.GONE, studio.progressIndicator.getVisibility());
        assertEquals(Arrays.asList("Video_3", "Video_1"), titles(studio));
        View first = row(studio, 0), second = row(studio, 1);
        // 3_661_000 ms is 1 h 1 min 1 s, so an hour field appears only when needed.
        assertEquals("1:01:01", text(first, R.id.tv_duration));
        assertEquals(AppUtils.formatFileSize(2_500_000, true), text(first, R.id.tv_size));
        // Position 1 is an ad row: with no ad it shows the video alone.
        assertEquals(View.GONE, second.findViewById(R.id.ad_view).getVisibility());
        // 61_600 ms is shown as 01:02, so the seconds are rounded up from 61.6.
        assertEquals("01:02", text(second, R.id.tv_duration));
        assertEquals("1.5 kB", text(second, R.id.tv_size));
        // Only the rows whose files exist remain, still in id order.
        assertEquals(Arrays.asList(older.getAbsolutePath(), newer.getAbsolutePath()), rows());

        // A reload's background part leaves the lists the screen reads to onPostExecute.
        save("Video_5.mp4", 100, 1000, T + 4000);
        studio.loadVideos();
        // With the paused looper, onPostExecute has not run, so the screen still holds the two
        // earlier videos.
        assertEquals(2, studio.allVideos.size());
        // Idling inside layout() delivers the result, and the new, newest video comes first.
        layout(studio);
        assertEquals(Arrays.asList("Video_5", "Video_3", "Video_1"), titles(studio));
    }

    @Test
    public void tapPlaysTheVideoInThePlayer() throws Exception {
        save("Video_1.mp4", 100, 1000, T);
        File newer = save("Video_2.mp4", 100, 1000, T + 1000);
        StudioFragment studio = openStudio();

        // Row 0 is the newest video, Video_2.
        row(studio, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The player receives the absolute file path under this extra key.
        assertEquals(newer.getAbsolutePath(), started.getStringExtra("Key_video_path_stu"));
    }

    @Test
    public void searchNarrowsByTitleIgnoringCaseAndClosingRestores() throws Exception {
        save("Beach_day.mp4", 100, 1000, T);
        save("City_night.mp4", 100, 1000, T + 1000);
        StudioFragment studio = openStudio();

        MenuItem search = studio.toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        // Upper case "BEACH" still matches "Beach_day", so the filter ignores case.
        studio.searchView.setQuery("BEACH", false);
        layout(studio);
        assertEquals(Arrays.asList("Beach_day"), titles(studio));

        // Collapsing the search view clears the filter and brings back the full, date-ordered
        // list.
        search.collapseActionView();
        layout(studio);
        assertEquals(Arrays.asList("City_night", "Beach_day"), titles(studio));
    }

    @Test
    public void sortOrdersByTitle() throws Exception {
        save("beta.mp4", 100, 1000, T);
        save("Alpha.mp4", 100, 1000, T + 1000);
        save("gamma.mp4", 100, 1000, T + 2000);
        StudioFragment studio = openStudio();

        // A to Z ignores case: "Alpha" sorts before "beta" even though 'A' and 'b' differ in case.
        menu(studio, R.id.item_a_z);
        assertEquals(Arrays.asList("Alpha", "beta", "gamma"), titles(studio));
        menu(studio, R.id.item_z_a);
        assertEquals(Arrays.asList("gamma", "beta", "Alpha"), titles(studio));
        // Oldest first by create time: beta (T), Alpha (T+1000), gamma (T+2000).
        menu(studio, R.id.item_asc);
        assertEquals(Arrays.asList("beta", "Alpha", "gamma"), titles(studio));

        // Videos of the same time compare equal in both date orders.
        VideoItem a = new VideoItem(1, "/a.mp4", "a.mp4", 0, 0, T, ""), b = new VideoItem(2, "/b.mp4", "b.mp4", 0, 0, T, "");
        // Equal times must give 0 in both directions so compareTo stays consistent for sorting.
        for (int mode : new int[]{2, 3}) {
            VideoItem.sortMode = mode;
            assertEquals(0, a.compareTo(b));
            assertEquals(0, b.compareTo(a));
        }
    }

    @Test
    public void moreOnARowWithNoPositionIsIgnored() throws Exception {
        save("Video_1.mp4", 100, 1000, T);
        StudioFragment studio = openStudio();
        // A holder with no adapter position, as a row in its removal animation has.
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) studio.videoAdapter.onCreateViewHolder(studio.videoRecycler, 0);
        // The holder was created but never bound, so its adapter position is NO_POSITION and the
        // click must not pick a video.
        new VideoMoreClickListener(studio.videoAdapter, holder).onClick(holder.moreView);
        assertNull(studio.selectedVideo);
    }

    private AlertDialog rename(StudioFragment studio, int position, String name) {
        // Opens the rename dialog from the row's sheet, types the name and presses the positive
        // button.
        sheet(studio, position, R.id.btn_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        // The dialog's positive button does the validation, so refused names leave the file
        // untouched.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(studio);
        return dialog;
    }

    @Test
    public void renameMovesFileRowAndMediaEntryButRefusesEmptyAndExistingNames() throws Exception {
        File other = save("Video_1.mp4", 100, 1000, T);
        File video = save("Video_2.mp4", 100, 1000, T + 1000);
        StudioFragment studio = openStudio();

        // Whitespace alone counts as empty.
        rename(studio, 0, "  ");
        assertEquals(app.getString(R.string.name_file_can_not_empty), ShadowToast.getTextOfLatestToast());
        // "video_1" collides with the existing Video_1.mp4 even though the case differs.
        rename(studio, 0, "video_1");
        assertEquals(app.getString(R.string.msg_title_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists());

        rename(studio, 0, "My trip");
        // The typed name gets the ".mp4" extension added.
        File renamed = new File(folder, "My trip.mp4");
        assertEquals(app.getString(R.string.msg_rename_success), ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
        assertTrue(renamed.exists());
        // The renamed row keeps its id and so its second place; only its path changes.
        assertEquals(Arrays.asList(other.getAbsolutePath(), renamed.getAbsolutePath()), rows());
        assertEquals(Arrays.asList(other.getAbsolutePath(), renamed.getAbsolutePath()), media());
        assertEquals("My trip", text(row(studio, 0), R.id.video_title));
    }

    @Test
    public void deleteFromTheSheetRemovesFileRowAndMediaEntry() throws Exception {
        File kept = save("Video_1.mp4", 100, 1000, T);
        File video = save("Video_2.mp4", 100, 1000, T + 1000);
        StudioFragment studio = openStudio();

        // Delete on the sheet opens a confirmation dialog rather than deleting at once.
        sheet(studio, 0, R.id.btn_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation uses its own layout button, not an AlertDialog button.
        confirm.findViewById(R.id.btn_local_ok).performClick();
        layout(studio);

        assertFalse(confirm.isShowing());
        assertEquals(app.getString(R.string.msg_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
        assertEquals(Arrays.asList(kept.getAbsolutePath()), rows());
        assertEquals(Arrays.asList(kept.getAbsolutePath()), media());
        assertEquals(Arrays.asList("Video_1"), titles(studio));
    }

    @Test
    public void selectAllThenDeleteEmptiesTheStudio() throws Exception {
        File a = save("Video_1.mp4", 100, 1000, T);
        File b = save("Video_2.mp4", 100, 1000, T + 1000);
        StudioFragment studio = openStudio();

        // A long press enters select mode; back leaves it first, staying in the studio.
        row(studio, 1).performLongClick();
        // The long-pressed row counts as the first selection, so the title reads "1".
        layout(studio);
        assertEquals(View.VISIBLE, row(studio, 0).findViewById(R.id.checkbox).getVisibility());
        assertEquals("1 " + app.getString(R.string.selected_audio), studio.toolbar.getTitle().toString());
        // Back clears select mode first instead of leaving the studio.
        activity.onBackPressed();
        layout(studio);
        assertFalse(StudioFragment.selectionActive);
        assertEquals(View.GONE, row(studio, 0).findViewById(R.id.checkbox).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) == studio);

        // The toolbar item turns select mode on without selecting a row.
        menu(studio, R.id.item_select);
        menu(studio, R.id.action_select_all);
        assertEquals("2 " + app.getString(R.string.selected_audio), studio.toolbar.getTitle().toString());
        // Delete-all asks for confirmation through the dialog's positive button.
        menu(studio, R.id.action_delete_all);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(studio);

        assertFalse(a.exists() || b.exists());
        assertTrue(rows().isEmpty());
        assertTrue(media().isEmpty());
        assertEquals(0, studio.videoAdapter.getItemCount());
        // With no videos left, the empty-state text is shown.
        assertEquals(View.VISIBLE, studio.emptyText.getVisibility());
    }

    @Test
    public void sheetSharesOpensAndDetailsAndSelectModeSharesAllThroughTheFileProvider() throws Exception {
        File a = save("Video_1.mp4", 100, 1000, T);
        File b = save("Video_2.mp4", 1500, 61_000, T + 1000);
        StudioFragment studio = openStudio();
        // Files are shared as FileProvider content URIs; the external_files segment stands for
        // external storage, followed by the folder-relative path.
        String base = "content://com.slideshow.photomovie.videomaker.provider/external_files/VideoMaker/";

        sheet(studio, 0, R.id.btn_share);
        // The started activity is a chooser; the real send intent is inside its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(base + "Video_2.mp4", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Row 1 is the older Video_1; "open with" starts ACTION_VIEW directly, with no chooser
        // wrapped around it.
        sheet(studio, 1, R.id.btn_open_with);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(base + "Video_1.mp4", open.getDataString());

        // The details dialog shows title, path, rounded duration, size and creation time,
        // separated by blank lines.
        sheet(studio, 0, R.id.btn_detail);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The date is formatted with the default locale and time zone, as the app does.
        assertEquals(app.getString(R.string.title) + ": Video_2.mp4\n\n" + app.getString(R.string.path) + ":"
                + b.getAbsolutePath() + "\n\n" + app.getString(R.string.duration) + ": 01:01\n\n"
                + app.getString(R.string.size) + ": 1.5 kB\n\n" + app.getString(R.string.date_created) + ": "
                + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(T + 1000)), message);

        menu(studio, R.id.item_select);
        menu(studio, R.id.action_select_all);
        menu(studio, R.id.action_share_all);
        Intent all = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, all.getAction());
        List<String> uris = new ArrayList<>();
        for (Object uri : all.getParcelableArrayListExtra(Intent.EXTRA_STREAM)) uris.add(uri.toString());
        // The URIs follow the list order, newest first.
        assertEquals(Arrays.asList(base + "Video_2.mp4", base + "Video_1.mp4"), uris);
        // Sharing only reads the files; it never moves or deletes them.
        assertTrue(a.exists() && b.exists());
    }
}
