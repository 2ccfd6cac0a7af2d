/*
 * The base drawing layer: it looks up the photo for the given time in the sequence and draws it
 * covering the frame, with BitmapUtils.fillRect deciding where it goes.
 */
package app.video.engine.track;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.video.engine.MediaSequence;
import app.video.engine.image.BitmapUtils;

/**
 * The layer a renderer draws each frame with: the photo shown at that time, scaled to fill the
 * frame (width x height, the view's size, not the canvas's). No segment motion or transition is
 * drawn.
 */
public class VideoTrack {

    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void draw(Canvas canvas, MediaSequence sequence, int time, int width, int height) {
        // A null sequence or no bitmap for the time draws nothing, leaving the canvas as it was.
        Bitmap photo = sequence == null ? null : sequence.bitmapAt(time);
        if (photo != null) {
            canvas.drawBitmap(photo, null, BitmapUtils.fillRect(photo.getWidth(), photo.getHeight(), width, height), paint);
        }
    }
}
