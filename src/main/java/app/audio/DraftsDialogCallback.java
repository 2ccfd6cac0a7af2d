/*
 * Keeps one final reference to DraftsFragment for callers that take it as a
 * DraftDialog.DraftCallback.
 */
package app.audio;

import app.ui.dialog.DraftDialog;

/**
 * Carries the drafts fragment for draft dialog callbacks; this class implements none.
 */
public class DraftsDialogCallback implements DraftDialog.DraftCallback {

    public final DraftsFragment owner;

    public DraftsDialogCallback(DraftsFragment owner) {
        this.owner = owner;
    }
}
