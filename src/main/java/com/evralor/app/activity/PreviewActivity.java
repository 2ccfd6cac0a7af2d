/*
 * Runs the slideshow preview editor: it restores a saved draft or sets up a new project from the
 * shared TrackList and ClipList, builds a MediaSequence from the image paths, and plays it through
 * a MovieMaker that renders into a GLTextureView. The bottom buttons open slide-up panels
 * (transition, frame overlay, filter, ratio), each inflated from a ViewStub on first use, or
 * bottom menu fragments for music, duration and photo editing. Edit callbacks update clips or the
 * music range and then call rebuildMovie, which rebuilds the sequence and restarts playback. The
 * static draftId and renderer are shared beyond this instance. saveDraft writes the current
 * settings to the tbl_draft table, and openExport saves first and then hands those settings to
 * ExportProgressFragment.
 */
package com.evralor.app.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdCache;
import app.ads.BannerAdController;
import app.ui.helper.ViewHelper;
import app.storage2.ClipList;
import app.storage2.DraftDatabase;
import app.storage2.ScaleSettings;
import app.storage2.TrackList;
import app.audio.ExportProgressFragment;
import app.audio.MusicPanelFragment;
import app.audio.PhotoEditTabFragment;
import app.audio.DurationFragment;
import app.audio.SaveResultFragment;
import app.audio.SelectImageFragment;
import app.audio.SelectMusicFragment;
import app.listener.AlphaSeekListener;
import app.listener.BackPressListener;
import app.listener.DeleteAllListener;
import app.listener.DeleteDraftListener;
import app.listener.DismissDialogListener;
import app.listener.PlayToggleListener;
import app.listener.PrepareListener;
import app.listener.PreviewSizeTask;
import app.listener.PreviewUpdateTask;
import app.listener.ResolutionDialogListener;
import app.listener.TimeSeekListener;
import app.model.MusicClip;
import app.model.Draft;
import app.model.Effect;
import app.model.FilterType;
import app.model.ImageItem;
import app.model.MusicTrack;
import app.model.TransitionItem;
import app.video.engine.MediaSequence;
import app.video.engine.MovieMaker;
import app.video.engine.TransitionType;
import app.video.engine.audio.AudioSource;
import app.video.engine.filter.Filter;
import app.video.engine.image.BitmapTask;
import app.video.engine.image.FileBitmapTask;
import app.video.engine.image.ImageTaskList;
import app.animation.PlayerContract;
import app.video.engine.render.GlRenderer;
import app.video.engine.render.MovieRenderer;
import app.video.engine.render.VideoExporter;
import app.video.engine.render.VideoRenderer;
import app.video.engine.segment.Segment;
import app.video.engine.track.FadeTrack;
import app.video.engine.track.VideoTrack;
import app.video.engine.image.BitmapUtils;
import app.util.AppUtils;

import com.evralor.app.custom.view.MovieFilterView;
import com.evralor.app.custom.view.MovieFrameView;
import com.evralor.app.custom.view.MovieRatioView;
import com.evralor.app.custom.view.MovieTransferView;
import com.evralor.core.render.GLTextureView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the single listener for the player, the four slide-up panels and the music, range,
 * edit-tab and image-selection fragments, so each of them reports back into the fields below.
 */
public class PreviewActivity extends AppCompatActivity implements PlayerContract.PlayerListener, View.OnClickListener, MovieTransferView.TransferCallback, MovieFilterView.FilterCallback, MovieFrameView.FrameCallback, MovieRatioView.RatioCallback, MusicPanelFragment.MusicActionListener, SelectMusicFragment.RangeSelectionListener, PhotoEditTabFragment.EditTabCallback, SelectImageFragment.OnImagesSelectedListener {

    public GLTextureView glTextureView;

    /**
     * Preview container whose current width and height serve as the decode size for every image
     * and as the crop size of the frame overlay in rebuildMovie.
     */
    public FrameLayout ratioFrameLayout;

    /**
     * Images in playback order. onCreate, onItemsUpdated and onImagesSelected keep it equal to
     * TrackList's tracks, and rebuildMovie reads it to build the sequence.
     */
    public List<ImageItem> clips = new ArrayList<>();

    public TextView durationText, totalDurationText;

    public SeekBar seekBarDuration;

    public ImageView playPauseButton;
    public LinearLayout transitionButton, effectButton, filterButton,
            musicButton, timerButton, editPhotoButton,ratioButton;

    /**
     * Static, so other classes reach the current renderer through the class; onCreate replaces it
     * with a new GlRenderer each time the screen is created.
     */
    public static VideoExporter renderer;
    public MovieMaker movieMaker;
    /**
     * Sequence last built by rebuildMovie; onStarted reads its duration in milliseconds.
     */
    public MediaSequence <Segment> timeline;

    public TransitionType transition = TransitionType.RANDOM;
    /**
     * Seconds each image is shown; rebuildMovie multiplies it by 1000, so 3 gives 3000 ms per
     * image.
     */
    public int duration = 3;
    /**
     * Drawable id of the frame overlay, or 0 for none; rebuildMovie applies an overlay only when
     * the value is above 0.
     */
    public int effectResId = 0;

    public MovieTransferView transferView;

    public MovieFilterView filterView;

    public MovieFrameView frameView;

    public MovieRatioView ratioView;

    /**
     * Filled by initTransitions; the transition panel checks the position whose type equals
     * transition.
     */
    public List<TransitionItem> transitions = new ArrayList<>();

    public ProgressDialog progressDialog;

    public ConstraintLayout ratioParentLayout;
    public Effect selectedFilter;

    /**
     * Absolute path of the music file, empty when the project has no music.
     */
    public String musicPath = "";

    public SeekBar alphaSeekBar;

