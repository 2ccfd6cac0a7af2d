/*
 * Click listener for a back control: every click runs the StudioFragment's handleBackPressed, so
 * it acts the same as the fragment's own back handling.
 */
package app.audio;

import android.view.View;

/**
 * Passes the click to the studio fragment's back handling.
 */
public final class StudioBackListener implements View.OnClickListener {

    public final StudioFragment owner;

    @Override
    public final void onClick(View view) {
        this.owner.handleBackPressed();
    }

    public StudioBackListener(StudioFragment owner) {
        this.owner = owner;
    }
}
