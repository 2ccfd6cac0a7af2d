/*
 * Helpers that scale a photo to cover a target size, keeping its aspect ratio and centring
 * whatever overflows.
 */
package app.video.engine.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapUtils {

    /**
     * A width x height copy of bitmap, scaled to fill it and cut evenly on the sides that stick
     * out. Returns null for a null bitmap or a size of 0 or less (a view not measured yet).
     */
    public static Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        // A fresh ARGB_8888 bitmap of exactly the target size; the source is drawn into it through
        // fillRect's rectangle, so the source bitmap itself is left untouched.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, null, fillRect(bitmap.getWidth(), bitmap.getHeight(), width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Where a w x h image goes to fill a width x height frame, centred; sides that stick out lie
     * outside the frame.
     */
    public static RectF fillRect(int w, int h, int width, int height) {
        // The larger ratio makes the image cover both directions: a 400x300 image into 200x200
        // takes max(0.5, 0.667) = 0.667 and becomes about 267x200.
        float scale = Math.max(width / (float) w, height / (float) h);
        // Negative offsets split the overflow evenly: for that example left = (200 - 266.7) / 2,
        // about -33.3, and top is 0.
        float left = (width - w * scale) / 2;
        float top = (height - h * scale) / 2;
        return new RectF(left, top, left + w * scale, top + h * scale);
    }
}
