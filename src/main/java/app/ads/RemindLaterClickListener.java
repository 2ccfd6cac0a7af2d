/*
 * Click handler for postponing the rating. It stores the current time in milliseconds under
 * android_rate_remind_interval in the rating preference file, then cancels the dialog and finishes
 * the activity when a listener is present. Unlike the other handlers, it does not call
 * saveRateDialogAgree.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.listener.MainActivityRef;

import java.util.Date;

public final class RemindLaterClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final MainActivityRef listener;

    public RemindLaterClickListener(
            Context context,
            Dialog dialog,
            MainActivityRef listener
    ) {

        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        //change date
        SharedPreferences prefs = context.getSharedPreferences(
                "android_rate_pref_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Within a single edit, the later put on the same key replaces this removal, so the saved
        // value is the new timestamp.
        editor.remove("android_rate_remind_interval");
        // Date.getTime() is epoch milliseconds, stored as a long.
        editor.putLong("android_rate_remind_interval", (new Date()).getTime());
        editor.apply();

        dialog.cancel();
        // A null listener leaves the activity running after the dialog closes.
        if (listener != null) {
            listener.activity.finish();
        }
    }
}
