/*
 * Shows asset images as pattern thumbnails. Each entry of patterns is an asset-relative path,
 * which Glide loads through an android_asset file URL and shows cropped with rounded corners.
 * Tapping a thumbnail hands the bare path to a PatternClickListener, which reads editor from this
 * adapter.
 */
package app.ui.style.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback2.ResultCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;

public class PatternAdapter extends RecyclerView.Adapter {
    public Context context = null;

    public ArrayList<String> patterns;
    public ResultCallback editor = null;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PatternViewHolder viewHolder = (PatternViewHolder) holder;
        String filePath = new StringBuilder("file:///android_asset/").append(patterns.get(position)).toString();

        // CenterCrop runs first, so the 15 px corner rounding is cut on the cropped bitmap that
        // fills the view.
        Glide.with(context)
                .asBitmap()
                .load(filePath)
                .transform(new CenterCrop(), new RoundedCorners(15))
                .into(viewHolder.thumbnail);

        // The listener gets the path without the URL prefix, because asset loading expects a path
        // relative to the assets folder.
        String filePathOnClick = patterns.get(position);
        viewHolder.thumbnail.setOnClickListener(new PatternClickListener(this, filePathOnClick));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        PatternViewHolder holder;
        view = LayoutInflater.from(context).inflate(R.layout.pattern_item, parent, false);
        holder = new PatternViewHolder(view);
        return holder;
    }

    public PatternAdapter(Context context, ArrayList<String> patterns) {
        this.context = context;
        this.patterns = patterns;
    }

    @Override
    public int getItemCount() {
        return patterns.size();
    }

    public class PatternViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public PatternViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_pattern_1);

        }
    }
}
