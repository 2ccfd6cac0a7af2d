/*
 * Runnable that cancels the rating dialog, stores false through AppUtils.saveRateDialogAgree, and
 * then finishes the referenced activity. ThreeStarClickListener posts it 300 ms after a three-star
 * tap.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;

import app.listener.MainActivityRef;

import app.util.AppUtils;

public final class DismissDialogAndFinish implements Runnable {

    public final Dialog dialog;
    public final Context context;
    public final MainActivityRef listener;

    public DismissDialogAndFinish(Dialog dialog,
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

        // With a null listener the dialog still closes and the preference is still written, but no
        // activity is finished.
        if (listener != null) {
            listener.activity.finish();
        }
    }
}
