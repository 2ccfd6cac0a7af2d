/*
 * Draws eight rounded-rectangle spokes on a ring, each scaled and faded from the parent's scales
 * and alphas arrays.
 */
package app.ui.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectSpokesDrawable extends FadingCircleDrawable {
    @Override
    public void drawFrame(Canvas canvas, Paint paint) {
        // Integer division happens before widening to float: a width of 105 gives 10.
        float linesHalfSize = getBoundsWidth() / 10;

        for (int i = 0; i < 8; i++) {
            // save and restore around each spoke keep the translate, scale and rotate from piling
            // up across spokes.
            canvas.save();
            int x = getBoundsWidth() / 2;
            int y = bounds.height() / 2;
            // For 100×100 bounds: 100 / 2.5 − 10 = 30, so spoke 2, at 90°, sits at (50, 80).
            float circleRadius = getBoundsWidth() / 2.5f - linesHalfSize;
            float cx = (float) (x + circleRadius * Math.cos(Math.PI / 4 * i));
            float cy = (float) (y + circleRadius * Math.sin(Math.PI / 4 * i));
            canvas.translate(cx, cy);
            canvas.scale(scales[i], scales[i]);
            // Turning 45° per spoke points each bar along its radius.
            canvas.rotate(i * 45);
            paint.setAlpha(alphas[i]);

            // With a half size of 10, the bar spans −10 to 15 across and about ±6.67 high, with 5
            // px corner radii.
            canvas.drawRoundRect(new RectF(-linesHalfSize, -linesHalfSize / 1.5f, linesHalfSize * 1.5f, linesHalfSize / 1.5f), 5, 5, paint);

            canvas.restore();
        }
    }
}
