package app.audio;

import app.ui.dialog.DetailDialog;

/**
 * Carries the studio fragment for detail dialog callbacks; this class implements none.
 */
public class ProjectListenerBase implements DetailDialog.DetailCallback {

    public final StudioFragment owner;

    public ProjectListenerBase(StudioFragment owner) {
        this.owner = owner;
    }
}
