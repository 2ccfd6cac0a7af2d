/*
 * Draws eight rounded bars on a ring, each rotated by 45 degrees times its index and sized and
 * faded by the parent's scales and alphas.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundBarsDrawable extends FadingCircleDrawable {

  @Override
  public void drawShape(Canvas canvas, Paint paint) {
    // Integer division: width 100 gives radius 10, placing bar centres 100/2.5 - 10 = 30 px from
    // the middle.
    final float radius = getBoundsWidth() / 10;
    for (int i = 0; i < 8; i++) {
      canvas.save();
      int translateX = getBoundsWidth() / 2;
      int translateY = bounds.height() / 2;

      float cX = (float) (translateX + (getBoundsWidth() / 2.5f - radius) * Math.cos(i * Math.PI / 4));
      float cY = (float) (translateY + (getBoundsWidth() / 2.5f - radius) * Math.sin(i * Math.PI / 4));

      canvas.translate(cX, cY);
      canvas.scale(scales[i], scales[i]);
      canvas.rotate(45 * i);

      paint.setAlpha(alphas[i]);
      RectF rectF = new RectF(-radius, -radius / 1.5f, radius * 1.5f, radius / 1.5f);
      canvas.drawRoundRect(rectF, 5, 5, paint);

      canvas.restore();
    }
  }
}
