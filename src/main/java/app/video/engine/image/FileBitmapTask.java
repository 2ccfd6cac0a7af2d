/*
 * Decodes a photo file in two passes: the first reads only its bounds, the second decodes pixels
 * with a power-of-two sample size that shrinks the photo toward the requested size.
 */
package app.video.engine.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A photo file, decoded sampled down to about width x height: the sample size is the largest power
 * of two that keeps both sides at least that large. A width or height of 0 or less decodes at full
 * size.
 */
public class FileBitmapTask extends BitmapTask {

    public final Context context;
    public final String path;
    public final int width;
    public final int height;

    public FileBitmapTask(Context context, String path, int width, int height) {
        this.context = context;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap decode() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // When the bounds could not be read, outWidth and outHeight are not positive and sample
        // stays 1.
        if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
            // Doubling stops before either side would drop below its target: 4000x3000 for
            // 1000x1000 reaches sample 2 (2000x1500), then 3000 / 4 = 750 < 1000 ends the loop.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        // The bounds flag must be cleared, or the second call would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
