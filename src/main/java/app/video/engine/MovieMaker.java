/*
 * The state moves from idle to preparing to prepared, then between playing and paused, and back to
 * prepared at the end; setSequence always returns it to preparing. The fields are plain and
 * unlocked, and the prepare thread reaches them only through runnables posted to the main looper,
 * so callers are expected on the main thread. While playing, the position comes from clockBase;
 * pause, seek and every tick store it in position.
 */
package app.video.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.animation.PlayerContract;
import app.video.engine.audio.AudioSource;
import app.video.engine.image.ImageTaskList;
import app.video.engine.render.MovieRenderer;

/**
 * Plays a sequence. setSequence prepares it: the photos are decoded on a background thread and
 * listener hears of it on the main thread. Once prepared, a clock on the main looper plays the
 * sequence in real time (SystemClock.uptimeMillis), hands each frame time to renderer, keeps the
 * music in step and reports to playerListener.
 */
public class MovieMaker {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    /** Time between two clock ticks, in ms (30 frames a second). */
    public static final int FRAME_INTERVAL = 1000 / 30;

    /**
     * Hears how preparing goes, on the main thread.
     */
    public interface Listener {
        /** No photo of the sequence could be decoded. */
        void onPrepareError(MovieMaker maker);

        /** progress (0 to 1) of the photos are decoded. */
        void onPrepareProgress(MovieMaker maker, float progress);

        /** All photos are decoded; width and height are those of the first one. */
        void onPrepared(MovieMaker maker, int width, int height);
    }

    public final Context context;
    public MovieRenderer renderer;
    public MediaSequence sequence;
    public PlayerContract.PlayerListener playerListener;
    /** When true the sequence plays again from the start each time it ends. */
    public boolean autoPlay;
    public Listener listener;
    public AudioSource audioSource;
    /** One of the STATE_ constants; STATE_PREPARED and above mean prepared. */
    public int state = STATE_IDLE;
    /** The clock's time, in ms from the start of the sequence. */
    public int position;

    /** start() was called before the sequence was prepared: play once it is. */
    public boolean startWhenReady;
    /** Counts setSequence calls, so a prepare that a newer one replaced reports nothing. */
    public int generation;
    /**
     * The handler is bound to the main looper, so ticks and prepare results run on one thread and
     * do not race one another.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The uptime at which position 0 was (or would have been) played. */
    public long clockBase;
    /**
     * A single shared Runnable lets removeCallbacks(tick) cancel any pending tick before a new one
     * is posted, so at most one chain of ticks runs.
     */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public MovieMaker(Context context) {
        this.context = context;
        // One AudioSource lasts as long as the maker; setMusic replaces its player but not the
        // object itself.
        audioSource = new AudioSource(context);
    }

    /**
     * Plays the whole music file.
     */
    public void setMusic(String path) {
        // AudioSource.setMusic cuts the Integer.MAX_VALUE end down to the file's length whenever
        // that length is known.
        setMusicRange(path, 0, Integer.MAX_VALUE);
    }

    /**
     * Plays path from startMs to endMs with the movie; an end of -1 means no music.
     */
    public void setMusicRange(String path, int startMs, int endMs) {
        audioSource.setMusic(path, startMs, endMs);
        // The new music starts at once only while playing. While paused, the next start seeks it
        // to the position.
        if (state == STATE_PLAYING) {
            audioSource.play(position);
        }
    }

    /**
     * Stops playing any previous sequence, binds this one to the renderer and prepares it.
     */
    public void setSequence(MediaSequence sequence) {
        // The old sequence's tick and music stop first, so none of its frames is drawn after the
        // switch. A prepare of it that is still running is ignored through generation.
        handler.removeCallbacks(tick);
        audioSource.pause();
        this.sequence = sequence;
        position = 0;
        // A start requested for the old sequence is dropped, so start has to be called again after
        // setSequence to play the new one.
        startWhenReady = false;
        // Without a renderer, the sequence plays without drawing a frame. The renderer must be set
        // before setSequence for the sequence to be bound.
        if (renderer != null) {
            sequence.renderer = renderer;
            renderer.bindSequence(sequence);
        }
        prepare();
    }

