/*
 * Handles a tap on one row of the overlay picker by moving the adapter's selection to that row.
 * When the adapter has a listener, it treats it as the OverlayEditFragment and drives the preview.
 * Row 0 acts as the no-overlay entry: it clears the blend and hides the seek bar. Any other row
 * builds a filter from that overlay's bitmap at the fragment's opacity. The old and new rows are
 * then rebound so their borders swap.
 */
package app.ui.adapter;

import android.view.View;

import app.editor.fragment.OverlayEditFragment;
import app.filter.process.BaseFilter;
import app.filter.process.FilterType;
import app.filter.process.FilterUtils;

public class FilterClickListener implements View.OnClickListener {
	public final int position;
	public final OverlayAdapter adapter;

	public FilterClickListener(OverlayAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Saved before the overwrite so the previously highlighted row can be refreshed at the
		// end.
		int lastSelectedIndex = adapter.selectedIndex;
		adapter.selectedIndex = position;
		OverlayAdapter.OverlayListener overlayListener = adapter.listener;
		if (overlayListener != null) {
			OverlayEditFragment fragment = (OverlayEditFragment) overlayListener;
			if (position == 0) {
				fragment.overlaySeekBar.setVisibility(View.INVISIBLE);
				fragment.overlaySeekBar.setIndicatorPopupEnabled(false);
			} else {
				fragment.overlaySeekBar.setVisibility(View.VISIBLE);
				fragment.overlaySeekBar.setIndicatorPopupEnabled(true);
			}
			fragment.isReady = position;
			// Tab 1 stores the choice as the noise index and tab 0 as the texture index; any other
			// tab stores neither.
			if (fragment.selectedTab == 1) {
				fragment.noiseIndex = position;
			} else if (fragment.selectedTab == 0) {
				fragment.textureIndex = position;
			}
			if (position != 0) {
				fragment.selectedOverlay = (BaseFilter) fragment.overlayList.get(position);
				fragment.filteredBitmap = fragment.selectedOverlay.getOverlayBitmap();
				fragment.gpuImageView.setFilter(FilterUtils.createFilter(fragment.getContext(), fragment.selectedOverlay.getFilterType(), fragment.filteredBitmap));
				FilterUtils.setIntensity(fragment.gpuImageView.getFilter(), fragment.opacity);
			} else {
				fragment.resetBlend();
				fragment.gpuImageView.setFilter(FilterUtils.createFilter(fragment.getContext(), FilterType.BLEND_SCREEN, fragment.blendBitmap));
				FilterUtils.setIntensity(fragment.gpuImageView.getFilter(), 0.0f);
			}
			fragment.gpuImageView.requestRender();

			adapter.notifyItemChanged(lastSelectedIndex);
			adapter.notifyItemChanged(position);
		}
	}
}
