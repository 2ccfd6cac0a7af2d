/*
 * Click handler that cancels the dialog immediately, stores false through saveRateDialogAgree,
 * opens this app's store listing and finishes the activity when a listener is present. It follows
 * the same steps as OpenStoreAndFinish, without the delay.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.listener.MainActivityRef;

import app.util.AppUtils;

public final class RateNowClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Context context;
    public final MainActivityRef listener;

    public RateNowClickListener(Dialog dialog,
                                Context context,
                                MainActivityRef listener) {
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();

        AppUtils.saveRateDialogAgree(context, false);

        // The package name comes from the context, so the listing opened is always this app's own.
        AppUtils.openAppInPlayStore(context, context.getPackageName());

        if (listener != null) {
            listener.activity.finish();
        }
    }
}
