/*
 * Clears the studio fragment's search focus when the search view closes, and returns false so
 * SearchView still runs its own close handling.
 */
package app.audio;

import androidx.appcompat.widget.SearchView;

public final class CloseSearchListener implements SearchView.OnCloseListener {
    public final StudioFragment studioFragment;

    @Override
    public final boolean onClose() {
        studioFragment.clearSearchFocus();
        return false;
    }

    public CloseSearchListener(StudioFragment studioFragment) {
        this.studioFragment = studioFragment;
    }
}
