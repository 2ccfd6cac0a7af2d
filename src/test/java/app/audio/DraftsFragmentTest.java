/*
 * Robolectric tests for the drafts list that Home's draft button opens. Each test writes tbl_draft
 * rows straight through DraftDatabase, opens the list, lays out the RecyclerView by hand, and then
 * checks rows, dialogs, started activities and the table itself. setUp clears the shared
 * DraftDatabase, TrackList and interstitial singletons and makes paused AsyncTasks run their
 * background part inline, so a load finishes within one idle of the main looper. Drafts must be
 * saved before openDrafts, because the list loads when the fragment opens. Any action that reloads
 * the list needs layout again before rows are read.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageItem;
import app.storage2.DraftDatabase;
import app.storage2.TrackList;
import app.ui.dialog.DraftDialog;
import app.util.AppUtils;
import app.video.engine.TransitionType;

import com.evralor.app.activity.MainActivity;
import com.evralor.app.activity.PreviewActivity;
import com.google.gson.Gson;
import com.slideshow.photomovie.videomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** The drafts screen, opened from Home's draft button. */
@RunWith(RobolectricTestRunner.class)
public class DraftsFragmentTest {
    /**
     * Creation times in epoch milliseconds. Only their order matters: NEWER sorts after OLDER, and
     * the tests add or subtract a few seconds to make neighbours.
     */
    private static final long OLDER = 1_600_000_000_000L;
    private static final long NEWER = 1_700_000_000_000L;

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so that a database or track list held from a previous test does not leak rows or
        // photos into this one.
        DraftDatabase.instance = null;
        TrackList.instance = null;
        AppUtils.interstitialAd = null;
        // LoadDraftsTask runs its background part on the calling thread; its result still posts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Releases the singleton's connection before the next setUp drops the instance.
        if (DraftDatabase.instance != null) DraftDatabase.instance.close();
        // Undoes overrideExecutor, so later tests get the default AsyncTask behaviour again.
        ShadowPausedAsyncTask.reset();
    }

    /** A photo file in DCIM: a real 8x8 PNG. */
    private File photo(String name) throws Exception {
        // mkdirs creates DCIM on first use and leaves it alone when it already exists, so several
        // photos can share the folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        // ImageIO writes a decodable PNG, so code that loads the photo finds a real image and not
        // just an existing file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** One tbl_draft row, written with the keys and value forms of PreviewActivity.saveDraft. */
    private int saveDraft(long createAt, String total, File... photos) {
        List<String> paths = new ArrayList<>();
        for (File f : photos) paths.add(f.getAbsolutePath());
        ContentValues v = new ContentValues();
        v.put("draft_transition", String.valueOf(TransitionType.RANDOM));
        v.put("draft_effect", 0);
        v.put("draft_filter", "None");
        // The first path becomes the cover image, so at least one photo is required; with none,
        // paths.get(0) throws IndexOutOfBoundsException.
        v.put("draft_image", paths.get(0));
        // Gson stores the paths as a JSON array in argument order, and the tap test reads that
        // order back as the track order.
        v.put("draft_image_transition", new Gson().toJson(paths));
        v.put("draft_music_path", "");
        v.put("draft_music_title", "");
        v.put("draft_music_duration", 0L);
        v.put("draft_create_at", createAt);
        v.put("draft_duration", 3);
        v.put("draft_ratio_x", 1);
        v.put("draft_ratio_y", 1);
        v.put("draft_alpha", 1f);
        // The total is stored as display text, and the list shows it unchanged in tv_duration.
        v.put("draft_total", total);
        v.put("draft_start_time", 0);
        v.put("draft_end_time", 0);
        // insert returns the new row id, or -1 if it fails. The id is narrowed to int so it can be
        // compared with the int key_draft_id extra.
        long id = DraftDatabase.getInstance(app).getWritableDatabase().insert("tbl_draft", null, v);
        // The connection closes after each write; later reads through getInstance open the
        // database again.
        DraftDatabase.getInstance(app).close();
        return (int) id;
    }

    /**
     * Reads ids from the table itself in ascending id order, independent of the fragment's list,
     * so deletions are checked in storage.
     */
    private List<Integer> rowIds() {
        List<Integer> ids = new ArrayList<>();
        Cursor c = DraftDatabase.getInstance(app).getReadableDatabase()
                .query("tbl_draft", new String[]{"id"}, null, null, null, null, "id");
        while (c.moveToNext()) ids.add(c.getInt(0));
        c.close();
        return ids;
    }

    /**
     * Runs every main-looper task that is due, including posted onPostExecute results and fragment
     * transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's draft button, as the user taps it. */
    private DraftsFragment openDrafts() {
        // setup drives the activity through create, start and resume, so its home screen and
        // buttons exist before the tap.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Storage permissions were granted in setUp, so the tap opens the drafts screen directly
        // instead of asking for permission.
        activity.findViewById(R.id.iv_draft).performClick();
        idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(f instanceof DraftsFragment);
        DraftsFragment drafts = (DraftsFragment) f;
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // row() depends on this layout pass.
        layout(drafts);
        return drafts;
    }

    private static void layout(DraftsFragment drafts) {
        // Idles first so that a posted load result has reached the adapter before the RecyclerView
        // measures.
        idle();
        RecyclerView rv = drafts.draftsRecycler;
        // An exact 720x2000 pixel size, tall enough for every row these tests create to be bound
        // at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
    }

    private static View row(DraftsFragment drafts, int position) {
        // Throws NullPointerException if the position has not been laid out since the last reload.
        return drafts.draftsRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(long createAt) {
        // The expected row title: "Draft_" followed by the creation time, formatted with the same
        // pattern in the JVM's default time zone.
        return "Draft_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(createAt));
    }

    @Test
    public void listsDraftsNewestFirstAndBackLeaves() throws Exception {
        File a = photo("a.png"), b = photo("b.png");
        // Row ids in neither the order of their dates nor its reverse, as re-saved drafts have.
        saveDraft(OLDER + 5000, "00:03", a, b);
        // Ids 1, 2 and 3 carry the middle, newest and oldest dates, so the expected order NEWER,
        // OLDER+5000, OLDER can only come from draft_create_at sorted descending.
        saveDraft(NEWER, "00:09", b, a);
        saveDraft(OLDER, "00:06", a, b);
        DraftsFragment drafts = openDrafts();

        // Once rows have loaded, both the loading indicator and the empty text are hidden.
        assertEquals(View.GONE, drafts.loadingView.getVisibility());
        assertEquals(View.GONE, drafts.emptyText.getVisibility());
        assertEquals(3, drafts.draftsRecycler.getAdapter().getItemCount());
        View first = row(drafts, 0), second = row(drafts, 1), third = row(drafts, 2);
        assertEquals(title(NEWER), text(first, R.id.video_title));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(NEWER)), text(first, R.id.tv_date));
        assertEquals("00:09", text(first, R.id.tv_duration));
        // Draft rows hide the size and the selection checkbox that the shared row layout contains.
        assertEquals(View.GONE, first.findViewById(R.id.tv_size).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.checkbox).getVisibility());
        assertEquals(title(OLDER + 5000), text(second, R.id.video_title));
        assertEquals(title(OLDER), text(third, R.id.video_title));
        // The newest draft was saved with b first, so its cover is b: the first saved path.
        assertEquals(b.getAbsolutePath(), drafts.drafts.get(0).image);

        // The toolbar's navigation button (the only ImageButton in it).
        for (int i = 0; i < drafts.toolbar.getChildCount(); i++) {
            View child = drafts.toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton) child.performClick();
        }
        idle();
        // Navigating back replaces the drafts screen with Home in the same container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
    }

    @Test
    public void noDraftShowsTheEmptyText() {
        DraftsFragment drafts = openDrafts();
        // With an empty table the empty text is shown and the adapter holds no rows.
        assertEquals(View.VISIBLE, drafts.emptyText.getVisibility());
        assertEquals(0, drafts.draftsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensThePreviewWithItsPhotosAndTheListReloadsOnReturn() throws Exception {
        File a = photo("a.png"), b = photo("b.png"), c = photo("c.png");
        saveDraft(OLDER, "00:06", a, b);
        // The newer draft sorts first, so row 0 is this id.
        int id = saveDraft(NEWER, "00:09", c, a, b);
        DraftsFragment drafts = openDrafts();

        row(drafts, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(id, started.intent.getIntExtra("key_draft_id", 0));
        // A fragment's startActivityForResult goes through FragmentActivity, which keeps the
        // fragment's own request code in the low 16 bits; masking recovers 32.
        assertEquals(32, started.requestCode & 0xffff);
        List<String> tracks = new ArrayList<>();
        // Opening a draft fills the shared TrackList with its photos in the saved JSON order: c,
        // a, b.
        for (ImageItem item : TrackList.getInstance().tracks) tracks.add(item.path);
        assertEquals(Arrays.asList(c.getAbsolutePath(), a.getAbsolutePath(), b.getAbsolutePath()), tracks);

        // The preview saves a third draft meanwhile and returns as save-and-exit does.
        saveDraft(NEWER + 1000, "00:03", a, c);
        // Result code 100 with is_delete_draft set makes the fragment show its loading view and
        // start a reload.
        shadowOf(activity).receiveResult(started.intent, 100, new Intent().putExtra("is_delete_draft", true));
        assertEquals(View.VISIBLE, drafts.loadingView.getVisibility());
        // The background part leaves the list the grid reads to onPostExecute, on the main thread.
        assertEquals(2, drafts.drafts.size());
        // layout idles first, which delivers the reload's result; the adapter then shows three
        // rows with the newest draft, saved by the preview, on top.
        layout(drafts);
        assertEquals(3, drafts.draftsRecycler.getAdapter().getItemCount());
        assertEquals(title(NEWER + 1000), text(row(drafts, 0), R.id.video_title));
    }

    @Test
    public void draftWithItsPhotosGoneOffersOnlyDeleteWhichRemovesItsRow() throws Exception {
        File a = photo("a.png"), b = photo("b.png"), gone = photo("gone.png");
        // This draft points at gone.png, which is deleted before the list opens.
        int broken = saveDraft(OLDER, "00:06", a, gone);
        int kept = saveDraft(NEWER, "00:06", a, b);
        saveDraft(OLDER - 5000, "00:06", b, a);
        assertTrue(gone.delete());
        // By date the rows are kept (NEWER), broken (OLDER) and the third draft (OLDER - 5000).
        DraftsFragment drafts = openDrafts();
        // "More" -> delete on the bottom row first leaves a stale sheet index behind.
        sheet(drafts, 2, R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the bottom row is deleted, the rows are kept and broken, so broken is now at
        // position 1.
        layout(drafts);

        row(drafts, 1).performClick();
        idle();
        // A draft whose photo is missing does not start the preview.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.msg_missing_original_video),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The missing-photo dialog keeps only its positive button and cannot be cancelled, so
        // deleting is the only way out.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        // The positive button deletes the broken draft. Together with the earlier sheet delete,
        // only kept remains in the table and in the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(drafts);
        assertEquals(Arrays.asList(kept), rowIds());
        assertEquals(1, drafts.draftsRecycler.getAdapter().getItemCount());
        assertEquals(kept, drafts.drafts.get(0).draftId);
        assertFalse(rowIds().contains(broken));
    }

    /** "More" on a row, then one of the sheet's buttons. */
    private DraftDialog sheet(DraftsFragment drafts, int position, int button) {
        // iv_more opens a DraftDialog for that row. The cast below fails with ClassCastException
        // if some other dialog is the latest one.
        row(drafts, position).findViewById(R.id.iv_more).performClick();
        idle();
        DraftDialog sheet = (DraftDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The button is clicked only after idling, so the sheet is showing and its views exist.
        sheet.findViewById(button).performClick();
        idle();
        return sheet;
    }

    @Test
    public void deleteFromTheSheetRemovesExactlyThatRow() throws Exception {
        File a = photo("a.png"), b = photo("b.png");
        int oldest = saveDraft(OLDER, "00:06", a, b);
        int middle = saveDraft(OLDER + 5000, "00:06", b, a);
        int newest = saveDraft(NEWER, "00:06", a, b);
        DraftsFragment drafts = openDrafts();

        // Position 1 is the middle draft (OLDER + 5000), between the newest and the oldest.
        DraftDialog sheet = sheet(drafts, 1, R.id.btn_delete);
        // The sheet closes itself before the confirmation dialog appears.
        assertFalse(sheet.isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(drafts);

        // Only the chosen row is gone; the neighbours on both sides remain.
        assertEquals(Arrays.asList(oldest, newest), rowIds());
        assertEquals(app.getString(R.string.msg_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, drafts.draftsRecycler.getAdapter().getItemCount());
        assertEquals(title(NEWER), text(row(drafts, 0), R.id.video_title));
        assertEquals(title(OLDER), text(row(drafts, 1), R.id.video_title));
        assertFalse(rowIds().contains(middle));
    }

    @Test
    public void sheetEditOpensThePreviewAndDetailShowsTitleLengthAndDate() throws Exception {
        File a = photo("a.png"), b = photo("b.png");
        int older = saveDraft(OLDER, "00:06", a, b);
        saveDraft(NEWER, "00:09", b, a);
        DraftsFragment drafts = openDrafts();

        // Row 1 is the older draft, so edit starts the preview with that draft's id.
        sheet(drafts, 1, R.id.btn_edit);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(older, started.intent.getIntExtra("key_draft_id", 0));

        // Row 0 is the newer draft. Its detail message lists title, duration and creation date,
        // separated by blank lines.
        sheet(drafts, 0, R.id.btn_detail);
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) detail.findViewById(android.R.id.message)).getText().toString();
        assertEquals(app.getString(R.string.title) + ": " + title(NEWER) + "\n\n"
                + app.getString(R.string.duration) + ": 00:09\n\n"
                + app.getString(R.string.date_created) + ": "
                + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(NEWER)), message);

        // Cancel closes the sheet without touching the table.
        sheet(drafts, 0, R.id.btn_cancel);
        assertEquals(2, rowIds().size());
    }
}
