/*
 * Runs one filter pass off the calling thread. start builds a processor and a worker thread casts
 * the source item to BaseFilter. The worker then builds the GPUImage effect for that item's filter
 * type, applies it to the bitmap and recycles the effect's masks. Finally it posts the result
 * through the handler to the listener. Because the result starts as the input bitmap, a null
 * bitmap, a null source or any exception still produces a callback, carrying the unfiltered or
 * null bitmap.
 */
package app.filter.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.Log;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import app.filters.BitmapLoader;
import app.filter.callback.BitmapReadyCallback;

public class FilterProcessor {



    public Bitmap sourceBitmap,
            resultBitmap = null;
    public Paint paint;
    public OverlayItem source;

    public Context context;
    public BitmapReadyCallback listener;

    /**
     * Handler() binds to the constructing thread's Looper, so start must be called on a Looper
     * thread, and PostResultTask runs there.
     */
    public final Handler handler = new Handler();

    public static void start( Context context, Bitmap bitmap, OverlayItem source,OverlayItem layerOver,OverlayItem layerIcon, BitmapReadyCallback listener) {
        FilterProcessor processor = new FilterProcessor();
        processor.context = context;
        processor.sourceBitmap = bitmap;
        processor.source = source;
        processor.listener = listener;

        processor.paint = new Paint();
        processor.paint.setAntiAlias(true);
        processor.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        new Thread(processor.new RenderTask()).start();
    }

    public class RenderTask implements Runnable {
        @Override
        public void run() {
            try{
                // This is set first so that every exit path, including the catch, hands back the
                // input when filtering does not finish.
                resultBitmap = sourceBitmap;

                if (sourceBitmap != null && source != null) {
                    // A source that is not a BaseFilter throws here, and the catch then hands back
                    // the unfiltered bitmap through the handler.
                    BaseFilter baseFilter = (BaseFilter) source;
                    FilterType filterType = baseFilter.getFilterType();
                    Log.d("createFilterForType ", " ");
                    GPUImageFilter filterEffect = BitmapLoader.createFilterForType(context,filterType);
                    // The effect is not used again after this call, so its mask bitmaps can be
                    // released once the filtered copy exists.
                    Bitmap filteredBitmap = BitmapLoader.applyFilter(context, sourceBitmap, filterEffect);
                    FilterUtils.recycleFilter(filterEffect);
                    FilterUtils.recycleFilter(filterEffect);
                    resultBitmap = filteredBitmap;
                }
                handler.post(new PostResultTask());
            } catch (Exception e){
                e.printStackTrace();
                handler.post(new PostResultTask());
            }

        }

        /**
         * Runs on the handler's thread and reads the resultBitmap the worker wrote; if the
         * listener is null, the result is dropped.
         */
        public class PostResultTask implements Runnable {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBitmapReady(resultBitmap);
                }
            }
        }
    }
}
