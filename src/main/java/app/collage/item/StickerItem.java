/*
 * Draws an image sticker through the item's matrix and, while visible, outlines it with delete,
 * resize and flip icons on its corners. Each draw maps the bitmap corners through the matrix and
 * rewrites the control rectangles from them, so they follow moving, rotation and scaling.
 * applyScale scales about the center within the minZoom and maxZoom limits.
 */
package app.collage.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evralor.app.make.custom.text.CollageView;

public class StickerItem extends CollageItem {
    public Paint bitmapPaint;

    public StickerItem(CollageView collageView) {
        super(collageView);
        type = ItemType.STICKER;

        maxZoom = 1.2f;

        deleteRect = new Rect();
        resizeRect = new Rect();

        flipRect = new Rect();
        editRect = new Rect();

        // Init paints
        paint = new Paint();
        paint.setColor(Color.parseColor("#BC34FF"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        bitmapPaint = new Paint();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public void draw(Canvas canvas) {
        float[] f = new float[9];
        // With no canvas or content nothing is drawn, and the control rectangles keep their
        // previous bounds.
        if (canvas == null || contentBitmap == null) {
            return;
        }

        matrix.getValues(f);

        // Matrix values 0..5 map (x, y) to (f0*x + f1*y + f2, f3*x + f4*y + f5); corners 1-4 are
        // top-left, top-right, bottom-left, bottom-right. Example: scale 2, translation (10, 20)
        // and width 50 give x2 = 110.
        float x1 = f[0] * 0 + f[1] * 0 + f[2];
        float y1 = f[3] * 0 + f[4] * 0 + f[5];

        float x2 = f[0] * contentBitmap.getWidth() + f[1] * 0 + f[2];
        float y2 = f[3] * contentBitmap.getWidth() + f[4] * 0 + f[5];

        float x3 = f[0] * 0 + f[1] * contentBitmap.getHeight() + f[2];
        float y3 = f[3] * 0 + f[4] * contentBitmap.getHeight() + f[5];

        float x4 = f[0] * contentBitmap.getWidth() + f[1] * contentBitmap.getHeight() + f[2];
        float y4 = f[3] * contentBitmap.getWidth() + f[4] * contentBitmap.getHeight() + f[5];

        canvas.save();
        canvas.drawBitmap(contentBitmap, matrix, bitmapPaint);

        // Each control rectangle is centered on its corner: delete on the top-right, resize on the
        // bottom-right.
        deleteRect.left = (int) (x2 - deleteWidth / 2);
        deleteRect.right = (int) (x2 + deleteWidth / 2);
        deleteRect.top = (int) (y2 - deleteHeight / 2);
        deleteRect.bottom = (int) (y2 + deleteHeight / 2);

        resizeRect.left = (int) (x4 - resizeWidth / 2);
        resizeRect.right = (int) (x4 + resizeWidth / 2);
        resizeRect.top = (int) (y4 - resizeHeight / 2);
        resizeRect.bottom = (int) (y4 + resizeHeight / 2);

        // editRect sits on the top-left corner and flipRect on the bottom-left; no edit icon is
        // drawn for stickers.
        editRect.left = (int) (x1 - flipWidth / 2);
        editRect.right = (int) (x1 + flipWidth / 2);
        editRect.top = (int) (y1 - flipHeight / 2);
        editRect.bottom = (int) (y1 + flipHeight / 2);

        flipRect.left = (int) (x3 - editWidth / 2);
        flipRect.right = (int) (x3 + editWidth / 2);
        flipRect.top = (int) (y3 - editHeight / 2);
        flipRect.bottom = (int) (y3 + editHeight / 2);

        // Border and control icons of the selected item
        if (visible) {
            canvas.drawLine(x1, y1, x2, y2, paint);
            canvas.drawLine(x2, y2, x4, y4, paint);
            canvas.drawLine(x3, y3, x4, y4, paint);
            canvas.drawLine(x3, y3, x1, y1, paint);

            // Delete
            canvas.drawBitmap(deleteIcon, null, deleteRect, null);
            // Resize
            canvas.drawBitmap(resizeIcon, null, resizeRect, null);
            // Flip
            canvas.drawBitmap(flipIcon, null, flipRect, null);
        }
        canvas.restore();
    }

    @Override
    public void recycleBitmaps() {
        // Recycles the icons as well as the content; drawing this item afterwards would use
        // recycled bitmaps.
        Bitmap[] bitmaps = new Bitmap[]{deleteIcon, flipIcon, editIcon, resizeIcon, contentBitmap};
        for (Bitmap b : bitmaps) {
            if (b != null) {
                b.recycle();
            }
        }
    }

    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    public void applyScale(float f) {
        // The center must be current before scaling about it and measuring corner distances.
        updateCenter();

        float v[] = new float[9];
        matrix.getValues(v);

        // x3, y3 here is the mapped bottom-right corner; its distance from the center over
        // halfDiagonal is the current zoom. Example: 120 over 100 gives 1.2, so with maxZoom 1.2 a
        // factor 1.1 is refused and 0.9 applies.
        float x3 = v[Matrix.MSCALE_X] * contentBitmap.getWidth() + v[Matrix.MSKEW_X] * contentBitmap.getHeight() + v[Matrix.MTRANS_X];
        float y3 = v[Matrix.MSKEW_Y] * contentBitmap.getWidth() + v[Matrix.MSCALE_Y] * contentBitmap.getHeight() + v[Matrix.MTRANS_Y];
        // Stop shrinking at the minimum zoom and growing at the maximum zoom
        if (distanceToCenter(x3, y3) / halfDiagonal <= minZoom && f < 1.0f) {
            return;
        }
        if (distanceToCenter(x3, y3) / halfDiagonal >= maxZoom && f > 1.0f) {
            return;
        }
        matrix.postScale(f, f, center.x, center.y);
    }
}
