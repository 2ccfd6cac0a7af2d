/*
 * Stores the never-show checkbox state in the rate preferences; showExitDialog reads
 * never_show_exit_dialog and, when it is true, skips the ad and calls onAdClosed directly.
 */
package app.ads;

import android.widget.CompoundButton;

import app.util.AppUtils;

public final class NeverShowListener implements CompoundButton.OnCheckedChangeListener {

    public final ExitAdDialog dialog;

    public NeverShowListener(ExitAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppUtils.getRatePreferences(dialog.activity).edit().putBoolean("never_show_exit_dialog", checked).apply();
    }
}
