package app.filters.adapter;

import android.graphics.Bitmap;

import app.filters.callback.BitmapCallback;
import c.e.a.g;
import c.e.a.l.v.k;
import c.e.a.l.x.c.i;
import c.e.a.l.x.c.y;

import com.slideshow.photomovie.videomaker.R;

/**
 * Puts a filter's rendered thumbnail into its holder's image view.
 */
public class ThumbnailCallback implements BitmapCallback {
    public final FilterAdapter.FilterViewHolder holder;
    public final FilterAdapter owner;

    public ThumbnailCallback(FilterAdapter owner, FilterAdapter.FilterViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Group 0 is the "none" group. It shows a fixed drawable and ignores the bitmap.
        if (owner.groupIndex == 0) {
            ((g) c.e.a.b_2.d(owner.context).i()
                .D(R.drawable.ic_none_overlay)
                .v(
                    new i(),
                    new y(7)))
                .C(holder.thumbnail);
        } else {
            // Other groups load the rendered bitmap itself, with the same two transforms as group
            // 0.
            g builder = c.e.a.b_2.d(owner.context).i();
            builder.G = bitmap;
            builder.K = true;
            ((g) builder
                .a(c.e.a.p.e_2.x(k.a))
                .v(
                    new i(),
                    new y(7)))
                .C(holder.thumbnail);
        }
    }
}
