/*
 * Click handler that forwards every click on its view to the drafts fragment's goBack, whatever
 * view was clicked.
 */
package app.audio;

import android.view.View;

public final class BackButtonListener implements View.OnClickListener {
    public final DraftsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.goBack();
    }

    public BackButtonListener(DraftsFragment fragment) {
        this.fragment = fragment;
    }
}
