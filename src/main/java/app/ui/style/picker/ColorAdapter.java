/*
 * Supplies a RecyclerView of color swatches, one per entry of colors. Each bound swatch is tinted
 * with its color and gets a ColorClickListener holding its position, which reads colors and editor
 * back from this adapter.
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

import com.slideshow.photomovie.videomaker.R;

public class ColorAdapter extends RecyclerView.Adapter {

    public Context context = null;

    public int[] colors = null;
    /**
     * Left null by the constructor, so clicks have no effect until it is assigned.
     * ColorClickListener casts it to TextEditFragment.
     */
    public ResultCallback editor = null;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;

        // setColorFilter with an int tints the image using SRC_ATOP, so the swatch shows the color
        // in its own shape.
        viewHolder.swatch.setColorFilter(colors[position]);

        viewHolder.swatch.setOnClickListener(new ColorClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        ColorViewHolder holder;

        view = LayoutInflater.from(context).inflate(R.layout.menu_item_color_bg, null, false);
        holder = new ColorViewHolder(view);
        return holder;
    }

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView swatch;

        public ColorViewHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.btn_color);

        }
    }



}
