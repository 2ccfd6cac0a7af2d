/*
 * Lets the user pick images from the device's MediaStore, browsed by folder, with the picks shown
 * in a sliding bottom panel. setupViews reads the newInstance arguments, binds views, sizes the
 * panel and then starts LoadImagesTask, which groups images into folders on a background thread
 * and then, on the main thread, fills folderList, the folder adapter and displayedImages. The
 * tv_next click either hands selectedImages to the host activity for addPosition or stores them in
 * TrackList and starts CopyDefaultMusicTask. goBack closes the panel first, then the album list,
 * and only then pops the fragment.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.evralor.app.MyApplication;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.evralor.app.custom.WrapContentGridLayoutManager;
import com.evralor.app.custom.WrapContentLinearLayoutManager;
import com.slideshow.photomovie.videomaker.R;

import app.ui.adapter.FolderAdapter;
import app.ui.adapter.ImageAdapter;
import app.ui.adapter.SelectedImageAdapter;
import app.fragment.BaseFragment;
import app.model.ImageItem;
import app.model.MediaFolder;
import app.storage2.TrackList;
import app.util.AppUtils;
import app.widget.SpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the three adapters' callback interfaces and passes itself to each adapter's
 * constructor in setupViews.
 */
public class SelectImageFragment extends BaseFragment implements FolderAdapter.FolderCallback,
        SelectedImageAdapter.SelectedImageListener, ImageAdapter.ImageListener {
    public SlidingUpPanelLayout slidingLayout;
    public ConstraintLayout paneHeader;
    public TextView tvFolderName;
    public TextView tvNext;
    public TextView tvImageCount;
    public ImageView ivDrag;
    public ImageView ivShow;
    public View toggleView;
    public RecyclerView albumList;
    public RecyclerView imageRecycler;
    public RecyclerView selectedRecycler;
    public ImageAdapter imageAdapter;
    public SelectedImageAdapter selectedAdapter;
    public FolderAdapter folderAdapter;
    public Menu menu;
    /**
     * Passed to ImageAdapter in setupViews and filled in place, each change followed by
     * notifyDataSetChanged.
     */
    public List<ImageItem> displayedImages = new ArrayList();
    /**
     * Every loaded folder; after each load or sort its contents are copied into
     * folderAdapter.folders.
     */
    public List<MediaFolder> folderList = new ArrayList();
    /**
     * Current picks, passed to SelectedImageAdapter and read by onClick when tv_next is tapped.
     */
    public List<ImageItem> selectedImages = new ArrayList();
    /**
     * Written on the background thread with the first album's images, then appended to
     * displayedImages in onPostExecute.
     */
    public List<ImageItem> loadedImages = new ArrayList();
    public int selectType = 0;
    /**
     * Cap shown in the count text; setupViews subtracts photoListSize, so 12 existing photos give
     * 38, and more than 50 makes it negative.
     */
    public int maxImages = 50;
    /**
     * -1 means a fresh selection: leaving clears TrackList and tv_next needs more than two picks;
     * any other value sends the picks to the activity for that position.
     */
    public int addPosition = -1;
    public int photoListSize = 0;

    /**
     * Whatever getActivity() returns in onClick is cast to this type, so it must implement it or the cast
     * throws ClassCastException.
     */
    public interface OnImagesSelectedListener {
        /**
         * Receives the fragment's own selectedImages list and its addPosition.
         */
        void onImagesSelected(List<ImageItem> images, int position);
    }

    /**
     * An inner, non-static task, so it can reach the fragment and write its lists; the lint
     * warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written only in doInBackground and read in onPostExecute, which runs after it on the
         * main thread.
         */
        ArrayList albums = new ArrayList();
        public LoadImagesTask() {
        }

        /**
         * Reads every image row, groups rows by bucket id into MediaFolder objects, sorts them and
         * puts a folder of all images first.
         */
        @Override
        public Void doInBackground(Void... voids) {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the task runs.
            Context context = requireContext();
            LongSparseArray<MediaFolder> folders = new LongSparseArray();
            ArrayList<ImageItem> allImages = new ArrayList();
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Newest ids come first, so every folder's list and the all-images list keep
            // newest-first order.
            String orderBy = "_id DESC";
            String[] projection = new String[]{"_id", "_data", "bucket_display_name", "bucket_id", "date_added"};
            // A null cursor leaves no folders, and onPostExecute then shows nothing.
            Cursor cursor = context.getContentResolver().query(imagesUri, projection, null, null, orderBy);
            if (cursor != null) {
                int idColumn = cursor.getColumnIndex("_id");
                int dataColumn = cursor.getColumnIndex("_data");
                int bucketIdColumn = cursor.getColumnIndex("bucket_id");
                int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
                int dateAddedIndex = cursor.getColumnIndex("date_added");
                while (cursor.moveToNext()) {
                    long bucket = cursor.getLong(bucketIdColumn);
                    String data = cursor.getString(dataColumn);
                    // The suffix test is case-sensitive, so ".GIF" passes here and depends on the
                    // MIME check below.
                    if (!data.endsWith(".gif") && !data.endsWith(".mp4")) {
                        String extension = MimeTypeMap.getFileExtensionFromUrl(data);
                        String mimeType;
                        // With no extension or no known type, a placeholder without "image/" is
                        // used, so the row is skipped.
                        if (extension == null || (mimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(extension)) == null) {
                            mimeType = "<unknow_mime_type>";
                        }
                        if (mimeType.contains("image/")) {
                            // Rows whose file no longer exists on disk are skipped.
                            if (!new File(data).exists()) {
                                continue;
                            }
                            // The first row seen for a bucket creates its folder; with
                            // newest-first order its createdAt is the newest image's date, and its
                            // path is the file's directory, e.g. "/sdcard/DCIM/a.jpg" gives
                            // "/sdcard/DCIM".
                            if (folders.get(bucket) == null) {
                                String folderName = cursor.getString(bucketNameColumn);
                                if (folderName == null) {
                                    folderName = "Unknown";
                                }
                                long dateAdded = cursor.getLong(dateAddedIndex);
                                MediaFolder mediaFolder = new MediaFolder(bucket, folderName, data.substring(0, data.lastIndexOf("/")));
                                mediaFolder.createdAt = dateAdded;
                                folders.put(bucket, mediaFolder);
                            }
                            // The same ImageItem object goes into both the bucket folder and
                            // allImages.
                            ImageItem image = new ImageItem(cursor.getInt(idColumn), data);
                            folders.get(bucket).items.add(image);
                            allImages.add(image);
                        }
                    }
                }
                cursor.close();
            }
            int index = 0;
            while (index < folders.size()) {
                albums.add(folders.valueAt(index));
                index++;
            }
            // Ordering comes from MediaFolder's natural order and is applied before the all-images
            // folder is inserted, so that folder always stays first.
            Collections.sort(albums);
            // Folder holding every image, placed first
            if (!allImages.isEmpty()) {
                // Its cover path is allImages' first entry, which with the descending query is the
                // newest image.
                MediaFolder allFolder = new MediaFolder(-1L, context.getString(R.string.all_image), allImages.get(0).path);
                allFolder.items = allImages;
                albums.add(0, allFolder);
            }
            if (!albums.isEmpty()) {
                // When any image exists, index 0 is the all-images folder, so loadedImages gets
                // every image.
                SelectImageFragment.this.loadedImages.addAll(((MediaFolder) albums.get(0)).items);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread; if no folder was found, the adapter's list is still cleared
            // but nothing is notified or shown.
            SelectImageFragment.this.folderList.addAll(albums);
            FolderAdapter adapter = SelectImageFragment.this.folderAdapter;
            List<MediaFolder> list = SelectImageFragment.this.folderList;
            adapter.folders.clear();
            adapter.folders.addAll(list);
            if (!SelectImageFragment.this.folderList.isEmpty()) {
                SelectImageFragment.this.folderAdapter.notifyDataSetChanged();
                SelectImageFragment.this.displayedImages.addAll(SelectImageFragment.this.loadedImages);
                SelectImageFragment.this.imageAdapter.notifyDataSetChanged();
                // The grid of all images is shown and the album list hidden, the state goBack
                // treats as the base.
                SelectImageFragment.this.imageRecycler.setVisibility(View.VISIBLE);
                SelectImageFragment.this.albumList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void goBack() {
        SlidingUpPanelLayout slidingUpPanelLayout = this.slidingLayout;
        // A null slidingLayout, before setupViews runs, skips straight to the album-list check.
        if (slidingUpPanelLayout != null
                && (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || this.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            this.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (this.albumList.getVisibility() == View.VISIBLE) {
            this.ivShow.setRotation(this.albumList.getVisibility() == View.GONE ? 0.0f : 180.0f);
            this.albumList.setVisibility(View.GONE);
            this.menu.setGroupVisible(R.id.group_sort, false);
        } else {
            // Only a fresh selection clears the shared TrackList when leaving; an add flow keeps
            // the existing tracks.
            if (this.addPosition == -1) {
                TrackList.getInstance().tracks.clear();
            }
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_next is handled; setupViews registers this fragment as its sole click listener.
        if (v.getId() == R.id.tv_next) {
            if (this.addPosition != -1) {
                // The host activity must implement OnImagesSelectedListener, or this cast throws.
                OnImagesSelectedListener listener = (OnImagesSelectedListener) getActivity();
                if (listener != null) {
                    listener.onImagesSelected(this.selectedImages, this.addPosition);
                }
                requireActivity().getSupportFragmentManager().popBackStack();
            } else if (this.selectedImages.size() > 2) {
                TrackList.getInstance().tracks.clear();
                TrackList.getInstance().tracks.addAll(this.selectedImages);
                // Started only after TrackList holds the picks, in the same order as
                // selectedImages.
                new CopyDefaultMusicTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(getContext(), getString(R.string.must_select_two_more_image), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The keys are read back in setupViews; pass -1 as posAdd for a fresh selection.
     */
    public static SelectImageFragment newInstance(int posAdd, int selectType, int photoListSize) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_position_add_image", posAdd);
        bundle.putInt("key_select_type", selectType);
        bundle.putInt("key_photo_list_size", photoListSize);
        SelectImageFragment fragment = new SelectImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupViews(View view) {
        // Needs the arguments bundle from newInstance; with none, getArguments() returns null and
        // this throws.
        this.selectType = getArguments().getInt("key_select_type", 0);
        this.addPosition = getArguments().getInt("key_position_add_image", -1);
        this.photoListSize = getArguments().getInt("key_photo_list_size", 0);
        this.maxImages -= this.photoListSize;
        this.tvFolderName = view.findViewById(R.id.tv_folder_name);
        this.ivShow = view.findViewById(R.id.iv_show);
        this.toggleView = view.findViewById(R.id.view);
        this.toggleView.setOnClickListener(new AlbumToggleClickListener(this));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new SelectImageBackListener(this));
        toolbar.inflateMenu(R.menu.menu_sort);
        this.menu = toolbar.getMenu();
        toolbar.setOnMenuItemClickListener(new SortMenuItemListener(this));
        this.paneHeader = view.findViewById(R.id.settings_pane_header);
        this.tvImageCount = view.findViewById(R.id.tvImageCount);
        this.tvNext = view.findViewById(R.id.tv_next);
        this.tvNext.setOnClickListener(this);
        this.ivDrag = view.findViewById(R.id.iv_drag);
        this.ivDrag.setRotation(0.0f);
        this.ivShow.setRotation(180.0f);
        this.slidingLayout = view.findViewById(R.id.sliding_layouts);
        this.slidingLayout.setDragView(this.ivDrag);
        // The sort menu group stays hidden until the album list is shown.
        this.menu.setGroupVisible(R.id.group_sort, false);
        this.albumList = view.findViewById(R.id.rvAlbum);
        this.imageRecycler = view.findViewById(R.id.rvImageAlbum);
        this.selectedRecycler = view.findViewById(R.id.rvSelectedImagesList);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The grids have 4 columns, so a quarter of the screen width is one cell. At 1080 px wide,
        // the two rows below take 540 px plus 50 dp.
        int quarterWidth = displayMetrics.widthPixels / 4;
        int panelHeight;
        if (this.selectType == 1) {
            // Type 1 gives the panel zero height, so the selected-images panel is not shown.
            panelHeight = 0;
        } else {
            panelHeight = AppUtils.dpToPx(requireContext(), 50) + quarterWidth * 2;
        }
        this.slidingLayout.setPanelHeight(panelHeight);
        // Both listeners get the same computed panelHeight.
        this.paneHeader.getViewTreeObserver().addOnGlobalLayoutListener(new PanelLayoutListener(this, panelHeight));
        this.slidingLayout.addPanelSlideListener(new PanelStateListener(this, panelHeight));
        // Adapters are given the fragment's own lists, which are later changed in place.
        this.folderAdapter = new FolderAdapter(getContext(), this.folderList, this, 0);
        this.selectedAdapter = new SelectedImageAdapter(getContext(), this.selectedImages, this);
        this.albumList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        this.albumList.setItemAnimator(new DefaultItemAnimator());
        this.albumList.setAdapter(this.folderAdapter);
        this.imageAdapter = new ImageAdapter(getContext(), this.displayedImages, this);
        this.imageRecycler.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 4));
        this.imageRecycler.setItemAnimator(new DefaultItemAnimator());
        this.imageRecycler.setAdapter(this.imageAdapter);
        this.selectedRecycler.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 4));
        this.selectedRecycler.addItemDecoration(new SpacingItemDecoration(getContext(), R.dimen._2sdp));
        this.selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        this.selectedRecycler.setAdapter(this.selectedAdapter);
        this.selectedAdapter.notifyDataSetChanged();
        String label = getString(R.string.selected);
        StringBuilder countBuilder = new StringBuilder();
        countBuilder.append(getString(R.string.selected));
        countBuilder.append(" ");
        countBuilder.append(this.selectedImages.size() + "/" + this.maxImages);
        String countText = countBuilder.toString();
        int color = getResources().getColor(R.color.colorAccent);
        SpannableString span = new SpannableString(getString(R.string.selected) + " " + this.selectedImages.size() + "/" + this.maxImages + " " + getString(R.string.image));
        // Only the count is coloured: with label "Selected" (8 chars) and countText "Selected
        // 0/50" (13), chars 9 to 13 hold "0/50".
        span.setSpan(new ForegroundColorSpan(color), label.length() + 1, countText.length(), 0);
        this.tvImageCount.setText(span);
        // Started only after all adapters exist, because the task fills folderAdapter.folders.
        new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_image, container, false);
    }

    /**
     * Stores the chosen mode in the static MediaFolder.sortMode and in shared preferences, then
     * re-sorts folderList and copies it into the adapter.
     */
    public final void sortAlbums(int sortMode) {
        MediaFolder.sortMode = sortMode;
        MyApplication.instance.getSharedPreferences("key is prer", Context.MODE_PRIVATE).edit().putBoolean("Keys_is_sort_select", true).apply();
        MyApplication.instance.getSharedPreferences("key is prer", Context.MODE_PRIVATE).edit().putInt("Keys_is_sort_select_s", sortMode).apply();
        // List.remove(Object) drops only the first null entry, if any.
        this.folderList.remove(null);
        Collections.sort(this.folderList);
        FolderAdapter adapter = this.folderAdapter;
        List<MediaFolder> list = this.folderList;
        adapter.folders.clear();
        adapter.folders.addAll(list);
        this.folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled, and it only logs each displayed image path.
        if (resultCode == 100) {
            for (ImageItem item : this.displayedImages) {
                Log.d("aaaaaaaaaaaaaaaaaaaaaaaa224", item.path);
            }
        }
    }

    /**
     * Rebuilds the count label as HTML with the count in a fixed colour, e.g. 3 picks and a cap of
     * 50 give "<font color=#BC34FF>3/50</font>" between the two strings.
     */
    public final void showSelectedCount(int totalSelected) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.selected));
        stringBuilder.append(" <font color=#BC34FF>");
        stringBuilder.append(totalSelected);
        stringBuilder.append("/");
        stringBuilder.append(this.maxImages);
        stringBuilder.append("</font> ");
        stringBuilder.append(getString(R.string.image));
        this.tvImageCount.setText(Html.fromHtml(stringBuilder.toString()));
    }
}
