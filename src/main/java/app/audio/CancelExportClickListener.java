/*
 * Holds the export fragment and sends every click to its showStopDialog, without checking which
 * view was clicked.
 */
package app.audio;

import android.view.View;

/**
 * Opens the stop dialog of the export fragment.
 */
public final class CancelExportClickListener implements View.OnClickListener {

    public final ExportProgressFragment owner;

    @Override
    public final void onClick(View view) {
        this.owner.showStopDialog();
    }

    public CancelExportClickListener(ExportProgressFragment owner) {
        this.owner = owner;
    }
}
