/*
 * Positive-button handler of a confirmation dialog on the export screen: it stops the recorder
 * through its two flags, closes the dialog and then leaves the screen.
 */
package app.audio;

import android.content.DialogInterface;

/**
 * Stops the recorder and leaves the export screen after confirmation.
 */
public final class StopExportConfirmListener implements DialogInterface.OnClickListener {

    public final ExportProgressFragment owner;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ExportProgressFragment fragment = this.owner;
        // Both flags are cleared before the dialog closes, leaving the recorder neither recording
        // nor paused.
        fragment.recorder.recording = false;
        fragment.recorder.paused = false;
        dialog.dismiss();
        // Popping the activity's back stack after the dialog is dismissed returns to the screen
        // below the export screen.
        fragment.requireActivity().getSupportFragmentManager().popBackStack();
    }

    public StopExportConfirmListener(ExportProgressFragment owner) {
        this.owner = owner;
    }
}
