/*
 * Returns an entry's image according to sourceMode: the stored filteredBitmap for FILTERED, a
 * resource bitmap for RES, and otherwise a bitmap loaded with the overlay setting. It also holds
 * the filter type that FilterProcessor reads through getFilterType.
 */
package app.filter.process;

import android.graphics.Bitmap;
import app.filters.BitmapLoader;

public class BaseFilter extends ImageSource {

    public FilterType filterType = FilterType.NOFILTER;
    public Bitmap filteredBitmap = null;

    @Override
    public Bitmap getBitmap() {
        Bitmap bmp=null;

            // FILTERED returns the field as it is, so the result is null until filteredBitmap is
            // assigned.
            if (sourceMode == OverlayItem.SourceMode.FILTERED) {
                bmp=filteredBitmap;
            } else if (sourceMode == OverlayItem.SourceMode.RES) {
                bmp=BitmapLoader.loadResourceBitmap(getImage(), 0);
            } else {
                bmp=BitmapLoader.loadBitmap(getImage(), overlay);
            }

        return bmp;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /**
     * The image this entry blends over the photo (its texture or noise), read as getBitmap reads
     * it.
     */
    public Bitmap getOverlayBitmap() {
        return getBitmap();
    }

}
