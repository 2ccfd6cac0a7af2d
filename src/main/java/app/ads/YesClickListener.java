/*
 * Confirms exit from the AlertDialog: destroys and clears the shown ad, closes the dialog, then
 * calls onAdClosed. With nativeAd now null, a later showExitDialog goes straight to the callback
 * until another ad loads.
 */
package app.ads;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class YesClickListener implements View.OnClickListener {

    public final ExitAdDialog dialog;
    public final AlertDialog alertDialog;

    public YesClickListener(ExitAdDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        ExitAdDialog d = dialog;
        if (d.nativeAd != null) {
            d.nativeAd.destroy();
            d.nativeAd = null;
        }
        alertDialog.dismiss();
        d.callback.onAdClosed();
    }
}
