/*
 * Keeps one SimpleExoPlayer per integer key supplied by the caller, in a singleton created on
 * first use, so a caller asking again with the same key gets its earlier player back.
 * getOrCreatePlayer builds, binds, positions and prepares a player the first time a key is seen;
 * after that it only seeks and sets play-when-ready. setSpeedAndPitch changes playback parameters
 * for a key that is already registered. Nothing in this class removes a player from the map.
 */
package app.player;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.HashMap;

public final class PlayerManager {
    public static PlayerManager instance;
    public HashMap<Integer, SimpleExoPlayer> players = new HashMap<>();

    public static PlayerManager getInstance() {
        if (instance == null)
            instance = new PlayerManager();
        return instance;
    }

    /**
     * The sources play in the order given, index picks one of them and time is the offset in
     * milliseconds within it: index 1 and time 5000 with sources a, b start 5 s into b.
     */
    public SimpleExoPlayer getOrCreatePlayer(int hashCode, Context context, PlayerView playerView, int index, boolean playWhenReady, long time, MediaSource... sources) {
        SimpleExoPlayer player = players.get(hashCode);
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultLoadControl loadControl = new DefaultLoadControl();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            Looper currentLooper = Looper.myLooper();
            // Uses the calling thread's looper so player callbacks arrive on that thread, and
            // falls back to the main looper on threads without one.
            Looper looper = currentLooper == null ? Looper.getMainLooper() : currentLooper;
            // shared bandwidth meter, created on first use
            BandwidthMeter bandwidthMeter;
            // One bandwidth meter is shared by all players; the singleton makes sure it is created
            // only once.
            bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);

            player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).setLooper(looper).build();
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            player.seekTo(index, time);
            ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource(sources);
            // prepare the player with the concatenated source
            // Any source left on the player is replaced; the position set above is kept.
            player.setMediaSource(mediaSource, false);
            player.prepare();
            players.put(hashCode, player);
        } else {
            // For a known key only position and play state change; context, playerView and any new
            // sources passed in are ignored.
            player.seekTo(index, time);
            player.setPlayWhenReady(playWhenReady);
        }
        return player;
    }

    /**
     * Returns false and changes nothing when no player exists for hashCode; for example, speed 2
     * with pitch 1 plays twice as fast at normal pitch.
     */
    public boolean setSpeedAndPitch(int hashCode, float speedRate, float pitch) {
        if (players.containsKey(hashCode)) {
            SimpleExoPlayer player = players.get(hashCode);
            player.setPlaybackParameters(new PlaybackParameters(speedRate, pitch));
            return true;
        }
        return false;
    }
}
