/*
 * Handles a tap on a group tab. It moves the adapter's selection and rebinds the new and previous
 * tabs. When a listener is set, it points the hosting fragment at the tapped group. It then
 * refills the fragment's current filter list from that group before refreshing the filter list
 * view.
 */
package app.filters.adapter;

import android.view.View;

import app.filters.FilterFragment;
import app.filters.data.group.FilterGroup;
import app.filters.model.FilterParams;
import app.filters.model.FilterSource;

import java.util.List;

public class TitleClickListener implements View.OnClickListener {
    public final int position;
    public final TitleAdapter adapter;

    public TitleClickListener(TitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.previousPosition = adapter.selectedPosition;
        adapter.selectedPosition = position;

        adapter.notifyItemChanged(adapter.selectedPosition);
        // clear selected filter color

        if (adapter.previousPosition >= 0) {
            adapter.notifyItemChanged(adapter.previousPosition);
        }


        if (adapter.listener != null) {
            // the listener is always the hosting FilterFragment
            FilterFragment fragment = (FilterFragment) adapter.listener;
            // Set first because the refill below reads it, and FilterClickListener later reads it
            // to load filters for a tapped thumbnail.
            fragment.currentGroupIndex = position;
            List<FilterGroup<FilterSource, FilterParams>> currentFilters = fragment.currentFilters;
            if (currentFilters != null) {
                // The list is cleared and refilled in place, so every holder of this same list
                // object sees the new group; a null list skips the refresh as well.
                currentFilters.clear();
                fragment.currentFilters.addAll(fragment.filterGroups.get(fragment.currentGroupIndex).getFilters());
                fragment.refreshFilterList(fragment.filterListView);
            }
        }
    }
}
