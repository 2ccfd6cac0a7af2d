/*
 * Drives EditPhotoMVActivity under Robolectric with native graphics. One test writes an 800x600
 * single-colour JPEG, opens it by path, and checks that EditPhotoFragment receives the type and
 * path, that every tool and action button is visible, and that the bitmap on screen is the
 * fragment's own, scaled to the screen width and still the same colour. The other test passes a
 * path with no file behind it and expects the error toast and the activity finishing.
 */
package com.evralor.app.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import app.editor.fragment.EditPhotoFragment;

import com.slideshow.photomovie.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives bitmaps real pixel storage, so the JPEG encoding and decoding keep
 * the colour that is checked below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoMVActivityTest {

    @Test
    public void opensThePhotoByPathWithItsToolsShowing() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Filling every pixel with one colour lets any sampled point be compared with a fixed
        // expected colour despite JPEG loss.
        source.eraseColor(0xff1e78c8);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as PhotoEditTabFragment starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoMVActivity.class)
                .putExtra("com.photovideo.edit.PHOTO_TYPE", 2)
                .putExtra("com.photovideo.edit.KEY_PHOTO_PATH", photo.getAbsolutePath());
        EditPhotoMVActivity activity = Robolectric.buildActivity(EditPhotoMVActivity.class, intent).setup().get();
        // Runs whatever the activity posted to the main looper during setup before the fragment
        // and views are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        EditPhotoFragment editor = (EditPhotoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_edit_photo);
        assertNotNull(editor);
        assertEquals(2, editor.currentIndex);
        assertEquals(photo.getAbsolutePath(), editor.imagePath);
        // The resource entry name is the failure message, so a hidden view is named in the report.
        for (int id : new int[]{R.id.iv_overlay, R.id.iv_filter, R.id.iv_adjust, R.id.iv_edit, R.id.iv_text,
                R.id.iv_sticker, R.id.btn_back, R.id.btn_undo, R.id.btn_reset, R.id.btn_save_photo}) {
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
        // The 4:3 photo is fitted to the width of the 320x470 screen (470 * 0.68 / 1.33 cut to 239),
        // decoded in its own colour.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_container_collage)).getDrawable()).getBitmap();
        // assertSame rather than assertEquals: the fragment's current and original bitmaps must be
        // the very object on screen.
        assertSame(editor.currentBitmap, shown);
        assertSame(editor.originalBitmap, shown);
        // Width and height are joined into one string so that a mismatch shows both.
        assertEquals("320x239", shown.getWidth() + "x" + shown.getHeight());
        int pixel = shown.getPixel(160, 120);
        // Red is bits 16 to 23 and blue is the low byte; each must lie within 7 of the source's
        // 0x1e and 0xc8, which allows for JPEG and scaling error, and green is not checked.
        assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> 16 & 0xff) - 0x1e) < 8 && Math.abs((pixel & 0xff) - 0xc8) < 8);
        // One history entry: the opened photo, before any edit.
        assertEquals(1, editor.bitmapHistory.size());
        assertTrue(activity.findViewById(R.id.collage_view_mv).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeOpenedSaysSoAndCloses() {
        // Never written, so the path names no file.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoMVActivity.class)
                .putExtra("com.photovideo.edit.PHOTO_TYPE", 2)
                .putExtra("com.photovideo.edit.KEY_PHOTO_PATH", gone.getAbsolutePath());
        EditPhotoMVActivity activity = Robolectric.buildActivity(EditPhotoMVActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.msg_image_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
