/*
 * Base for an animated spinner drawable: subclasses draw the shape and build the animators, which
 * start() creates lazily once and then runs. Update listeners are kept in updateListeners and
 * attached on every start, because stop() removes them all before ending each started animator.
 * Bounds are copied on each change and read by subclasses while drawing.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseSpinnerDrawable extends Drawable implements Animatable {

  public int alpha = 255;

  public Paint paint;

  /**
   * Shared zero-size rectangle used until the first bounds change, so getBoundsWidth() returns 0
   * before then.
   */
  public static final Rect EMPTY_BOUNDS = new Rect();

  public Rect bounds = EMPTY_BOUNDS;

  public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();

  public ArrayList<ValueAnimator> animators;

  public boolean animatorsInitialized;

  public BaseSpinnerDrawable() {
    paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
  }
  public int getBoundsWidth() {
    return bounds.width();
  }
  public abstract void drawShape(Canvas canvas, Paint paint);
  public abstract ArrayList<ValueAnimator> createAnimators();
  @Override
  public void draw(Canvas canvas) {
    drawShape(canvas, paint);
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getAlpha() {
    return alpha;
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
  }

  @Override
  public void start() {
    // Animators are built only once; a null result is also remembered, and start() then does
    // nothing.
    if (!animatorsInitialized) {
      animators = createAnimators();
      animatorsInitialized = true;
    }
    if (animators == null) {
      return;
    }

    // don't call twice
    Iterator<ValueAnimator> iterator = animators.iterator();
    // Only the first animator is checked, standing in for the whole set; an empty list skips the
    // loop and just invalidates.
    if (iterator.hasNext() && iterator.next().isStarted()) {
      return;
    }

    for (int i = 0; i < animators.size(); i++) {
      ValueAnimator animator = animators.get(i);
      // Listeners are re-added here because stop() removed them.
      ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
      if (updateListener != null) {
        animator.addUpdateListener(updateListener);
      }
      animator.start();
    }
    invalidateSelf();
  }

  @Override
  public void stop() {
    if (animators != null) {
      for (ValueAnimator animator : animators) {
        if (animator != null && animator.isStarted()) {
          animator.removeAllUpdateListeners();
          animator.end();
        }
      }
    }
  }

  @Override
  public boolean isRunning() {
    if (animators == null) {
      return false;
    }
    for (ValueAnimator animator : animators) {
      // Reports the first animator's state only; an empty list gives false.
      return animator.isRunning();
    }
    return false;
  }
}
