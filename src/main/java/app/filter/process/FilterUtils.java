package app.filter.process;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.List;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import app.filters.BitmapLoader;
import app.filter.callback.BitmapReadyCallback;

public class FilterUtils {

    /**
     * Recycles the mask bitmaps of a two-input filter, or of the two-input members of a filter group;
     * other effects are left alone. No mask can be drawn with after this call.
     */
    public static void recycleFilter(GPUImageFilter filterEffect) {
        if (filterEffect instanceof GPUImageFilterGroup) {
            List<GPUImageFilter> filters = ((GPUImageFilterGroup) filterEffect).getFilters();
            for (GPUImageFilter filter : filters) {
                if (filter instanceof GPUImageTwoInputFilter) {
                    Bitmap maskBitmap = ((GPUImageTwoInputFilter) filter).getBitmap();
                    if (maskBitmap != null && !maskBitmap.isRecycled()) {
                        maskBitmap.recycle();
                    } else {
                        // skips a mask that is missing or already recycled
                        continue;
                    }
                }
            }
        } else if (filterEffect instanceof GPUImageTwoInputFilter) {
            Bitmap maskBitmap = ((GPUImageTwoInputFilter) filterEffect).getBitmap();
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
        }
    }

    /**
     * Wraps a callback so the filter's masks are recycled before the result is passed on. callback
     * must not be null, or onBitmapReady throws.
     */
    public static class RecyclingCallback implements BitmapReadyCallback {
        public GPUImageFilter filterEffect;
        public BitmapReadyCallback callback;

        public RecyclingCallback( GPUImageFilter filterEffect, BitmapReadyCallback callback) {
            this.filterEffect = filterEffect;
            this.callback = callback;
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {

            recycleFilter(filterEffect);
            callback.onBitmapReady(bitmap);
        }

    }

    /**
     * filterType must produce a two-input filter or null, or the cast throws. If the filter is null or
     * the layer bitmap is null or recycled, a plain GPUImageFilter is returned instead of null.
     */
    public static GPUImageFilter createFilter(Context context, FilterType filterType, Bitmap layerBitmap) {
        GPUImageTwoInputFilter mapBlendFilter = (GPUImageTwoInputFilter) BitmapLoader.createFilterForType(context,filterType);
        if (mapBlendFilter != null && layerBitmap != null && !layerBitmap.isRecycled()) {
            mapBlendFilter.setBitmap(layerBitmap);
            return mapBlendFilter;
        }
        return new GPUImageFilter();
    }

    /**
     * Sets how strongly a blend filter shows its second image (0 none, 1 full) where GPUImage's
     * filter has that setting (the mix blends); other filters are left as they are.
     */
    public static void setIntensity(GPUImageFilter filter, float intensity) {
        if (filter instanceof GPUImageMixBlendFilter) {
            ((GPUImageMixBlendFilter) filter).setMix(intensity);
        }
    }
}
