/*
 * The constructor and each getBitmap call copy every pixel on the Java heap, which the native
 * holder keeps off.
 */
package com.xjnibitmap;

import android.graphics.Bitmap;

/**
 * Stand-in for com.xjnibitmap.JniBitmapHolder, whose native library is not served. The original
 * keeps a copy of a bitmap's pixels in native memory; this one keeps the copy as a plain Java
 * Bitmap. Only the members AdjustFragment and EditPhotoFragment call are here: freeBitmap() frees
 * the copy, getBitmap() hands out a new bitmap made from it.
 */
public class JniBitmapHolder {

    private Bitmap stored;

    public JniBitmapHolder(Bitmap bitmap) {
        stored = copyOf(bitmap);
    }

    /** Frees the stored copy; getBitmap() returns null afterwards. */
    public void freeBitmap() {
        if (stored != null) {
            stored.recycle();
            stored = null;
        }
    }

    /** A new bitmap with the stored pixels, or null once freeBitmap() has freed them. */
    public Bitmap getBitmap() {
        return copyOf(stored);
    }

    private static Bitmap copyOf(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, true);
    }
}
