/*
 * setMusic builds a new prepared MediaPlayer for each range and releases the previous one. play,
 * seekTo and sync all turn movie time into a file position through positionAt, while pause and
 * release stop playback. Without a player every call does nothing, so callers need not check
 * hasMusic first.
 */
package app.video.engine.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * The movie's music: a range of an audio file, played with MediaPlayer in step with the maker's
 * clock. Movie time t plays the file at start + t, going round within start..end when the movie is
 * longer than the range. A file that cannot be played leaves the movie silent.
 */
public class AudioSource {

    public final Context context;
    public String path = "";
    public int start;
    /** End of the range in ms; -1 means no music. */
    public int end = -1;
    public MediaPlayer player;

    public AudioSource(Context context) {
        this.context = context;
    }

    /**
     * Uses path from startMs to endMs; an empty path or an end of -1 means no music. An end past
     * the file's length stops at the file's end.
     */
    public void setMusic(String path, int startMs, int endMs) {
        // Releasing first means a failed or empty new setting leaves the movie silent, not playing
        // the old track.
        release();
        this.path = path == null ? "" : path;
        start = Math.max(0, startMs);
        end = endMs;
        if (TextUtils.isEmpty(this.path) || end == -1) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this.path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.w("AudioSource", "cannot play " + this.path, e);
            mediaPlayer.release();
            return;
        }
        // The end is clamped only when getDuration reports a positive length; otherwise it stays
        // as given.
        int length = mediaPlayer.getDuration();
        if (length > 0 && end > length) {
            end = length;
        }
        // A range that is empty after clamping drops the player. For example, start 5000 on a 4000
        // ms file with end MAX_VALUE gives end 4000, and so no music.
        if (end <= start) {
            mediaPlayer.release();
            return;
        }
        // player is set only after every check has passed, so hasMusic returning true means a
        // prepared player with end greater than start.
        player = mediaPlayer;
    }

    public boolean hasMusic() {
        return player != null;
    }

    /** The file position for movie time ms. */
    public int positionAt(int time) {
        // The time wraps within the range. With start 1000 and end 4000 (3000 ms long), movie time
        // 7500 maps to 1000 + 1500 = 2500, and negative times map to start. This is reached only
        // with a player, where end - start is positive.
        return start + Math.max(0, time) % (end - start);
    }

    public void play(int time) {
        if (player == null) {
            return;
        }
        player.seekTo(positionAt(time));
        player.start();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int time) {
        if (player != null) {
            player.seekTo(positionAt(time));
        }
    }

    /**
     * Called on each tick of a playing clock: takes the music round to the start of its range
     * when it has passed the end (or the file has ended).
     */
    public void sync(int time) {
        // Only a player that has stopped on its own or passed end is reseeked to the wrapped movie
        // time, so small drift within the range is left alone.
        if (player != null && (!player.isPlaying() || player.getCurrentPosition() >= end)) {
            player.seekTo(positionAt(time));
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
