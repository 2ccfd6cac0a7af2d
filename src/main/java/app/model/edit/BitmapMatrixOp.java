/*
 * Holds no state; the constructor takes a bitmap, matrix and alpha and stores none of them.
 */
package app.model.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapMatrixOp {


    public BitmapMatrixOp(Bitmap bitmap, Matrix matrix, int alpha) {
    }
}
