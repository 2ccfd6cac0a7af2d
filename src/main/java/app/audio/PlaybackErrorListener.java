/*
 * On a media player error, marks the picker's playback as failed so later play taps only show a
 * toast, and shows it now.
 */
package app.audio;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.slideshow.photomovie.videomaker.R;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final SelectMusicFragment fragment;

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        fragment.playbackFailed = true;
        Toast.makeText(fragment.requireContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT).show();
        // Returning false reports the error as unhandled, so MediaPlayer also calls the completion
        // listener.
        return false;
    }

    public PlaybackErrorListener(SelectMusicFragment fragment) {
        this.fragment = fragment;
    }
}
