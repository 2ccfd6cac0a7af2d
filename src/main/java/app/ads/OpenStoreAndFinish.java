/*
 * Runnable that FiveStarClickListener posts 500 ms after a top-rating tap. It cancels the dialog,
 * stores false through saveRateDialogAgree, opens the store listing for this app and then finishes
 * the activity when a listener exists.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;

import app.listener.MainActivityRef;

import app.util.AppUtils;

public final class OpenStoreAndFinish implements Runnable {

    public final Dialog dialog;
    public final Context context;
    public final MainActivityRef listener;

    public OpenStoreAndFinish(Dialog dialog,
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

        // context.getPackageName() supplies the running app's own package, so the listing opened
        // is this app's.
        AppUtils.openAppInPlayStore(context, context.getPackageName());

        if (listener != null) {
            listener.activity.finish();
        }
    }
}
