package app.audio;

import android.view.View;

/**
 * Closes the fragment's deleteDialog, which must be non-null when this click arrives.
 */
public final class DismissDialogClickListener implements View.OnClickListener {

    public final StudioFragment studioFragment;

    public DismissDialogClickListener(StudioFragment studioFragment) {
        this.studioFragment = studioFragment;
    }

    @Override
    public final void onClick(View view) {
        studioFragment.deleteDialog.dismiss();
    }
}
