/*
 * Keeps the owner's searchActive flag equal to whether the search field has focus, updating it on
 * every focus change.
 */
package app.audio;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final StudioFragment owner;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.owner.searchActive = hasFocus;
    }

    public FocusChangeListener(StudioFragment owner) {
        this.owner = owner;
    }
}
