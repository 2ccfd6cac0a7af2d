/*
 * Draws the photo layer first and the overlay after it, so the overlay always sits above the
 * photo.
 */
package app.video.engine.track;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.video.engine.MediaSequence;

/**
 * The photo track with a frame overlay drawn over it, stretched to the frame, at alpha (0 to 1).
 * A null frame draws only the photos.
 */
public class FadeTrack extends VideoTrack {

    public final Bitmap frame;
    /**
     * Not final: it can change after construction and takes effect on the next draw.
     */
    public float alpha;
    public final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FadeTrack(Bitmap frame, float alpha) {
        this.frame = frame;
        this.alpha = alpha;
    }

    @Override
    public void draw(Canvas canvas, MediaSequence sequence, int time, int width, int height) {
        super.draw(canvas, sequence, time, width, height);
        if (frame != null) {
            // Alpha is clamped before scaling, so 1.4 becomes 255 and 0.5 becomes 128 (127.5
            // rounded up).
            framePaint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
            // A null source rect stretches the whole overlay to width x height, ignoring its
            // aspect ratio.
            canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), framePaint);
        }
    }
}
