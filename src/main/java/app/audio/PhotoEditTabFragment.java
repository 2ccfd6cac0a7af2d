/*
 * Shows the current tracks as a horizontal photo strip that can be dragged, and turns the delete,
 * add and edit buttons into requests to the hosting activity through EditTabCallback.
 * onViewCreated copies TrackList's tracks into the static items list, pads it with two hidden
 * entries at each end, and builds the adapter over that list. The clicks and onActivityResult then
 * read and change the entry at selectedIndex. Editing opens EditPhotoMVActivity with request code
 * 41 and returns through onActivityResult, which replaces the selected entry and reports the whole
 * list to the host.
 */
package app.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.BaseFragment;
import app.model.ImageItem;
import app.storage2.TrackList;
import app.ui.adapter.PhotoEditAdapter;
import app.util.AppUtils;
import app.widget.ItemTouchCallback;

import com.evralor.app.custom.CenterLayoutManager;
import com.evralor.app.make.EditPhotoMVActivity;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditTabFragment extends BaseFragment implements PhotoEditAdapter.PhotoEditListener, View.OnClickListener {

    /**
     * Static, so it outlives the fragment and is shared by every instance; onViewCreated clears
     * and refills it, and the adapter works on this same list.
     */
    public static List<ImageItem> items = new ArrayList<>();
    /**
     * Index into items with the padding counted; 2 is the first real photo because indexes 0 and 1
     * are placeholders. Nothing in this class assigns it after this.
     */
    public int selectedIndex = 2;
    public static PhotoEditAdapter adapter;
    public RecyclerView recyclerView;
    public ItemTouchHelper itemTouchHelper;
    public ItemTouchHelper.Callback touchCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_edit_tab, container, false);
    }

    @Override
    public void setupViews(View view) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.iv_add_image).setOnClickListener(this);
        view.findViewById(R.id.iv_edit_image).setOnClickListener(this);
        items.clear();
        items.addAll(TrackList.getInstance().tracks);
        // placeholder entries padding both ends of the list
        ImageItem imageItem = new ImageItem();
        // All four padding slots hold this one object; the hidden flag and the path mark it as not
        // a real photo.
        imageItem.hidden = true;
        imageItem.path = "fake_path";
        items.add(0, imageItem);
        items.add(0, imageItem);
        // Inserting at items.size() appends, so 3 tracks give placeholder, placeholder, t1, t2,
        // t3, placeholder, placeholder: 7 entries.
        items.add(items.size(), imageItem);
        items.add(items.size(), imageItem);
        for (int i = 0; i < items.size(); i++) {
            Log.e("CollageAppLib", "xxx photoEditTabFragment: " + items.get(i).path);
        }
        recyclerView = view.findViewById(R.id.rv_photos);
        adapter = new PhotoEditAdapter(items, requireContext(), this);
        recyclerView.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        touchCallback = new ItemTouchCallback(adapter, 1);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        // attach the touch helper to the list, detaching it from a previous one first
        itemTouchHelper.attachToRecyclerView(recyclerView);
        this.itemTouchHelper = itemTouchHelper;
        // Runs ScrollToStartRunnable 200 ms later on this thread's looper.
        new Handler().postDelayed(new ScrollToStartRunnable(this), 200);
    }

    /**
     * Hands the full list to the host, placeholders included; the cast throws ClassCastException
     * if a non-null activity does not implement EditTabCallback.
     */
    public final void notifyItemsChanged() {
        EditTabCallback callback = (EditTabCallback) getActivity();
        if (callback != null) {
            callback.onItemsUpdated(items);
        }
    }

    public final void notifyEditStarted() {
        EditTabCallback callback = (EditTabCallback) getActivity();
        if (callback != null) {
            callback.onEditRequested();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 41 is the request code used by the edit branch of onClick; any other result is ignored.
        if (requestCode == 41 && resultCode == Activity.RESULT_OK) {
            String photoPath = data.getStringExtra("key_photo_path");
            if (photoPath == null) {
                return;
            }
            // The replacement keeps only the old entry's checked flag; no other field of the old
            // item is carried over.
            boolean checked = items.get(selectedIndex).checked;
            ImageItem imageItem = new ImageItem();
            imageItem.path = photoPath;
            imageItem.checked = checked;
            items.set(selectedIndex, imageItem);
            adapter.notifyItemChanged(selectedIndex);
            Log.d("xxxxxxxxx", "=" + items.get(selectedIndex).path);
            notifyItemsChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_add_image) {
            if (id == R.id.iv_delete) {
                // Four entries are padding, so more than 7 means at least 4 real photos. With 3
                // photos (7 entries) deletion is refused with a toast, so at least three always
                // remain.
                if (items.size() > 7) {
                    notifyEditStarted();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
                    builder.setTitle(R.string.delete);
                    builder.setMessage(R.string.msg_delete_image);
                    // Nothing is removed here; removal is left to the dialog's positive button,
                    // which goes to DeleteImageClickListener.
                    builder.setPositiveButton(R.string.delete, new DeleteImageClickListener(this));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.atleast_three_image), Toast.LENGTH_SHORT).show();
                return;
            }
            if (id != R.id.iv_edit_image) {
                return;
            }
            notifyEditStarted();
            Intent intent = new Intent(this.requireContext(), EditPhotoMVActivity.class);
            intent.putExtra("com.photovideo.edit.PHOTO_TYPE", 2);
            intent.putExtra("com.photovideo.edit.KEY_PHOTO_PATH", items.get(selectedIndex).path);
            // The result returns to onActivityResult under the same code 41.
            this.startActivityForResult(intent, 41);
        } else {
            notifyEditStarted();
            PhotoEditTabFragment.EditTabCallback editCallback = (PhotoEditTabFragment.EditTabCallback) this.getActivity();
            if (editCallback != null) {
                // The add button only reports the selected index to the host and opens nothing
                // itself.
                editCallback.onItemSelected(selectedIndex);
            }
        }
        // Only the add and edit branches reach this call; the delete branch and unknown ids return
        // early.
        AppUtils.showAdIfIntervalPassed(20);
    }

    /**
     * Implemented by the host returned from getActivity(); every call site skips it when that is null.
     */
    public interface EditTabCallback {
        void onEditRequested();

        void onItemSelected(int selectedIndex);

        void onItemsUpdated(List<ImageItem> imageItems);
    }
}
