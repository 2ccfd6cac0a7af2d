/*
 * Shows group titles as tabs. The selected tab shows its underline layout and blue text, while the
 * others hide the underline and use translucent white. Each bind attaches a TitleClickListener for
 * its position. That listener moves selectedPosition and previousPosition and asks for the
 * affected tabs to be rebound.
 */
package app.filters.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class TitleAdapter
    extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {

    public List<String> titles = new ArrayList<>();
    public Context context;
    public TitleSelectionListener listener;
    public int selectedPosition;
    public int previousPosition;

    public TitleAdapter(Context context, List<String> titles) {
        Color.rgb(0, 235, 232);
        // The first tab starts selected; -1 marks that no earlier tab was selected, which
        // TitleClickListener checks before rebinding.
        this.selectedPosition = 0;
        this.previousPosition = -1;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public TitleAdapter.TitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TitleAdapter.TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.title_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TitleAdapter.TitleViewHolder holder, int position) {
        final Bitmap bitmapBorder = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);

        holder.titleText.setText(titles.get(position));
        // After a tap, the old and new tabs are rebound, so this check moves both the underline
        // and the color.
        if (position == selectedPosition) {
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.filter_color_blue));
        } else {
            holder.lineLayout.setVisibility(View.GONE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.filter_color_white_alpha));
        }

        // A new listener is attached on every bind, so a recycled view always reports its current
        // position.
        holder.titleText.setOnClickListener(new TitleClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // One tab per title; an empty list shows no tabs.
        return titles.size();
    }

    /**
     * Empty marker type; TitleClickListener casts the listener to FilterFragment.
     */
    public interface TitleSelectionListener {
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout lineLayout;

        public TitleViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.txt_title);
            lineLayout = v.findViewById(R.id.ln);
        }

    }
}
