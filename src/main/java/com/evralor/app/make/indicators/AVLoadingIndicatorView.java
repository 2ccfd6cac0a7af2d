/*
 * Shows a square loading animation by hosting a RoundBarsDrawable as its only content. The
 * constructor tints the drawable and makes the view its callback, and verifyDrawable lets the
 * drawable's invalidations reach the view. onSizeChanged fits the largest square inside the
 * padding. The attach, detach and visibility hooks all lead to updateAnimation, so the bars only
 * animate while they can be seen.
 */
package com.evralor.app.make.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.widget.RoundBarsDrawable;

import com.slideshow.photomovie.videomaker.R;

/**
 * Loading spinner: draws the eight round bars of RoundBarsDrawable and runs their animation while
 * the view is attached and visible (the studio and drafts lists set it VISIBLE/GONE around a load).
 */
public class AVLoadingIndicatorView extends View {
    public final RoundBarsDrawable indicator = new RoundBarsDrawable();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The accent colour shows on both the white lists and the dark progress dialog.
        indicator.paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // With this view as its callback, the drawable's invalidations and scheduled frames reach
        // this view, provided verifyDrawable accepts it.
        indicator.setCallback(this);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 200 by 120 view with 10 pixels of padding on each side has a 180 by 100 inner
        // area, so size is 100, left is 10 + (180 - 100) / 2 = 50 and top is 10.
        int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        int left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        int top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        indicator.setBounds(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable draws relative to (0,0) of its bounds, so the canvas is moved to them.
        int count = canvas.save();
        canvas.translate(indicator.getBounds().left, indicator.getBounds().top);
        indicator.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is stopped before super, so nothing stays scheduled on a detached view.
        indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    public void updateAnimation() {
        // isShown is also false when an ancestor is hidden, and onVisibilityChanged reports
        // changes made on ancestors too.
        if (isAttachedToWindow() && isShown()) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }
}
