/*
 * Holds a StudioFragment reference so a DetailDialog can be given a DetailCallback bound to that
 * fragment.
 */
package app.audio;

import app.ui.dialog.DetailDialog;

/**
 * Carries the studio fragment for detail dialog callbacks; this class implements none.
 */
public class StudioDialogCallback implements DetailDialog.DetailCallback {

    public final StudioFragment owner;

    public StudioDialogCallback(StudioFragment owner) {
        this.owner = owner;
    }
}
