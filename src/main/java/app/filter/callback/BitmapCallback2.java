package app.filter.callback;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it is ready: a rendered filter result or a thumbnail. The callback names
 * of app.filters.callback extend this one, so every receiver has this single method.
 */
public interface BitmapCallback2 {
    void onBitmapReady(Bitmap bitmap);
}
