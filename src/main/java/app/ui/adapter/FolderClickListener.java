/*
 * Opens a folder picked from the folder list. It replaces the fragment's displayed images with
 * that folder's items and refreshes the image adapter, then swaps the folder list for the image
 * grid scrolled to the top. It also turns the toggle icon to 180 degrees, hides the sort menu
 * group and shows the folder's name.
 */
package app.ui.adapter;

import android.view.View;

import app.audio.SelectImageFragment;
import app.model.ImageItem;
import app.model.MediaFolder;

import com.slideshow.photomovie.videomaker.R;

import java.util.List;

public final class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final MediaFolder folder;

    public FolderClickListener(FolderAdapter folderAdapter, MediaFolder folder) {
        this.adapter = folderAdapter;
        this.folder = folder;
    }

//    Khi chon mot thu muc: hien danh sach anh cua thu muc, an danh sach thu muc va hien ten thu muc
    @Override
    public final void onClick(View view) {
        FolderAdapter.FolderCallback folderCallback = adapter.callback;
        List<ImageItem> list = folder.items;
        SelectImageFragment selectImageFragment = (SelectImageFragment) folderCallback;
        // The list is refilled in place before notifyDataSetChanged, so the grid redraws with the
        // new folder's items.
        selectImageFragment.displayedImages.clear();
        selectImageFragment.displayedImages.addAll(list);
        selectImageFragment.imageAdapter.notifyDataSetChanged();
        selectImageFragment.albumList.setVisibility(View.GONE);
        selectImageFragment.imageRecycler.setVisibility(View.VISIBLE);
        selectImageFragment.imageRecycler.scrollToPosition(0);
        selectImageFragment.ivShow.setRotation(180.0f);
        selectImageFragment.menu.setGroupVisible(R.id.group_sort, false);
        selectImageFragment.tvFolderName.setText(folder.name);
    }
}
