package app.filter.process;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.List;
import app.filter.process.effect.FilterEffect;
import app.filter.process.effect.FilterGroup;
import app.filter.process.effect.MaskFilter;
import app.filters.BitmapLoader;
import app.filter.callback.BitmapCallback2;

public class FilterUtils {

    /**
     * Recycles the mask bitmaps of a MaskFilter, or of the MaskFilter members of a FilterGroup;
     * other effects are left alone. No mask can be drawn with after this call.
     */
    public static void recycleFilter(FilterEffect filterEffect) {
        if (filterEffect instanceof FilterGroup) {
            List<FilterEffect> filters2 = ((FilterGroup) filterEffect).filters;
            for (FilterEffect filter2 : filters2) {
                if (filter2 instanceof MaskFilter) {
                    Bitmap maskBitmap2 = ((MaskFilter) filter2).maskBitmap;
                    if (maskBitmap2 != null && !maskBitmap2.isRecycled()) {
                        maskBitmap2.recycle();
                    } else {
                        // stops at the first mask that is missing or already recycled
                        return;
                    }
                }
            }
        } else if (filterEffect instanceof MaskFilter) {
            Bitmap maskBitmap2 = ((MaskFilter) filterEffect).maskBitmap;
            if (maskBitmap2 != null && !maskBitmap2.isRecycled()) {
                maskBitmap2.recycle();
            }
        }
    }

    /**
     * Wraps a callback so the filter's masks are recycled before the result is passed on. callback
     * must not be null, or onBitmapReady throws.
     */
    public static class RecyclingCallback implements BitmapCallback2 {
        public FilterEffect filterEffect;
        public BitmapCallback2 callback;

        public RecyclingCallback( FilterEffect filterEffect, BitmapCallback2 callback) {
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
     * filterType must produce a MaskFilter or null, or the cast throws. If the filter is null or
     * the layer bitmap is null or recycled, a plain FilterEffect is returned instead of null.
     */
    public static FilterEffect createFilter(Context context, FilterType filterType, Bitmap layerBitmap) {
        MaskFilter mapBlendFilter = (MaskFilter) BitmapLoader.createFilterForType(context,filterType);
        if (mapBlendFilter != null && layerBitmap != null && !layerBitmap.isRecycled()) {
            mapBlendFilter.setMaskBitmap(layerBitmap);
            return mapBlendFilter;
        }
        return new FilterEffect();
    }
}
