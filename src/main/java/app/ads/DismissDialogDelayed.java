/*
 * Runnable that cancels the rating dialog, stores false through AppUtils.saveRateDialogAgree, and
 * then finishes the referenced activity. TwoStarClickListener posts it 300 ms after a two-star
 * tap.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;

import app.listener.MainActivityRef;

import app.util.AppUtils;

public final class DismissDialogDelayed implements Runnable {

    public final Dialog dialog;
    public final Context context;
    public final MainActivityRef listener;

    public DismissDialogDelayed(Dialog dialog,
                                Context context,
                                MainActivityRef listener) {
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        dialog.cancel();
        AppUtils.saveRateDialogAgree(context, false);
        // With a null listener the dialog closes and the preference is saved, but the activity
        // stays open.
        if (listener != null) {
            listener.activity.finish();
        }
    }
}
