/*
 * Stateless dialog button handler shared through INSTANCE: dismisses whichever dialog's button was
 * pressed, whatever button it was.
 */
package app.audio;

import android.content.DialogInterface;

public final class DismissConfirmListener implements DialogInterface.OnClickListener {
    public static final DismissConfirmListener INSTANCE = new DismissConfirmListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
