/*
 * Handles a tap on one filter thumbnail. It first records the old and new positions in the
 * adapter. If a listener is set, it reloads the current group's filters in the hosting fragment
 * and applies the chosen filter to the fragment's source bitmap. It then saves the group and
 * position in FilterFragment's static fields so adapters can restore the border. Finally it
 * rebinds the new and old rows.
 */
package app.filters.adapter;

import android.graphics.Bitmap;
import android.view.View;

import app.filters.FilterFragment;
import app.filters.NoOpBitmapCallback;
import app.filter.process.FilterGroupLoader;
import app.filter.process.FilterProcessor;

public class FilterClickListener implements View.OnClickListener {
    public final int position;
    public final FilterAdapter owner;

    public FilterClickListener(FilterAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // selected filter position
        owner.previousPosition = owner.selectedPosition;
        owner.selectedPosition = position;

        if (owner.listener != null) {
            // the listener is always the hosting FilterFragment
            FilterFragment fragment = (FilterFragment) owner.listener;
            fragment.filterGroupLoader = new FilterGroupLoader(fragment.getContext(), fragment.currentGroupIndex, "");
            fragment.selectedFilter = fragment.filterGroupLoader.filters.get(position);
            NoOpBitmapCallback callback = new NoOpBitmapCallback(fragment);
            Bitmap source = fragment.sourceBitmap;
            // A missing or recycled source bitmap skips rendering, but the selection is still
            // saved below.
            if (source != null && !source.isRecycled()) {
                // The rendered bitmap is handed to NoOpBitmapCallback, which ignores it.
                FilterProcessor.start(fragment.getActivity(), fragment.sourceBitmap, fragment.selectedFilter, null, null, fragment.new CallbackWrapper(callback));
            }
            FilterFragment.lastGroupIndex = fragment.currentGroupIndex;
            FilterFragment.lastSelectedPosition = position;
        }


        // Rebinding lets onBindViewHolder move the border, since it compares each row with
        // selectedPosition.
        owner.notifyItemChanged(position);
        // clear selected filter color
        owner.notifyItemChanged(owner.previousPosition);
    }
}
