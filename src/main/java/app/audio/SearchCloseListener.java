/*
 * Shared close listener whose false return lets the SearchView run its default close behavior.
 */
package app.audio;

import androidx.appcompat.widget.SearchView;

public final class SearchCloseListener implements SearchView.OnCloseListener {

    public static final SearchCloseListener INSTANCE = new SearchCloseListener();

    @Override
    public final boolean onClose() {
        return false;
    }
}
