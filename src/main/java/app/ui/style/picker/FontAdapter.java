/*
 * Lists fonts as preview rows. Each row shows a LabelValue's label in its own typeface and gets a
 * FontClickListener that repeats the same typeface choice when tapped. The list holds the default
 * font at position 0, then file fonts, then builtInCount asset fonts at the end.
 */
package app.ui.style.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.edit.LabelValue;

import com.slideshow.photomovie.videomaker.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter {
    /**
     * Overwritten on every bind, so it holds the typeface of whichever row was bound last, not a
     * user selection.
     */
    public Typeface currentTypeface;
    public List<LabelValue> fonts;
    public int builtInCount = 0;
    public Context context = null;
    /**
     * Starts null. FontClickListener does nothing until it is set, and then casts it to
     * EditPhotoFragment.
     */
    public FontListener listener = null;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull final int position) {
        FontViewHolder viewHolder = (FontViewHolder) holder;
        LabelValue fontItem = this.fonts.get(position);
        viewHolder.previewText.setText(fontItem.label);

        Typeface typeface;
        // Example with 10 fonts and builtInCount 4: position 0 is Typeface.DEFAULT, 1 to 5 load
        // value as a file path, and 6 to 9 load value as an asset path. FontClickListener uses the
        // same split, so the two must change together.
        if (position == 0) {
            typeface = Typeface.DEFAULT;
        } else if (position < this.fonts.size() - builtInCount) {
            // Load font from file
            typeface = Typeface.createFromFile(fontItem.value);
        } else {
            // Load from assets folder
            typeface = Typeface.createFromAsset(context.getAssets(), fontItem.value);
        }
        currentTypeface = typeface;
        viewHolder.previewText.setTypeface(typeface);

        viewHolder.container.setOnClickListener(new FontClickListener(this, position, fontItem));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        FontViewHolder holder;

        view = LayoutInflater.from(context).inflate(R.layout.text_font_item_mv, null, false);
        holder = new FontViewHolder(view);

        return holder;
    }


    public FontAdapter(Context context, List<LabelValue> fonts, int builtInCount) {
        this.context = context;
        this.fonts = fonts;
        this.builtInCount = builtInCount;
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public LinearLayoutCompat container;

        public TextView previewText;


        public FontViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.btn_font);
            previewText = view.findViewById(R.id.preview_font);

        }
    }


    public interface FontListener {
    }


}
