/*
 * Shows saved drafts in a two-column grid, read from the tbl_draft table newest first. setupViews
 * wires the toolbar, empty message, loading view, adapter and dialog, then starts a load; an
 * activity result with request code 32 starts another. Each load runs LoadDraftsTask, which reads
 * rows on a background thread into its own list. It copies them into the shared drafts list only
 * in onPostExecute, so the adapter's list changes only on the main thread.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evralor.app.make.indicators.AVLoadingIndicatorView;
import com.slideshow.photomovie.videomaker.R;

import app.fragment.BaseFragment;
import app.model.Draft;
import app.storage2.DraftDatabase;
import app.ui.adapter.DraftAdapter;
import app.ui.dialog.DraftDialog;

import java.util.ArrayList;
import java.util.List;

public class DraftsFragment extends BaseFragment implements DraftAdapter.DraftCallback {

    public RecyclerView draftsRecycler;
    public TextView emptyText;
    public List<Draft> drafts;
    public AVLoadingIndicatorView loadingView;
    public int selectedIndex;
    public DraftAdapter draftAdapter;
    public Draft selectedDraft;
    public static final int DEFAULT_INDEX = 0;
    public DraftDialog draftDialog;
    public Toolbar toolbar;

    @Override
    public void setupViews(View view) {
        this.toolbar = view.findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.ic_back);
        this.toolbar.setTitle(this.getString(R.string.draft));
        this.toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        this.loadingView = view.findViewById(R.id.progress_bar);
        this.emptyText = view.findViewById(R.id.text_no_video);
        this.emptyText.setText(this.getString(R.string.msg_no_video));
        // This same list instance is handed to the adapter below, so later loads clear and refill
        // it instead of assigning a new list.
        this.drafts = new ArrayList<>();
        this.draftsRecycler = view.findViewById(R.id.rcv_studio);
        this.draftsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView scrolledView, int newState) {
            }
        });
        this.draftAdapter = new DraftAdapter(this.getContext(), this.drafts, this);
        this.draftsRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        this.draftsRecycler.setAdapter(this.draftAdapter);
        this.draftDialog = new DraftDialog(this.getContext(), new DraftsDialogCallback(this));
        // Loading starts only after the adapter and views exist, because the task's callbacks
        // touch the loading view, the empty text and the adapter.
        this.loadDrafts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studio, container, false);
    }

    public final void loadDrafts() {
        // Each call creates a new task, since an AsyncTask instance can be executed only once.
        new LoadDraftsTask().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 32) {
            this.loadDrafts();
        }

    }

    @SuppressLint("StaticFieldLeak")
    public class LoadDraftsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and read only in onPostExecute, which keeps database
         * work away from the shared drafts list.
         */
        ArrayList<Draft> draftList = new ArrayList<>();

        public LoadDraftsTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DraftsFragment.this.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            DraftDatabase database = DraftDatabase.getInstance(requireContext());
            try {
                SQLiteDatabase readableDatabase = database.getReadableDatabase();

                // The inner catch covers query and row-reading errors and leaves the database
                // open. Only a failure from getReadableDatabase reaches the outer catch, which
                // closes the helper and clears the DraftDatabase.instance field.
                try {
                    // Null projection and selection return every column of every row, and the
                    // orderBy on draft_create_at DESC puts the newest draft first.
                    Cursor cursor = readableDatabase.query("tbl_draft", null, null, null, null, null,
                            "draft_create_at DESC");
                    // moveToFirst is false on an empty table, so the loop is skipped and draftList
                    // stays empty.
                    if (cursor.moveToFirst()) {
                        do {
                            draftList.add(database.readDraft(cursor));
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
        public void onPostExecute(Void result) {
            DraftsFragment draftsFragment = DraftsFragment.this;
            // Runs on the main thread. If reading failed, draftList may be empty or partial, and
            // the empty message then shows whenever nothing was read.
            draftsFragment.drafts.clear();
            draftsFragment.drafts.addAll(draftList);
            DraftsFragment.this.loadingView.setVisibility(View.GONE);
            TextView emptyView = DraftsFragment.this.emptyText;
            int visibility;
            if (DraftsFragment.this.drafts.size() > 0) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }

            emptyView.setVisibility(visibility);
            // A full notifyDataSetChanged is used because the whole list contents were replaced.
            DraftsFragment.this.draftAdapter.notifyDataSetChanged();
        }
    }
}
