/*
 * Handles a three-star tap. It fills the first three star images, and 300 ms later
 * DismissDialogAndFinish cancels the dialog, stores false through saveRateDialogAgree, and
 * finishes the activity when a listener is present. Unlike the top rating, it never opens the
 * store listing.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.listener.MainActivityRef;

import com.slideshow.photomovie.videomaker.R;

public final class ThreeStarClickListener implements View.OnClickListener {
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final Dialog dialog;
    public final Context context;
    public final MainActivityRef listener;

    public ThreeStarClickListener(ImageView star1,
                                  ImageView star2,
                                  ImageView star3,
                                  Dialog dialog,
                                  Context context,
                                  MainActivityRef listener) {

        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {

        final ImageView star1 = this.star1;
        final ImageView star2 = this.star2;
        final ImageView star3 = this.star3;
        final Dialog dialog = this.dialog;
        final Context context = this.context;
        final MainActivityRef listener = this.listener;

        // Only these three images are set, so stars past the third keep whatever image they
        // already showed.
        star1.setImageResource(R.drawable.lib_rate_star_fill);
        star2.setImageResource(R.drawable.lib_rate_star_fill);
        star3.setImageResource(R.drawable.lib_rate_star_fill);

        // The Handler binds to the looper of the thread running onClick, the main thread for view
        // clicks, so the runnable touches the dialog there. The 300 ms delay keeps the filled
        // stars visible before the dialog closes.
        new Handler().postDelayed(new DismissDialogAndFinish(dialog,
                context,
                listener), 300L);
    }
}
