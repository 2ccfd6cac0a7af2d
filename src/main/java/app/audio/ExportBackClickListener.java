/*
 * Behaves like the cancel listener: any click, whatever the view, goes to the fragment's
 * showStopDialog.
 */
package app.audio;

import android.view.View;

/**
 * Opens the stop dialog of the export fragment.
 */
public final class ExportBackClickListener implements View.OnClickListener {

    public final ExportProgressFragment owner;

    @Override
    public final void onClick(View view) {
        this.owner.showStopDialog();
    }

    public ExportBackClickListener(ExportProgressFragment owner) {
        this.owner = owner;
    }
}
