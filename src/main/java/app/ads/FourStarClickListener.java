/*
 * Handles the four-star choice in the rating dialog. It rewrites all five star images at once and
 * queues OpenStoreDelayed, carrying the dialog, context and listener, on a new Handler bound to
 * the calling thread's looper. It then shows a thanks toast straight away. All eight values are
 * captured at construction and read back into locals in onClick.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.listener.MainActivityRef;

import com.slideshow.photomovie.videomaker.R;

/**
 * Fills four stars and shows lib_rate_icon_2 on the fifth. After 500 ms it cancels the dialog,
 * saves false, opens this app's store page and finishes the activity.
 */
public final class FourStarClickListener implements View.OnClickListener {
    /**
     * Star views in order: the first four get the filled drawable and the fifth gets a different
     * icon.
     */
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    public final Dialog dialog;
    public final Context context;
    /**
     * Passed on unchanged to OpenStoreDelayed; this class never calls it itself.
     */
    public final MainActivityRef listener;

    public FourStarClickListener(ImageView star1,
                                 ImageView star2,
                                 ImageView star3,
                                 ImageView star4,
                                 ImageView star5,
                                 Dialog dialog,
                                 Context context,
                                 MainActivityRef listener) {

        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {

        // Local copies of the final fields; they hold the same references, so the posted runnable
        // sees the same objects.
        final ImageView star1 = this.star1;
        final ImageView star2 = this.star2;
        final ImageView star3 = this.star3;
        final ImageView star4 = this.star4;
        final ImageView star5 = this.star5;
        final Dialog dialog = this.dialog;
        final Context context = this.context;
        final MainActivityRef listener = this.listener;

        // Every star is set on each click, so images left by an earlier, lower choice are
        // overwritten rather than merged.
        star1.setImageResource(R.drawable.lib_rate_star_fill);
        star2.setImageResource(R.drawable.lib_rate_star_fill);
        star3.setImageResource(R.drawable.lib_rate_star_fill);
        star4.setImageResource(R.drawable.lib_rate_star_fill);
        star5.setImageResource(R.drawable.lib_rate_icon_2);

        // This uses 500 ms, longer than the 300 ms used by the lower-rating listeners.
        new Handler().postDelayed(new OpenStoreDelayed(dialog,
                context,
                listener), 500L);

        // The toast shows immediately, before the delayed store opening runs.
        Toast.makeText(
                context,
                context.getString(R.string.lib_rate_thanks_for_your_rating),
                Toast.LENGTH_SHORT
        )
                .show();
    }
}
