/*
 * Filters the owner's videos through StudioFragment.filterVideos on every text change and on
 * submit. Both handlers return true to mark the event as handled, so the SearchView skips its
 * default submit action.
 */
package app.audio;

import androidx.appcompat.widget.SearchView;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final StudioFragment owner;

    @Override
    public boolean onQueryTextSubmit(String query) {
        StudioFragment.filterVideos(this.owner, query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        StudioFragment.filterVideos(this.owner, query);
        return true;
    }

    public SearchQueryListener(StudioFragment owner) {
        this.owner = owner;
    }
}
