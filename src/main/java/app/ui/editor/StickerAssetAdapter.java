/*
 * Shows the stickers of one group as image tiles, each loaded by Glide from a path under the app's
 * assets. A tap on a tile hands that tile's path to StickerLoadListener, which adds the sticker to
 * the fragment's collage when listener is set.
 */
package app.ui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;

import app.ui.helper.ViewHelper;

public class StickerAssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SelectionListener listener;
    public Context context;
    public ArrayList<String> paths = new ArrayList<>();

    public StickerAssetAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IconViewHolder holderIcon = (IconViewHolder) viewHolder;
        // The raw path is kept for the click listener, while the asset URI built below is only
        // used to load the thumbnail.
        String path = paths.get(position);
        String assetUri = ViewHelper.newStringBuilder("file:///android_asset/").append(paths.get(position)).toString();
        RequestBuilder<Bitmap> requestBuilder =
                Glide.with(context).asBitmap();
        requestBuilder = requestBuilder.load(assetUri);
        requestBuilder.into(holderIcon.iconView);

        // A new click listener is made per bind, so a recycled tile always carries the path of the
        // row it currently shows.
        holderIcon.iconView.setOnClickListener(new StickerLoadListener(this, path));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.icon_sticker_item, viewGroup, false);
        return new IconViewHolder(itemView);
    }

    public class IconViewHolder
            extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public IconViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.img_icon);
        }
    }

    /**
     * Marker type; StickerLoadListener casts the stored listener to EditPhotoFragment, so any
     * other implementation fails that cast when a tile is tapped.
     */
    public interface SelectionListener {
    }

}
