package app.audio;

import android.view.View;

/**
 * Closes the fragment's actionMode, which must be non-null when this click arrives.
 */
public final class DismissDialogClickListener implements View.OnClickListener {

    public final StudioFragment audioListFragment;

    public DismissDialogClickListener(StudioFragment audioListFragment) {
        this.audioListFragment = audioListFragment;
    }

    @Override
    public final void onClick(View view) {
        audioListFragment.actionMode.dismiss();
    }
}
