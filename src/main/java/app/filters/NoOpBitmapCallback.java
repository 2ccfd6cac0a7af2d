/*
 * Bitmap callback that ignores the fragment passed to it and discards every bitmap it receives.
 */
package app.filters;

import android.graphics.Bitmap;

import app.filters.callback.BitmapCallback;

public class NoOpBitmapCallback implements BitmapCallback {
    public NoOpBitmapCallback(FilterFragment filterFragment) {
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
    }
}
