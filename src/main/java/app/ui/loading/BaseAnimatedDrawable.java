/*
 * Base class for loading-spinner drawables that animate with ValueAnimators and redraw through
 * drawFrame. Subclasses build their animators in createAnimators and put each animator's update
 * listener into the listeners map. start() creates the animators once, attaches those listeners
 * and starts them; stop() detaches the listeners and ends the animators, so a later start()
 * reattaches them from the map. draw() passes the shared white, anti-aliased fill paint to
 * drawFrame, which reads the bounds copied in onBoundsChange.
 */
package app.ui.loading;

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

public abstract class BaseAnimatedDrawable extends Drawable implements Animatable {
    public ArrayList<ValueAnimator> animators;
    /**
     * Kept apart from the animators because stop() strips all update listeners; start() looks each
     * one up here to add it back.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();
    public int alpha = 255;
    public Paint paint;
    /**
     * Limits createAnimators to a single call, even when it returned null.
     */
    public boolean animatorsCreated;

    public static final Rect emptyBounds = new Rect();
    /**
     * Starts as the shared empty Rect, so the width is 0 until the first onBoundsChange.
     */
    public Rect bounds = emptyBounds;

    public int getBoundsWidth() {
        return bounds.width();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Stores a private copy, so later changes to the caller's Rect do not move the drawing.
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * Create animators for the drawable
     *
     * @return list of created animators
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    public abstract void drawFrame(Canvas canvas, Paint paint);

    public BaseAnimatedDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, paint);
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
    public void start() {
        if (!animatorsCreated) {
            animators = createAnimators();
            animatorsCreated = true;
        }
        if (animators == null) {
            return;
        }
        // only the first animator tells whether the animation is already started
        Iterator<ValueAnimator> iterator = animators.iterator();
        // If the first animator has already started, start() does nothing, so repeated calls do
        // not add listeners twice.
        if (iterator.hasNext() && iterator.next().isStarted()) {
            return;
        }
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = listeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        // Requests the first frame right away.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator a : animators) {
                if (a != null && a.isStarted()) {
                    a.removeAllUpdateListeners();
                    a.end();
                }
            }
        }
    }

    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator a : animators) {
            // Reports the state of the first animator only; an empty list gives false.
            return a.isRunning();
        }
        return false;

    }

}
