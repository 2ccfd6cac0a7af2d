/*
 * Shows saved drafts in a RecyclerView, one item_video row per Draft, using the list passed in as
 * is, so getItemCount follows that list. Each bind loads a 300x300 thumbnail with Glide, builds a
 * title and a date from createAt, hides the size text and the checkbox, and attaches new click,
 * long-press and more-button listeners. Those listener classes cast the stored listener to the
 * drafts fragment to reach its fields.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Draft;
import app.ui.helper.ViewHelper;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.slideshow.photomovie.videomaker.R;

import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter {
    public Context context;
    public RequestOptions requestOptions;
    public List<Draft> drafts;
    /**
     * Empty interface, so the listener classes cast it to the fragment type to reach its fields.
     */
    public DraftCallback listener;

    public class DraftViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView duration;
        public View moreButton;
        public TextView size;
        public ImageView thumbnail;
        public TextView title;
        public RadioButton checkbox;

        public DraftViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.video_thumbnail);
            this.title = view.findViewById(R.id.video_title);
            this.date = view.findViewById(R.id.tv_date);
            this.size = view.findViewById(R.id.tv_size);
            this.moreButton = view.findViewById(R.id.iv_more);
            this.checkbox = view.findViewById(R.id.checkbox);
            this.duration = view.findViewById(R.id.tv_duration);
        }
    }

    public interface DraftCallback {
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    public DraftAdapter(Context context2, List<Draft> list, DraftCallback draftCallback) {
        context = context2;
        drafts = list;
        listener = draftCallback;
        // The options are built once and shared by every bind, so each thumbnail request is
        // resized to 300 by 300 pixels.
        requestOptions = new RequestOptions().override(300, 300);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DraftViewHolder draftViewHolder = (DraftViewHolder) viewHolder;
        Draft draft = drafts.get(position);

        Glide.with(context).load(draft.image).apply(requestOptions).into(draftViewHolder.thumbnail);
        // The title is the text of the builder from ViewHelper.newStringBuilder followed by
        // createAt formatted as yyyy_MM_dd_HH_mm_ss. Appending "" turns createAt into the string
        // that formatDate takes.
        draftViewHolder.title.setText(ViewHelper.newStringBuilder("Draft_") + AppUtils.formatDate(draft.createAt + "", "yyyy_MM_dd_HH_mm_ss"));

        draftViewHolder.date.setText(AppUtils.formatDate(draft.createAt + "", "yyyy/MM/dd HH:mm:ss"));
        draftViewHolder.duration.setText(draft.total);
        draftViewHolder.moreButton.setVisibility(View.VISIBLE);


        // Size and checkbox are hidden on every bind, and the checkbox is reset to unchecked so a
        // recycled holder shows no leftover check.
        draftViewHolder.size.setVisibility(View.GONE);

        draftViewHolder.checkbox.setVisibility(View.GONE);
        draftViewHolder.checkbox.setChecked(false);

        // The preview listener keeps the position from bind time. The long-press and more
        // listeners keep the holder instead and read its position when tapped.
        draftViewHolder.itemView.setOnClickListener(new DraftPreviewClickListener(this, position));
        draftViewHolder.itemView.setOnLongClickListener(new ItemLongPressListener(this, draftViewHolder));
        draftViewHolder.moreButton.setOnClickListener(new DraftMoreClickListener(this, draftViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DraftViewHolder(ViewHelper.inflateView(viewGroup, R.layout.item_video, viewGroup, false));
    }
}
