package app.filter.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import app.filters.BitmapLoader;
import app.filter.callback.BitmapCallback2;

/**
 * bitmap and filter must be set before execute(); the filtered result goes to callback on the UI
 * thread.
 */
public class FilterTask extends AsyncTask<String, Void, Bitmap> {
    public BitmapCallback2 callback;
    public GPUImageFilter filter;
    // must be set as well: GPUImage renders with it
    public Context context;
    public Bitmap bitmap;
    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap resultbitmap = BitmapLoader.applyFilter(context, bitmap, filter);
        return resultbitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (callback != null) {
            // The input reference is dropped only when a callback exists; without one the task
            // keeps holding the bitmap.
            bitmap = null;
            callback.onBitmapReady(result);
        }
    }
}