    public LinearLayout alphaLayout;
    public int maxAlpha = 255;
    /**
     * TransitionItem alpha in 0..1. The frame panel's seek bar shows it as alpha * maxAlpha, so 0.5
     * becomes (int) 127.5 = 127.
     */
    public float alpha = 0.5f;
    /**
     * Width over height. rebuildMovie recomputes it from ratioX and ratioY for drafts only; 4 and
     * 3 give about 1.333. openExport passes it to the export.
     */
    public float aspectRatio = 1;
    public int ratioX = 4;
    public int ratioY = 3;
    /**
     * Compared with Effect.name, both to check a row in the filter panel and to restore a draft's
     * filter.
     */
    public String filterName = "None";
    public String musicTitle="Default music";
    /**
     * Music length in milliseconds, 30000 until a draft or a chosen track sets it.
     */
    public long musicDuration=30000;
    /**
     * Set by onRangeSelected; rebuildMovie then keeps the chosen track instead of falling back to
     * the default music.
     */
    public boolean musicSelected = false;
    /**
     * Result of setRatio, passed to the ratio panel to highlight its row.
     */
    public int ratioMode = 1;
    /**
     * Id of the tbl_draft row being edited; 0 marks a new project. saveDraft stores the inserted
     * row id here. Being static, the value outlives this instance.
     */
    public static int draftId=0;
    /**
     * True when the project plays without music. It is set when a draft's music is missing and
     * read by rebuildMovie and the music panel; onRangeSelected clears it.
     */
    public boolean noMusic = false;
    /**
     * Music range in milliseconds, 0 to 30000 by default. The range is handed to setMusicRange,
     * saved in the draft and passed to the export.
     */
    public int musicStartTime = 0;
    public int musicEndTime = 30000;
    /**
     * Shared list taken from AdCache; the exit dialog shows its last entry.
     */
    public List<UnifiedNativeAd> nativeAds;
    /**
     * True between onStop and the next onResume.
     */
    public boolean stopped = false;

    /**
     * Filter choices built in onCreate; entry 0 is the "None" filter that saveDraft falls back to
     * when no filter was selected.
     */
    public List <Effect> filters;
    /**
     * Overlay drawable ids listed by the frame panel; effectResId holds the chosen one.
     */
    public List <Integer> effectIcons;

