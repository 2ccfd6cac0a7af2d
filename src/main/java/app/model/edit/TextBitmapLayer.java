/*
 * Holds no state; the constructor takes a bitmap, matrix and text paint and stores none of them.
 */
package app.model.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextPaint;

public class TextBitmapLayer {


    public TextBitmapLayer(Bitmap bitmap, Matrix matrix, TextPaint textPaint) {

    }
}
