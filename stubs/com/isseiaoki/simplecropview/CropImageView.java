/*
 * Keeps the crop frame in bitmap pixels and maps it to the screen through the scale and offset
 * that layoutImage computes, so the frame stays on the same pixels when the view is resized.
 * Unlike SimpleCropView, it keeps no instance state, so the bitmap and frame are not restored
 * after the view is recreated. It also has no image rotation, no loading or saving of images and
 * no frame animation.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView), which no registry the
 * build uses serves. It shows a bitmap fitted inside the view with a crop frame over it. Dragging
 * inside the frame moves it; dragging a corner resizes it, keeping the mode's aspect ratio:
 * FIT_IMAGE uses the image's own ratio, CIRCLE a square with a round mask, CUSTOM the ratio given to
 * setCustomRatio, and FREE none. getActualCropRect and getCroppedBitmap work in the bitmap's own
 * pixels. Only the members the app calls are here.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, FREE, CIRCLE, CUSTOM
    }

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;

    private CropMode cropMode = CropMode.FIT_IMAGE;
    private int customRatioX = 1;
    private int customRatioY = 1;
    private Bitmap bitmap;
    /** The frame, in the bitmap's pixels. */
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    private int touchMode = NONE;
    private float lastX;
    private float lastY;
    private float anchorX;
    private float anchorY;
    private float signX;
    private float signY;

    private final float density;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path overlayPath = new Path();
    private final RectF viewFrame = new RectF();
    private final RectF viewImage = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        overlayPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(density / 2f);
        handlePaint.setColor(0xFFFFFFFF);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        setScaleType(ScaleType.MATRIX);
        super.setImageBitmap(bm);
        layoutImage();
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /** Switches to CUSTOM with the ratio x:y, e.g. (16, 9). */
    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        cropMode = CropMode.CUSTOM;
        resetFrame();
    }

    /** The frame in the bitmap's pixels, or null while there is no bitmap. */
    public RectF getActualCropRect() {
        if (bitmap == null) {
            return null;
        }
        return new RectF(cropRect);
    }

    /**
     * A new bitmap with the pixels inside the frame; in CIRCLE mode everything outside the circle
     * is transparent. Null while there is no bitmap.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Rect r = new Rect();
        cropRect.round(r);
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
        if (cropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        if (cropped != bitmap) {
            cropped.recycle();
        }
        return circle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the bitmap inside the padded view, centred, and shows it through the image matrix. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        offsetX = getPaddingLeft() + (availW - bitmap.getWidth() * scale) / 2f;
        offsetY = getPaddingTop() + (availH - bitmap.getHeight() * scale) / 2f;
        // ImageView draws the matrix after shifting by the padding, so the padding is left out here.
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(offsetX - getPaddingLeft(), offsetY - getPaddingTop());
        setImageMatrix(imageMatrix);
        invalidate();
    }

    /** Width over height for the current mode; 0 means any. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                return bitmap.getWidth() / (float) bitmap.getHeight();
            case CIRCLE:
                return 1f;
            case CUSTOM:
                return customRatioX / (float) customRatioY;
            default:
                return 0f;
        }
    }

    /** The largest frame of the mode's ratio, centred on the image; FREE takes the whole image. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float r = ratio();
        float w = bw;
        float h = bh;
        if (r > 0f) {
            if (bw / bh > r) {
                w = bh * r;
            } else {
                h = bw / r;
            }
        }
        cropRect.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        invalidate();
    }

    private void toView(RectF bitmapRect, RectF out) {
        out.set(offsetX + bitmapRect.left * scale, offsetY + bitmapRect.top * scale,
                offsetX + bitmapRect.right * scale, offsetY + bitmapRect.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        viewImage.set(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
        toView(cropRect, viewFrame);
        overlayPath.reset();
        overlayPath.setFillType(Path.FillType.EVEN_ODD);
        overlayPath.addRect(viewImage, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            overlayPath.addOval(viewFrame, Path.Direction.CW);
        } else {
            overlayPath.addRect(viewFrame, Path.Direction.CW);
        }
        canvas.drawPath(overlayPath, overlayPaint);
        if (touchMode != NONE) {
            float thirdW = viewFrame.width() / 3f;
            float thirdH = viewFrame.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(viewFrame.left + thirdW * i, viewFrame.top, viewFrame.left + thirdW * i, viewFrame.bottom, guidePaint);
                canvas.drawLine(viewFrame.left, viewFrame.top + thirdH * i, viewFrame.right, viewFrame.top + thirdH * i, guidePaint);
            }
        }
        canvas.drawRect(viewFrame, framePaint);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(viewFrame, framePaint);
        }
        float handle = 6 * density;
        canvas.drawCircle(viewFrame.left, viewFrame.top, handle, handlePaint);
        canvas.drawCircle(viewFrame.right, viewFrame.top, handle, handlePaint);
        canvas.drawCircle(viewFrame.left, viewFrame.bottom, handle, handlePaint);
        canvas.drawCircle(viewFrame.right, viewFrame.bottom, handle, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(x, y);
                if (touchMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    moveFrame((x - lastX) / scale, (y - lastY) / scale);
                } else if (touchMode == RESIZE) {
                    resizeFrame((x - offsetX) / scale, (y - offsetY) / scale);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A touch near a corner resizes from the opposite corner; one inside the frame moves it. */
    private void startTouch(float x, float y) {
        toView(cropRect, viewFrame);
        float reach = 24 * density;
        boolean nearLeft = Math.abs(x - viewFrame.left) <= reach;
        boolean nearRight = Math.abs(x - viewFrame.right) <= reach;
        boolean nearTop = Math.abs(y - viewFrame.top) <= reach;
        boolean nearBottom = Math.abs(y - viewFrame.bottom) <= reach;
        if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
            touchMode = RESIZE;
            boolean right = nearRight && (!nearLeft || Math.abs(x - viewFrame.right) < Math.abs(x - viewFrame.left));
            boolean bottom = nearBottom && (!nearTop || Math.abs(y - viewFrame.bottom) < Math.abs(y - viewFrame.top));
            signX = right ? 1f : -1f;
            signY = bottom ? 1f : -1f;
            anchorX = right ? cropRect.left : cropRect.right;
            anchorY = bottom ? cropRect.top : cropRect.bottom;
        } else if (viewFrame.contains(x, y)) {
            touchMode = MOVE;
        } else {
            touchMode = NONE;
        }
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** px, py is the finger in bitmap pixels; the anchor corner stays where it is. */
    private void resizeFrame(float px, float py) {
        float maxW = signX > 0 ? bitmap.getWidth() - anchorX : anchorX;
        float maxH = signY > 0 ? bitmap.getHeight() - anchorY : anchorY;
        // The smallest frame side is 40dp on screen here, converted to bitmap pixels by dividing
        // by scale; SimpleCropView's default minimum frame size is 50dp.
        float minSide = 40 * density / scale;
        float w = (px - anchorX) * signX;
        float h = (py - anchorY) * signY;
        float r = ratio();
        if (r > 0f) {
            w = Math.max(w, h * r);
            w = Math.max(w, Math.max(minSide, minSide * r));
            w = Math.min(w, Math.min(maxW, maxH * r));
            h = w / r;
        } else {
            w = Math.min(Math.max(w, minSide), maxW);
            h = Math.min(Math.max(h, minSide), maxH);
        }
        float endX = anchorX + w * signX;
        float endY = anchorY + h * signY;
        cropRect.set(Math.min(anchorX, endX), Math.min(anchorY, endY), Math.max(anchorX, endX), Math.max(anchorY, endY));
    }
}
