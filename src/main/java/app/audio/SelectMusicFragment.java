/*
 * Lets the user choose a music track from three tabbed lists or from a picked file, play it, and
 * trim a start and end range. setupViews wires the toolbar, search box, banner ad, pager of
 * MusicListFragments, playing panel, range seek bar and four step buttons, and creates the
 * MediaPlayer. playMusic resets the range to the whole track and starts playback, and
 * progressUpdater then polls every 500 ms until the position reaches endPositionMs.
 * onActivityResult turns a PICK_MUSIC result into a MusicTrack, moves it to the front of page 0's
 * list, saves that list as recent music and plays it. The fields maxPositionMs, startPositionMs
 * and endPositionMs are shared by playMusic, onClick and the updater.
 */
package app.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.BannerAdController;
import app.fragment.BaseFragment;
import app.model.MusicTrack;
import app.storage2.PathUtils;
import app.util.AppUtils;

import com.evralor.app.MyApplication;
import com.evralor.app.util.AppOpenManager;
import org.florescu.android.rangeseekbar.RangeSeekBar;
import com.google.android.material.tabs.TabLayout;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class SelectMusicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; a result is handled only when it carries this code
     * together with RESULT_OK.
     */
    public static final int PICK_MUSIC = 1232;

    public ViewPager musicPager;

    public RangeSeekBar<Integer> rangeSeekBar;
    public TextView startTimeView, endTimeView;
    public TextView durationView;
    public TextView musicTitleView;

    public View musicPlayingLayout;
    public ImageView playPauseButton;

    public SearchView searchView;
    public MediaPlayer mediaPlayer;

    public MusicTrack selectedMusic;
    /**
     * maxPositionMs is the track length; startPositionMs and endPositionMs bound the selection in
     * milliseconds. Each clamp in onClick keeps 0 <= start <= end <= max.
     */
    public int maxPositionMs, startPositionMs, endPositionMs;
    public int selectedDuration;

    public Handler playbackHandler = new Handler();
    /**
     * Polls the player twice a second, so playback can run up to about 500 ms past the end. For
     * example, with the end at 30000 ms, checks at 29800 and 30300 pause it at about 30300.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int currentPosition = SelectMusicFragment.this.mediaPlayer.getCurrentPosition();

            if (currentPosition >= endPositionMs) {
                SelectMusicFragment.this.pausePlayer();
                SelectMusicFragment.this.playbackFinished = true;
                // Removes any other pending copy of this runnable, so that no further poll runs
                // after the pause.
                SelectMusicFragment.this.playbackHandler.removeCallbacks(this);
                return;
            }
            SelectMusicFragment.this.playbackHandler.postDelayed(this, 500);
        }
    };
    /**
     * playbackFinished is set when the updater reaches the range end. playbackFailed is set by
     * playMusic when preparing fails and cleared when it succeeds.
     */
    public boolean playbackFinished = false;
    public boolean playbackFailed = false;
    public boolean saveStarted = false;
    /**
     * Index of the page whose filter is cleared on the next page change; onPageSelected updates
     * it.
     */
    public int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_music, container, false);
    }

    @Override
    public void setupViews(View rootView) {

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new SelectMusicBackListener(this));
        toolbar.inflateMenu(R.menu.menu_select_music);

        toolbar.setOnMenuItemClickListener(new MusicPickerMenuListener(this));

        MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search);

        // Both a submitted query and each edit filter only the visible page's list. Nothing
        // happens if that page's fragment does not exist yet.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MusicListFragment musicFragment = SelectMusicFragment.this.getMusicFragment(musicPager.getCurrentItem());
                if (musicFragment != null) {
                    musicFragment.filterMusic(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                MusicListFragment musicFragment = SelectMusicFragment.this.getMusicFragment(musicPager.getCurrentItem());
                if (musicFragment != null) {
                    musicFragment.filterMusic(newText);
                }
                return true;
            }
        });

        BannerAdController bannerController = new BannerAdController(requireActivity(), rootView.findViewById(R.id.layout_ad_banner));
        String bannerId = getString(R.string.admob_banner_id);
        bannerController.adView.setAdUnitId(bannerId);
        bannerController.loadBanner();

        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        musicPager = rootView.findViewById(R.id.view_pager);
        MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(getChildFragmentManager());
        musicPager.setAdapter(pagerAdapter);
        // Collapses the search box and clears the filter on the page being left. currentPage is
        // read before it is overwritten, so it still holds the old index at that point.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                MusicListFragment musicFragment = SelectMusicFragment.this.getMusicFragment(currentPage);
                if (musicFragment != null) {
                    musicFragment.filterMusic("");
                }
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        musicPager.addOnPageChangeListener(pageChangeListener);
        // With three pages and a limit of 2, all pages stay alive from any position. This lets
        // getMusicFragment find any of them, including page 0 from onActivityResult.
        musicPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(musicPager);

        musicPlayingLayout = rootView.findViewById(R.id.layout_music_playing);
        musicTitleView = rootView.findViewById(R.id.music_title);
        playPauseButton = rootView.findViewById(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(new PlayButtonClickListener(this));

        rangeSeekBar = rootView.findViewById(R.id.ranger_seek_bar);
        // Makes the range listener receive values while the thumbs are dragged, not only on
        // release.
        rangeSeekBar.setNotifyWhileDragging(true);

        rangeSeekBar.setOnRangeSeekBarChangeListener(new MusicRangeChangeListener(this));

        startTimeView = rootView.findViewById(R.id.start_time);
        endTimeView = rootView.findViewById(R.id.end_time);
        durationView = rootView.findViewById(R.id.text_duration);

        rootView.findViewById(R.id.btn_select_music).setOnClickListener(new SaveClipClickListener(this));

        // The four step buttons share onClick, which tells them apart by view id.
        rootView.findViewById(R.id.btn_minus_start).setOnClickListener(this);
        rootView.findViewById(R.id.btn_minus_end).setOnClickListener(this);
        rootView.findViewById(R.id.btn_plus_start).setOnClickListener(this);
        rootView.findViewById(R.id.btn_plus_end).setOnClickListener(this);

        // The player is created here and released in onDestroy, so the two must stay paired. After
        // onDestroy this instance cannot be reused.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    /**
     * Ignores tracks with an empty path. Otherwise it stops the polling loop and any current
     * playback, shows the panel, and resets the range to the whole track. It then prepares the
     * file synchronously and starts it. For example, a 185000 ms track gives a range of 0 to
     * 185000 with both thumbs at the ends.
     */
    public void playMusic(MusicTrack music) {
        Log.e("CollageAppLib","xxx 111111");

        if (TextUtils.isEmpty(music.path)) {
            return;
        }
        Log.e("CollageAppLib","xxx 22222");

        searchView.clearFocus();

        // Cancels the previous track's updater, so only one polling loop runs after this method
        // posts a new one.
        playbackHandler.removeCallbacks(this.progressUpdater);

        if (mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            playPauseButton.setImageResource(R.drawable.ic_play);
        }
        this.selectedMusic = music;

        if (musicPlayingLayout.getVisibility() != View.VISIBLE) {
            this.musicPlayingLayout.setVisibility(View.VISIBLE);
        }
        this.musicTitleView.setText(music.title);

        maxPositionMs = AppUtils.getVideoDuration(music.path);

        rangeSeekBar.setRangeValues(0, maxPositionMs);

        rangeSeekBar.setSelectedMinValue(0);
        rangeSeekBar.setSelectedMaxValue(maxPositionMs);

        this.startPositionMs = 0;
        this.endPositionMs = maxPositionMs;

        this.startTimeView.setText("00:00");
        this.endTimeView.setText(AppUtils.formatTimecode(maxPositionMs));
        this.durationView.setText(AppUtils.formatTimecode(maxPositionMs));

        try {
            // reset returns the player to its idle state from any earlier start or stop;
            // setDataSource is only accepted in that state.
            this.mediaPlayer.reset();
            mediaPlayer.setDataSource(music.path);
            mediaPlayer.prepare();
            mediaPlayer.start();

            // If an app-open ad is on screen, the track is paused right after it starts, and the
            // button keeps its play icon.
            if (AppOpenManager.isShowingAd) {
                pausePlayer();
            } else {
                playPauseButton.setImageResource(R.drawable.ic_pause);
            }

            mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));

            playbackFailed = false;
            playbackHandler.postDelayed(progressUpdater, 500);

        } catch (IOException e) {
            playbackFailed = true;
            Toast.makeText(requireContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Position i shows the list of type musicTypes[i] under the title titles[i]. getCount uses
     * musicTypes, so both arrays must keep the same length.
     */
    public class MusicPagerAdapter extends FragmentPagerAdapter {
        /**
         * One MusicListFragment per "key_music_type". Page 0 is the recent list (type 2), because
         * a chosen or picked track is put first in page 0's list and saved as recent music.
         */
        public final int[] musicTypes = {2, 1, 0};
        public final int[] titles = {R.string.tab_recent_music, R.string.tab_builtin_music, R.string.tab_device_music};

        public MusicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_music_type", musicTypes[position]);
            MusicListFragment fragment = new MusicListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return musicTypes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }

    /**
     * Resolves a file path from the result: the normalized URI path if that is non-empty,
     * otherwise PathUtils.getPathOrCopy. Any exception there leaves musicPath null, and the next
     * check then rejects it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PICK_MUSIC && resultCode == Activity.RESULT_OK) {

            String musicPath = null;

            if (data != null && data.getData() != null && data.getData().getPath() != null) {
                try {
                    Uri musicUri = data.getData();
                    String normalizedPath = PathUtils.normalizePath(musicUri.getPath());
                    if (!normalizedPath.equals("")) {
                        musicPath = PathUtils.normalizePath(musicUri.getPath());
                    } else {
                        musicPath = PathUtils.getPathOrCopy(requireContext(), data.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Rejects a null path and these extensions. endsWith is case-sensitive, so
                    // only lower-case endings are matched.
                    if (musicPath == null
                            || musicPath.endsWith(".ac3")
                            || musicPath.endsWith(".amr")
                            || musicPath.endsWith(".ape")
                            || musicPath.endsWith(".mp4")
                            || musicPath.endsWith(".avi")
                            || musicPath.endsWith(".flv")
                            || musicPath.endsWith(".3gp")
                            || musicPath.endsWith(".mkv")
                            || musicPath.endsWith(".webm")) {

                        Toast.makeText(requireContext(), getString(R.string.msg_not_support_this_file), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String trackName;
                    int duration;

                    // Uses the embedded title, or the file name after the last '/' when the title
                    // is empty. On any failure, including a missing duration that makes
                    // Integer.valueOf throw, it falls back to the file name without its extension
                    // and a duration of 0. For example, /x/song.mp3 becomes "song.mp3" in the
                    // first case and "song" in the fallback. A path with no '.' makes the fallback
                    // substring throw, which the outer catch reports as unsupported.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(musicPath);
                        trackName = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        if (TextUtils.isEmpty(trackName)) {
                            trackName = musicPath.substring(musicPath.lastIndexOf("/") + 1);
                        }
                        String durationRaw = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        duration = Integer.valueOf(durationRaw);
                        mmr.release();

                    } catch (Exception e) {
                        e.printStackTrace();

                        mmr.release();
                        trackName = musicPath.substring(musicPath.lastIndexOf("/") + 1, musicPath.lastIndexOf("."));
                        duration = 0;
                    }

                    MusicTrack track = new MusicTrack(-1L, trackName, musicPath, duration);

                    // Tracks shorter than one second, including every track that took the fallback
                    // duration of 0, get the cannot-play toast instead.
                    if (track.duration >= 1000) {
                        MusicListFragment musicFragment = getMusicFragment(0);

                        if (musicFragment != null) {
                            // Removes the first entry with the same path, then puts the new track
                            // first, so the list has no duplicates. For example, picking B from
                            // [A, B, C] gives [B, A, C]. The break is required because removing an
                            // item during a for-each loop and then continuing would throw
                            // ConcurrentModificationException.
                            List<MusicTrack> dataList = musicFragment.musicAdapter.musicItems;
                            for (MusicTrack musicTrack : dataList) {
                                if (musicTrack.path.equals(track.path)) {
                                    dataList.remove(musicTrack);
                                    break;
                                }
                            }
                            dataList.add(0, track);
                            AppUtils.saveRecentMusic(requireContext(), dataList);

                            // Starts page 0's LoadMusicTask on the shared thread pool, so it runs
                            // in parallel with other AsyncTasks. It then tells the adapter that
                            // the list was reordered.
                            musicFragment.new LoadMusicTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            musicFragment.musicAdapter.notifyDataSetChanged();
                        }
                        // The track is played even when page 0's fragment could not be found.
                        playMusic(track);
                    } else {
                        Toast.makeText(requireContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e2) {
                    Toast.makeText(requireContext(), getString(R.string.msg_not_support_this_file), Toast.LENGTH_SHORT).show();
                    e2.printStackTrace();
                }
            } else {
                Toast.makeText(requireContext(), getString(R.string.msg_not_support_this_file), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final MusicListFragment getMusicFragment(int position) {
        // Finds the page by the tag FragmentPagerAdapter gives it, "android:switcher:<pager
        // id>:<position>". It returns null if that page has not been created or holds another
        // fragment type.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        if (fragment instanceof MusicListFragment) {
            return (MusicListFragment) fragment;
        }
        return null;
    }

    @Override
    public void onClick(final View view) {
        if (mediaPlayer.isPlaying()) {
            pausePlayer();
        }

        switch (view.getId()) {
            case R.id.btn_plus_end:

                this.endPositionMs += 1000;
                if (endPositionMs > maxPositionMs) {
                    this.endPositionMs = maxPositionMs;
                    rangeSeekBar.setSelectedMaxValue(endPositionMs);
                    this.endTimeView.setText(AppUtils.formatTimecode(endPositionMs));
                    break;
                }
                rangeSeekBar.setSelectedMaxValue(endPositionMs);
                this.endTimeView.setText(AppUtils.formatTimecode(endPositionMs));
                break;

            case R.id.btn_minus_start:

                startPositionMs -= 1000;
                if (startPositionMs < 0) {
                    this.startPositionMs = 0;
                }
                rangeSeekBar.setSelectedMinValue(startPositionMs);
                this.startTimeView.setText(AppUtils.formatTimecode(startPositionMs));
                mediaPlayer.seekTo(startPositionMs);
                break;

            case R.id.btn_minus_end:

                this.endPositionMs -= 1000;
                if (endPositionMs < startPositionMs) {
                    this.endPositionMs = startPositionMs;
                    rangeSeekBar.setSelectedMaxValue(endPositionMs);
                    this.endTimeView.setText(AppUtils.formatTimecode(endPositionMs));
                    break;
                }
                rangeSeekBar.setSelectedMaxValue(endPositionMs);
                this.endTimeView.setText(AppUtils.formatTimecode(endPositionMs));
                break;

            case R.id.btn_plus_start:

                this.startPositionMs += 1000;
                if (startPositionMs > endPositionMs) {
                    this.startPositionMs = endPositionMs;
                }
                rangeSeekBar.setSelectedMinValue(startPositionMs);
                this.startTimeView.setText(AppUtils.formatTimecode(startPositionMs));
                mediaPlayer.seekTo(startPositionMs);
                break;
        }

        this.durationView.setText(AppUtils.formatTimecode(endPositionMs - startPositionMs));
        // After any step, the player moves to the range start, so resuming plays from the selected
        // beginning.
        mediaPlayer.seekTo(startPositionMs);
        if (endPositionMs - startPositionMs == 0) {
            Toast.makeText(requireContext(), R.string.msg_music_duration_equal_0, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses and shows the play icon; used by the updater, onClick, onStop and playMusic during
     * ads.
     */
    public final void pausePlayer() {
        this.mediaPlayer.pause();
        playPauseButton.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onDestroy() {
        if (searchView != null) {
            searchView.clearFocus();
        }
        // The updater is removed before the player is released, so it never queries a released
        // player.
        this.playbackHandler.removeCallbacks(this.progressUpdater);

        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        this.mediaPlayer.reset();
        this.mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            this.searchView.clearFocus();
        }
    }

    @Override
    public void onStop() {
        pausePlayer();
        super.onStop();
    }

    /**
     * Callback shape for handing over a track together with its chosen start and end in
     * milliseconds.
     */
    public interface RangeSelectionListener {
        void onRangeSelected(MusicTrack musicTrack, long startMs, long endMs);
    }

    @Override
    public void goBack() {
        // Drops search focus before BaseFragment's back handling.
        searchView.clearFocus();
        super.goBack();
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        String outputPath = AppUtils.getMusicDirectoryPath();
        File outputDir = new File(outputPath);

        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        File noMediaFile = new File(outputPath, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public SelectMusicFragment() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 43 && isAdded()) {
                    Objects.requireNonNull(SelectMusicFragment.this);
                }
            }
        };
    }
}
