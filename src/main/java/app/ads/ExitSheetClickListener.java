/*
 * Holds the sheet whose button it serves and reaches exitListener only through that sheet.
 */
package app.ads;

import android.view.View;

/**
 * "Exit" button of the exit-ad bottom sheet: closes the sheet, then tells its exit listener the
 * ad was closed.
 */
public final class ExitSheetClickListener implements View.OnClickListener {

    public final ExitAdBottomSheet sheet;

    public ExitSheetClickListener(ExitAdBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing comes first, so the sheet is gone before the listener reacts, for example by
        // finishing the activity.
        sheet.dismiss();
        sheet.exitListener.onAdClosed();
    }
}
