package app.ads;

import android.view.View;

/**
 * Destroys the ad and clears the reference before dismissing, so it is never shown again.
 * onAdClosed runs last.
 */
public final class YesClickListener implements View.OnClickListener {

    public final ExitAdDialog dialog;
    public final b.b.c.g bottomSheet;

    public YesClickListener(ExitAdDialog dialog, b.b.c.g bottomSheet) {
        this.dialog = dialog;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        ExitAdDialog d = dialog;
        b.b.c.q dialog = bottomSheet;
        if (d.nativeAd != null) {
            d.nativeAd.a();
            d.nativeAd = null;
        }
        dialog.dismiss();
        d.callback.onAdClosed();
    }
}