    /**
     * Decodes the photos on a background thread; progress, then onPrepared or onPrepareError, are
     * posted to the main looper.
     */
    public void prepare() {
        state = STATE_PREPARING;
        // Raising generation makes every runnable posted by an earlier prepare fail the equality
        // checks below; only this call's results get through.
        final int prepareGeneration = ++generation;
        final ImageTaskList source = sequence.source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread. It only reads source and posts results, and it
                // never writes a field of the maker.
                int count = source.size();
                int decoded = 0;
                int width = 0;
                int height = 0;
                for (int i = 0; i < count; i++) {
                    Bitmap bitmap = source.get(i).load();
                    if (bitmap != null) {
                        if (decoded == 0) {
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                        }
                        decoded++;
                    }
                    // Progress counts the photos tried, not the ones decoded: with 4 photos it
                    // reports 0.25, 0.5, 0.75 and 1 even when some fail. An empty source posts no
                    // progress, and because decoded stays 0 it ends in onPrepareError.
                    final float progress = (i + 1f) / count;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (prepareGeneration == generation && listener != null) {
                                listener.onPrepareProgress(MovieMaker.this, progress);
                            }
                        }
                    });
                }
                // Preparing fails only when no photo decodes; one good photo out of ten is enough.
                // The size comes from the first photo that decoded, which need not be photo 0.
                final boolean failed = decoded == 0;
                final int firstWidth = width;
                final int firstHeight = height;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepareGeneration == generation) {
                            onPrepareDone(failed, firstWidth, firstHeight);
                        }
                    }
                });
            }
        }, "MovieMaker-prepare").start();
    }

    public void onPrepareDone(boolean failed, int width, int height) {
        // Going back to idle means a later start runs prepare again.
        if (failed) {
            state = STATE_IDLE;
            startWhenReady = false;
            if (listener != null) {
                listener.onPrepareError(this);
            }
            return;
        }
        state = STATE_PREPARED;
        // The frame at the current position (0 after setSequence) is drawn so that something shows
        // before playing starts.
        if (renderer != null) {
            renderer.drawFrame(position);
        }
        // A start requested during preparing runs before onPrepared, so the listener already finds
        // isPlaying true.
        if (startWhenReady) {
            startWhenReady = false;
            start();
        }
        if (listener != null) {
            listener.onPrepared(this, width, height);
        }
    }

    public boolean isReady() {
        return state >= STATE_PREPARED;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /**
     * Plays from the clock's position (from the start once the end was reached): onStarted at
     * position 0, onResumed otherwise. Before the sequence is prepared it only asks to play once
     * it is, preparing it if nothing does yet.
     */
    public void start() {
        if (!isReady()) {
            startWhenReady = true;
            // Only an idle maker starts a new prepare. One that is already preparing just keeps
            // the request, and onPrepareDone carries it out.
            if (state == STATE_IDLE && sequence != null) {
                prepare();
            }
            return;
        }
        if (state == STATE_PLAYING) {
            return;
        }
        // Once the end has been reached, play restarts from 0 and therefore reports onStarted, not
        // onResumed.
        if (position >= sequence.duration) {
            position = 0;
        }
        state = STATE_PLAYING;
        // clockBase is set so that clockTime equals position at this moment. For example, at
        // uptime 50000 and position 1200, clockBase is 48800, and clockTime returns 1200.
        clockBase = SystemClock.uptimeMillis() - position;
        audioSource.play(position);
        if (playerListener != null) {
            if (position == 0) {
                playerListener.onStarted();
            } else {
                playerListener.onResumed();
            }
        }
        // Removing the tick first keeps a single chain even when a tick is already pending.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /**
     * Stops the clock where it is and reports onCancelled; before the sequence is prepared it
     * only cancels a start asked for.
     */
    public void pause() {
        if (state != STATE_PLAYING) {
            startWhenReady = false;
            return;
        }
        // The position is read from the clock before the tick is cancelled, so the next start
        // resumes exactly from here.
        position = clockTime();
        handler.removeCallbacks(tick);
        audioSource.pause();
        state = STATE_PAUSED;
        if (playerListener != null) {
            playerListener.onCancelled();
        }
    }

    /**
     * Moves the clock to ms (kept within the sequence) and shows that frame.
     */
    public void seekTo(int ms) {
        int duration = sequence == null ? 0 : sequence.duration;
        // The time is clamped to the sequence. With a 6000 ms sequence, seekTo(-5) gives 0 and
        // seekTo(9000) gives 6000; with no sequence the position is always 0.
        position = Math.max(0, Math.min(ms, duration));
        // Resetting clockBase lets a playing clock carry on from the new position without
        // restarting the tick.
        clockBase = SystemClock.uptimeMillis() - position;
        audioSource.seekTo(position);
        // Until preparing ends, only the position moves; onPrepareDone draws that frame later.
        if (isReady() && renderer != null) {
            renderer.drawFrame(position);
        }
        if (playerListener != null) {
            playerListener.onProgress(position);
        }
    }

    /**
     * This is meaningful only while playing. At other times position holds the time, and clockBase
     * may be stale.
     */
    public int clockTime() {
        return (int) (SystemClock.uptimeMillis() - clockBase);
    }

    /**
     * One tick of a playing clock: draws and reports the time; at the end it reports the duration
     * and onCompleted, then plays again from the start with autoPlay or rests there.
     */
    public void onTick() {
        int duration = sequence.duration;
        // The clamp makes the last tick report exactly the end, even when the clock has passed it
        // by part of a frame.
        position = Math.min(clockTime(), duration);
        if (renderer != null) {
            renderer.drawFrame(position);
        }
        if (playerListener != null) {
            playerListener.onProgress(position);
        }
        if (position < duration) {
            // While the movie runs, every tick lets the music wrap round its range or restart
            // after the file has ended.
            audioSource.sync(position);
            handler.postDelayed(tick, FRAME_INTERVAL);
            return;
        }
        audioSource.pause();
        // The state goes back to prepared, not paused, so the next start finds the position at the
        // end and plays from 0.
        state = STATE_PREPARED;
        if (playerListener != null) {
            playerListener.onCompleted();
        }
        // An empty sequence is not played round, or the clock would never rest.
        if (autoPlay && duration > 0 && state == STATE_PREPARED) {
            // state is checked again because onCompleted may have changed it. For example, a
            // listener that calls setSequence leaves the maker preparing, and this restart is
            // skipped.
            start();
        }
    }
}
