/*
 * Lists saved videos from DraftDatabase's tbl_video in a two-column staggered grid, with search,
 * sort and multi-select. setupViews wires the toolbar, search view, list and detail dialog, then
 * starts LoadVideosTask. That task reads rows newest first on a background thread and deletes rows
 * whose file is missing. On the main thread it then refills allVideos and the adapter's
 * selectedItems. filterVideos rebuilds the adapter's visible items from selectedItems. Back
 * handling unwinds search, then selection mode, then the fragment itself.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.fragment.BaseFragment;
import app.model.VideoItem;
import app.storage2.DraftDatabase;
import app.ui.adapter.VideoAdapter;
import app.ui.adapter.VideoAdapter.VideoListener;
import app.ui.dialog.DetailDialog;

import com.evralor.app.MyApplication;
import com.evralor.app.make.indicators.AVLoadingIndicatorView;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class StudioFragment extends BaseFragment implements VideoListener {

    public VideoAdapter videoAdapter;

    public TextView emptyText;
    public AVLoadingIndicatorView progressIndicator;
    public Toolbar toolbar;
    public SearchView searchView;
    public RecyclerView videoRecycler;
    public Menu menu;
    public AlertDialog deleteDialog;
    public VideoItem selectedVideo;
    /**
     * allVideos is handed to the adapter and refilled by LoadVideosTask. Selection counting,
     * resetting and sorting iterate it.
     */
    public List<VideoItem> allVideos, selectedVideos;
    public DetailDialog moreDialog;
    public int selectedPosition;

    /**
     * Static, so the flag is shared by every instance and outlives any single fragment within the
     * process.
     */
    public static boolean selectionActive = false;
    public InputFilter nameFilter =NameInputFilter.INSTANCE;

    /**
     * Read by handleBackPressed to decide whether back only drops search focus.
     */
    public boolean searchActive = false;

    public StudioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studio, container, false);
    }

    @Override
    public void setupViews(View rootView) {

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new StudioBackListener(this));
        toolbar.inflateMenu(R.menu.menu_studio);

        menu = toolbar.getMenu();
        // menu must be assigned first, because updateMenuGroups reads that field; a count of 0
        // shows the search group.
        updateMenuGroups(0);

        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

        MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // An unlimited max width lets the expanded search view take the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnCloseListener(new CloseSearchListener(this));
        searchView.setOnQueryTextFocusChangeListener(new FocusChangeListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(SearchCloseListener.INSTANCE);

        progressIndicator = rootView.findViewById(R.id.progress_bar);
        emptyText = rootView.findViewById(R.id.text_no_video);
        emptyText.setText(getString(R.string.msg_no_video));

        allVideos = new ArrayList<>();

        videoRecycler = rootView.findViewById(R.id.rcv_studio);
        // Any change in scroll state drops search focus.
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StudioFragment.this.clearSearchFocus();
            }
        });
        videoAdapter = new VideoAdapter(getContext(), allVideos, this);
        videoRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videoRecycler.setAdapter(videoAdapter);

        moreDialog = new DetailDialog(getContext(), new StudioDialogCallback(this));

        // Runs last, because onPostExecute touches the adapter, progress indicator and empty text
        // set up above.
        loadVideos();
    }

    public void clearSearchFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * Case-insensitive substring match of each title in selectedItems against the query. An empty
     * query keeps every item. For example, "Trip" matches "summer trip".
     */
    public static void filterVideos(StudioFragment studioFragment, String query) {
        VideoAdapter videoAdapter = studioFragment.videoAdapter;
        videoAdapter.items.clear();
        for (VideoItem videoItem : videoAdapter.selectedItems) {
            if (videoItem.title.toLowerCase().contains(query.toLowerCase())) {
                videoAdapter.items.add(videoItem);
            }
        }
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode: resets the title and menu groups, unselects every loaded video, and
     * switches the adapter back to normal mode.
     */
    public void exitSelectionMode() {
        selectionActive = false;
        toolbar.setTitle(getResources().getString(R.string.studio));
        updateMenuGroups(0);
        for (VideoItem videoItem : allVideos) {
            videoItem.selected = false;
        }
        videoAdapter.setSelectionMode(false);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the flagged videos in allVideos. Any non-zero count shows "<count> " plus the
     * selected text, for example "3 " for three of five, and zero restores the studio title.
     */
    public void updateSelectionTitle() {

        int selectedCount = 0;
        for (VideoItem videoItem : allVideos) {
            if (videoItem.selected) selectedCount++;
        }

        if (selectedCount == allVideos.size()) {
            toolbar.setTitle(selectedCount + " " + getResources().getString(R.string.selected_audio));
        } else if (selectedCount == 0) {
            toolbar.setTitle(getResources().getString(R.string.studio));
        } else {
            toolbar.setTitle(selectedCount + " " + getResources().getString(R.string.selected_audio));
        }
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * The static VideoItem.sortMode is set before sorting. Both lists are then sorted with
     * VideoItem's natural ordering, and the mode is saved with a flag marking that a sort was
     * chosen.
     */
    public final void sortVideos(int sort) {
        VideoItem.sortMode = sort;
        MyApplication.instance .getSharedPreferences("key is prer", Context.MODE_PRIVATE).edit().putBoolean("key_sort_studio", true).apply();
        MyApplication.instance .getSharedPreferences("key is prer", Context.MODE_PRIVATE).edit().putInt("is_sort_studio", sort).apply();
        Collections.sort(videoAdapter.items);
        Collections.sort(allVideos);
        videoAdapter.notifyDataSetChanged();
    }

    public final void loadVideos() {
        new LoadVideosTask().execute();
    }


    @SuppressLint("StaticFieldLeak")
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        List<VideoItem> videos = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {

            DraftDatabase database = DraftDatabase.getInstance(requireContext());
            Objects.requireNonNull(database);
            try {
                SQLiteDatabase readableDatabase = database.getReadableDatabase();
                try {
                    // Reads every column, ordered newest first by video_create_at.
                    Cursor cursor = readableDatabase.query("tbl_video", null, null, null, null, null,
                            "video_create_at DESC");
                    if (cursor.moveToFirst()) {
                        do {
                            VideoItem videoItem = database.readVideo(cursor);
                            if (videoItem != null) {
                                // entries whose file is gone are removed from the database
                                if (new File(videoItem.path).exists()) {
                                    videos.add(videoItem);
                                } else {
                                    database.deleteVideo(videoItem.videoId);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                database.close();
                DraftDatabase.instance = null;
            }

            return null;

        }

        @Override
        public void onPostExecute(Void aVoid) {
            allVideos.clear();

            videoAdapter.selectedItems.clear();
            videoAdapter.selectedItems.addAll(videos);
            allVideos.addAll(videos);
            progressIndicator.setVisibility(View.GONE);
            emptyText.setVisibility(allVideos.size() > 0 ? View.GONE : View.VISIBLE);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back first drops search focus, then leaves selection mode, and only then pops this fragment
     * from the activity's back stack.
     */
    public void handleBackPressed() {
        if (searchActive && searchView != null) {
            searchView.clearFocus();
        } else if (selectionActive) {
            exitSelectionMode();
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * A positive count shows the selection actions and hides search; zero or less does the
     * reverse.
     */
    public final void updateMenuGroups(int count) {
        if (count > 0) {
            menu.setGroupVisible(R.id.group_select, true);
            menu.setGroupVisible(R.id.group_search, false);
        } else {
            menu.setGroupVisible(R.id.group_select, false);
            menu.setGroupVisible(R.id.group_search, true);
        }
    }

}
