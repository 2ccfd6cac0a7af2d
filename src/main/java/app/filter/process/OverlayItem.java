/*
 * Base type of the filter and overlay entries, which tag how their image is obtained and supply it
 * through getBitmap.
 */
package app.filter.process;

import android.graphics.Bitmap;

/**
 * One entry of an overlay or filter list; getBitmap gives the image it shows, read the way its
 * SourceMode says.
 */
public abstract class OverlayItem {

    /**
     * FILTERED: a bitmap already rendered and kept by the entry. RES: a drawable resource.
     * ASSETS: an image file under the app's assets.
     */
    public enum SourceMode {
        FILTERED, RES, ASSETS
    }

    public abstract Bitmap getBitmap();
}
