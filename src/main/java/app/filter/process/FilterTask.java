package app.filter.process;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import app.filter.callback.BitmapReadyCallback;

/**
 * bitmap and filter must be set before execute(); the filtered result goes to callback on the UI
 * thread.
 */
public class FilterTask extends AsyncTask<String, Void, Bitmap> {
    public BitmapReadyCallback callback;
    // the filter that gpuImage holds
    public GPUImageFilter filter;
    // must be set as well: the GPUImage of the view that shows filter, which releases the filter
    // in the view's GL context before it renders the bitmap off screen
    public GPUImage gpuImage;
    public Bitmap bitmap;
    @Override
    protected Bitmap doInBackground(String... params) {
        return gpuImage.getBitmapWithFilterApplied(bitmap);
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
