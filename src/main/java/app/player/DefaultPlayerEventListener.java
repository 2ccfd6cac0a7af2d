/*
 * Base Player.EventListener that PlayerEventListener extends, adding its error and state handling
 * on top.
 */
package app.player;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * The constructor ignores the player. These callbacks call the interface defaults, and the rest do
 * nothing, so subclasses override only what they need.
 */
public class DefaultPlayerEventListener implements Player.EventListener {
    /**
     * The argument is neither stored nor used, so nothing in this class can reach the player
     * later.
     */
    public DefaultPlayerEventListener(SimpleExoPlayer player) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Calling the interface defaults keeps whatever behaviour the library gives these four
        // events.
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    /**
     * The last four overrides have empty bodies, so parameter, loading, discontinuity and seek
     * events are dropped unless a subclass overrides them.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onSeekProcessed() {

    }
}
