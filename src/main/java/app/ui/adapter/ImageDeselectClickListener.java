package app.ui.adapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.SelectImageFragment;
import app.model.ImageItem;

import java.util.Objects;

public final class ImageDeselectClickListener implements View.OnClickListener {
    public final SelectedImageAdapter owner;
    public final SelectedImageAdapter.SelectedImageViewHolder holder;

    public ImageDeselectClickListener(SelectedImageAdapter selectedImageAdapter,
                                      SelectedImageAdapter.SelectedImageViewHolder selectedImageViewHolder) {
        owner = selectedImageAdapter;
        holder = selectedImageViewHolder;
    }

    //bo chon hinh anh: xoa anh khoi danh sach dang chon va thong bao cho cac adapter cap nhat
    @Override
    public final void onClick(View view) {
        // Any position outside selectedImages, such as a negative one, is ignored by the check
        // below.
        int position = holder.getAdapterPosition();

        SelectedImageAdapter.SelectedImageListener selectedImageListener = owner.listener;
        SelectImageFragment selectImageFragment = (SelectImageFragment) selectedImageListener;
        Objects.requireNonNull(selectImageFragment);

        // Kiểm tra vị trí hợp lệ
        if (position >= 0 && position < selectImageFragment.selectedImages.size()) {
            // Lấy ảnh đang chọn
            ImageItem imageItem = selectImageFragment.selectedImages.remove(position);

            // Giảm chỉ số thứ tự của ảnh
            long currentSortIndex = imageItem.sortIndex;
            // This mirrors the increment in ImageSelectClickListener, so one pick followed by one
            // removal leaves the value where it started.
            imageItem.sortIndex = currentSortIndex - 1;

            // Cập nhật giao diện cho ảnh đã chọn
            RecyclerView.Adapter selectedAdapter = selectImageFragment.selectedAdapter;
            selectedAdapter.notifyItemRemoved(position);
            selectImageFragment.showSelectedCount(selectImageFragment.selectedImages.size());

            // Tìm và cập nhật trạng thái chọn trong displayedImages
            for (int i = 0; i < selectImageFragment.displayedImages.size(); i++) {
                // Matching is by id and the loop never breaks, so every displayed entry with that
                // id is refreshed.
                if (imageItem.id == selectImageFragment.displayedImages.get(i).id) {
                    // Gọi phương thức trong imageAdapter để xử lý lựa chọn
                    selectImageFragment.imageAdapter.notifyItemChanged(i);
                    Log.d("aaaaaaaaaaaaaaaaaaaaaaaa22", "" + selectImageFragment.displayedImages.get(i).path);
                }
            }
        }
    }
}
