/*
 * Renders the current photo list into an MP4 video and shows export progress. setupViews
 * configures a MovieRecorder with output size and bitrate and feeds it a VideoExporter. The
 * exporter is bound to an animation sequence built from TrackList's images, the chosen transition,
 * the overlay frame and the music; then recording starts. The recorder's callbacks update the ring
 * and text on the UI thread. On success they rename the temporary "_error" file, register it with
 * MediaStore and the video table, delete the draft and push SaveResultFragment. Until the export
 * completes, the cancel button and toolbar back arrow ask for confirmation.
 */
package app.audio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.NativeAdLoader;
import app.fragment.BaseFragment;
import app.model.ImageItem;
import app.model.VideoItem;
import app.storage2.DraftDatabase;
import app.storage2.TrackList;
import app.util.AppUtils;
import app.video.engine.MediaSequence;
import app.video.engine.TransitionType;
import app.video.engine.image.BitmapTask;
import app.video.engine.image.BitmapUtils;
import app.video.engine.image.FileBitmapTask;
import app.video.engine.image.ImageTaskList;
import app.video.engine.record.MovieRecorder;
import app.video.engine.render.VideoExporter;
import app.video.engine.segment.Segment;
import com.bumptech.glide.Glide;
import com.evralor.app.MyApplication;
import com.evralor.app.activity.PreviewActivity;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExportProgressFragment extends BaseFragment {

    public Toolbar toolbar;
    public ImageView thumbnailView;
    public DonutProgress progressRing;
    public TextView progressText;
    /**
     * Set to true only when recording succeeds. It switches cancel and back from the stop dialog
     * to a plain pop, and makes setupViews record without music if already set.
     */
    public boolean isCompleted;
    /**
     * Temporary target whose name ends in _error; renamed on success, deleted on failure or on a
     * recorder error.
     */
    public File outputFile;
    public TextView cancelButton;
    /**
     * Width-to-height ratio; the video width is videoHeight times this, rounded up to an even
     * number.
     */
    public float aspectRatio = 1f;
    /**
     * Seconds passed to createAnimationSequence after multiplying by 1000, so the default 2
     * becomes 2000 ms.
     */
    public int durationSeconds = 2;
    /**
     * Opacity given to the exporter with the overlay bitmap; used only when overlayResId is
     * positive.
     */
    public float overlayOpacity = 1;
    /**
     * An empty path records the video without music.
     */
    public String musicPath = "";
    /**
     * Draft row deleted from DraftDatabase after a successful save.
     */
    public int draftId = 0;
    public List<ImageItem> mediaItems = new ArrayList<>();
    public TransitionType transitionType = TransitionType.RANDOM;
    public MovieRecorder recorder;
    /**
     * Last step and total from the recorder; written in the progress callback and read by the
     * runnable posted to the UI thread.
     */
    public int progressValue = 0;
    public int progressMax = 0;
    /**
     * Drawable resource for the overlay frame; zero or a negative value means no overlay.
     */
    public int overlayResId;
    /**
     * Output height in pixels. It must be set before setupViews, since the width, bitrate and
     * decoded bitmap sizes all derive from it.
     */
    public int videoHeight;
    /**
     * Music range passed to setMusic together with musicPath.
     */
    public long trimStart, trimEnd;
    /**
     * The most recent stop confirmation, kept so the finish callback can close it.
     */
    public AlertDialog stopDialog;
    public static final int defaultMode = 0;
    /**
     * Holds the saved video's record after a successful export.
     */
    public VideoItem savedVideo;

    @Override
    public void setupViews(View rootView) {
        FrameLayout adLayout = rootView.findViewById(R.id.layout_ad_native);
        NativeAdLoader adLoader = new NativeAdLoader(getContext(), adLayout, getString(R.string.admob_native_id), R.layout.layout_ad_native, null);
        adLoader.loadAd();
        adLoader.listener = new ExportAdListener(this);
        thumbnailView = rootView.findViewById(R.id.iv_thumbnail);
        toolbar = rootView.findViewById(R.id.toolbar);

        progressRing = rootView.findViewById(R.id.customProgress);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        // Before completion, leaving needs confirmation through showStopDialog; afterwards the tap
        // just pops this fragment.
        cancelButton.setOnClickListener(view -> {
           if(isCompleted){
                requireActivity().getSupportFragmentManager().popBackStack();
           } else {
               showStopDialog();
           }
        });

        // The ring works in percent; onRecordProgress converts step and total into the range
        // 0–100.
        progressRing.setMax(100);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> {
            if(isCompleted){
                requireActivity().getSupportFragmentManager().popBackStack();
            } else {
                showStopDialog();
            }
        });


        progressText = rootView.findViewById(R.id.tv_progress);

        recorder = new MovieRecorder(getContext());
        // The file is named from the current time with an _error suffix, as in
        // Video_<stamp>_error.mp4. The name keeps that suffix until onRecordFinish renames a
        // successful export.
        File folder = Environment.getExternalStoragePublicDirectory("VideoMaker");
        if (!folder.exists()){
            folder.mkdirs();
        }
        outputFile = new File(folder, String.format("Video_%s_error.mp4", new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis())));

        // The first image, if any, serves as the thumbnail.
        if(TrackList.getInstance().tracks.size() > 0) {
            Glide.with(this)
                    .load(TrackList.getInstance().tracks.get(0).path)
                    .into(thumbnailView);
        }

        // Example: videoHeight 1080 and aspectRatio 0.5625 give 607.5, cast to 607, which is odd
        // and becomes 608.
        int width = (int) (videoHeight * aspectRatio);
        // the encoder needs an even width
        if (width % 2 == 1)
            width++;
        // Bitrate doubles above 1.5 million pixels. 1280x720 = 921600 keeps 4000000, while
        // 1920x1080 = 2073600 gets 8000000.
        int bitrate = 4000000;
        if (width * videoHeight > 1500000)
            bitrate = 8000000;

        // output configuration: size, bitrate, frame rate, key frame interval, path
        recorder.configOutput(width, videoHeight, bitrate, 30, 1, outputFile.getAbsolutePath());


        // Each image is decoded to exactly the output width and height.
        mediaItems = TrackList.getInstance().tracks;
        ArrayList<BitmapTask> tasks = new ArrayList<>(mediaItems.size());
        for (ImageItem item : mediaItems) {
            tasks.add(new FileBitmapTask(getContext(), item.path, width, videoHeight));
        }

        ImageTaskList loader = new ImageTaskList(tasks);

        MediaSequence<Segment> sequence = AppUtils.createAnimationSequence(loader, transitionType, durationSeconds * 1000);
        // The exporter uses the renderer held statically by PreviewActivity, so that renderer must
        // exist before the export starts.
        VideoExporter exporter = new VideoExporter(PreviewActivity.renderer);
        exporter.bindSequence(sequence);
        // The overlay is center-cropped to the output size and applied only if decoding and
        // cropping return a bitmap.
        if (overlayResId > 0) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), overlayResId);
            bmp = BitmapUtils.centerCrop(bmp, width, videoHeight);
            if (bmp != null) {
                exporter.setFrame(bmp, overlayOpacity);
            }
        }

        // An empty path with range 0 to -1 records without music.
        if (isCompleted || TextUtils.isEmpty(musicPath)) {
            recorder.setMusic("", 0L, -1L);
        } else {
            recorder.setMusic(musicPath, trimStart, trimEnd);
        }
        recorder.setDataSource(exporter);

        MovieRecorder.RecordListener callback = new MovieRecorder.RecordListener() {

            @Override
            public void onRecordProgress(int step, int total) {
                // Sets a shared application flag on each step. The views are updated via
                // runOnUiThread, for example step 45 of 180 gives 100*45/180 = 25 percent on the
                // ring.
                MyApplication.initialized = true;
                progressValue = step;
                progressMax = total;
                requireActivity().runOnUiThread(() -> {
                    progressText.setText(progressValue + "/" + progressMax);
                    progressRing.setProgress(100 * progressValue / progressMax);
                });

            }

            @Override
            public void onRecordFinish(final boolean success) {

                // A stop dialog left open would act on a finished export, so it is closed first.
                if (stopDialog != null) {
                    if (stopDialog.isShowing()) {
                        stopDialog.dismiss();
                    }
                }
                Log.d("xxxxxx",  "1");

                if (success) {
                    isCompleted = true;
                    Log.d("xxxxxx",  "2");
                    String outputPath = "" ;
                    String path = outputFile.getAbsolutePath();
                    // Splitting on _error and appending .mp4 turns Video_<stamp>_error.mp4 into
                    // Video_<stamp>.mp4.
                    String[] parts  = path.split("_error");
                    outputPath = parts[0] + ".mp4";
                    File savedFile = new File(outputPath);
                    // If the rename fails, nothing is registered or saved and no result screen
                    // appears, although isCompleted is already true.
                    if (outputFile.renameTo(savedFile)) {

                        // Height first, from the static screen size, for example 1280x720 after
                        // CopyDefaultMusicTask on newer devices.
                        String resolution = MyApplication.screenHeight + "x" + MyApplication.screenWidth;
                        Context context = getContext();
                        String fileName = savedFile.getName();
                        long duration = AppUtils.getVideoDuration(outputPath);
                        File file = new File(outputPath);
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                            values.put(MediaStore.Video.Media.SIZE, new File(outputPath).length());
                            values.put(MediaStore.Video.Media.TITLE, fileName);
                            values.put(MediaStore.Video.Media.DATA, outputPath);
                            // A zero duration triggers a second read of the file's duration.
                            values.put(MediaStore.Video.Media.DURATION, duration == 0 ? AppUtils.getVideoDuration(outputPath) : duration);
                            values.put(MediaStore.Video.Media.RESOLUTION, resolution);
                            values.put(MediaStore.Video.Media.DATE_ADDED, "" + Calendar.getInstance().getTimeInMillis());
                            values.put(MediaStore.Video.Media.DATE_MODIFIED, "" + Calendar.getInstance().getTimeInMillis());

                            ContentResolver contentResolver = context.getContentResolver();

                            // Query by file path: an existing MediaStore row is updated; otherwise
                            // a row is inserted and a media scan broadcast is sent.
                            Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                                    MediaStore.Video.Media.DATA + " = ?", new String[]{outputPath}, null);

                            if (cursor != null && cursor.getCount() > 0) {
                                contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                                        MediaStore.Video.Media.DATA + " = ?", new String[]{outputPath});
                                cursor.close();
                            } else {
                                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }

                        VideoItem video = new VideoItem(
                                outputPath,
                                savedFile.getName(),
                                AppUtils.getVideoDuration(outputPath),
                                savedFile.length(),
                                System.currentTimeMillis()
                        );
                        savedVideo = video;
                        // Adds the video row to tbl_video in the draft database; on an exception
                        // the error is logged and the database is closed.
                        SQLiteOpenHelper helper = DraftDatabase.getInstance(getContext());
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("video_path", video.path);
                            values.put("video_title", video.title);
                            values.put("video_duration", video.duration);
                            values.put("video_size", video.size);
                            values.put("video_create_at", Calendar.getInstance().getTimeInMillis());
                            values.put("video_resolution", video.resolution);
                            Log.e("aaaaaaaaaaaa", "" + writableDatabase.insert("tbl_video", null, values));
                            Log.e("aaaaaaaaaaaaaaaaaaaaaaaaaa1", video.duration + "---------------" + AppUtils.formatDuration(video.duration));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Grafika", "Error while trying to add call to database");
                            try {
                                writableDatabase.close();
                            } catch (Exception closeError) {
                                closeError.printStackTrace();
                            }
                        }

                        // The result screen gets the final path under Key_video_path_play and is
                        // added over this fragment on the back stack. commitAllowingStateLoss lets
                        // the commit happen even after the state was saved.
                        Bundle bundle = new Bundle();
                        bundle.putString("Key_video_path_play", outputPath);
                        Fragment resultFragment = new SaveResultFragment();
                        resultFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit,
                                R.anim.slide_right_enter, R.anim.slide_right_exit);
                        transaction.add(R.id.main_container1, resultFragment);
                        transaction.addToBackStack(SaveResultFragment.class.getSimpleName());
                        transaction.commitAllowingStateLoss();
                        // The draft with draftId is deleted only after a successful save, and
                        // the preview's draft id is reset.
                        DraftDatabase.getInstance(getContext()).deleteDraft(draftId);
                        PreviewActivity.draftId = 0;
                    }


                } else {
                    // On failure the partial file is removed and a cancel message shown; the draft
                    // is kept.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    Toast.makeText(getContext(), getString(R.string.cancel_video), Toast.LENGTH_LONG).show();
                }
                // Checked after either branch: a recorder error shows its message and removes the
                // output file if it still exists. After a successful rename the old _error path is
                // already gone.
                if (recorder.error != null) {
                    Toast.makeText(getContext(), getString(R.string.record_fail) + recorder.error.toString(), Toast.LENGTH_LONG).show();
                    if(outputFile.exists()){
                        outputFile.delete();
                    }
                }
            }
        };

        // start recording
        recorder.startRecord(callback);
    }

    /**
     * Builds a confirmation the user must answer. The positive button goes to
     * StopExportConfirmListener with this fragment, and the negative one only dismisses. The
     * dialog is stored so onRecordFinish can close it.
     */
    public void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.stop_export);
        builder.setMessage(R.string.msg_stop_export);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.stop, new StopExportConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        stopDialog = builder.create();
        stopDialog.show();
    }

    /** The export's progress callback as ProgressUpdater reads it: the fragment it reports to. */
    public class ProgressCallback {
        public final ExportProgressFragment fragment = ExportProgressFragment.this;
    }

    /**
     * On every stop, the output path is written to private preferences under Key_video_error. This
     * is the _error name, since outputFile is never updated after the rename.
     */
    @Override
    public void onStop() {
        super.onStop();
        Context context = getContext();
        String value = outputFile.getAbsolutePath();
        SharedPreferences sharedPreferences = context.getSharedPreferences("key is prer", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("Key_video_error", value).apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup box, Bundle state) {
        return inflater.inflate(R.layout.fragment_progress, box, false);
    }
}
