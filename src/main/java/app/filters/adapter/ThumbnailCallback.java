/*
 * Receives the filtered bitmap for one row and loads it through Glide into that row's image view.
 * The image is center-cropped and given rounded corners with a 7-pixel radius. For group 0, the
 * bitmap is ignored and a fixed overlay drawable is shown instead.
 */
package app.filters.adapter;

import android.graphics.Bitmap;

import app.filters.callback.BitmapCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.slideshow.photomovie.videomaker.R;

public class ThumbnailCallback implements BitmapCallback {
    public final FilterAdapter.FilterViewHolder holder;
    public final FilterAdapter owner;

    public ThumbnailCallback(FilterAdapter owner, FilterAdapter.FilterViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Group 0 is also the group FilterAdapter labels with the none string, so its title and
        // image agree.
        if (owner.groupIndex == 0) {
            Glide.with(owner.context).asBitmap()
                .load(R.drawable.ic_none_overlay)
                .transform(
                    new CenterCrop(),
                    new RoundedCorners(7))
                .into(holder.thumbnail);
        } else {
            Glide.with(owner.context).asBitmap()
                .load(bitmap)
                .transform(
                    new CenterCrop(),
                    new RoundedCorners(7))
                .into(holder.thumbnail);
        }
    }
}
