/*
 * An image view that draws its own image first and then, only while showBorder is set, an optional
 * frame bitmap and a stroked rectangle, in that order so the border lies on top. Setters change
 * the paints and invalidate, so the next draw picks the change up; the rectangles are reused
 * fields, so onDraw allocates nothing.
 */
package com.evralor.app.make.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A thumbnail that can mark itself as selected: a coloured border and, on top of the image, an
 * optional frame bitmap stretched over the whole view. Nothing extra is drawn while showBorder is
 * false, whatever showBitmap and borderBitmap still hold.
 */
public class BorderImageView extends AppCompatImageView {

    /** Draw borderBitmap over the image while the border is shown. */
    public boolean showBitmap;
    public Bitmap borderBitmap;
    /**
     * Private and changed only through setShowBorder, which always triggers a redraw.
     */
    private boolean showBorder;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF borderRect = new RectF();
    private final Rect frameRect = new Rect();

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // STROKE draws only the outline, leaving the image visible inside the border.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Defaults: a white border 1 dp wide.
        setBorderWidth(1);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** The width is in dp. */
    public void setBorderWidth(int width) {
        // Converted to pixels by screen density: 2 dp on a density-3 screen is 6 px.
        borderPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBorder) {
            return;
        }
        // The frame bitmap is drawn under the border stroke, stretched to the view's full size
        // whatever its aspect ratio.
        if (showBitmap && borderBitmap != null) {
            frameRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(borderBitmap, null, frameRect, bitmapPaint);
        }
        // The stroke is centred on its path, so the rectangle is inset by half the width to keep
        // the whole border inside the view.
        float half = borderPaint.getStrokeWidth() / 2f;
        // With a 6 px stroke on a 100x100 view the rect runs from 3 to 97, so the stroke's outer
        // edge lands exactly on 0 and 100.
        borderRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRect(borderRect, borderPaint);
    }
}
