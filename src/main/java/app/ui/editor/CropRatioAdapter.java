/*
 * Fills a RecyclerView with crop-ratio presets, one row per CropRatio, each showing its label, an
 * optional badge and a box sized to preview the ratio. The row whose index equals selectedPosition
 * gets the selected stroke background, and every other row gets the default one. Each bind
 * attaches a CropRatioClickListener for that row, which moves selectedPosition and
 * previousPosition and rebinds both rows, so the highlight follows the tap.
 */
package app.ui.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.slideshow.photomovie.videomaker.R;

import java.util.List;

import app.model.edit.CropRatio;

public class CropRatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Index of the highlighted row; the constructor seeds it from startIndex and
     * CropRatioClickListener changes it on each tap.
     */
    public int selectedPosition = 0;
    /**
     * Row highlighted before the latest tap, kept so the click listener can rebind it.
     */
    public int previousPosition = 0;
    public Context context;
    public List<CropRatio> ratios;
    public SelectionListener listener;

    public CropRatioAdapter(Context context, List<CropRatio> ratios, RecyclerView recyclerView, int startIndex) {
        this.context = context;
        this.ratios = ratios;
        this.selectedPosition = startIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RatioViewHolder holder = (RatioViewHolder) viewHolder;
        holder.nameView.setText(ratios.get(position).label);

        // The badge appears when group contains any of these case-sensitive substrings. All
        // four use the same drawable.
        if (ratios.get(position).group.contains("Ins") || ratios.get(position).group.contains("Fb") || ratios.get(position).group.contains("Youtube") || ratios.get(position).group.contains("Twitter")) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setImageResource(R.drawable.ic_instagram_logo);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        // A new listener is made on every bind and captures this row's position at bind time.
        holder.itemView.setOnClickListener(new CropRatioClickListener(this, position));

        if (selectedPosition == position) {
            holder.cropLayout.setBackgroundResource(R.drawable.stroke_item_ratio_select);
        } else {
            holder.cropLayout.setBackgroundResource(R.drawable.stroke_item_ratio_default);
        }

        // The shorter side of the ratio gets the base size D and the longer side is scaled to keep
        // the proportion: 16:9 gives height D and width 16D/9, about 1.78D, while 9:16 gives width
        // D and height 1.78D, and 1:1 gives D by D.
        float width, height;
        if (ratios.get(position).ratioX > ratios.get(position).ratioY) {
            height = context.getResources().getDimension(R.dimen._40sdp);
            width = ratios.get(position).ratioX * height / ratios.get(position).ratioY;
        } else {
            width = context.getResources().getDimension(R.dimen._40sdp);
            height = ratios.get(position).ratioY * width / ratios.get(position).ratioX;
        }
        // 0, 100 and 1000 mark the fit, circle and free presets, which get fixed preview sizes
        if (ratios.get(position).ratioX == 0f) {
            width = context.getResources().getDimension(R.dimen._40sdp);
            height = width * 2 / 1;
        } else if (ratios.get(position).ratioX == 100f) {
            width = context.getResources().getDimension(R.dimen._40sdp);
            height = context.getResources().getDimension(R.dimen._40sdp);
        } else if (ratios.get(position).ratioX == 1000f) {
            width = context.getResources().getDimension(R.dimen._40sdp);
            height = width * 3 / 2;
        }
        ViewGroup.LayoutParams layoutParams = holder.cropLayout.getLayoutParams();
        // The float sizes are truncated to whole pixels, and requestLayout below makes the new
        // size take effect.
        layoutParams.height = (int) height;
        layoutParams.width = (int) width;
        holder.cropLayout.setLayoutParams(layoutParams);
        holder.cropLayout.requestLayout();
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ratio_crop_new, viewGroup, false);
        return new RatioViewHolder(itemView);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView badgeView;

        public ConstraintLayout cropLayout;

        public RatioViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.txt_name_ratio);
            cropLayout = view.findViewById(R.id.view_item_crop);
            badgeView = view.findViewById(R.id.ic_avatar);
        }
    }

    public interface SelectionListener {}
}
