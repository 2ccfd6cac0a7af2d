package app.ads;

import android.view.View;

/**
 * Only dismisses the dialog. onAdClosed is not called, so the exit does not proceed.
 */
public final class CancelClickListener implements View.OnClickListener {

    public final b.b.c.g dialog;

    public CancelClickListener(b.b.c.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
