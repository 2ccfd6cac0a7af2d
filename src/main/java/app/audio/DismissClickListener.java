/*
 * Stateless dialog button listener that only dismisses the clicked dialog, so the single INSTANCE
 * can be shared by every dialog.
 */
package app.audio;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