    /**
     * Dialog currently on screen. openExport dismisses it, and onBackPressed assigns the exit
     * dialog to it.
     */
    public AlertDialog dialog;
    public int ratioParentHeight = 0;
    /**
     * Restores the project state before any view is wired, because rebuildMovie and the panels
     * read these fields. The player is created last and prepared through PrepareListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getResources();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Keeps the screen awake while the preview is open.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing extra gives 0, which takes the new-project branch below.
        draftId = getIntent().getIntExtra("key_draft_id", 0);
        FrameLayout adContainerView = findViewById(R.id.container_ads_view);
        BannerAdController bannerAdController = new BannerAdController(this,adContainerView);
        bannerAdController.adView.setAdUnitId(getString(R.string.admob_banner_ad));
        bannerAdController.loadBanner();

        // Draft branch: copies each stored setting into the fields, then rebuilds TrackList from
        // the saved path list.
        if(draftId>0){
            Draft draft = DraftDatabase.getInstance(this).getDraft(draftId);
            musicPath = draft.musicPath;
            musicTitle = draft.musicTitle;
            musicDuration = draft.musicDuration;
            transition = draft.transition;
            effectResId= draft.effect;
            duration = draft.duration;
            filterName = draft.filter;
            alpha = draft.alpha;
            ratioX = draft.ratioX;
            ratioY = draft.ratioY;
            // Maps the stored ratio width to ratioMode; ratioX 16 gives mode 16, and any width
            // other than 3, 4, 9 or 16 gives 1.
            setRatio(ratioX);
            ScaleSettings scaleSettings = ScaleSettings.getInstance();
            scaleSettings.setLevel(scaleSettings.scale = draft.duration);
            // Music is kept only if the stored path is non-empty and the file still exists.
            // Otherwise the path is cleared, noMusic is set, and no clip is added to ClipList.
            if(!TextUtils.isEmpty(musicPath)){
                if(new File(musicPath).exists()){
                    musicEndTime = draft.endTime;
                    musicStartTime = draft.startTime;
                    ClipList.getInstance().add(new MusicClip(musicTitle,musicPath,draft.musicDuration));
                }else{
                    musicPath="";
                    noMusic =true;
                }
            }else{
                noMusic=true;
            }
            // draft.imageTransition holds the image paths as a JSON string array, read back
            // through a TypeToken for ArrayList<String>.
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            List<String> paths  = gson.fromJson(draft.imageTransition, type);
            TrackList.getInstance().tracks.clear();
            // Paths whose files no longer exist are dropped, so a draft of five images with one
            // deleted reopens with four.
            for (String path:paths) {
                if(new File(path).exists()){
                    ImageItem item = new ImageItem();
                    item.path =path;
                    TrackList.getInstance().tracks.add(item);
                }
            }
        }else{
            // New project: ClipList is reset to a single default clip covering 0 to 30000 ms of
            // the default music file.
            ScaleSettings scaleSettings = ScaleSettings.getInstance();
            scaleSettings.scale = 2.0f;
            scaleSettings.setLevel(2.0f);
            File musicOutput = new File(AppUtils.getMusicDirectoryPath(), "default_music_name");
            ClipList.getInstance().tracks.clear();
            MusicClip defaultAudio = new MusicClip("Default music", musicOutput.getAbsolutePath(),musicStartTime,musicEndTime);
            ClipList.getInstance().add(defaultAudio);

        }

        clips.addAll(TrackList.getInstance().tracks);
        // This runs after both branches above, so the scale always ends at 3.0, whatever value the
        // draft or new-project branch set; the level the time panel marks follows duration.
        ScaleSettings scaleSettings = ScaleSettings.getInstance();
        scaleSettings.scale = 3.0f;
        scaleSettings.setLevel(duration);

        // Fills transitions for the transition panel.
        initTransitions();
        initTransitions();
        // A filter's position in this list is its position in the filter panel, and filterName is
        // compared with each name.
        List<Effect> filters = new LinkedList<>();

        filters.add(new Effect(R.drawable.fil_0, "None", FilterType.NONE));
        filters.add(new Effect(R.drawable.fil_3, "Snow", FilterType.SNOW));
        filters.add(new Effect(R.drawable.fil_4, "L1", FilterType.LUT1));
        filters.add(new Effect(R.drawable.fil_5, "L2", FilterType.LUT2));
        filters.add(new Effect(R.drawable.fil_6, "L3", FilterType.LUT3));
        filters.add(new Effect(R.drawable.fil_7, "L4", FilterType.LUT4));
        filters.add(new Effect(R.drawable.fil_8, "L5", FilterType.LUT5));
        filters.add(new Effect(R.drawable.fil_9, "L6", FilterType.LUT6));
        filters.add(new Effect(R.drawable.fil_10, "L7", FilterType.LUT7));
        filters.add(new Effect(R.drawable.fil_11, "L8", FilterType.LUT8));
        filters.add(new Effect(R.drawable.fil_12, "L9", FilterType.LUT9));
        filters.add(new Effect(R.drawable.fil_13, "L10", FilterType.LUT10));
        filters.add(new Effect(R.drawable.fil_14, "L11", FilterType.LUT11));
        filters.add(new Effect(R.drawable.fil_15, "L12", FilterType.LUT12));
        filters.add(new Effect(R.drawable.fil_16, "L13", FilterType.LUT13));
        filters.add(new Effect(R.drawable.fil_17, "L14", FilterType.LUT14));
        filters.add(new Effect(R.drawable.fil_18, "L15", FilterType.LUT15));
        filters.add(new Effect(R.drawable.fil_19, "L16", FilterType.LUT16));
        filters.add(new Effect(R.drawable.fil_20, "L17", FilterType.LUT17));
        filters.add(new Effect(R.drawable.fil_21, "L18", FilterType.LUT18));
        filters.add(new Effect(R.drawable.fil_22, "L19", FilterType.LUT19));
        filters.add(new Effect(R.drawable.fil_23, "L20", FilterType.LUT20));

        this.filters = filters;
        List<Integer> effectIcons = new ArrayList<>();
        // Entry 0 stands for "no overlay" and lines up with effectResId 0.
        effectIcons.add(0);
        effectIcons.add(R.drawable.e1);
        effectIcons.add(R.drawable.e2);
        effectIcons.add(R.drawable.e3);
        effectIcons.add(R.drawable.e4);
        effectIcons.add(R.drawable.e5);
        effectIcons.add(R.drawable.e6);
        effectIcons.add(R.drawable.e7);
        effectIcons.add(R.drawable.e8);
        effectIcons.add(R.drawable.e9);
        effectIcons.add(R.drawable.e10);
        effectIcons.add(R.drawable.e11);
        effectIcons.add(R.drawable.e12);
        effectIcons.add(R.drawable.e13);
        effectIcons.add(R.drawable.e14);
        effectIcons.add(R.drawable.e15);
        effectIcons.add(R.drawable.e16);
        effectIcons.add(R.drawable.e17);
        effectIcons.add(R.drawable.e18);
        effectIcons.add(R.drawable.e19);
        effectIcons.add(R.drawable.e20);

        this.effectIcons = effectIcons;

        ratioParentLayout = findViewById(R.id.view_parent_ratio);

        nativeAds = AdCache.getInstance().ads;
        glTextureView = findViewById(R.id.gl_texture);
        ratioFrameLayout = findViewById(R.id.ratio_frame_layout);
        durationText = findViewById(R.id.text_duration);
        totalDurationText=findViewById(R.id.text_total_duration);
        seekBarDuration = findViewById(R.id.seek_bar_duration);
        playPauseButton = findViewById(R.id.btn_play_pause);
        transitionButton = findViewById(R.id.iv_transition);
        effectButton = findViewById(R.id.iv_effect);
        filterButton = findViewById(R.id.iv_filter);
        musicButton = findViewById(R.id.iv_music);
        timerButton = findViewById(R.id.iv_timer);
        editPhotoButton = findViewById(R.id.iv_edit_photo);
        ratioButton = findViewById(R.id.iv_radio);

        transitionButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        editPhotoButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);

        ratioButton.setOnClickListener(this);

        // Play, back, save and seek actions go to listener classes that each receive this
        // activity.
        playPauseButton.setOnClickListener(new PlayToggleListener(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackPressListener(this));
        TextView btnSave = findViewById(R.id.tv_save);
        btnSave.setOnClickListener(new ResolutionDialogListener(this));
        seekBarDuration.setOnSeekBarChangeListener(new TimeSeekListener(this));

        // Links the renderer and the sequence both ways, but only when MovieMaker already has a
        // sequence.
        renderer = new GlRenderer(glTextureView);
        movieMaker = new MovieMaker(getApplicationContext());
        MovieRenderer movieRenderer = renderer;
        movieMaker.renderer = movieRenderer;
        if (movieRenderer != null) {
            MediaSequence sequence = movieMaker.sequence;
            if (sequence != null) {
                sequence.renderer = movieRenderer;
                movieRenderer.bindSequence(sequence);
            }
        }
        // Player events arrive in this class's PlayerListener methods, such as onStarted and
        // onProgress.
        movieMaker.playerListener = this;
        movieMaker.autoPlay = true;
        // The default music is set before the first prepare; rebuildMovie later replaces it
        // according to the draft, the user's choice or noMusic.
        File musicOutput = new File(AppUtils.getMusicDirectoryPath(), "default_music_name");
        movieMaker.setMusic(musicOutput.getAbsolutePath());
        ProgressDialog prepareDialog = new ProgressDialog(this);
        prepareDialog.setMessage(getString(R.string.please_wait));
        prepareDialog.setCancelable(false);
        // This first listener uses a non-cancelable wait dialog; rebuildMovie later swaps in
        // PreparedCallback, which uses progressDialog instead.
        movieMaker.listener = new PrepareListener(this,prepareDialog);
        // Called on the main thread, runOnUiThread runs PreviewSizeTask at once rather than
        // queueing it.
        runOnUiThread(new PreviewSizeTask(this));
        if (timeline != null) {
            // The null check skips the label until a sequence has been assigned.
            totalDurationText.setText(AppUtils.formatDuration(timeline.duration));
        }
    }

    /**
     * Builds the fixed list of transition choices. Its order is the panel order, and onClick
     * checks the row whose type equals transition.
     */
    public final void initTransitions() {
        List<TransitionItem> transitions = new LinkedList<>();
        transitions.add(new TransitionItem(R.drawable.random, "Random", TransitionType.RANDOM));
        transitions.add(new TransitionItem(R.drawable.ic_left_right, "LeftRight", TransitionType.LEFT_RIGHT_TRANS));
        transitions.add(new TransitionItem(R.drawable.ic_right_left, "RightLeft", TransitionType.RIGHT_LEFT_TRANS));
        transitions.add(new TransitionItem(R.drawable.ic_top_bottom, "TopBottom", TransitionType.TOP_BOTTOM_TRANS));
        transitions.add(new TransitionItem(R.drawable.ic_bottom_left, "BottomTop", TransitionType.BOTTOM_TOP_TRANS));
        transitions.add(new TransitionItem(R.drawable.window_random, "Window", TransitionType.WINDOW));
        transitions.add(new TransitionItem(R.drawable.window_1, "Window 1", TransitionType.WINDOW1));
        transitions.add(new TransitionItem(R.drawable.window_2, "Window 2", TransitionType.WINDOW2));
        transitions.add(new TransitionItem(R.drawable.window_3, "Window 3", TransitionType.WINDOW3));
        transitions.add(new TransitionItem(R.drawable.window_4, "Window 4", TransitionType.WINDOW4));
        transitions.add(new TransitionItem(R.drawable.window_5, "Window 5", TransitionType.WINDOW5));
        transitions.add(new TransitionItem(R.drawable.gradient, "Gradient", TransitionType.GRADIENT));
        transitions.add(new TransitionItem(R.drawable.transtalion, "Translation", TransitionType.SCALE_TRANS));
        transitions.add(new TransitionItem(R.drawable.thaw, "Thaw", TransitionType.THAW));
        transitions.add(new TransitionItem(R.drawable.scale, "Scale", TransitionType.SCALE));

        this.transitions = transitions;
    }

