/*
 * Feeds the overlay picker. Row 0 shows a fixed no-overlay icon, and each later row shows its
 * OverlayItem's bitmap. The row whose index equals selectedIndex gets a coloured border with a
 * border bitmap. FilterClickListener is attached to every row's button. It rewrites selectedIndex
 * and casts the listener to the editing fragment, then asks for the old and new rows to be
 * rebound. Row 0 still counts in overlays, so the list needs an entry at index 0 even though its
 * bitmap is never read here.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.process.OverlayItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evralor.app.make.border.BorderImageView;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;

public class OverlayAdapter extends RecyclerView.Adapter {
    public ArrayList<OverlayItem> overlays = new ArrayList<>();
    public OverlayListener listener = null;
    /**
     * Border tint for the selected row: red 0, green 235, blue 232.
     */
    public int borderColor = Color.rgb(0, 235, 232);
    /**
     * Index of the highlighted row; 0 means the no-overlay entry is selected.
     */
    public int selectedIndex = 0;

    public Context context;

    public static interface OverlayListener {

    }

    /**
     * The list is kept by reference, and initialIndex becomes the initially selected row.
     */
    public OverlayAdapter(Context context, ArrayList<OverlayItem> items, int initialIndex) {
        this.context = context;
        overlays = items;
        selectedIndex = initialIndex;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.overlay_item, parent, false);

        return new OverlayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        OverlayViewHolder viewHolder = (OverlayViewHolder) itemViewHolder;

        if (position == 0) {

            // Both branches centre-crop and then round corners by 8 pixels so every thumbnail
            // looks alike.
            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.ic_none_overlay)
                    .transform(new CenterCrop(), new RoundedCorners(8))
                    .into(viewHolder.imageView);

        } else {
            Bitmap bitmap=overlays.get(position).getBitmap();

            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            // the overlay bitmap is set directly as the request model
            requestBuilder.load(bitmap).transform(new CenterCrop(), new RoundedCorners(8)).into(viewHolder.imageView);

        }

        Bitmap borderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);
        // Each bind attaches a listener holding this position, which FilterClickListener uses both
        // as the new selection and as the index into the fragment's overlay list.
        viewHolder.buttonView.setOnClickListener(new FilterClickListener(this, position));
        // Only the selected row sets colour, width 1 and the border bitmap; other rows just switch
        // the border off, so recycled holders lose the highlight.
        if (position == selectedIndex) {
           viewHolder.imageView.setBorderColor(borderColor);
           viewHolder.imageView.setShowBorder(true);
           viewHolder.imageView.setBorderWidth(1);
           viewHolder.imageView.showBitmap = true;
           viewHolder.imageView.borderBitmap = borderBitmap;
        }else{
           viewHolder.imageView.setShowBorder(false);
       }
    }

    @Override
    public int getItemCount() {
        return overlays.size();
    }

    @Override
    public long getItemId(int i) {
        return -1;
    }

    public class OverlayViewHolder extends RecyclerView.ViewHolder {
        public BorderImageView imageView;
        public LinearLayout buttonView;

        public OverlayViewHolder( View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.img_overlay);
            buttonView =itemView.findViewById(R.id.btn_item_overlay);
        }
    }
}
