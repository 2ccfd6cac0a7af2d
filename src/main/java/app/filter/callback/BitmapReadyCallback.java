/*
 * One-method callback through which rendered or loaded bitmaps are handed back to the caller.
 */
package app.filter.callback;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it is ready: a rendered filter result or a thumbnail.
 * app.filters.callback.BitmapCallback extends this one.
 */
public interface BitmapReadyCallback {
    void onBitmapReady(Bitmap bitmap);
}
