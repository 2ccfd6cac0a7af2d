/*
 * Shows a sticker picker with a horizontal row of sticker folders and a six-column grid of the
 * images in one folder. onViewCreated calls setupViews, which wires the folder row to a
 * StickerAdapter that reports back to this fragment, fills the grid from folder 1, and hands grid
 * picks to stickerListener. loadStickers copies one folder's image list from
 * PhotoFolderCache.folderImages into stickerChildItems, the same list object the grid adapter
 * holds. The host must set stickerNames and stickerListener before the view is created, because
 * setupViews reads each of them once. The done and back buttons both pop the back stack.
 */
package app.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.editor.StickerAdapter;
import app.ui.editor.StickerAssetAdapter;
import app.fragment.BaseFragment;
import app.storage2.PhotoFolderCache;

import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment
        implements View.OnClickListener, StickerAdapter.SelectionListener {

    public RecyclerView stickerList;
    public RecyclerView stickerChildList;
    /**
     * Folder names for the top row; nothing here fills it, so the host must assign it before the
     * view is created or the adapter gets whatever value it holds then.
     */
    public ArrayList<String> stickerNames;
    /**
     * Backing list of the grid, created once and shared with StickerAssetAdapter; loadStickers
     * clears and refills it in place, so the adapter keeps holding the same list object.
     */
    public ArrayList<String> stickerChildItems = new ArrayList<>();
    public StickerAssetAdapter.SelectionListener stickerListener;

    @Override
    public void setupViews(View view) {
        // During onViewCreated, getView() already returns the layout inflated by onCreateView, so
        // these lookups find the same views as the view argument would.
        this.stickerList = getView().findViewById(R.id.sticker_rview);
        this.stickerChildList = getView().findViewById(R.id.recycle_sticker_child);
        ConstraintLayout bottomBar= getView().findViewById(R.id.sticker_bottombar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.stickerList.setLayoutManager(linearLayoutManager);
        StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), stickerNames);
        stickerAdapter.listener = this;
        this.stickerList.setAdapter(stickerAdapter);
        // Called before the grid adapter is built, so the grid's list already holds folder
        // "sticker1" when the adapter first reads it.
        loadStickers(1);
        StickerAssetAdapter stickerAssetAdapter = new StickerAssetAdapter(getActivity(), stickerChildItems);
        // stickerListener is read only once, here; it must be set before setupViews, because a later
        // assignment never reaches this adapter.
        stickerAssetAdapter.listener=this.stickerListener;
        this.stickerChildList.setAdapter(stickerAssetAdapter);
        // Six columns per row, filled top to bottom; for example 14 images make two full rows and
        // 2 images on a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
        this.stickerChildList.setLayoutManager(gridLayoutManager);
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back falls through to done, so both buttons close the picker the same way by popping
            // the activity's back stack.
            case R.id.btn_back:
            case R.id.btn_done:
                requireActivity().getSupportFragmentManager().popBackStack();
                return;
            default:
        }
    }

    // Fills the child list with the images of the sticker folder at the given position (1 to 8)
    public final void loadStickers(int position) {
        ArrayList<String>models=new ArrayList<>();
        int i = 0;
        // Position n reads the key "sticker" + n; a position outside 1 to 8 matches no case and
        // leaves the list as it was. Each case empties stickerChildItems before copying, so
        // folders never pile up: loading a folder of 12 images and then one of 5 leaves 5.
        switch (position) {
            case 1:
                models.clear();
                stickerChildItems.clear();
               // The list's size is read straight away with no null check, so this key must
               // already hold a list in PhotoFolderCache.folderImages.
               List<String> patternImages =  PhotoFolderCache.folderImages.get("sticker1");
                while (i < patternImages.size()) {
                    stickerChildItems.add(patternImages.get(i));
                    i++;
                }
                break;
            case 2:
                models.clear();
                stickerChildItems.clear();
                List<String> patternImages2 =  PhotoFolderCache.folderImages.get("sticker2");
                while (i < patternImages2.size()) {
                    stickerChildItems.add(patternImages2.get(i));
                    i++;
                }
                break;
            case 3:
                models.clear();
                stickerChildItems.clear();
                List<String> patternImages3 =  PhotoFolderCache.folderImages.get("sticker3");
                while (i < patternImages3.size()) {
                    stickerChildItems.add(patternImages3.get(i));
                    i++;
                }
                break;
            case 4:
                models.clear();
                stickerChildItems.clear();
                List<String> patternImages4 =  PhotoFolderCache.folderImages.get("sticker4");
                while (i < patternImages4.size()) {
                    stickerChildItems.add(patternImages4.get(i));
                    i++;
                }
                break;
            case 5:
                models.clear();
                stickerChildItems.clear();
                List<String> patternImages5 =  PhotoFolderCache.folderImages.get("sticker5");
                while (i < patternImages5.size()) {
                    stickerChildItems.add(patternImages5.get(i));
                    i++;
                }
                break;
            case 6:
                models.clear();
                stickerChildItems.clear();
                List<String> patternImages6 =  PhotoFolderCache.folderImages.get("sticker6");
                while (i < patternImages6.size()) {
                    stickerChildItems.add(patternImages6.get(i));
                    i++;
                }
                break;
            case 7:
                models.clear();
                stickerChildItems.clear();
                List<String> patternImages7 =  PhotoFolderCache.folderImages.get("sticker7");
                while (i < patternImages7.size()) {
                    stickerChildItems.add(patternImages7.get(i));
                    i++;
                }
                break;
            case 8:
                models.clear();
                stickerChildItems.clear();
                List<String> patternImages8 =  PhotoFolderCache.folderImages.get("sticker8");
                while (i < patternImages8.size()) {
                    stickerChildItems.add(patternImages8.get(i));
                    i++;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sticker_mv, container, false);
    }
}
