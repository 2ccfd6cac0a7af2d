/*
 * Handles the lowest rating tap. It fills the single star image, and 300 ms later DismissDialogNow
 * cancels the dialog, stores false through saveRateDialogAgree, and finishes the activity when a
 * listener is present. No store page opens for this rating.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.listener.MainActivityRef;

import com.slideshow.photomovie.videomaker.R;

public final class OneStarClickListener implements View.OnClickListener {
    public final ImageView star;
    public final Dialog dialog;
    public final Context context;
    public final MainActivityRef listener;

    public OneStarClickListener(ImageView star,
                                Dialog dialog,
                                Context context,
                                MainActivityRef listener) {

        this.star = star;
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {

        final ImageView star1 = this.star;
        final Dialog dialog = this.dialog;
        final Context context = this.context;
        final MainActivityRef listener = this.listener;

        star1.setImageResource(R.drawable.lib_rate_star_fill);

        // The Handler uses the looper of the clicking thread, so the runnable runs there. The
        // delay keeps the filled star on screen briefly before the dialog disappears.
        new Handler().postDelayed(new DismissDialogNow(dialog,
                context,
                listener), 300L);
    }
}
