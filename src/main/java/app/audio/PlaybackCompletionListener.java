/*
 * When the music preview reaches its end, resets the picker's play/pause button to the play icon;
 * player and flags are left unchanged.
 */
package app.audio;

import android.media.MediaPlayer;

import com.slideshow.photomovie.videomaker.R;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SelectMusicFragment fragment;

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.fragment.playPauseButton.setImageResource(R.drawable.ic_play);
    }

    public PlaybackCompletionListener(SelectMusicFragment fragment) {
        this.fragment = fragment;
    }
}
