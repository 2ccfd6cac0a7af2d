package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.SelectImageFragment;
import app.model.ImageItem;

import com.slideshow.photomovie.videomaker.R;

public final class ImageSelectClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final ImageAdapter.ImageViewHolder holder;

    public ImageSelectClickListener(ImageAdapter imageAdapter,
                                    ImageAdapter.ImageViewHolder imageViewHolder) {
        adapter = imageAdapter;
        holder = imageViewHolder;
    }

    //    khi nhan vao anh: bao loi neu anh hong hoac da chon du so luong, nguoc lai them anh vao danh sach da chon
    @Override
    public final void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        // A row with no adapter position, e.g. one being removed, is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ImageAdapter.ImageListener imageListener = adapter.listener;
        SelectImageFragment selectImageFragment = (SelectImageFragment) imageListener;
        // Here selected marks an image whose load failed (set by ImageLoadListener), not one
        // already picked. Such images are refused.
        if (selectImageFragment.displayedImages.get(position).selected) {
            Toast.makeText(selectImageFragment.getContext(), R.string.msg_image_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: with maxImages at 30 and 30 images picked, the next tap only shows a toast.
        if (selectImageFragment.selectedImages.size() >= selectImageFragment.maxImages) {
            Toast.makeText(selectImageFragment.getContext(), R.string.msg_cannot_select_more_picture, Toast.LENGTH_SHORT).show();
            return;
        }

        ImageItem clickedImage = selectImageFragment.displayedImages.get(position);
        // The same image may be picked more than once. Each pick raises sortIndex by one, and
        // deselecting lowers it by one.
        long currentSortIndex = clickedImage.sortIndex;
        clickedImage.sortIndex = currentSortIndex + 1;
        selectImageFragment.imageAdapter.notifyItemChanged(position);
        selectImageFragment.selectedImages.add(clickedImage);
        RecyclerView.Adapter selectedAdapter = selectImageFragment.selectedAdapter;
        // The item was appended, so its index is size minus one. This must run after the add.
        int lastIndex = selectImageFragment.selectedImages.size() - 1;
        selectedAdapter.notifyItemInserted(lastIndex);
        selectImageFragment.showSelectedCount(selectImageFragment.selectedImages.size());
    }
}
