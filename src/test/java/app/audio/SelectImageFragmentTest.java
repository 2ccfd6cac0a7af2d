/*
 * Runs the image picker against a content provider registered under the media authority, so the
 * picker's MediaStore queries read rows this test writes, backed by real files. openPicker resets
 * shared static state (TrackList, MediaFolder.sortMode, the provider's rows) and writes five image
 * rows plus four the picker must leave out. It then opens MainActivity, taps create, and waits
 * until the grid lists five images and has flagged the undecodable one. Robolectric's main looper
 * is paused, so every tap is followed by idle, idleFor or a polling waitFor.
 */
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
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageItem;
import app.model.MediaFolder;
import app.storage2.TrackList;

import com.evralor.app.activity.MainActivity;
import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The image picker, opened from Home's create button of MainActivity, on a MediaStore that
 * this test supplies: photos in two folders plus rows the picker must skip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageFragmentTest {

    /** The device's MediaStore images table: _id, _data, bucket_display_name, bucket_id, date_added. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static and shared: the test fills it in openPicker, and query reads it from the provider
         * instance that Robolectric creates. Each entry follows the column order listed in query.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Positions of the columns inside a ROWS entry; a projection name outside these five
            // gives indexOf -1, and the row lookup throws.
            List<String> columns = Arrays.asList("_id", "_data", "bucket_display_name", "bucket_id", "date_added");
            List<Object[]> rows = new ArrayList<>(ROWS);
            // Sorts a copy by _id, descending only when sortOrder is exactly _id DESC and
            // ascending otherwise. uri, selection and args are ignored, so every query sees every
            // row.
            rows.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]) * ("_id DESC".equals(sortOrder) ? -1 : 1));
            // Columns come back in the caller's projection order; a null projection is not
            // handled.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[columns.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are accepted and change nothing; only query returns data.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity activity;
    private SelectImageFragment picker;
    /**
     * Paths of the fixture files; broken holds text under a .jpg name.
     */
    private String camera1, camera2, shot1, shot2, broken;

    @Before
    public void openPicker() throws Exception {
        // Nulling the singleton gives each test a fresh TrackList. Mode 2 is one of the two date
        // orders used in sortMenuOrdersTheAlbums, which changes it, so it is set again here.
        TrackList.instance = null;
        MediaFolder.sortMode = 2;
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted so that the picker's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // Each file exists before a row points at it; photo picks PNG or JPEG from the extension.
        camera1 = photo(root, "DCIM/Camera/c1.jpg", Color.RED);
        shot1 = photo(root, "Pictures/Screenshots/s1.png", Color.GREEN);
        camera2 = photo(root, "DCIM/Camera/c2.jpg", Color.BLUE);
        broken = file(root, "Pictures/Screenshots/broken.jpg", "not a picture");
        shot2 = photo(root, "Pictures/Screenshots/s2.png", Color.YELLOW);
        // Rows hold id, path, folder name, folder id, date added. Only ids 1 to 5 reach the grid;
        // 6 to 8 point at .gif, .mp4 and .txt files, and 9 at a path that was never written.
        FakeMediaStore.ROWS.clear();
        row(1, camera1, "Camera", 10, 100);
        row(2, shot1, "Screenshots", 20, 200);
        row(3, camera2, "Camera", 10, 300);
        row(4, broken, "Screenshots", 20, 400);
        row(5, shot2, "Screenshots", 20, 500);
        row(6, file(root, "DCIM/Camera/anim.gif", "GIF89a"), "Camera", 10, 600);
        row(7, file(root, "DCIM/Camera/clip.mp4", "video"), "Camera", 10, 700);
        row(8, file(root, "Documents/notes.txt", "text"), "Documents", 30, 800);
        row(9, new File(root, "DCIM/Old/gone.jpg").getPath(), "Old", 40, 900);
        // Registered before the activity is built, so the picker's first query already reaches
        // these rows.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.iv_create_video).performClick();
        idle();
        picker = (SelectImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The grid fills asynchronously, so the test polls until all five images are listed.
        waitFor(() -> picker.displayedImages.size() == 5);
        // The grid binds every cell; Glide loads each and marks the one it cannot decode.
        waitFor(() -> item(broken).selected);
    }

    @Test
    public void albumsAndGridFromPhotosInTwoFolders() {
        // Newest id first: 5, 4, 3, 2, 1. The undecodable file is still listed.
        assertEquals(Arrays.asList(shot2, broken, camera2, shot1, camera1), paths(picker.displayedImages));
        assertEquals(View.VISIBLE, picker.imageRecycler.getVisibility());
        assertEquals(View.GONE, picker.albumList.getVisibility());
        // All five cells are laid out, which cell and badge depend on.
        assertEquals(5, picker.imageRecycler.getChildCount());

        // The toolbar opens the album list: all images first, then the folders oldest first.
        picker.toggleView.performClick();
        idleFor(200);
        assertEquals(View.VISIBLE, picker.albumList.getVisibility());
        // The arrow shows which view is open: 0 while the albums show, 180 while the grid shows.
        assertEquals(0f, picker.ivShow.getRotation(), 0f);
        assertTrue(picker.menu.findItem(R.id.item_a_z).isVisible());
        // Counts follow the displayed images: Camera holds ids 1 and 3, Screenshots holds 2, 4 and
        // 5.
        assertEquals(3, picker.albumList.getChildCount());
        assertRow(0, activity.getString(R.string.all_image), "(5)");
        // The second row is an ad row: with no ad loaded it shows its folder alone.
        assertRow(1, "Camera", "(2)");
        assertRow(2, "Screenshots", "(3)");

        // A tap on a folder shows its photos in the grid.
        picker.albumList.getChildAt(2).performClick();
        idle();
        // The folder's photos keep the grid's newest-first order.
        assertEquals(Arrays.asList(shot2, broken, shot1), paths(picker.displayedImages));
        assertEquals(View.GONE, picker.albumList.getVisibility());
        assertEquals(View.VISIBLE, picker.imageRecycler.getVisibility());
        assertEquals(180f, picker.ivShow.getRotation(), 0f);
        assertEquals("Screenshots", picker.tvFolderName.getText().toString());
        // The sort items only show while the album list is open.
        assertFalse(picker.menu.findItem(R.id.item_a_z).isVisible());
    }

    @Test
    public void selectRefuseBrokenHitTheLimitAndRemoveFromTheStrip() {
        // The same photo can be picked twice: shot2 ends up first and third in the selection.
        tap(shot2);
        tap(camera1);
        tap(shot2);
        assertEquals(Arrays.asList(shot2, camera1, shot2), paths(picker.selectedImages));
        // A badge counts how often its photo is in the selection, not its pick order: shot2 was
        // picked twice, camera1 once.
        assertEquals("2", badge(shot2));
        assertEquals("1", badge(camera1));
        assertEquals(3, picker.selectedRecycler.getChildCount());
        assertEquals(activity.getString(R.string.selected) + " 3/50 " + activity.getString(R.string.image),
                picker.tvImageCount.getText().toString());

        // broken was flagged while loading, so its tap is refused with an error toast and nothing
        // is added.
        tap(broken);
        assertEquals(activity.getString(R.string.msg_image_error), ShadowToast.getTextOfLatestToast());
        assertEquals(3, picker.selectedImages.size());

        // i runs from 3 to 49, 47 taps, taking the total from 3 to exactly 50, the limit shown in
        // the count.
        for (int i = 3; i < 50; i++) {
            tap(camera2);
        }
        assertEquals(50, picker.selectedImages.size());
        // The 51st pick is refused with a toast, and the selection stays at 50.
        tap(shot1);
        assertEquals(activity.getString(R.string.msg_cannot_select_more_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(50, picker.selectedImages.size());

        // The strip's remove button on the first photo takes that one out and lowers its badge.
        picker.selectedRecycler.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        idle();
        // Strip child 0 was the first pick, shot2. Removing it moves camera1 to the front, and
        // shot2's remaining copy drops from 2 to 1.
        assertEquals(Arrays.asList(camera1, shot2), paths(picker.selectedImages.subList(0, 2)));
        assertEquals(49, picker.selectedImages.size());
        assertEquals("1", badge(shot2));
        assertTrue(picker.tvImageCount.getText().toString().contains("49/50"));
    }

    @Test
    public void nextNeedsThreePhotosThenOpensThePreviewWithThemAndComesBackHome() throws Exception {
        tap(camera1);
        tap(shot2);
        // With only two picks, Next shows a toast and starts nothing.
        picker.tvNext.performClick();
        idle();
        assertEquals(activity.getString(R.string.must_select_two_more_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(camera2);
        picker.tvNext.performClick();
        // TrackList is filled in pick order during the click itself; only the activity start needs
        // waiting for.
        assertEquals(Arrays.asList(camera1, shot2, camera2), paths(TrackList.getInstance().tracks));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent preview = started.intent;
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Compared on the low 16 bits, as for any request started through a fragment.
        assertEquals(32, started.requestCode & 0xffff);
        File music = new File(Environment.getExternalStorageDirectory(), "VideoMaker/.music/default_music_name");
        // The default music file is a full copy of the raw resource, checked by byte length.
        assertEquals(activity.getResources().openRawResourceFd(R.raw.music_default).getLength(), music.length());

        // The preview finishes: MainActivity pops the picker, home is back with the photos kept.
        shadowOf(activity).receiveResult(preview, android.app.Activity.RESULT_OK, null);
        // The result carries no data; MainActivity reacts to the result code alone.
        idle();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(top instanceof HomeFragment);
        // Coming back from the preview keeps the three tracks; backing out of the picker clears
        // them.
        assertEquals(3, TrackList.getInstance().size());
    }

    @Test
    public void sortMenuOrdersTheAlbums() {
        picker.toggleView.performClick();
        idleFor(200);
        // Names are read from the laid-out rows; All images is the all_image string.
        assertEquals(Arrays.asList("All images", "Camera", "Screenshots"), folderNames());
        sort(R.id.item_z_a);
        // Each reverse order flips the whole list, the All images row included.
        assertEquals(Arrays.asList("Screenshots", "Camera", "All images"), folderNames());
        sort(R.id.item_a_z);
        assertEquals(Arrays.asList("All images", "Camera", "Screenshots"), folderNames());
        sort(R.id.item_desc);
        assertEquals(Arrays.asList("Screenshots", "Camera", "All images"), folderNames());
        sort(R.id.item_asc);
        assertEquals(Arrays.asList("All images", "Camera", "Screenshots"), folderNames());
        // Folders of the same date compare equal in both date orders.
        MediaFolder a = new MediaFolder(1L, "a", "/a"), b = new MediaFolder(2L, "b", "/b");
        // These two folders are built directly, outside the picker; compareTo must give 0 in both
        // directions.
        for (int mode : new int[]{2, 3}) {
            // This loop leaves sortMode at 3; openPicker sets it back to 2 before the next test.
            MediaFolder.sortMode = mode;
            assertEquals(0, a.compareTo(b));
            assertEquals(0, b.compareTo(a));
        }
        // The toolbar closes the list again.
        picker.toggleView.performClick();
        // A second toggle hides the list and turns the arrow back to 180.
        idleFor(200);
        assertEquals(View.GONE, picker.albumList.getVisibility());
        assertEquals(180f, picker.ivShow.getRotation(), 0f);
    }

    @Test
    public void backCollapsesThePanelThenHidesTheAlbumsThenLeavesClearingTheTracks() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View back = null;
        // The toolbar's navigation button is an ImageButton child; the last one found is used.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                back = toolbar.getChildAt(i);
            }
        }
        int header = picker.paneHeader.getHeight();
        assertTrue(header > 0);
        // While collapsed, the strip's height is the panel height minus the header, so it fits in
        // the visible part of the panel.
        assertEquals(picker.slidingLayout.getPanelHeight() - header, picker.selectedRecycler.getLayoutParams().height);
        // A track added straight to TrackList lets the last back press show that the tracks get
        // cleared.
        TrackList.getInstance().tracks.add(new ImageItem(1, camera1));

        picker.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settlePanel();
        assertEquals(180f, picker.ivDrag.getRotation(), 0f);
        // When expanded, the strip sizes itself to its content.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, picker.selectedRecycler.getLayoutParams().height);
        // The first back press only collapses the expanded panel.
        back.performClick();
        settlePanel();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, picker.slidingLayout.getPanelState());
        assertEquals(0f, picker.ivDrag.getRotation(), 0f);
        assertEquals(picker.slidingLayout.getPanelHeight() - header, picker.selectedRecycler.getLayoutParams().height);

        picker.toggleView.performClick();
        idleFor(200);
        assertEquals(View.VISIBLE, picker.albumList.getVisibility());
        // The second back press only hides the album list; the track is still there.
        back.performClick();
        idle();
        assertEquals(View.GONE, picker.albumList.getVisibility());
        assertEquals(1, TrackList.getInstance().size());

        // The third back press leaves the picker, empties TrackList and brings HomeFragment back.
        back.performClick();
        idle();
        assertEquals(0, TrackList.getInstance().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
    }

    /** Robolectric draws no frames: each step of the panel's slide runs here as a frame would run it. */
    private void settlePanel() {
        // 100 frames of 16 ms, about 1.6 s of clock; each computeScroll moves the slide one step.
        for (int i = 0; i < 100; i++) {
            idleFor(16);
            picker.slidingLayout.computeScroll();
        }
    }

    private void sort(int itemId) {
        // Runs the item's action as a tap would, then drains the looper so the list reorders.
        picker.menu.performIdentifierAction(itemId, 0);
        idle();
    }

    private List<String> folderNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < picker.albumList.getChildCount(); i++) {
            // Reads folder_name from each laid-out row, so every row must be on screen.
            names.add(((TextView) picker.albumList.getChildAt(i).findViewById(R.id.folder_name)).getText().toString());
        }
        return names;
    }

    private void assertRow(int position, String name, String count) {
        View row = picker.albumList.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.folder_name)).getText().toString());
        // The count is shown in the folder_path view, in brackets.
        assertEquals(count, ((TextView) row.findViewById(R.id.folder_path)).getText().toString());
    }

    private void tap(String path) {
        // Taps go to the cell's clickable_view rather than the cell itself.
        cell(path).findViewById(R.id.clickable_view).performClick();
        idle();
    }

    private String badge(String path) {
        TextView count = cell(path).findViewById(R.id.text_count);
        // An empty string stands for a hidden badge.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private View cell(String path) {
        RecyclerView grid = picker.imageRecycler;
        // Found through the layout manager: an unlisted path gives indexOf -1, and
        // findViewByPosition returns null.
        return grid.getLayoutManager().findViewByPosition(picker.displayedImages.indexOf(item(path)));
    }

    private ImageItem item(String path) {
        for (ImageItem item : picker.displayedImages) {
            // Matches on the exact path; returns null when the photo is not in the grid.
            if (item.path.equals(path)) {
                return item;
            }
        }
        return null;
    }

    private static List<String> paths(List<ImageItem> items) {
        List<String> paths = new ArrayList<>();
        for (ImageItem item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    private static void row(long id, String path, String bucket, long bucketId, long dateAdded) {
        FakeMediaStore.ROWS.add(new Object[]{id, path, bucket, bucketId, dateAdded});
    }

    private static String photo(File root, String name, int color) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        // An 8 × 8 solid-colour image; the parent folders are created first.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static String file(File root, String name, String content) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the string's bytes as given: a real file whose content is only that text.
            out.write(content.getBytes());
        }
        return file.getPath();
    }

    private static void idle() {
        // Runs the tasks that are due now without moving the clock; idleFor also moves time
        // forward for delayed tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 2000 times with a real 5 ms sleep, about 10 s, draining the looper between
        // checks, then fails with timed out if the condition still does not hold.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            Thread.sleep(5);
            idle();
        }
        assertTrue("timed out", condition.call());
    }
}
