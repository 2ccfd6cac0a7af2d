/*
 * Lists sticker groups as thumbnails that Glide loads from the app's bundled assets, marking the
 * row at index selected. Taps on a row's button go to FrameSelectListener, which updates
 * lastSelected and selected on this adapter and rebinds both rows, so the marker set in
 * onBindViewHolder moves to the tapped row.
 */
package app.ui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;

import app.ui.helper.ViewHelper;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SelectionListener listener;
    public Context context;
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Both start at 0, so the first row is marked until a tap changes them; FrameSelectListener
     * writes both on each tap.
     */
    public int lastSelected = 0;
    public int selected = 0;

    public StickerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerViewHolder holder = (StickerViewHolder) viewHolder;
        String assetUri = ViewHelper.newStringBuilder("file:///android_asset/").append(paths.get(position)).toString();
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder = requestBuilder.load(assetUri);
        requestBuilder.into(holder.stickerView);
        // The listener captures the position at bind time, so it is replaced on every rebind.
        holder.iconButton.setOnClickListener(new FrameSelectListener(this, position));


        if (position == selected) {
            holder.markerView.setVisibility(View.VISIBLE);
        } else {
            holder.markerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.sticker_item_mv, viewGroup, false);
        return new StickerViewHolder(itemView);
    }
    /**
     * Marker type; FrameSelectListener casts whatever is stored in listener to StickerFragment.
     */
    public interface SelectionListener {
    }

    public class StickerViewHolder
            extends RecyclerView.ViewHolder {


        public ImageView stickerView;
        public LinearLayoutCompat iconButton;
        public LinearLayout markerView;

        public StickerViewHolder(View view) {
            super(view);
            stickerView = view.findViewById(R.id.img_sticker);
            iconButton = view.findViewById(R.id.btn_icon_sticker);
            markerView = view.findViewById(R.id.ln);

        }
    }


}
