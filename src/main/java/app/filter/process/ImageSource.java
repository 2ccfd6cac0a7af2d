/*
 * Entry that loads its bitmap from the assets on each getBitmap call, using the Resources in image
 * and the path in overlay.
 */
package app.filter.process;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.filters.BitmapLoader;

/**
 * An entry whose image is read from the app: image gives the Resources it is read through, and
 * overlay the asset path of the overlay image (texture or noise).
 */
public class ImageSource extends OverlayItem {
    public SourceMode sourceMode = SourceMode.ASSETS;
    public Resources image;
    public String overlay;

    public Resources getImage() {
        return image;
    }

    @Override
    public Bitmap getBitmap() {
        // Nothing is cached, so every call decodes again; a missing or unreadable file gives null.
        return BitmapLoader.loadBitmap(getImage(), overlay);
    }
}
