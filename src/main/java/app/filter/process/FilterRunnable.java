/*
 * Runs one GPUImage render off the main thread and reports its result back on the main thread.
 */
package app.filter.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.filter.callback.BitmapReadyCallback;
import app.filters.BitmapLoader;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The thread form of FilterTask: set context, bitmap, filter and callback, then run a Task on a
 * new Thread. The filter is rendered there and the result handed to callback on the main thread.
 */
public class FilterRunnable {
    public Context context;
    public Bitmap bitmap;
    public GPUImageFilter filter;
    public BitmapReadyCallback callback;

    /**
     * As an inner class it reads the outer fields only when run, so set them all before starting
     * the thread; callback must not be null.
     */
    public class Task implements Runnable {
        @Override
        public void run() {
            final Bitmap result = BitmapLoader.applyFilter(context, bitmap, filter);
            new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(result));
        }
    }
}
