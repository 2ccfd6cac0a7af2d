/*
 * Applies range seekbar changes to a SelectMusicFragment. If the player is playing it is paused,
 * then the new start and end are stored, three time labels are updated and the player seeks to the
 * new start. A toast warns when the range has zero length.
 */
package app.audio;

import android.widget.Toast;

import app.util.AppUtils;
import org.florescu.android.rangeseekbar.RangeSeekBar;
import com.slideshow.photomovie.videomaker.R;

public final class MusicRangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
    public final SelectMusicFragment owner;

    public MusicRangeChangeListener(SelectMusicFragment selectMusicFragment) {
        this.owner = selectMusicFragment;
    }

    @Override
    public final void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer startPosition, Integer endPosition) {
        if (owner.mediaPlayer.isPlaying()) {
            owner.pausePlayer();
        }
        owner.startPositionMs = startPosition;
        owner.endPositionMs = endPosition;
        owner.startTimeView.setText(AppUtils.formatTimecode(owner.startPositionMs));
        owner.endTimeView.setText(AppUtils.formatTimecode(owner.endPositionMs));
        // The duration label shows end minus start; for example, start 5000 and end 20000 show
        // 15000 formatted as a timecode.
        owner.durationView.setText(AppUtils.formatTimecode(owner.endPositionMs - owner.startPositionMs));
        // Playback that follows begins at the new range start.
        owner.mediaPlayer.seekTo(owner.startPositionMs);
        if (endPosition - startPosition == 0) {
            Toast.makeText(owner.requireContext(), R.string.msg_music_duration_equal_0, Toast.LENGTH_SHORT).show();
        }
    }
}
