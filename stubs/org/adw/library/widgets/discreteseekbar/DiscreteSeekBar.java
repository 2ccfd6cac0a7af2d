/*
 * Draws a line track and a round thumb in the theme's colorAccent, and turns a finger's x into a
 * value by rounding its fraction of the track across min..max. Unlike the library, it reads none
 * of its dsb_ XML attributes. So min, max, the starting value, the colours and the popup setting
 * come only from code and the defaults here.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for org.adw.library.widgets.discreteseekbar.DiscreteSeekBar (AnderWeb's
 * discreteSeekBar), which no registry the build uses serves. A horizontal seek bar with integer
 * values from min to max: touching or dragging moves the thumb to the finger, and while the finger
 * is down an optional popup above the thumb shows the value. Only the members the app calls are
 * here.
 */
public class DiscreteSeekBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private int min = 0;
    private int max = 100;
    private int value = 0;
    private boolean indicatorPopupEnabled = true;
    private boolean dragging;
    private OnProgressChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private final float touchSlopRadius;
    private final int bubbleSize;
    private PopupWindow popup;
    private TextView popupText;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        touchSlopRadius = 16 * density;
        bubbleSize = Math.round(36 * density);
        int accent = accentColor(context);
        trackPaint.setColor(Color.argb(0x66, Color.red(accent), Color.green(accent), Color.blue(accent)));
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accent);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Focusable, but there is no key handling, so the D-pad does not step the value as it does
        // in the library.
        setFocusable(true);
    }

    private static int accentColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, 0xFF009688);
        a.recycle();
        return color;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setMin(int min) {
        this.min = min;
        if (this.max < min) {
            this.max = min;
        }
        clampSilently();
    }

    public int getMin() {
        return min;
    }

    public void setMax(int max) {
        this.max = max;
        if (this.min > max) {
            this.min = max;
        }
        clampSilently();
    }

    public int getMax() {
        return max;
    }

    /**
     * A new range pulls the value inside it without telling the listener, so a caller that sets
     * the range and then the progress hears only about the progress.
     */
    private void clampSilently() {
        value = Math.max(min, Math.min(max, value));
        updatePopup();
        invalidate();
    }

    /** The value is kept within min..max; a change is reported to the listener as not from the user. */
    public void setProgress(int progress) {
        setValue(progress, false);
    }

    public int getProgress() {
        return value;
    }

    /** Whether dragging shows the value in a popup above the thumb. */
    public void setIndicatorPopupEnabled(boolean enabled) {
        indicatorPopupEnabled = enabled;
        if (!enabled) {
            hidePopup();
        }
    }

    private void setValue(int progress, boolean fromUser) {
        int clamped = Math.max(min, Math.min(max, progress));
        if (clamped == value) {
            return;
        }
        value = clamped;
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
        updatePopup();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.round(2 * touchSlopRadius) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Math.round(160 * density);
        }
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + touchSlopRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - touchSlopRadius;
    }

    private float thumbX() {
        float fraction = max == min ? 0f : (value - min) / (float) (max - min);
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = thumbX();
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawLine(trackLeft(), cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, dragging ? thumbRadius * 1.5f : thumbRadius, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                showPopup();
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumbTo(event.getX());
                dragging = false;
                setPressed(false);
                hidePopup();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumbTo(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0f : (x - trackLeft()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        setValue(min + Math.round(fraction * (max - min)), true);
        invalidate();
    }

    private void showPopup() {
        if (!indicatorPopupEnabled || getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            popupText = new TextView(getContext());
            popupText.setGravity(Gravity.CENTER);
            popupText.setTextColor(Color.WHITE);
            popupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setShape(GradientDrawable.OVAL);
            bubble.setColor(progressPaint.getColor());
            popupText.setBackground(bubble);
            popup = new PopupWindow(popupText, bubbleSize, bubbleSize, false);
            popup.setTouchable(false);
            popup.setClippingEnabled(false);
        }
        popupText.setText(String.valueOf(value));
        popup.showAsDropDown(this, popupX(), popupY());
    }

    private void updatePopup() {
        if (popup != null && popup.isShowing()) {
            popupText.setText(String.valueOf(value));
            popup.update(this, popupX(), popupY(), bubbleSize, bubbleSize);
        }
    }

    private void hidePopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private int popupX() {
        return Math.round(thumbX() - bubbleSize / 2f);
    }

    /** Drop-down offsets start below the anchor, so the bubble is lifted over the bar. */
    private int popupY() {
        return -(getHeight() + bubbleSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        hidePopup();
        super.onDetachedFromWindow();
    }
}
