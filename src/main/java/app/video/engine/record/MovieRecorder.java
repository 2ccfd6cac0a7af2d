/*
 * Drives an export: it steps through a sequence's timeline at a fixed frame rate, asks the data
 * source to draw each time, and writes one record per frame through VideoEncoder. Configuration
 * fields are plain fields set before startRecord, while recording, paused and error are volatile
 * because the caller's thread and the recorder thread both touch them. FrameStep captures the
 * thread, the data source's sequence and the frame count when it is built, so later setter calls
 * do not reach a running recording. Progress is reported from the recorder thread, completion
 * through mainHandler.
 */
package app.video.engine.record;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.video.engine.MediaSequence;
import app.video.engine.image.BitmapTask;
import app.video.engine.image.FileBitmapTask;
import app.video.engine.render.VideoExporter;

import java.io.IOException;

/**
 * Records a sequence to a file. configOutput, setMusic and setDataSource set it up; startRecord
 * walks the data source's sequence frame by frame at the frame rate on the recorder's own
 * HandlerThread, as fast as the encoder takes the frames (not in real time). Clearing recording
 * stops it at the next frame: the file keeps the frames written so far and, as the stop was asked
 * for, no finish is reported. While paused is set it waits.
 */
public class MovieRecorder {

    /**
     * onRecordProgress is called on the recorder's thread, onRecordFinish on the main thread.
     */
    public interface RecordListener {
        /** elapsed of total ms of the sequence are recorded. */
        void onRecordProgress(int elapsed, int total);

        /** False when writing failed (see error). */
        void onRecordFinish(boolean success);
    }

    public final Context context;
    public int width;
    public int height;
    public int bitRate;
    public int frameRate;
    public int iFrameInterval;
    public String outputPath;
    /**
     * Set only by configOutput; startRecord refuses to run without it.
     */
    public boolean configured;
    /**
     * Empty by default, so writeHeader writes an empty music path when setMusic was never called.
     */
    public String musicPath = "";
    public long musicStart;
    /** End of the music range in ms; -1 means no music. */
    public long musicEnd = -1;
    /**
     * Must be set before startRecord, because FrameStep reads its sequence while being
     * constructed.
     */
    public VideoExporter dataSource;
    /**
     * Written by the caller to stop and by finish; read at the top of every FrameStep run.
     */
    public volatile boolean recording;
    public volatile boolean paused;
    /**
     * Replaced on each startRecord; FrameStep keeps its own reference, so a later start does not
     * change which thread an earlier run quits.
     */
    public HandlerThread thread;
    /** What made the last recording fail, or null. */
    public volatile Exception error;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MovieRecorder(Context context) {
        this.context = context;
    }

    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
        this.outputPath = outputPath;
        configured = true;
    }

    /**
     * The music range to record; an empty path or an end of -1 means none.
     */
    public void setMusic(String path, long startMs, long endMs) {
        musicPath = path;
        musicStart = startMs;
        musicEnd = endMs;
    }

    public void setDataSource(VideoExporter dataSource) {
        this.dataSource = dataSource;
    }

    public void startRecord(RecordListener listener) {
        if (!configured) {
            throw new RuntimeException("please configOutput first.");
        }
        // Flags are reset before the thread starts, so the first step sees a clean state and an
        // earlier run's error is gone.
        recording = true;
        paused = false;
        error = null;
        // Each recording gets its own thread, which quits itself when the run finishes or is
        // stopped.
        thread = new HandlerThread("MovieRecorder");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // FrameStep is built here on the caller's thread, so its field initialisers read thread,
        // dataSource and frameRate at this moment.
        handler.post(new FrameStep(handler, listener));
    }

    /**
     * Records one frame per run and posts itself again for the next.
     */
    public class FrameStep implements Runnable {
        public final Handler handler;
        /**
         * Captured at construction so quitting reaches this run's thread even if startRecord is
         * called again.
         */
        public final HandlerThread recordThread = thread;
        public final RecordListener listener;
        public final MediaSequence sequence = dataSource.sequence;
        /**
         * Sequence length in ms; both the frame count and the progress total come from it.
         */
        public final int total = sequence.duration;
        /** Frames of the whole sequence: its duration at the frame rate, rounded up. */
        public final int frames = (int) ((total * (long) frameRate + 999) / 1000);
        /**
         * Created on the first unpaused run, so a run stopped before then opens no output file.
         */
        public VideoEncoder encoder;
        /**
         * Index of the next frame to write; it only ever increases.
         */
        public int frame;

        public FrameStep(Handler handler, RecordListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A cleared flag stops here: the file is closed with what has been written and the
            // thread quits without calling onRecordFinish.
            if (!recording) {
                close();
                recordThread.quitSafely();
                return;
            }
            if (paused) {
                // Polls every 10 ms instead of blocking, so the looper stays free and a stop set
                // while paused is still seen on the next run.
                handler.postDelayed(this, 10);
                return;
            }
            try {
                if (encoder == null) {
                    // The header is written once, before any frame, with the settings as they
                    // stand at this moment.
                    encoder = new VideoEncoder(outputPath);
                    encoder.writeHeader(width, height, bitRate, frameRate, iFrameInterval, musicPath, musicStart, musicEnd);
                }
                if (frame < frames) {
                    // Frame times are rounded down to whole ms: at 30 fps frame 1 is at 33 ms and
                    // frame 2 at 66 ms.
                    int time = (int) (frame * 1000L / frameRate);
                    // The data source is moved to the frame's time first; the encoder records only
                    // the time, photo index and path.
                    dataSource.drawFrame(time);
                    // A negative index means no photo is shown; the task is then null and an empty
                    // path is written.
                    int photo = sequence.photoAt(time);
                    BitmapTask task = photo < 0 ? null : sequence.source.get(photo);
                    // Only file-backed tasks have a path to record; any other task type also gets
                    // an empty path.
                    encoder.writeFrame(time, photo, task instanceof FileBitmapTask ? ((FileBitmapTask) task).path : "");
                    frame++;
                    // Progress is the end time of the frames written, capped at total: with 301
                    // frames at 30 fps for 10001 ms the last gives 10033, reported as 10001.
                    listener.onRecordProgress((int) Math.min(total, frame * 1000L / frameRate), total);
                }
            } catch (IOException e) {
                // The error is stored before finish, so it is readable by the time
                // onRecordFinish(false) arrives.
                error = e;
                finish(false);
                return;
            }
            // Posting instead of looping lets a stop or pause set between frames take effect on
            // the next run.
            if (frame < frames) {
                handler.post(this);
            } else {
                // Also reached at once when frames is 0, after only the header has been written.
                finish(true);
            }
        }

        /**
         * Close errors are kept in error instead of thrown, so finish can still report and quit
         * the thread.
         */
        public void close() {
            if (encoder != null) {
                try {
                    encoder.close();
                } catch (IOException e) {
                    error = e;
                }
            }
        }

        public void finish(final boolean success) {
            close();
            // A close failure turns an otherwise successful run into a reported failure.
            final boolean written = success && error == null;
            // Cleared so callers see the run has ended; this step posts nothing more, so the
            // thread can quit.
            recording = false;
            // quitSafely lets messages already due run, then stops the looper.
            recordThread.quitSafely();
            // onRecordFinish is delivered on the main thread, after the recorder thread has been
            // told to quit.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordFinish(written);
                }
            });
        }
    }
}