    /**
     * Rebuilds the whole sequence from clips and the current settings and restarts playback; each
     * edit that changes images or music goes through here. Steps run in order: stop the running
     * player, build and set the sequence, restore the filter and music, apply the overlay, then
     * start with PreparedCallback as listener. Images are decoded at ratioFrameLayout's current
     * size.
     */
    public final void rebuildMovie() {
        // Drafts recompute the ratio from the stored values (16 and 9 give about 1.78) and pause
        // the player before rebuilding.
        if(draftId>0){
            aspectRatio = ratioX*1.0f/ratioY;
            movieMaker.pause();
        }
        int width = ratioFrameLayout.getWidth();
        int height = ratioFrameLayout.getHeight();
        // One decode task per image, in clip order, each sized to the preview frame.
        ArrayList<BitmapTask> imgList = new ArrayList<>(clips.size());
        for (ImageItem item : clips) {
            imgList.add(new FileBitmapTask(this, item.path, width, height));
        }
        ImageTaskList taskList = new ImageTaskList(imgList);
        MovieMaker maker = movieMaker;
        if (maker == null) {
            this.timeline = AppUtils.createAnimationSequence(taskList, transition, duration * 1000);
            movieMaker.setSequence(timeline);
            movieMaker.start();
        } else {
            // Prepared and later states are paused and rewound to 0 before the sequence is swapped.
            if(maker.state >= MovieMaker.STATE_PREPARED){
                maker.pause();
                maker.seekTo(0);
            }
            // Each image lasts duration seconds, so 3 becomes 3000 ms, with the chosen transition
            // between images.
            this.timeline = AppUtils.createAnimationSequence(taskList, transition, duration * 1000);
            movieMaker.setSequence(timeline);
            // Music follows one of three cases: a draft keeps its stored music, a new project
            // without a chosen track uses the default file or silence, and a chosen track uses the
            // selected range.
            if(draftId>0){
                if(!filterName.equals("None") || filterName.isEmpty()){
                    // Each filter whose name equals filterName is installed. The swap happens
                    // under the renderer's filterLock, the lock the renderer provides around its
                    // filter field.
                    for (Effect e:filters) {
                        if(filterName.equals(e.name)){
                            selectedFilter = e;
                            VideoRenderer filterRenderer = renderer;
                            Filter filter = e.createFilter();
                            synchronized (filterRenderer.filterLock) {
                                filterRenderer.filter = filter;
                            }
                        }
                    }
                }
                // A draft reuses its stored range, and its clip spans 0..musicDuration. With its
                // music removed the path is empty and no clip is added.
                movieMaker.setMusicRange(musicPath, musicStartTime, musicEndTime);
                if (!noMusic) {
                    ClipList.getInstance().tracks.clear();
                    ClipList.getInstance().add(new MusicClip(musicTitle,musicPath,0L,musicDuration));
                }
            }else if (!musicSelected) {
                // Silence is set as an empty path with end -1, the same call onDeleteMusicClick
                // makes.
                if (noMusic) {
                    AudioSource audioSource = movieMaker.audioSource;
                    audioSource.setMusic("", 0, -1);
                } else {
                    // Resets the range to the first 30000 ms of the default file and resets
                    // ClipList to that single clip.
                    File musicOutput = new File(AppUtils.getMusicDirectoryPath(), "default_music_name");
                    musicStartTime =0;
                    musicEndTime = 30000;
                    movieMaker.setMusicRange(musicOutput.getAbsolutePath(),musicStartTime,musicEndTime);
                    musicPath = musicOutput.getAbsolutePath();
                    ClipList.getInstance().tracks.clear();
                    ClipList.getInstance().add(new MusicClip("Default music",musicOutput.getAbsolutePath(),musicEndTime));
                }
            } else {
                // User selected music
                ClipList.getInstance().tracks.clear();
                ClipList.getInstance().add(new MusicClip(musicTitle,musicPath,musicDuration));
                movieMaker.setMusicRange(musicPath, musicStartTime, musicEndTime);
            }
            // The overlay drawable is decoded and center-cropped to the preview size, then handed
            // to the renderer with the current alpha.
            if(effectResId>0){
                Bitmap resource = BitmapFactory.decodeResource(getResources(), effectResId);
                Bitmap overlay = BitmapUtils.centerCrop(resource, width, height);

                renderer.setFrame(overlay, this.alpha);
            }
            // Keeps a fading track's alpha equal to the frame alpha; other track types are left
            // unchanged.
            MovieRenderer movieRenderer = renderer;
            VideoTrack track = movieRenderer.track;
            if (track instanceof FadeTrack) {
                ((FadeTrack) track).alpha = this.alpha;
            }
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);

            // PreparedCallback replaces any earlier listener, including the one from onCreate,
            // before start. If the player already reports ready after start, the wait dialog is
            // dismissed at once.
            MovieMaker listenerMaker = movieMaker;
            listenerMaker.listener = new PreparedCallback();
            listenerMaker.start();
            if(movieMaker.isReady()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * rebuildMovie's prepare listener. PreviewUpdateTask reads the activity through it.
     */
    public class PreparedCallback implements MovieMaker.Listener {
        public final PreviewActivity activity = PreviewActivity.this;

        @Override
        public void onPrepareError(MovieMaker maker) {
            Log.i("onPrepare","onPrepare error");
        }

        /**
         * Shows the wait dialog on each progress report and hides it again once the player reports
         * ready.
         */
        @Override
        public void onPrepareProgress(MovieMaker maker, float progress) {
            progressDialog.show();
            if(movieMaker.isReady()){
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPrepared(MovieMaker maker, int vWidth, int vHeight) {
            // The dialog is closed first, then PreviewUpdateTask is posted through runOnUiThread
            // so its view work runs on the main thread.
            progressDialog.dismiss();
            runOnUiThread(new PreviewUpdateTask(this));
        }
    }

    /**
     * Adds fragment over main_container1 with slide animations and a back-stack entry named after
     * its class, so Back or popBackStack removes it. commitAllowingStateLoss lets the commit go
     * through even after the activity state has been saved.
     */
    public void showMainFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit,R.anim.slide_right_enter, R.anim.slide_right_exit);
        ft.add(R.id.main_container1, fragment);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * The edit list starts with two hidden placeholders, so edit position 2 is image 0. The edit
     * tab is closed if it is showing, and the image picker opens for that index.
     */
    @Override
    public void onItemSelected(int index) {
        index = index -2 ;
        Fragment edit = getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit);
        if(edit instanceof PhotoEditTabFragment){
            getSupportFragmentManager().popBackStack();
        }
        SelectImageFragment fragment = SelectImageFragment.newInstance(index, 0, TrackList.getInstance().size());
        showMainFragment(fragment);
    }

    /**
     * Works like showMainFragment, but targets the bottom menu container movie_menu_edit with the
     * menu animations. onBackPressed and dispatchTouchEvent pop these entries.
     */
    public final void showMenuFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit);
        ft.add(R.id.movie_menu_edit, fragment);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Runs when playback starts. The seek bar counts whole seconds, so a 9500 ms sequence gives a
     * max of 9.
     */
    @Override
    public void onStarted() {
        int duration = timeline.duration;
        totalDurationText.setText(AppUtils.formatDuration(duration));
        seekBarDuration.setMax((duration / 1000));
        playPauseButton.setImageResource(R.drawable.ic_pause);
    }

    /**
     * On a finger-down, closes the first open panel or bottom menu fragment that the touch lands
     * above, and consumes the event so it does not reach the views underneath. Panels are checked
     * in the order filter, transition, ratio, frame, then the menu fragment. Other events, and
     * touches at or below a panel's top, pass through normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (filterView != null && filterView.getVisibility() == View.VISIBLE) {
                if (!isTouchBelowTop(this.filterView, event)) {
                    this.filterView.hide();
                    return true;
                }
            }
            if (transferView != null && transferView.getVisibility() == View.VISIBLE) {
                if (!isTouchBelowTop(this.transferView, event)) {
                    this.transferView.hide();
                    return true;
                }
            }
            if (ratioView != null && ratioView.getVisibility() == View.VISIBLE) {
                if (!isTouchBelowTop(this.ratioView, event)) {
                    this.ratioView.hide();
                    return true;
                }
            }
            if (frameView != null && frameView.getVisibility() == View.VISIBLE) {
                if (!isTouchBelowTop(this.frameView, event)) {
                    this.frameView.hide();
                    return true;
                }
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit);
            if(fragment instanceof MusicPanelFragment){
                // A menu fragment without a view counts as touched outside, because
                // isTouchBelowTop returns false for null.
                if (!isTouchBelowTop(fragment.getView(), event)) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
            }else if(fragment instanceof DurationFragment){
                if (!isTouchBelowTop(fragment.getView(), event)) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
            }else if(fragment instanceof PhotoEditTabFragment){
                if (!isTouchBelowTop(fragment.getView(), event)) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the raw y of the touch with the view's top in window coordinates; a top at 1200 and
     * a touch at 800 give false. Only the top edge is checked, so any touch lower than it counts
     * as inside.
     */
    public final boolean isTouchBelowTop(View view, MotionEvent event) {
        int[] coords = new int[2];
        if (view == null) {
            return false;
        }
        view.getLocationInWindow(coords);
        // true when the touch lies below the top edge of the view
        if (event.getRawY() > coords[1]) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the known ratio widths 3, 4, 9 and 16 as the mode and maps any other value to 1, so 5
     * gives 1.
     */
    public final void setRatio(int ratio) {
        switch (ratio) {
            case 3:
                ratioMode = 3;
                break;
            case 4:
                ratioMode = 4;
                break;
            case 9:
                ratioMode = 9;
                break;
            case 16:
                ratioMode = 16;
                break;
            default:
                ratioMode = 1;
                break;
        }
    }
    /**
     * Progress is in milliseconds: 4500 is shown as formatted time and moves the seek bar to 4.
     */
    @Override
    public void onProgress(int progress) {
        durationText.setText(AppUtils.formatDuration(progress));
        seekBarDuration.setProgress(progress / 1000);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Playback stopped: the button switches to the play icon; onResumed switches it back.
     */
    @Override
    public void onCancelled() {
        playPauseButton.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onResumed() {
        playPauseButton.setImageResource(R.drawable.ic_pause);
    }

    /**
     * Pauses only a ready player, so nothing happens before the first prepare has finished.
     */
    @Override
    public void onEditRequested() {
        if (movieMaker.isReady()) {
            movieMaker.pause();
        }
    }

    /**
     * Each press closes one layer, checked in order: first a bottom menu fragment, then a
     * full-screen fragment, which handles its own back, then an open panel. Only when none is
     * showing does it pause playback and show the exit dialog.
     */
    @Override
    public void onBackPressed() {
        Fragment edit = getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit);
        if(edit instanceof MusicPanelFragment){
                getSupportFragmentManager().popBackStack();
                return ;
        }else if(edit instanceof DurationFragment){
            getSupportFragmentManager().popBackStack();
            return ;
        }else if(edit instanceof PhotoEditTabFragment){
            getSupportFragmentManager().popBackStack();
            return ;
        }

        Fragment fragment  = getSupportFragmentManager().findFragmentById(R.id.main_container1);
        if(fragment instanceof SaveResultFragment){
            ((SaveResultFragment)fragment).goBack();
            return;
        }else if(fragment instanceof ExportProgressFragment){
            ((ExportProgressFragment)fragment).showStopDialog();
            return;
        }else  if(fragment instanceof SelectMusicFragment){
            ((SelectMusicFragment)fragment).goBack();
            return;
        }
        else  if(fragment instanceof SelectImageFragment){
            ((SelectImageFragment)fragment).goBack();
            return;
        }

        if (filterView != null && filterView.getVisibility() == View.VISIBLE) {
            this.filterView.hide();
            return;
        }
        if (transferView != null && transferView.getVisibility() == View.VISIBLE) {
            this.transferView.hide();
            return;
        }
        if (ratioView != null && ratioView.getVisibility() == View.VISIBLE) {
            this.ratioView.hide();
            return;
        }
        if (frameView != null && frameView.getVisibility() == View.VISIBLE) {
            this.frameView.hide();
            return;
        }

        movieMaker.pause();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_exit_preview, null);
        UnifiedNativeAdView adView = view.findViewById(R.id.ad_view);
        builder.setView(view);
        int advertiserVisibility = View.VISIBLE;
        // With cached ads, the newest (last) one fills the ad view; with none, the ad view is
        // gone.
        if (nativeAds.size() > 0) {
            UnifiedNativeAd nativeAd = nativeAds.get(nativeAds.size() - 1);
            adView.setVisibility(View.VISIBLE);
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            // Without an icon the icon view is cleared.
            NativeAd.Image icon = nativeAd.getIcon();

            if (icon != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageBitmap(null);
            }
            // advertiserVisibility stays VISIBLE except on the path where nativeAd.getStarRating() and
            // setStarRatingVisibility both return null. The advertiser view is then INVISIBLE, so it keeps its
            // space.
            View advertiserView;
            if (nativeAd.getStarRating()
                    == null) {
                if (ViewHelper.setStarRatingVisibility(adView, View.GONE, nativeAd) == null) {
                    advertiserView = adView.getAdvertiserView();
                    advertiserVisibility = View.INVISIBLE;
                } else {
                    advertiserView = ViewHelper.bindAdvertiser(nativeAd, (TextView) adView.getAdvertiserView(), adView);
                }
            } else {
                advertiserView = ViewHelper.bindStarRating(nativeAd, (RatingBar) adView.getStarRatingView(), adView);
            }
            advertiserView.setVisibility(advertiserVisibility);
            adView.setNativeAd(nativeAd);
        } else {
            adView.setVisibility(View.GONE);

        }

        // Each button gets a listener holding this activity; dialog is assigned below, before the
        // dialog can receive a click.
        view.findViewById(R.id.btn_save_and_exit).setOnClickListener(new DeleteDraftListener(this));

        view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogListener(this));

        view.findViewById(R.id.btn_exit).setOnClickListener(new DeleteAllListener(this));

        (dialog = builder.create()).show();
    }

    /**
     * The transition, frame, filter and ratio buttons inflate their panel from a ViewStub on the
     * first click only. Each click then slides the panel up from 100sdp below with a 400 ms
     * fade-in. The music, duration and photo-edit buttons open bottom menu fragments instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_transition:
                if (transferView == null) {
                    ViewStub stub = findViewById(R.id.movie_menu_transfer_stub);
                    transferView = (MovieTransferView) stub.inflate();
                    int selectedIndex=0;
                    // Checks the row whose type equals transition; when none matches, no check
                    // index is set.
                    for (int i = 0; i < transitions.size(); i++) {
                        if (transition == transitions.get(i).transition) {
                            selectedIndex=i;
                            transferView.setCheckIndex(selectedIndex);
                        }
                    }
                    // The panel starts hidden, so the animation below is what makes it visible.
                    transferView.setVisibility(View.GONE);
                    transferView.setItemList(transitions);
                    transferView.setTransferCallback(this);
                }
                FrameLayout transferPanel = transferView;
                transferPanel.setTranslationY(transferPanel.getResources().getDimensionPixelSize(R.dimen._100sdp));
                transferPanel.setAlpha(0.0f);
                transferPanel.setVisibility(View.VISIBLE);
                transferPanel.animate().setDuration(400L).alpha(1.0f).translationY(0.0f).setListener(null).start();
                break;

            case R.id.iv_effect:
                if (this.frameView == null) {
                    ViewStub stub = findViewById(R.id.movie_menu_frame_stub);
                    this.frameView = (MovieFrameView) stub.inflate();
                    this.alphaSeekBar = findViewById(R.id.seekBar);
                    // The opacity bar shows only while an overlay is chosen; INVISIBLE keeps its
                    // space in the layout.
                    alphaLayout = findViewById(R.id.view_alpha);
                    if(effectResId>0){
                        alphaLayout.setVisibility(View.VISIBLE);
                    }else{
                        alphaLayout.setVisibility(View.INVISIBLE);
                    }
                    int selectedIndex = 0;
                    // The same lookup as for transitions; with effectResId 0 the match is entry 0,
                    // the "no overlay" item.
                    for (int i = 0; i < effectIcons.size(); i++) {
                        // effectResId is compared with the icon resource ids, so the checked
                        // position is the one holding that id.
                        if(effectResId == effectIcons.get(i)){
                            selectedIndex=i;
                            this.frameView.setCheckIndex(selectedIndex);
                        }
                    }
                    this.frameView.setVisibility(View.GONE);
                    this.frameView.setItemList(effectIcons);
                    this.frameView.setFrameCallback(this);
                }
                FrameLayout framePanel = this.frameView;
                framePanel.setTranslationY(framePanel.getResources().getDimensionPixelSize(R.dimen._100sdp));
                framePanel.setAlpha(0.0f);
                framePanel.setVisibility(View.VISIBLE);
                framePanel.animate().setDuration(400L).alpha(1.0f).translationY(0.0f).setListener(null).start();
                // Set on each opening, so the bar follows alpha; a new AlphaSeekListener replaces
                // the previous one.
                alphaSeekBar.setMax(maxAlpha);
                alphaSeekBar.setProgress(((int) (alpha*maxAlpha)));
                alphaSeekBar.setSecondaryProgress(maxAlpha);
                alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
                break;
            case R.id.iv_filter:
                if (this.filterView == null) {
                    ViewStub stub = findViewById(R.id.movie_menu_filter_stub);
                    this.filterView = (MovieFilterView) stub.inflate();
                    int selectedIndex=0;
                    for (int i = 0; i < filters.size(); i++) {
                        if (filterName.equals(filters.get(i).name)) {
                            selectedIndex = i;
                            this.filterView.setCheckIndex(selectedIndex);
                        }
                    }
                    this.filterView.setVisibility(View.GONE);
                    this.filterView.setItemList(this.filters);
                    this.filterView.setFilterCallback(this);
                }
                FrameLayout filterPanel = this.filterView;
                filterPanel.setTranslationY(filterPanel.getResources().getDimensionPixelSize(R.dimen._100sdp));
                filterPanel.setAlpha(0.0f);
                filterPanel.setVisibility(View.VISIBLE);
                filterPanel.animate().setDuration(400L).alpha(1.0f).translationY(0.0f).setListener(null).start();
                break;
            case R.id.iv_radio:
                if (ratioView == null) {
                    ViewStub stub = findViewById(R.id.movie_menu_ratio_stub);

                    this.ratioView = (MovieRatioView) stub.inflate();
                    this.ratioView.setVisibility(View.GONE);
                    this.ratioView.setRatioCallback(this);
                }
                // The mode is recomputed from ratioX on each opening, so the highlight follows the
                // latest ratio.
                setRatio(ratioX);
                this.ratioView.highlightRatio(ratioMode);
                LinearLayout ratioPanel = this.ratioView;
                ratioPanel.setTranslationY(ratioPanel.getResources().getDimensionPixelSize(R.dimen._100sdp));
                ratioPanel.setAlpha(0.0f);
                ratioPanel.setVisibility(View.VISIBLE);
                ratioPanel.animate().setDuration(400L).alpha(1.0f).translationY(0.0f).setListener(null).start();
                break;
            case R.id.iv_music:
                Bundle musicArgs = new Bundle();
                MusicPanelFragment musicPanelFragment = new MusicPanelFragment();
                // The music panel reads noMusic to know whether music is currently off.
                musicPanelFragment.musicHidden = this.noMusic;
                musicPanelFragment.setArguments(musicArgs);
                showMenuFragment(musicPanelFragment);
                break;
            case R.id.iv_timer:
                Bundle timerBundle = new Bundle();
                Fragment timerMenuFragment = new DurationFragment();
                timerMenuFragment.setArguments(timerBundle);
                showMenuFragment(timerMenuFragment);
                break;
            case R.id.iv_edit_photo:
                Fragment editTabFragment = new PhotoEditTabFragment();
                showMenuFragment(editTabFragment);
                Log.e("Aaaaaaaaaaaaaaaaa2",clips.size()+"");
                break;
        }
    }

    /**
     * Pauses a ready player and closes the music panel if it is the current bottom menu fragment.
     */
    @Override
    public void onAddMusicClick() {
        if(movieMaker.isReady()){
            movieMaker.pause();
        }
        Fragment menuFragment = getSupportFragmentManager().findFragmentById(R.id.movie_menu_edit);
        if (menuFragment instanceof MusicPanelFragment) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Acts only once ClipList is empty: switches the player to silence with an empty path and end
     * -1, and clears musicPath. A player that is not ready yet is started and then paused
     * immediately.
     */
    @Override
    public void onDeleteMusicClick() {

        if(ClipList.getInstance().size()==0){
            noMusic = true;
            musicPath = "";
            AudioSource audioSource = movieMaker.audioSource;
            audioSource.setMusic("", 0, -1);
            if(!movieMaker.isReady()) {
                movieMaker.start();
                movieMaker.pause();
            }
        }
    }

    /**
     * Receives the edit tab's list, which carries two placeholders at each end. The list needs at
     * least four items; seven items give three clips. TrackList is then replaced with the clips
     * and the movie rebuilt.
     */
    @Override
    public void onItemsUpdated(List<ImageItem> items) {
        clips.clear();
        clips.addAll(items);
        // drop the two placeholder items at each end of the edit list
        clips.remove(0);
        clips.remove(0);
        clips.remove(clips.size() - 1);
        clips.remove(clips.size() - 1);
        TrackList.getInstance().tracks.clear();
        TrackList.getInstance().tracks.addAll(clips);
        Log.d("aaaaaaaaaaaaaaaaaaaaaaaa", "" + clips.size());
        // Logs each path under a different tag depending on whether its file exists; the list
        // itself is not changed.
        for (int i = 0; i < clips.size(); i++) {
            if (new File(clips.get(i).path).exists()) {
                Log.d("aaaaaaaaaaaaaaaaaaaaaaaa", "" + clips.get(i).path);
            } else {
                Log.d("aaaaaaaaaaaaaaaaaaaaaaaa1", "" + clips.get(i).path);
            }
        }
        rebuildMovie();
    }

    /**
     * Inserts the picked images into TrackList right after position index; index 1 on a list of
     * three puts them at position 2 onward. The edit tab's list is rebuilt with the padding
     * onItemsUpdated strips, clips is synced and the movie rebuilt. An empty selection changes
     * nothing.
     */
    @Override
    public void onImagesSelected(List <ImageItem> data, int index) {
        if(data.size()>0) {
            List<ImageItem> tracks = TrackList.getInstance().tracks;
            tracks.addAll(index+1,data);
            Objects.requireNonNull(TrackList.getInstance().tracks.get(index + 1));
            // placeholder items padding both ends of the edit list
            ImageItem placeholder = new ImageItem();
            // One hidden instance fills all four padding slots; onItemsUpdated removes them by
            // position, not by identity.
            placeholder.hidden = true;
            placeholder.path = "fake_path";
            PhotoEditTabFragment.items.clear();
            PhotoEditTabFragment.items.addAll(TrackList.getInstance().tracks);
            PhotoEditTabFragment.items.add(0, placeholder);
            PhotoEditTabFragment.items.add(0, placeholder);
            PhotoEditTabFragment.items.add(PhotoEditTabFragment.items.size(), placeholder);
            PhotoEditTabFragment.items.add(PhotoEditTabFragment.items.size(), placeholder);
            // items and adapter are static on PhotoEditTabFragment, so the tab refreshes without a
            // reference to the fragment.
            PhotoEditTabFragment.adapter.notifyDataSetChanged();

            clips.clear();
            clips.addAll(TrackList.getInstance().tracks);
            rebuildMovie();
        }
    }

    /**
     * Stores the chosen track and range, narrowing the long milliseconds to int. When ClipList has
     * a first clip, its path becomes musicPath, musicSelected makes rebuildMovie keep it, and the
     * range is applied once more after the rebuild. Otherwise the player is only rewound, and only
     * if it is prepared. In both cases noMusic is cleared.
     */
    @Override
    public void onRangeSelected(MusicTrack track, long startMs, long endMs) {
        musicStartTime =(int) startMs;
        musicEndTime = (int) endMs;
        musicTitle = track.title;
        musicDuration = track.duration;
        movieMaker.pause();

        MusicClip clip = ClipList.getInstance().get(0);
        if(clip!=null){
            musicPath = clip.path;
            musicSelected = true;
            rebuildMovie();
            movieMaker.setMusicRange(clip.path, musicStartTime, musicEndTime);
        }else{
            MovieMaker maker = movieMaker;
            if(maker.state >= MovieMaker.STATE_PREPARED){
                maker.pause();
                maker.seekTo(0);
            }
        }
        noMusic=false;
    }
    /**
     * dialog is the resolution dialog that called this. The draft is
     * saved before draftId is read, so a first save passes the new row id.
     */
    public final void openExport(int resolution) {
        dialog.dismiss();
        // saveDraft only shows a message when there are no images; the export opens anyway.
        saveDraft();
        // The export receives the live settings: seconds per image, overlay id and opacity, ratio,
        // transition, music path and range, with resolution as the video height.
        ExportProgressFragment fragment = new ExportProgressFragment();
        fragment.durationSeconds = duration;
        fragment.overlayResId = effectResId;
        fragment.overlayOpacity = alpha;
        fragment.aspectRatio = aspectRatio;
        fragment.transitionType = transition;
        fragment.musicPath = musicPath;
        fragment.videoHeight = resolution;
        fragment.draftId = draftId;
        fragment.trimStart = musicStartTime;
        fragment.trimEnd = musicEndTime;
        showMainFragment(fragment);
    }

    /**
     * Writes the current settings as one tbl_draft row. When draftId is above 0, that row is
     * updated; otherwise a row is inserted and its id kept in draftId, so later saves update it.
     * Nothing is written when TrackList is empty.
     */
    public final void saveDraft() {

        if(TrackList.getInstance().tracks.isEmpty()){
            Toast.makeText(this,R.string.msg_save_draft_error,Toast.LENGTH_SHORT).show();
        }else {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item: TrackList.getInstance().tracks) {
                paths.add(item.path);
            }
            // The first image path doubles as the draft thumbnail.
            String thumbnail = TrackList.getInstance().tracks.get(0).path;
            Gson gson = new Gson();
            // Music fields come from ClipList's first clip, not from musicPath; without a clip
            // they are saved as empty strings and zeros.
            boolean hasMusic = ClipList.getInstance().tracks.size()>0;

            final String pathsJson = gson.toJson(paths);
            if(selectedFilter==null){
                selectedFilter = filters.get(0);
            }
            TransitionType trans = this.transition;
            int effect = this.effectResId;
            String filter = this.filterName;
            String music = !hasMusic?"":ClipList.getInstance().tracks.get(0).path;
            String musicName= !hasMusic?"":ClipList.getInstance().tracks.get(0).title;
            long musicLength = !hasMusic ? 0L : ClipList.getInstance().tracks.get(0).duration;
            long createAt= System.currentTimeMillis();
            int duration = this.duration;
            int x = this.ratioX;
            int y = this.ratioY;
            float alpha = this.alpha;
            // The total duration is stored as the formatted text shown on screen.
            String total = totalDurationText.getText().toString();
            int startTime =(!hasMusic)?0: musicStartTime;
            int endTime =(!hasMusic)?0:musicEndTime;
            int id = PreviewActivity.draftId;
            if(id>0) {
                SQLiteDatabase db = DraftDatabase.getInstance(this).getWritableDatabase();
                try {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("draft_transition",String.valueOf(trans));
                    contentValues.put("draft_effect", effect);
                    contentValues.put("draft_filter", String.valueOf(filter));
                    contentValues.put("draft_image",thumbnail);
                    contentValues.put("draft_image_transition", pathsJson);
                    contentValues.put("draft_music_path", music);
                    contentValues.put("draft_music_title", musicName);
                    contentValues.put("draft_music_duration", musicLength);
                    contentValues.put("draft_create_at", createAt);
                    contentValues.put("draft_duration", duration);
                    contentValues.put("draft_ratio_x", x);
                    contentValues.put("draft_ratio_y", y);
                    contentValues.put("draft_alpha", alpha);
                    contentValues.put("draft_total", total);
                    contentValues.put("draft_start_time", startTime);
                    contentValues.put("draft_end_time", endTime);
                    // The row is matched by id, bound as a string argument.
                    db.update("tbl_draft", contentValues, "id=?", new String[]{String.valueOf(id)});
                    try {
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Grafika", "Error while trying to add call to database");

                }
            }else{
                SQLiteDatabase db = DraftDatabase.getInstance(this).getWritableDatabase();
                long insert;
                try {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("draft_transition",String.valueOf(trans));
                    contentValues.put("draft_effect", effect);
                    contentValues.put("draft_filter", filter);
                    contentValues.put("draft_image",thumbnail);
                    contentValues.put("draft_image_transition", pathsJson);
                    contentValues.put("draft_music_path", music);
                    contentValues.put("draft_music_title", musicName);
                    contentValues.put("draft_music_duration", musicLength);
                    contentValues.put("draft_create_at", createAt);
                    contentValues.put("draft_duration", duration);
                    contentValues.put("draft_ratio_x", x);
                    contentValues.put("draft_ratio_y", y);
                    contentValues.put("draft_alpha", alpha);
                    contentValues.put("draft_total", total);
                    contentValues.put("draft_start_time", startTime);
                    contentValues.put("draft_end_time", endTime);
                    // SQLiteDatabase.insert returns the new row id, or -1 when the row is
                    // rejected.
                    insert = db.insert("tbl_draft", null, contentValues);
                    try {

                        db.close();
                        Log.e("CollageAppLib", "aaaaaaaaaaaaaaaaaaaaaaaaaaa2");
                    } catch (Exception e) {
                        Log.e("aaaaaaaaaaaaaaaaaaaaaaaaaaa1",""+e);
                        e.printStackTrace();
                    }
                    Log.e("aaaaaaaaaaaaaaaaaaaaaaaaaaa1",""+insert);

                } catch (Exception e) {
                    e.printStackTrace();

                    Log.e("Grafika", "Error while trying to add call to database");
                    // A thrown error also yields -1. draftId then ends at -1, which is not above
                    // 0, so the next save inserts again.
                    insert = -1L;

                }
                // The long row id is narrowed to int.
                PreviewActivity.draftId = (int) insert;
            }

        }
    }

    /**
     * Wakes the GL render thread. Under the shared thread manager lock it clears the pause
     * request, asks for a render and notifies the thread. It then waits until the thread has
     * exited, left the paused state or finished a frame.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A wait dialog still open from before is closed if the player is ready.
        if(movieMaker.isReady()){
            progressDialog.dismiss();
        }
        stopped =false;
        GLTextureView textureView = glTextureView;
        GLTextureView.GLThreadManager threadManager = GLTextureView.threadManager;
        GLTextureView.GLThread glThread = textureView.glThread;
        synchronized (threadManager) {
            Log.i("GLThread", "onResume tid=" + glThread.getId());
            glThread.requestPaused = false;
            glThread.requestRender = true;
            glThread.renderComplete = false;
            threadManager.notifyAll();
            while (!glThread.exited && glThread.paused && !glThread.renderComplete) {
                Log.i("Main thread", "onResume waiting for !mPaused.");
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored rather than swallowed.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Pauses a ready player and the GL thread each time the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(movieMaker.isReady()){
            movieMaker.pause();
        }
        glTextureView.onPause();
    }

    /**
     * Marks the screen stopped. While the wait dialog is showing, the player and the GL thread are
     * left as they are.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        if (!progressDialog.isShowing()) {
            if (movieMaker.isReady()) {
                movieMaker.pause();
            }
            glTextureView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
