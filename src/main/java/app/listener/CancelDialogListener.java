/*
 * Click handler that dismisses the dialog currently stored in the activity's dialog field when the
 * view is tapped.
 */
package app.listener;

import android.view.View;

import com.evralor.app.activity.PreviewActivity;

public final class CancelDialogListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public CancelDialogListener(PreviewActivity a){ activity=a; }
    @Override public void onClick(View v){ activity.dialog.dismiss(); }
}
