package app.audio;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.BaseFragment;
import app.model.ImageItem;
import app.storage2.TrackList;
import app.ui.adapter.PhotoEditAdapter;
import app.widget.ItemTouchCallback;

import com.evralor.app.custom.CenterLayoutManager;
import com.evralor.app.make.EditPhotoMVActivity;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The item list and adapter are static, so every instance shares them, and each view creation
 * rebuilds them from TrackList.
 */
public class PhotoEditTabFragment extends BaseFragment implements PhotoEditAdapter.PhotoEditListener, View.OnClickListener {

    public static List<ImageItem> items = new ArrayList<>();
    /**
     * Index 2 is the first real image, after the two leading placeholders.
     */
    public int selectedIndex = 2;
    public static PhotoEditAdapter adapter;
    public RecyclerView recyclerView;
    public b.s.c.n itemTouchHelper;
    public b.s.c.n.d_2 touchCallback;

    @Override
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_edit_tab, container, false);
    }

    @Override
    public void setupViews(View view) {
    }

    @Override
    public void h0(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.iv_add_image).setOnClickListener(this);
        view.findViewById(R.id.iv_edit_image).setOnClickListener(this);
        items.clear();
        items.addAll(TrackList.getInstance().tracks);
        // placeholder entries padding both ends of the list
        ImageItem imageItem = new ImageItem();
        imageItem.hidden = true;
        imageItem.path = "fake_path";
        items.add(0, imageItem);
        items.add(0, imageItem);
        // With two placeholders at each end, real images occupy indices 2 to size-3.
        items.add(items.size(), imageItem);
        items.add(items.size(), imageItem);
        for (int i = 0; i < items.size(); i++) {
            Log.e("CollageAppLib", "xxx photoEditTabFragment: " + items.get(i).path);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_photos);
        adapter = new PhotoEditAdapter(items, n0(), this);
        recyclerView.setLayoutManager(new CenterLayoutManager(l(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The touch callback is built on the shared adapter created just above.
        touchCallback = new ItemTouchCallback(adapter, 1);
        b.s.c.n itemTouchHelper = new b.s.c.n(touchCallback);
        // attach the touch helper to the list, detaching it from a previous one first
        RecyclerView attachedView = itemTouchHelper.r;
        if (attachedView != recyclerView) {
            if (attachedView != null) {
                attachedView.e0(itemTouchHelper);
                RecyclerView oldView = itemTouchHelper.r;
                RecyclerView.q touchListener = itemTouchHelper.B;
                oldView.q.remove(touchListener);
                if (oldView.r == touchListener) {
                    oldView.r = null;
                }
                List<RecyclerView.o> attachListeners = itemTouchHelper.r.D;
                if (attachListeners != null) {
                    attachListeners.remove(itemTouchHelper);
                }
                for (int i = itemTouchHelper.p.size() - 1; i >= 0; i--) {
                    b.s.c.n.f recoverAnimation = itemTouchHelper.p.get(0);
                    itemTouchHelper.m.a(itemTouchHelper.r, recoverAnimation.e);
                }
                itemTouchHelper.p.clear();
                itemTouchHelper.x = null;
                itemTouchHelper.y = -1;
                VelocityTracker velocityTracker = itemTouchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    itemTouchHelper.t = null;
                }
                b.s.c.n.e_2 gestureListener = itemTouchHelper.A;
                if (gestureListener != null) {
                    gestureListener.b = false;
                    itemTouchHelper.A = null;
                }
                if (itemTouchHelper.z != null) {
                    itemTouchHelper.z = null;
                }
            }
            // The new list is stored before the resource and listener setup below, which all read
            // itemTouchHelper.r.
            itemTouchHelper.r = recyclerView;
            if (recyclerView != null) {
                Resources resources = recyclerView.getResources();
                // Swipe escape velocities and touch slop are read from the attached list's
                // resources and context at attach time.
                itemTouchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                itemTouchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                itemTouchHelper.q = ViewConfiguration.get(itemTouchHelper.r.getContext()).getScaledTouchSlop();
                itemTouchHelper.r.g(itemTouchHelper);
                RecyclerView newView = itemTouchHelper.r;
                RecyclerView.q newTouchListener = itemTouchHelper.B;
                newView.q.add(newTouchListener);
                RecyclerView targetView = itemTouchHelper.r;
                // The list's attach-listener collection is created on first use before the helper
                // is added.
                if (targetView.D == null) {
                    targetView.D = new ArrayList<>();
                }
                targetView.D.add(itemTouchHelper);
                itemTouchHelper.A = itemTouchHelper.new e_2();
                itemTouchHelper.z = new b.i.j.d_2(itemTouchHelper.r.getContext(), itemTouchHelper.A);
            }
        }
        this.itemTouchHelper = itemTouchHelper;
        // Runs PanelShowRunnable 200 ms later on this thread's looper.
        new Handler().postDelayed(new PanelShowRunnable(this), 200);
    }

    public final void notifyItemsChanged() {
        EditTabCallback callback = (EditTabCallback) i();
        if (callback != null) {
            callback.onItemsUpdated(items);
        }
    }

    public final void notifyEditStarted() {
        EditTabCallback callback = (EditTabCallback) i();
        if (callback != null) {
            callback.onEditRequested();
        }
    }

    /**
     * Only request 41 with result -1 is handled. A missing path leaves the list unchanged.
     */
    @Override
    public void H(int requestCode, int resultCode, Intent data) {
        if (requestCode == 41 && resultCode == -1) {
            String photoPath = data.getStringExtra("key_photo_path");
            if (photoPath == null) {
                return;
            }
            // The replacement keeps the checked flag of the item it replaces.
            boolean checked = items.get(selectedIndex).checked;
            ImageItem imageItem = new ImageItem();
            imageItem.path = photoPath;
            imageItem.checked = checked;
            items.set(selectedIndex, imageItem);
            // The adapter is refreshed for that one position before the host is told about the new
            // list.
            adapter.d(selectedIndex);
            Log.d("xxxxxxxxx", "=" + items.get(selectedIndex).path);
            notifyItemsChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_add_image) {
            if (id == R.id.iv_delete) {
                // The four placeholders count toward size, so more than 7 means at least four real
                // images and three remain after a delete.
                if (items.size() > 7) {
                    notifyEditStarted();
                    b.b.c.g.a_2 builder = new b.b.c.g.a_2(this.m0());
                    builder.e(R.string.delete);
                    builder.b(R.string.msg_delete_image);
                    builder.d(R.string.delete, new DeleteVideoClickListener(this));
                    builder.c(17039360, null);
                    builder.g();
                    return;
                }
                Toast.makeText(l(), A(R.string.atleast_three_image), Toast.LENGTH_SHORT).show();
                return;
            }
            // Ids other than the three buttons return here without any effect.
            if (id != R.id.iv_edit_image) {
                return;
            }
            notifyEditStarted();
            Intent intent = new Intent(this.n0(), EditPhotoMVActivity.class);
            intent.putExtra("com.photovideo.edit.PHOTO_TYPE", 2);
            intent.putExtra("com.photovideo.edit.KEY_PHOTO_PATH", items.get(selectedIndex).path);
            this.A0(intent, 41);
        } else {
            notifyEditStarted();
            PhotoEditTabFragment.EditTabCallback editCallback = (PhotoEditTabFragment.EditTabCallback) this.i();
            if (editCallback != null) {
                editCallback.onItemSelected(selectedIndex);
            }
        }
        // Reached only from the add and edit paths, because the delete paths return early.
        b.s.a_2.L(20);
    }

    /**
     * Implemented by the host returned from i(); every call site skips it when that is null.
     */
    public interface EditTabCallback {
        void onEditRequested();

        void onItemSelected(int selectedIndex);

        void onItemsUpdated(List<ImageItem> imageItems);
    }
}
