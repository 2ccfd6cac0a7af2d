/*
 * Robolectric tests of the photo editor in EditPhotoMVActivity, opened in strip mode, covering
 * stickers, text, crop with undo and reset, saving and leaving. open() writes a two-colour JPEG
 * and launches the activity. The editor and each panel it opens replace one another in
 * container_edit_photo, and top() returns the one shown. clickIn, row and drag drive the UI, and
 * each ends with idle() so posted work runs before the next step. Native graphics mode gives
 * bitmaps real pixels, so saveFrame() returns the composed photo and blend and assertColor check
 * colours within a tolerance; saves to disk are polled because they finish off the main thread.
 */
package app.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.item.StickerItem;
import app.collage.item.TextItem;
import app.dialog.SaveFrameDialog;
import app.ui.text.TextEditFragment;

import com.evralor.app.make.EditPhotoMVActivity;
import com.evralor.app.make.custom.text.CollageView;
import com.slideshow.photomovie.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo editor opened from the photo strip (PHOTO_TYPE 2, as PhotoEditTabFragment starts it):
 * stickers, text, crop, undo/reset, save back to the strip, leave. The screen is 320x470, so an
 * 800x600 photo is shown as 320x239 and the canvas over it has that size (scale 1 to the photo).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoFragmentTest {
    /**
     * Opaque ARGB colours; open(RED, BLUE) gives the crop test two halves it can tell apart.
     */
    private static final int BLUE = 0xff1e78c8;
    private static final int RED = 0xffe01010;

    /**
     * Set by open(); tests read results, toasts and the finishing state from it.
     */
    private EditPhotoMVActivity activity;
    /**
     * The fragment on top right after open(), whose canvas, bitmap and history the tests inspect.
     */
    private EditPhotoFragment editor;

    @Test
    public void aStickerAddedMovedAndFadedSavesIntoThePhotoAtItsPlaceWithItsOpacity() {
        open(BLUE, BLUE);
        CollageView canvas = editor.collageView;
        // Matches the class comment: the 800x600 photo fitted to the 320 px width.
        assertEquals("320x239", canvas.getWidth() + "x" + canvas.getHeight());

        // The sticker panel's back button closes it, as done does.
        clickIn(top(), R.id.iv_sticker);
        // Panels replace the editor in the container, so top() is now the sticker panel.
        StickerFragment panel = (StickerFragment) top();
        clickIn(panel, R.id.btn_back);
        assertSame(editor, top());

        // Group 2 of the strip, then the first sticker of its grid (an orange disc, 128x128).
        clickIn(top(), R.id.iv_sticker);
        panel = (StickerFragment) top();
        // Row 1 of the group strip is group 2; tapping it loads that group's grid.
        row(panel.stickerList, 1).performClick();
        idle();
        // Grid items are asset paths, numbered from 1 within the group's folder.
        assertEquals("sticker/2/1.png", panel.stickerChildItems.get(0));
        row(panel.stickerChildList, 0).findViewById(R.id.img_icon).performClick();
        idle();
        StickerItem sticker = (StickerItem) canvas.getCurrentItem();
        // The sticker bitmap's middle pixel gives its fill colour for the blend check.
        int orange = sticker.contentBitmap.getPixel(64, 64);

        // Dragged by (-40, -20) from the middle, then tapped: the tap opens the opacity panel.
        drag(canvas, 160, 120, 120, 100);
        // Same start and end point, so drag() sends only down and up, which the canvas treats as a
        // tap on the sticker.
        drag(canvas, 120, 100, 120, 100);
        StickerOpacityFragment opacity = (StickerOpacityFragment) top();
        clickIn(opacity, R.id.iv_move_right);
        View bar = opacity.getView().findViewById(R.id.sticker_opacity_seekbar);
        // A tap in the middle of the seek bar sets its progress to about half the range.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() / 2f, bar.getHeight() / 2f);
        int alpha = sticker.getAlpha();
        // The sticker's alpha is the seek bar progress plus 20.
        assertEquals(opacity.opacitySeekBar.getProgress() + 20, alpha);
        assertTrue(String.valueOf(alpha), alpha > 100 && alpha < 180);
        // Done closes the opacity panel and brings the editor back on top.
        clickIn(opacity, R.id.btn_done);
        assertSame(editor, top());

        Bitmap saved = saveFrame();
        // A point far from the sticker gives the photo's own colour there.
        int photo = editor.currentBitmap.getPixel(300, 10);
        // Centre now at (125, 99.5): the sticker's colour laid over the photo with its opacity.
        assertColor(blend(orange, photo, alpha), saved.getPixel(125, 100));
        // 150 is still inside the 128 px sticker, whose rows now run from about 35.5 to 163.5.
        assertColor(blend(orange, photo, alpha), saved.getPixel(125, 150));
        // Where it was first placed it is gone, and no delete icon stands at its corner.
        assertColor(photo, saved.getPixel(215, 120));
        // This point sits near the moved sticker's corner; the saved photo shows no control icon
        // there.
        assertColor(photo, saved.getPixel(66, 40));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onTheStartHostATapOnANewStickersMiddleSelectsItAndItsCornerDeletesIt() {
        open(BLUE, BLUE);
        CollageView canvas = editor.collageView;
        clickIn(top(), R.id.iv_sticker);
        StickerFragment panel = (StickerFragment) top();
        row(panel.stickerChildList, 0).findViewById(R.id.img_icon).performClick();
        idle();
        // Draws the canvas once, as the screen would before a touch.
        frame();
        // The 128 px sticker stands in the canvas's middle; its delete icon on its top-right corner.
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        drag(canvas, x, y, x, y);
        assertTrue(top() instanceof StickerOpacityFragment);
        // The tap on the middle selects the sticker and opens its opacity panel without removing
        // it.
        assertEquals(1, canvas.items.size());
        frame();
        // Half of 128 is 64, so centre + (64, -64) is the top-right corner, where the delete icon
        // sits.
        drag(canvas, x + 64, y - 64, x + 64, y - 64);
        assertEquals(0, canvas.items.size());
    }

    @Test
    public void aTextItemWithAFontColourAndSizeSavesIntoThePhoto() {
        open(BLUE, BLUE);
        // Empty text is refused.
        clickIn(top(), R.id.iv_text);
        // Saving with no text shows a toast, adds nothing and returns to the editor.
        clickIn(top(), R.id.btn_save_input);
        assertEquals(activity.getString(R.string.must_no_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.collageView.getListItem().isEmpty());
        assertSame(editor, top());

        clickIn(top(), R.id.iv_text);
        ((EditText) top().getView().findViewById(R.id.txt_input)).setText("Hi");
        clickIn(top(), R.id.btn_save_input);
        TextEditFragment style = (TextEditFragment) top();
        TextItem text = (TextItem) editor.collageView.getCurrentItem();
        // A new text item starts white until a colour is picked.
        assertEquals(Color.WHITE, text.textPaint.getColor());
        // Row 1 is the first asset font (text/font/f01.ttf); swatch 3 is #F44336; size to the top, 44.
        assertEquals("text/font/f01.ttf", style.textItems.get(1).value);
        row(style.fontList, 1).performClick();
        row(style.colorList, 3).findViewById(R.id.btn_color).performClick();
        View size = style.getView().findViewById(R.id.size_seekbar);
        // A touch at the bar's right end sets the maximum size, 44.
        drag(size, size.getWidth() - 1, 5, size.getWidth() - 1, 5);
        assertEquals(44f, text.textSize, 0f);
        // Text items draw their text while the canvas draws, so a frame is needed before saving.
        frame();
        clickIn(style, R.id.btn_text_save);
        assertSame(editor, top());

        Bitmap saved = saveFrame();
        // The rectangle starts inverted so that only the red pixels found set its bounds.
        Rect red = new Rect(saved.getWidth(), saved.getHeight(), -1, -1);
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int p = saved.getPixel(x, y);
                // The thresholds pick out the red text pixels and exclude the blue photo around
                // them.
                if (Color.red(p) > 200 && Color.green(p) < 110 && Color.blue(p) < 110) {
                    red.union(x, y);
                }
            }
        }
        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), "text/font/f01.ttf"));
        paint.setTextSize(44);
        Rect glyphs = new Rect();
        paint.getTextBounds("Hi", 0, 2, glyphs);
        // The red area must match the glyph bounds of the same font and size, within 3 px.
        assertEquals(glyphs.width(), red.width(), 3);
        assertEquals(glyphs.height(), red.height(), 3);
        RectF place = new RectF(0, 0, text.contentBitmap.getWidth(), text.contentBitmap.getHeight());
        // The item's matrix maps its bitmap bounds into canvas coordinates, so the red text must
        // fall inside them.
        text.matrix.mapRect(place);
        assertTrue(red + " in " + place, place.contains(new RectF(red)));

        // A tap on the text reopens its panel; its edit corner goes back through the text input.
        RectF where = new RectF(red);
        drag(editor.collageView, where.centerX(), where.centerY(), where.centerX(), where.centerY());
        assertTrue(top() instanceof TextEditFragment);
        frame();
        // The item's top-left corner is its edit control, which reopens the input filled with the
        // current text.
        drag(editor.collageView, place.left, place.top, place.left, place.top);
        EditText input = top().getView().findViewById(R.id.txt_input);
        assertEquals("Hi", input.getText().toString());
        input.setText("Ho");
        clickIn(top(), R.id.btn_save_input);
        assertEquals("Ho", text.text);
    }

    @Test
    public void aFontTappedAfterItsTextIsDeletedChangesNothing() {
        open(BLUE, BLUE);
        clickIn(top(), R.id.iv_text);
        ((EditText) top().getView().findViewById(R.id.txt_input)).setText("Hi");
        clickIn(top(), R.id.btn_save_input);
        TextEditFragment style = (TextEditFragment) top();
        TextItem text = (TextItem) editor.collageView.getCurrentItem();
        frame();
        // The text's delete corner, with its style panel still open.
        drag(editor.collageView, text.deleteRect.centerX(), text.deleteRect.centerY(), text.deleteRect.centerX(), text.deleteRect.centerY());
        // The delete corner removes the only item, yet the style panel stays open.
        assertTrue(editor.collageView.getListItem().isEmpty());
        // Tapping a font with no item left must neither crash nor leave the panel.
        row(style.fontList, 1).performClick();
        assertSame(style, top());
    }

    @Test
    public void aSquareCropBecomesThePhotoAndUndoAndResetRestoreTheEarlierPhotos() {
        open(RED, BLUE);
        Bitmap original = editor.currentBitmap;
        // 1:1 (row 2) crops the middle 239x239 of the 320x239 photo, fitted to the screen width.
        clickIn(top(), R.id.iv_edit);
        // The edit panel's crop button opens the crop panel with its ratio list.
        clickIn(top(), R.id.btn_edit_crop);
        CropFragment crop = (CropFragment) top();
        // The ratio list's row 2 is the 1:1 ratio.
        assertEquals("1:1", crop.ratioAdapter.ratios.get(2).label);
        row(crop.ratioList, 2).performClick();
        clickIn(crop, R.id.btn_crop_done);
        clickIn(top(), R.id.btn_edit_done);
        Bitmap square = editor.currentBitmap;
        // The middle 239x239 of the shown photo, scaled to the 320 px width, becomes 320x320.
        assertEquals("320x320", square.getWidth() + "x" + square.getHeight());
        assertShown(square);
        // The left half stays red and the right half blue after the centred crop.
        assertColor(RED, square.getPixel(60, 160));
        assertColor(BLUE, square.getPixel(260, 160));
        // The history holds the opened photo and the square.
        assertEquals(2, editor.bitmapHistory.size());

        // A crop left by exit changes nothing.
        clickIn(top(), R.id.iv_edit);
        clickIn(top(), R.id.btn_edit_crop);
        row(((CropFragment) top()).ratioList, 1).performClick();
        // Leaving by exit discards the chosen ratio.
        clickIn(top(), R.id.btn_crop_exit);
        clickIn(top(), R.id.btn_edit_done);
        // The same bitmap object remains, and no history step is added.
        assertSame(square, editor.currentBitmap);

        // A 4:5 crop of the square is one more step; undo goes back to the square.
        clickIn(top(), R.id.iv_edit);
        clickIn(top(), R.id.btn_edit_crop);
        row(((CropFragment) top()).ratioList, 3).performClick();
        clickIn(top(), R.id.btn_crop_done);
        clickIn(top(), R.id.btn_edit_done);
        assertNotSame(square, editor.currentBitmap);
        // The 4:5 crop is the third history entry.
        assertEquals(3, editor.bitmapHistory.size());
        // Undo drops the latest step and shows the exact square bitmap again.
        clickIn(editor, R.id.btn_undo);
        assertSame(square, editor.currentBitmap);
        assertShown(square);

        // Reset, once confirmed, goes back to the photo as opened.
        clickIn(editor, R.id.btn_reset);
        // Reset acts only after the confirmation's positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertSame(original, editor.currentBitmap);
        assertShown(original);
        // Reset leaves only the opened photo in the history.
        assertEquals(1, editor.bitmapHistory.size());
    }

    @Test
    public void savingFromTheStripWritesThePhotoAndReturnsItsNewPath() throws Exception {
        open(BLUE, BLUE);
        File root = new File(Environment.getExternalStorageDirectory(), "VideoMaker");
        // The folder does not exist yet, so the save has to create it.
        assertFalse(root.exists());
        clickIn(editor, R.id.btn_save_photo);
        SaveFrameDialog preview = (SaveFrameDialog) dialog("SaveFrameDialog");
        preview.requireDialog().findViewById(R.id.btn_save_now).performClick();
        // Polls for up to 1000 x 5 ms, idling the looper each time so the save's posted result
        // runs.
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(5);
            idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File file = new File(result.getStringExtra("key_photo_path"));
        assertTrue(file.getPath(), file.getPath().startsWith(root.getPath() + File.separator));
        assertEquals(result.getStringExtra("key_photo_title") + ".jpg", file.getName());
        // The file name is "Photo_", then eight digits, an underscore and six digits, then ".jpg";
        // its title is the same without the extension.
        assertTrue(file.getName(), file.getName().matches("Photo_\\d{8}_\\d{6}\\.jpg"));
        assertTrue("written under new folders: " + file, file.isFile());
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        // The written photo keeps the displayed 320x239 size, not the source's 800x600.
        assertEquals("320x239", written.getWidth() + "x" + written.getHeight());
        assertColor(BLUE, written.getPixel(160, 120));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndStays() throws Exception {
        open(BLUE, BLUE);
        // A file stands where the save folder belongs, so the folder cannot be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "VideoMaker").createNewFile());
        // A plain file now takes the folder's name, so making the folder fails.
        clickIn(editor, R.id.btn_save_photo);
        ((SaveFrameDialog) dialog("SaveFrameDialog")).requireDialog().findViewById(R.id.btn_save_now).performClick();
        // Stops at the first toast or when the activity finishes, whichever comes first.
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            Thread.sleep(5);
            idle();
        }
        assertEquals(activity.getString(R.string.save_image_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksFirstThenCancelStaysAndExitLeaves() {
        open(BLUE, BLUE);
        clickIn(editor, R.id.btn_back);
        // The editor's back button shows ExitDialog; cancel keeps the editor open.
        dialog("ExitDialog").requireDialog().findViewById(R.id.dialog_cancel).performClick();
        idle();
        assertFalse(activity.isFinishing());
        // System back shows the same ExitDialog.
        activity.onBackPressed();
        idle();
        // Exit in the dialog finishes the activity.
        dialog("ExitDialog").requireDialog().findViewById(R.id.dialog_exit).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Writes an 800x600 JPEG, left half one colour and right half the other, and opens it. */
    private void open(int left, int right) {
        // Written to the cache folder, which already exists, so no folder needs creating.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Fills the whole photo with the right colour, then paints x 0 to 400 with the left one.
        source.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(source).drawRect(0, 0, 400, 600, paint);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG at quality 95 shifts colours a little, which is why assertColor allows 8 per
            // channel.
            source.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoMVActivity.class)
                .putExtra(EditPhotoMVActivity.PHOTO_TYPE, 2)
                .putExtra(EditPhotoMVActivity.KEY_PHOTO_PATH, photo.getAbsolutePath());
        activity = Robolectric.buildActivity(EditPhotoMVActivity.class, intent).setup().get();
        idle();
        // After setup and idle the editor is the only fragment in the container.
        editor = (EditPhotoFragment) top();
    }

    private Fragment top() {
        // Returns the fragment currently in the container, whether the editor or a panel.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_edit_photo);
    }

    private DialogFragment dialog(String tag) {
        // Dialogs are found by tag, so a test fails with a null if the tag never appears.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void clickIn(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Finger down at (x0, y0), moved to and lifted at (x1, y1). */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share one down time; later events are 50 ms apart.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Move events go out only when the points differ, so equal points make a tap the canvas
        // does not read as a drag.
        if (x0 != x1 || y0 != y1) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** The frame the screen draws of the canvas (text items render their text while drawn). */
    private void frame() {
        CollageView canvas = editor.collageView;
        // The throwaway bitmap lets draw() run its item rendering without a window.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps save and returns the photo the preview dialog shows. */
    private Bitmap saveFrame() {
        clickIn(editor, R.id.btn_save_photo);
        SaveFrameDialog preview = (SaveFrameDialog) dialog("SaveFrameDialog");
        // The preview must show the very bitmap the dialog holds, so the returned photo is the one
        // the user sees.
        assertSame(preview.bitmap, ((BitmapDrawable) preview.previewView.getDrawable()).getBitmap());
        return preview.bitmap;
    }

    private void assertShown(Bitmap bitmap) {
        ImageView shown = activity.findViewById(R.id.img_container_collage);
        // Checks the shown bitmap by identity, so undo and reset must restore the same object.
        assertSame(bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    private static int blend(int top, int under, int alpha) {
        // Alpha over an opaque background: for alpha 128, a is about 0.502, so each channel is
        // roughly the midpoint of the two colours.
        float a = alpha / 255f;
        return Color.rgb(Math.round(Color.red(top) * a + Color.red(under) * (1 - a)),
                Math.round(Color.green(top) * a + Color.green(under) * (1 - a)),
                Math.round(Color.blue(top) * a + Color.blue(under) * (1 - a)));
    }

    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Each channel may differ by up to 8, covering JPEG loss and rounding; alpha is not
        // compared.
        assertEquals(message, Color.red(expected), Color.red(actual), 8);
        assertEquals(message, Color.green(expected), Color.green(actual), 8);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 8);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
