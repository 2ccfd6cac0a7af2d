package app.audio;

import app.ui.dialog.DraftDialog;

/**
 * Carries the drafts fragment for draft dialog callbacks; this class implements none.
 */
public class DraftSelectionListener implements DraftDialog.DraftCallback {

    public final DraftsFragment owner;

    public DraftSelectionListener(DraftsFragment owner) {
        this.owner = owner;
    }
}
