/*
 * Runnable that cancels the rating dialog, stores false through AppUtils.saveRateDialogAgree, and
 * then finishes the referenced activity. OneStarClickListener posts it 300 ms after a one-star
 * tap.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;

import app.listener.MainActivityRef;

import app.util.AppUtils;

public final class DismissDialogNow implements Runnable {

    public final Dialog dialog;
    public final Context context;
    public final MainActivityRef listener;

    public DismissDialogNow(Dialog dialog,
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

        // When listener is null, only the dialog and the preference are affected.
        if (listener != null) {
            listener.activity.finish();
        }
    }
}
