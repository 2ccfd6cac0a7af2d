/*
 * An ImageView that swallows any Throwable thrown while drawing, so a failed draw is dropped
 * instead of crashing the app. setImageBitmap only passes the bitmap through to ImageView.
 */
package app.filter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FilterImageView extends ImageView {

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            // drawing a recycled bitmap must not crash the view
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

}
