/*
 * An AppCompatImageView that wraps the inherited drawing in a catch-all and leaves bitmap setting
 * unchanged.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class SafeImageView extends AppCompatImageView {

    public SafeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // Catching Throwable covers Errors such as OutOfMemoryError as well as exceptions; a
        // failed draw leaves that frame without the image.
        try {
            super.onDraw(canvas);
        } catch (Throwable th) {
            // drawing failures are ignored so the view does not crash
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Behaves exactly as the inherited method.
        super.setImageBitmap(bitmap);
    }
}
