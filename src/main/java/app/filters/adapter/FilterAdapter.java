/*
 * Shows one filter group as a row of thumbnails. Each bind renders a filter from the current group
 * onto the shared background bitmap. The result goes through CallbackWrapper to ThumbnailCallback,
 * which draws it into the row. Each bind also attaches a FilterClickListener for its position. The
 * selected border is restored from FilterFragment's static last group and position, which
 * FilterClickListener writes on every tap.
 */
package app.filters.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filters.FilterFragment;
import app.filters.callback.BitmapCallback;
import app.filter.callback.BitmapReadyCallback;
import app.filters.data.group.FilterGroup;
import app.filters.model.FilterParams;
import app.filters.model.FilterSource;
import app.filter.process.BaseFilter;
import app.filter.process.FilterGroupLoader;
import app.filter.process.FilterProcessor;

import com.evralor.app.make.border.BorderImageView;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter
    extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public List<FilterGroup<FilterSource, FilterParams>> filters = new ArrayList<>();
    public Context context;
    public FilterSelectionListener listener;
    /**
     * Row that draws the border; it starts at 0 unless the constructor restores the saved
     * position.
     */
    public int selectedPosition = 0;
    /**
     * -1 means no earlier selection; FilterClickListener copies selectedPosition here before
     * moving it.
     */
    public int previousPosition = -1;
    /**
     * Index into titles and into the loader's groups, and the group number compared with
     * FilterFragment.lastGroupIndex.
     */
    public int groupIndex = 0;
    public Bitmap background;
    public List<String> titles = new ArrayList<>();

    public FilterAdapter(Context context, List<String> titles, List<FilterGroup<FilterSource, FilterParams>> groups, int selectedGroup, Bitmap background, int groupIndex) {
        this.context = context;
        this.filters = groups;
        // Compares selectedGroup with the stored group, so the last selection is restored only
        // when the same group is reopened.
        this.groupIndex = selectedGroup;
        if (selectedGroup == FilterFragment.lastGroupIndex) {
            this.selectedPosition = FilterFragment.lastSelectedPosition;
        }
        this.background = background;
        // The stored group is this groupIndex argument; selectedGroup only decides whether the
        // saved position is restored.
        this.groupIndex = groupIndex;
        this.titles = titles;
    }

    @Override
    public FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterAdapter.FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_child_horizontal, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FilterAdapter.FilterViewHolder holder, int position) {
        final Bitmap bitmapBorder = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);

        holder.itemView.setOnClickListener(new FilterClickListener(this, position));

        // check same filter and show border
        if (groupIndex == FilterFragment.lastGroupIndex) {
            if (selectedPosition == position) {
                holder.thumbnail.setShowBorder(true);
                holder.thumbnail.showBitmap = true;
                holder.thumbnail.borderBitmap = bitmapBorder;
            } else {
                holder.thumbnail.setShowBorder(false);
            }
        }



        // The title must have at least three characters or substring throws; for example title
        // "Vintage" at position 4 gives "Vin-4".
        String groupPrefix = titles.get(groupIndex).substring(0, 3);
        String name = groupPrefix + "-" + position;
        if (groupIndex == 0) {
            holder.nameText.setText(this.context.getResources().getString(R.string.none));
        } else {
            holder.nameText.setText(name);
        }

        // A new loader is built on every bind, and its filters list is indexed by row position. It
        // must therefore hold at least getItemCount entries.
        FilterGroupLoader filterGroupLoader = new FilterGroupLoader(context, groupIndex, "");
        BaseFilter filter = filterGroupLoader.filters.get(position);

        // Rendering is started here, and its result reaches this holder through ThumbnailCallback.
        FilterProcessor.start(context, background, filter, null, null, new CallbackWrapper(new ThumbnailCallback(this, holder)));

    }

    @Override
    public int getItemCount() {
        // The row count comes from the groups list, while the filters themselves come from the
        // loader.
        return filters.size();
    }

    /**
     * Empty marker type; FilterClickListener casts the listener to FilterFragment.
     */
    public interface FilterSelectionListener {
    }

    /**
     * Adapts a BitmapCallback to the BitmapReadyCallback that FilterProcessor takes, and passes the
     * bitmap on unchanged.
     */
    public class CallbackWrapper implements BitmapReadyCallback {
        public BitmapCallback callback;

        public CallbackWrapper(BitmapCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onBitmapReady(Bitmap b) {
            callback.onBitmapReady(b);
        }
    }

    /**
     * Holds the bordered thumbnail and the label for one filter row.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public BorderImageView thumbnail;
        public TextView nameText;

        public FilterViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.filter_img_child);
            nameText = v.findViewById(R.id.txt_name_filter);
        }

    }
}
