/*
 * Handles MediaPlayer errors for SelectMusicFragment by setting the fragment's playbackFailed flag
 * and showing a short toast.
 */
package app.audio;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.slideshow.photomovie.videomaker.R;

public final class MusicErrorListener implements MediaPlayer.OnErrorListener {
    public final SelectMusicFragment owner;

    public MusicErrorListener(SelectMusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        owner.playbackFailed = true;
        Toast.makeText(owner.requireContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT).show();
        // Returning false reports the error as unhandled, so MediaPlayer then calls its
        // OnCompletionListener if one is set.
        return false;
    }
}
