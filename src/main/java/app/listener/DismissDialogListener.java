/*
 * Click handler that closes the dialog held in activity.dialog, reading the field at click time
 * rather than at construction.
 */
package app.listener;

import android.view.View;

import com.evralor.app.activity.PreviewActivity;

public final class DismissDialogListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public DismissDialogListener(PreviewActivity a){ activity=a; }
    @Override public void onClick(View v){ activity.dialog.dismiss(); }
}
