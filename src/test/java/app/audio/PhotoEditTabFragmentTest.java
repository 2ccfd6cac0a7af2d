/*
 * Drives the preview's photo strip in Robolectric on a fixed 360dp-wide xhdpi screen. It checks
 * that each edit lands in three places: TrackList's tracks, the strip's items, and the tasks of
 * the rebuilt timeline. Every test starts with openStrip, which writes real JPEG files, fills
 * TrackList, starts PreviewActivity and opens the strip; photo relies on the dir that openStrip
 * sets. The strip's items put two fake_path placeholder rows before and after the photos, so
 * TrackList index i sits at adapter position i + 2.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageItem;
import app.storage2.TrackList;
import app.ui.adapter.PhotoEditAdapter;
import app.video.engine.MovieMaker;
import app.video.engine.image.FileBitmapTask;

import com.evralor.app.activity.PreviewActivity;
import com.evralor.app.make.EditPhotoMVActivity;
import com.slideshow.photomovie.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo strip of the preview (iv_edit_photo): reorder by drag, delete, add after the selected
 * photo through the picker in insert mode, and the photo editor's result replacing a photo. Each
 * change must reach TrackList and the rebuilt sequence.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditTabFragmentTest {

    /**
     * Replaced by each openStrip; the helpers read its timeline and movieMaker, so they only work
     * after openStrip has run.
     */
    private PreviewActivity activity;
    /**
     * Folder for the generated photos, set by openStrip before photo writes into it.
     */
    private File dir;

    @Test
    public void draggingAPhotoOverItsNeighbourSwapsThemAndTheSequenceFollows() throws Exception {
        // Four photos p0..p3 fill adapter positions 2..5; at 144 px per row, 720 px of width shows
        // five rows.
        PhotoEditTabFragment strip = openStrip(4);
        // Rows are 144 px wide from x = 0: index 2 (p0) spans 288..432, index 3 (p1) 432..576. A
        // row swaps once it is dragged past its neighbour's far edge.
        drag(strip.recyclerView, 360, 520);
        // The swap rebuilds the sequence, so the checks wait for the movie maker to be ready
        // again.
        waitReady();
        assertEquals(Arrays.asList("p1", "p0", "p2", "p3"), names(TrackList.getInstance().tracks));
        assertEquals(Arrays.asList("p1", "p0", "p2", "p3"), sequence());
        // The selection travelled with the dragged photo: p0 moved from position 2 to 3, and
        // selectedIndex followed it.
        assertEquals(3, strip.selectedIndex);

        // p1, now first, is dragged onto the leading placeholders: nothing moves or rebuilds.
        Object timeline = activity.timeline;
        // This drag runs left from x = 360 to x = 150, which falls inside position 1 (144..288), a
        // placeholder.
        drag(strip.recyclerView, 360, 150);
        assertEquals(Arrays.asList("p1", "p0", "p2", "p3"), names(TrackList.getInstance().tracks));
        assertTrue(PhotoEditTabFragment.items.get(0).hidden && PhotoEditTabFragment.items.get(1).hidden);
        // Compared by identity, not equality: the same timeline object shows that no rebuild ran.
        assertTrue(timeline == activity.timeline);

        // A long press on p2 (index 4) marks it while it is held for dragging, and only it.
        long t = SystemClock.uptimeMillis();
        // x = 650 falls in 576..720, which is position 4, p2.
        strip.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 650, 40, 0));
        // 700 ms is longer than the long-press timeout, so the press starts a drag even though no
        // move follows.
        idle(700);
        assertEquals(4, strip.selectedIndex);
        assertEquals(View.VISIBLE, marker(strip, 4));
        assertEquals(View.GONE, marker(strip, 3));
        // The release ends the held press; with no move in between, nothing is reordered.
        strip.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 650, 40, 0));
    }

    private static int marker(PhotoEditTabFragment strip, int position) {
        // Takes the holder at that adapter position, so the row must be laid out; its selectedView
        // is VISIBLE only on the marked row.
        return ((PhotoEditAdapter.PhotoEditViewHolder) strip.recyclerView.findViewHolderForAdapterPosition(position))
                .selectedView.getVisibility();
    }

    @Test
    public void deletingKeepsAtLeastThreePhotosAndMovesTheSelectionOffTheEnd() throws Exception {
        // Six photos fill positions 2..7; with nothing tapped, the first delete removes p0 at
        // position 2, and position 2 stays selected, now on p1.
        PhotoEditTabFragment strip = openStrip(6);
        delete(strip);
        assertEquals(Arrays.asList("p1", "p2", "p3", "p4", "p5"), sequence());
        assertEquals(2, strip.selectedIndex);

        // The second-to-last photo (index 5) is deleted: the selection stays at its place, on the
        // photo that followed it.
        select(strip, 5);
        // After the first delete, p1..p5 sit at positions 2..6, so position 5 holds p4.
        delete(strip);
        assertEquals(Arrays.asList("p1", "p2", "p3", "p5"), sequence());
        assertEquals("p5", name(PhotoEditTabFragment.items.get(strip.selectedIndex).path));

        // The last photo (index 5) is deleted: the selection falls back on the new last photo,
        // not on a placeholder.
        select(strip, 5);
        // Now p1, p2, p3, p5 fill positions 2..5, so position 5 is p5, the last photo.
        delete(strip);
        assertEquals(Arrays.asList("p1", "p2", "p3"), names(TrackList.getInstance().tracks));
        assertEquals(Arrays.asList("p1", "p2", "p3"), sequence());
        // Three photos fill positions 2..4, so the fallback lands on 4.
        assertEquals(4, strip.selectedIndex);
        assertEquals("p3", name(PhotoEditTabFragment.items.get(strip.selectedIndex).path));

        // Kept so that an identity check can show that this click opened no new confirmation
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        strip.getView().findViewById(R.id.iv_delete).performClick();
        idle(100);
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.atleast_three_image), ShadowToast.getTextOfLatestToast());
        // The refusal comes before any dialog, so no delete reaches TrackList.
        assertEquals(3, TrackList.getInstance().size());
    }

    @Test
    public void addingInsertsThePickedPhotosAfterTheSelectedOne() throws Exception {
        PhotoEditTabFragment strip = openStrip(3);
        // Position 3 is p1; tapping it selects it as the photo to insert after.
        strip.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(300);
        strip.getView().findViewById(R.id.iv_add_image).performClick();
        idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit));
        SelectImageFragment picker = (SelectImageFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_container1);
        // addPosition is the TrackList index of the selected photo: position 3 minus the two
        // leading placeholders gives 1.
        assertEquals(1, picker.addPosition);

        // The picks go straight into the picker's selection list rather than through taps on its
        // grid.
        picker.selectedImages.add(new ImageItem(10, photo("a", Color.RED)));
        picker.selectedImages.add(new ImageItem(11, photo("b", Color.GREEN)));
        picker.getView().findViewById(R.id.tv_next).performClick();
        idle(500);
        waitReady();
        // a and b land right after p1, in the order they were picked.
        assertEquals(Arrays.asList("p0", "p1", "a", "b", "p2"), names(TrackList.getInstance().tracks));
        assertEquals(Arrays.asList("p0", "p1", "a", "b", "p2"), sequence());
        // name leaves fake_path untouched, so the two placeholders on each side appear as is.
        assertEquals(Arrays.asList("fake_path", "fake_path", "p0", "p1", "a", "b", "p2", "fake_path", "fake_path"),
                names(PhotoEditTabFragment.items));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container1));
    }

    @Test
    public void theEditorsResultReplacesTheSelectedPhoto() throws Exception {
        PhotoEditTabFragment strip = openStrip(3);
        strip.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(300);
        // Opening the editor pauses playback as well as starting the editor.
        strip.getView().findViewById(R.id.iv_edit_image).performClick();
        assertEquals(MovieMaker.STATE_PAUSED, activity.movieMaker.state);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditPhotoMVActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits hold the request code; a start routed through a fragment can carry
        // extra bits above them.
        assertEquals(41, started.requestCode & 0xffff);
        // The editor receives the selected photo p1 under this key; its answer comes back under
        // key_photo_path.
        assertEquals("p1", name(started.intent.getStringExtra("com.photovideo.edit.KEY_PHOTO_PATH")));

        String edited = photo("edited", Color.BLUE);
        // Replays the editor's OK result for the same intent, carrying the new file's path.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_photo_path", edited));
        waitReady();
        assertEquals(Arrays.asList("p0", "edited", "p2"), names(TrackList.getInstance().tracks));
        assertEquals(Arrays.asList("p0", "edited", "p2"), sequence());
        // Position 3, where p1 was, now holds the edited photo.
        assertEquals("edited", name(PhotoEditTabFragment.items.get(3).path));

        // A tap above the strip closes it.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit));
    }

    // The preview of `photos` real photo files p0.., with the strip opened by iv_edit_photo.
    private PhotoEditTabFragment openStrip(int photos) throws Exception {
        // The folder lives on Robolectric's external storage; mkdirs leaves an existing folder as
        // it is.
        dir = new File(Environment.getExternalStorageDirectory(), "photos");
        dir.mkdirs();
        // Cleared so that only this test's photos are in TrackList; photo i gets red 40 × i, so
        // each file differs.
        TrackList.getInstance().tracks.clear();
        for (int i = 0; i < photos; i++) {
            TrackList.getInstance().tracks.add(new ImageItem(i, photo("p" + i, Color.rgb(40 * i, 80, 200))));
        }
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // The first sequence is built from these tracks when the activity starts; the test waits
        // for it before opening the strip.
        waitReady();
        activity.findViewById(R.id.iv_edit_photo).performClick();
        idle(500);
        return (PhotoEditTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit);
    }

    // A long press at fromX, then a move to toX and a drop, as the strip's touch helper sees them.
    private void drag(RecyclerView list, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 40, 0));
        idle(700);
        int step = toX > fromX ? 10 : -10;
        // Moves in 10 px steps up to and including toX: 360 to 520 sends 370..520 (16 moves), and
        // 360 to 150 sends 350..150 (21 moves). If the gap is not a multiple of 10, the last move
        // stops short but the drop still lands at toX.
        for (int x = fromX + step; step > 0 ? x <= toX : x >= toX; x += step) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 40, 0));
            idle(20);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, 40, 0));
        // The drop is given time to settle; callers whose drag reorders still call waitReady
        // afterwards.
        idle(500);
    }

    private void select(PhotoEditTabFragment strip, int position) throws Exception {
        // Scrolling two rows further brings the target into layout; an off-screen row has no
        // holder to click.
        strip.recyclerView.scrollToPosition(position + 2);
        idle(100);
        strip.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
        // The shared adapter's selectedPosition uses the same adapter positions as selectedIndex.
        assertEquals(position, PhotoEditTabFragment.adapter.selectedPosition);
    }

    private void delete(PhotoEditTabFragment strip) throws Exception {
        strip.getView().findViewById(R.id.iv_delete).performClick();
        idle(100);
        // Confirms through the positive button of the newest dialog, so iv_delete must have opened
        // an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        waitReady();
    }

    private void waitReady() throws Exception {
        idle(100);
        // Polls at most 2000 times with a real 5 ms sleep, about 10 s, draining the main looper
        // between sleeps. It returns even if the maker never becomes ready, so a timeout only
        // shows as a later failed assertion.
        for (int i = 0; i < 2000 && !activity.movieMaker.isReady(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String photo(String name, int color) throws Exception {
        File file = new File(dir, name + ".jpg");
        // Writes a 64 × 48 solid-colour JPEG; the file name without .jpg is what the assertions
        // compare.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static String name(String path) {
        // Only the .jpg suffix is stripped, so paths without it come through whole.
        return new File(path).getName().replace(".jpg", "");
    }

    private static List<String> names(List<ImageItem> items) {
        List<String> names = new ArrayList<>();
        for (ImageItem item : items) {
            names.add(name(item.path));
        }
        return names;
    }

    // The photos of the playing sequence, in order.
    private List<String> sequence() {
        List<String> names = new ArrayList<>();
        // Every task of the timeline's source is cast to FileBitmapTask; a task of another kind
        // throws ClassCastException.
        for (Object task : activity.timeline.source.tasks) {
            names.add(name(((FileBitmapTask) task).path));
        }
        return names;
    }
}
