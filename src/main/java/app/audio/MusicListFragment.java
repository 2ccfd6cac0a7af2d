/*
 * Lists music tracks from one of three sources, chosen by the "key_music_type" argument. Type 1
 * checks built-in file names against the music directory, type 2 reads recent tracks stored as
 * JSON in SharedPreferences, and any other value queries device audio through MediaStore.
 * LoadMusicTask loads the tracks on the thread pool, and its onPostExecute fills musicList and the
 * adapter's musicCopy, which filterMusic later searches. While the view exists, a receiver listens
 * for DownloadManager completions and refreshes tracks whose download ids are kept in
 * downloadingTracks. Scrolling the list clears focus from the search view of a SelectMusicFragment
 * hosted in main_container1.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragment.BaseFragment;
import app.model.MusicTrack;
import app.ui.adapter.MusicAdapter;
import app.util.AppUtils;

public class MusicListFragment extends BaseFragment implements MusicAdapter.MusicListener{

    public MusicAdapter musicAdapter;

    public ProgressBar progressBar;
    public View emptyView;

    public List<MusicTrack> musicList;

    public int musicType;

    /**
     * Maps a DownloadManager download id to the track being fetched; the receiver looks up
     * completed downloads by this key.
     */
    public LongSparseArray<MusicTrack> downloadingTracks = new LongSparseArray<>();
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Yields -1 when the extra is absent, which matches nothing unless a track was stored
            // under -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("CollageAppLib", "xxx download id: " + id);
            if (downloadingTracks.get(id) != null) {
                MusicTrack track = downloadingTracks.get(id);
                // The downloaded file is expected in the music directory under the track's title,
                // and its duration is read from that file.
                track.path = AppUtils.getMusicDirectoryPath() + File.separator + track.title;
                track.duration = AppUtils.getVideoDuration(track.path);
                track.notDownloaded = false;
                // Replaces the first list entry with the same id and redraws only that row; if no
                // id matches, the list is unchanged but the toast still shows.
                for (int i = 0; i < musicList.size(); i++) {
                    if (musicList.get(i).id == track.id) {
                        musicList.set(i, track);
                        musicAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                Toast.makeText(requireContext(), R.string.download_completed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_list, container, false);
    }

    @Override
    public void setupViews(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView() before super. The pair must stay balanced,
        // because unregistering a receiver that is not registered throws.
        requireContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Bundle bundle = getArguments();
        // getArguments() must be non-null here. getInt returns 0 when the key is missing, and 0
        // falls into the MediaStore branch.
        musicType = bundle.getInt("key_music_type");

        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.text_no_music);

        musicList = new ArrayList<MusicTrack>();
        // musicList is handed to the adapter, and onPostExecute later refills this same list
        // object instead of replacing it.
        musicAdapter = new MusicAdapter(requireContext(), musicList, this);// 音乐列表
        final RecyclerView musicRecycler = view.findViewById(R.id.rv_musics);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        musicRecycler.setLayoutManager(linearLayoutManager);
        musicRecycler.setAdapter(musicAdapter);
        musicRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change; the instanceof test is false for null, so the
                // separate null check adds nothing beyond clarity.
                Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_container1);
                if (fragment != null && fragment instanceof SelectMusicFragment) {
                    ((SelectMusicFragment)fragment).searchView.clearFocus();
                }
            }
        });

        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new LoadMusicTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        requireContext().unregisterReceiver(downloadReceiver);
        super.onDestroyView();
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadMusicTask extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread; onPostExecute moves it into musicList, which the adapter reads.
        List<MusicTrack> loadedTracks = new ArrayList<>();

        @Override
        public Void doInBackground(Void... params) {
            if (musicType == 1) {
                String dirPath = AppUtils.getMusicDirectoryPath();
                List<MusicTrack> tracks = new ArrayList<>();
                // The array index becomes the track id, so the 17 built-in files get ids 0 to 16
                // in array order.
                for (int i = 0; i < builtInTrackFiles.length; i++) {
                    String fileName = builtInTrackFiles[i];
                    File music = new File(dirPath, fileName);
                    MusicTrack track;
                    // A file already present yields a full track with its path and duration;
                    // otherwise the track carries only the file name, passed twice, with no
                    // duration.
                    if (music.exists()) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(dirPath).append(File.separator).append(fileName);
                        String path = builder.toString();
                        long duration = AppUtils.getVideoDuration(path);
                        track = new MusicTrack(i, fileName, path, duration);
                    } else {
                        track = new MusicTrack(i, fileName, fileName);
                    }
                    tracks.add(track);
                }
                loadedTracks.addAll(tracks);
            } else if (musicType == 2) {
                // Called on the background thread; requireContext() throws if the fragment has
                // been detached before the task reaches this point.
                Context context = requireContext();
                List<MusicTrack> tracks = new ArrayList<>();
                SharedPreferences sp = context.getSharedPreferences("slideshow_music", Context.MODE_PRIVATE);
                // Null when nothing has been saved, in which case this source yields an empty
                // list.
                String musicJsonStr = sp.getString("recent_music", null);
                if (musicJsonStr != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(musicJsonStr);
                        // Each entry needs id, title, path and duration. A missing key throws
                        // JSONException, which ends the loop, but the tracks parsed before it are
                        // still added below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int id = jsonObject.getInt("id");
                            String title = jsonObject.getString("title");
                            String path = jsonObject.getString("path");
                            long duration = jsonObject.getLong("duration");
                            File file = new File(path);
                            // Entries whose files no longer exist are dropped silently.
                            if (file.exists()) {
                                MusicTrack track = new MusicTrack(id, title, path, duration);
                                tracks.add(track);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loadedTracks.addAll(tracks);
            } else {
                Context context = requireContext();
                final List<MusicTrack> tracks = new ArrayList<>();
                ContentResolver musicResolver = context.getContentResolver();
                String[] projection = {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DURATION
                };
                // Newest additions come first.
                String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

                Cursor musicCursor = musicResolver.query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, sortOrder);

                // moveToFirst() is false on an empty result, so nothing is added but the cursor is
                // still closed below.
                if(musicCursor != null && musicCursor.moveToFirst()){
                    //get columns
                    int idColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media._ID);
                    int titleColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.TITLE);
                    int artistColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.ARTIST);
                    int pathColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.DATA);
                    int albumIdColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.ALBUM_ID);
                    int durationColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.DURATION);

                    //add songs to list
                    do {
                        final long thisId = musicCursor.getLong(idColumn);
                        String title = musicCursor.getString(titleColumn);
                        String artist = musicCursor.getString(artistColumn);
                        String path = musicCursor.getString(pathColumn);
                        final long albumId = musicCursor.getLong(albumIdColumn);
                        long duration = musicCursor.getLong(durationColumn);
                        // Skips rows with no path, a missing file, or one of the listed suffixes;
                        // the suffix test is case-sensitive.
                        if (TextUtils.isEmpty(path) || !new File(path).exists()
                                || path.endsWith(".amr") || path.endsWith(".ape")
                                || path.endsWith(".ac3") || path.endsWith(".webm")
                                || path.endsWith(".wma")) {
                            // Inside a do-while, continue jumps to the loop condition, so
                            // moveToNext() still advances the cursor.
                            continue;
                        }
                        if (title == null || TextUtils.isEmpty(title)) {
                            title = "Unknown";
                        }
                        if (TextUtils.isEmpty(artist)) {
                            artist = "Unknown";
                        }
                        // A stored duration of at most 1000 is re-read from the file. For example,
                        // a stored 800 replaced by 95000 keeps the track, while a re-read 0 skips
                        // it at the next check.
                        if (duration <= 1000) {
                            duration = AppUtils.getVideoDuration(path);
                        }
                        if (duration <= 1000) {
                            continue;
                        }
                        tracks.add(new MusicTrack(thisId, title, path, artist, duration, albumId));
                    }
                    while (musicCursor.moveToNext());
                }
                // Closed on every non-null path, including an empty result.
                if (musicCursor != null) {
                    musicCursor.close();
                }
                loadedTracks.addAll(tracks);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            // Runs on the main thread, so the list the adapter reads is changed only here and
            // never during the background work.
            musicList.clear();
            musicList.addAll(loadedTracks);
            // Keep the adapter's full list in sync for filtering
            musicAdapter.musicCopy.clear();
            musicAdapter.musicCopy.addAll(musicList);
            progressBar.setVisibility(View.GONE);
            // With no tracks, only the empty view is shown and the adapter is not notified.
            if(musicList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                musicAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Rebuilds the adapter's visible musicItems from the full musicCopy by case-insensitive
     * substring match on the title. A single space is ignored and leaves the current results
     * unchanged, while an empty string matches every title and restores the full list.
     */
    public void filterMusic(final String newText) {
        if (musicAdapter == null) {
             return;
        }
        if (newText.equals(" ")) {
            return;
        }
        musicAdapter.musicItems.clear();
        String query = newText.toLowerCase();
        for (MusicTrack track : musicAdapter.musicCopy) {
            if (track.title.toLowerCase().contains(query)) {
                musicAdapter.musicItems.add(track);
            }
        }
        musicAdapter.notifyDataSetChanged();
    }

    // Build-in song list
    public String[] builtInTrackFiles = {
            "Touching_Moment.mp3",
            "Circus_Waltz_Silent_Film_Light.mp3",
            "Fluffing_a_Duck.mp3",
            "Joy_to_the_World_Instrumental.mp3",
            "Mr_Sunny_Face.mp3",
            "Safety_Net.mp3",
            "Toy_Piano.mp3",
            "Every_Step.mp3",
            "Friendly_Day.mp3",
            "Kissing_a_Cancer.mp3",
            "Natural.mp3",
            "She_s_Gone.mp3",
            "Summer_Love.mp3",
            "First_Love.mp3",
            "If_You_Close_Your_Eyes_I_m_Still_With_You.mp3",
            "Missing_My_Girl.mp3",
            "Spring_Forward.mp3",
    };

}
