/*
 * Click handler that, with no delay and no store page, stores false through saveRateDialogAgree,
 * cancels the dialog and finishes the referenced activity.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.listener.MainActivityRef;

import app.util.AppUtils;

public final class NeverShowClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final MainActivityRef listener;

    public NeverShowClickListener(Context context,
                                  Dialog dialog,
                                  MainActivityRef listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.saveRateDialogAgree(context, false);

        dialog.cancel();

        // A null listener leaves the activity open; only the preference and the dialog change.
        if (listener != null) {
            listener.activity.finish();
        }
    }
}
