/*
 * Builds the filter panel from a string array of group titles: each title's index is run through
 * FilterGroupLoader, and the entries are reduced to their FilterType and wrapped for the adapters.
 * A small thumbnail copy of the photo feeds the filter strip, and the title strip picks which
 * group currentFilters holds. Rendered results come back through CallbackWrapper, which updates
 * the EditPhotoFragment held as listener. bitmap and listener must be set before the view is
 * created.
 */
package app.filters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.fragment.EditPhotoFragment;
import app.filter.callback.BitmapReadyCallback;
import app.filter.process.BaseFilter;
import app.filter.process.FilterGroupLoader;
import app.filters.adapter.FilterAdapter;
import app.filters.adapter.TitleAdapter;
import app.filters.callback.BitmapCallback;
import app.filters.data.group.FilterGroup;
import app.filters.model.FilterParams;
import app.filters.model.FilterSource;

/**
 * Filter panel of the photo editor: a row of group titles over the thumbnails of that group's
 * filters. A tapped filter is rendered over the photo the panel was opened with, and the result
 * becomes the editor's current photo (see CallbackWrapper).
 */
public class FilterFragment extends BaseFragment
        implements FilterAdapter.FilterSelectionListener, TitleAdapter.TitleSelectionListener {

    /**
     * The group and position of the last tapped filter, kept across panels so a new panel opens
     * on that group with it marked.
     */
    public static int lastGroupIndex = 0;
    public static int lastSelectedPosition = 0;

    /**
     * Longest side of the copy the thumbnails are rendered from.
     */
    public static final int THUMBNAIL_SIZE = 160;

    /**
     * The photo the panel opens with; null leaves the thumbnail null too.
     */
    public Bitmap bitmap;
    public FilterListener listener;
    /**
     * Kept so CallbackWrapper can tell a real result from the source by reference.
     */
    public Bitmap sourceBitmap;
    public Bitmap thumbnailBitmap;
    public int currentGroupIndex = 0;
    public List<String> titles = new ArrayList<>();
    public List<FilterGroup<FilterSource, FilterParams>> filterGroups = new ArrayList<>();
    public List<FilterGroup<FilterSource, FilterParams>> currentFilters = new ArrayList<>();
    public RecyclerView titleListView;
    public RecyclerView filterListView;
    public FilterGroupLoader filterGroupLoader;
    public BaseFilter selectedFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_mv, container, false);
    }

    @Override
    public void setupViews(View v) {
        sourceBitmap = bitmap;
        if (bitmap != null) {
            // For example, 4000×3000 gives a scale of min(1, 160/4000) = 0.04 and a 160×120
            // thumbnail. Images already within 160 keep a scale of 1, so they are never enlarged.
            float scale = Math.min(1.0f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // The max(1, …) keeps each side at least one pixel. For 4000×10 the height would
            // otherwise round 0.4 down to 0, which createScaledBitmap rejects.
            thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }

        // One title per group; each group lists the filters FilterGroupLoader gives for its index.
        titles = Arrays.asList(getResources().getStringArray(R.array.filter_group_titles));
        // The length of the title array sets the group count; an index FilterGroupLoader does not
        // know gives an empty group, and 5 or 6 give overlay entries.
        for (int group = 0; group < titles.size(); group++) {
            FilterGroup<FilterSource, FilterParams> filterGroup = new FilterGroup<>(titles.get(group));
            for (BaseFilter filter : new FilterGroupLoader(getContext(), group, "").filters) {
                // Only the type is kept, so an overlay entry's path and Resources are dropped
                // here, and each entry gets fresh FilterParams.
                filterGroup.filters.add(new FilterGroup<FilterSource, FilterParams>(new FilterSource(filter.getFilterType()), new FilterParams()));
            }
            filterGroups.add(filterGroup);
        }
        // A remembered index at or past the group count falls back to group 0.
        currentGroupIndex = lastGroupIndex < filterGroups.size() ? lastGroupIndex : 0;
        // Copies the chosen group's entries into currentFilters, which refreshFilterList hands to
        // the adapter.
        currentFilters.addAll(filterGroups.get(currentGroupIndex).getFilters());

        titleListView = v.findViewById(R.id.rv_filter_title);
        titleListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        TitleAdapter titleAdapter = new TitleAdapter(getContext(), titles);
        // The title strip marks the group being shown.
        titleAdapter.selectedPosition = currentGroupIndex;
        titleAdapter.listener = this;
        titleListView.setAdapter(titleAdapter);

        filterListView = v.findViewById(R.id.rv_filter);
        filterListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Runs after currentFilters and thumbnailBitmap are filled, because the adapter is built
        // from both.
        refreshFilterList(filterListView);

        v.findViewById(R.id.btn_filter_exit).setOnClickListener(this);
    }

    /**
     * Shows currentFilters, the filters of currentGroupIndex, in a new adapter; the last tapped
     * filter is marked when it belongs to this group.
     */
    public void refreshFilterList(RecyclerView recyclerView) {
        // Each call builds a fresh adapter over the current list and thumbnail rather than
        // updating the old one.
        FilterAdapter adapter = new FilterAdapter(getContext(), titles, currentFilters, currentGroupIndex, thumbnailBitmap, currentGroupIndex);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_filter_exit) {
            // The tapped filters have already reached the editor, so closing keeps them.
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Marker type of the editor that opens this panel; results are given to it as an
     * EditPhotoFragment.
     */
    public interface FilterListener {
    }

    /**
     * Receives a tapped filter's result: a new bitmap becomes the editor's current photo and is
     * pushed into its history, then the wrapped callback gets it too. A result equal to the source
     * (nothing was rendered) changes nothing.
     */
    public class CallbackWrapper implements BitmapReadyCallback {
        public BitmapCallback callback;

        public CallbackWrapper(BitmapCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onBitmapReady(Bitmap result) {
            // All three are reference or null checks; without a listener, or with no new bitmap,
            // only the wrapped callback is told.
            if (result != null && result != sourceBitmap && listener != null) {
                // listener must be an EditPhotoFragment; any other FilterListener fails this cast.
                EditPhotoFragment editPhotoFragment = (EditPhotoFragment) listener;
                editPhotoFragment.pushHistory(result);
                editPhotoFragment.currentBitmap = result;
                editPhotoFragment.imageView.setImageBitmap(result);
            }
            // Always reached, even with a null result, so callback must not be null.
            callback.onBitmapReady(result);
        }
    }
}
