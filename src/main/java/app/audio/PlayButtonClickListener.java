/*
 * Toggles the music preview in the music picker. A playing player is paused through the fragment,
 * and after an earlier playback error only a toast appears. Otherwise playback starts when the
 * start and end positions differ, and the button shows the pause icon.
 */
package app.audio;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.slideshow.photomovie.videomaker.R;

public final class PlayButtonClickListener implements View.OnClickListener {
    public final SelectMusicFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaPlayer player = fragment.mediaPlayer;
        if (player != null && player.isPlaying()) {
            fragment.pausePlayer();
        } else if (fragment.playbackFailed) {
            Toast.makeText(fragment.requireContext(), R.string.msg_cannot_play_music, Toast.LENGTH_SHORT).show();
        } else {
            int endTime = fragment.endPositionMs;
            int startTime = fragment.startPositionMs;
            // nothing to play when the selected range is empty
            if (endTime - startTime != 0) {
                // After a finished playback, the player restarts from startPositionMs, clears the
                // flag and schedules the fragment's progress updater on its handler after 500 ms.
                // Otherwise it resumes where it paused and a MusicErrorListener is attached.
                if (fragment.playbackFinished) {
                    fragment.mediaPlayer.seekTo(startTime);
                    fragment.playbackFinished = false;
                    fragment.mediaPlayer.start();
                    Log.d("Aaaaaaaaaaaaaaaaa", "1111333" + fragment.playbackFinished);
                    fragment.playbackHandler.postDelayed(fragment.progressUpdater, 500L);
                } else {
                    fragment.mediaPlayer.start();
                    fragment.mediaPlayer.setOnErrorListener(new MusicErrorListener(fragment));
                }
                fragment.playPauseButton.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    public PlayButtonClickListener(SelectMusicFragment fragment) {
        this.fragment = fragment;
    }
}
