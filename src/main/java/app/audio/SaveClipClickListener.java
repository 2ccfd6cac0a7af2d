/*
 * Click handler that turns the chosen music range into the current clip, hands the range to the
 * host activity, moves the track to the front of the recent list and goes back. A saveStarted flag
 * on the fragment blocks repeat taps while saving. The flag is reset only when the range turns out
 * empty.
 */
package app.audio;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.MusicClip;
import app.model.MusicTrack;
import app.storage2.ClipList;
import app.util.AppUtils;

import com.slideshow.photomovie.videomaker.R;

import java.util.List;

public final class SaveClipClickListener implements View.OnClickListener {
    public final SelectMusicFragment fragment;

    public SaveClipClickListener(SelectMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens without a selected track, or while a save is already under way.
        if(fragment.selectedMusic!=null&& !fragment.saveStarted){
            if(fragment.playbackFailed){
                Toast.makeText(fragment.requireContext(), R.string.msg_music_error, Toast.LENGTH_SHORT).show();
            } else {
                fragment.saveStarted = true;
                // Duration is end minus start, e.g. 20000 ms - 5000 ms = 15000 ms. Zero or a
                // negative result falls to the error branch.
                fragment.selectedDuration = fragment.endPositionMs - fragment.startPositionMs;
                if(fragment.selectedDuration>0) {
                    if (fragment.mediaPlayer.isPlaying()) {
                        fragment.pausePlayer();
                    }
                    // Only the first stored clip is removed; the new clip is then appended after
                    // the remaining entries.
                    if(ClipList.getInstance().size()>0){
                        ClipList.getInstance().remove(0);
                    }
                    Log.d("Aaaaaaaaaaaaa", fragment.selectedDuration + "aaaaaaaaaaa");
                    // The host activity must implement RangeSelectionListener, or the cast on the
                    // following line throws ClassCastException.
                    ClipList.getInstance().add(new MusicClip(fragment.selectedMusic.title, fragment.selectedMusic.path, fragment.selectedDuration));
                    ((SelectMusicFragment.RangeSelectionListener) fragment.requireActivity()).onRangeSelected(new MusicTrack(0L, fragment.selectedMusic.title, fragment.selectedMusic.path, fragment.selectedDuration), fragment.startPositionMs, fragment.endPositionMs);
                    Log.d("Aaaaaaaaaaaaa1", ClipList.getInstance().get(0).duration + "aaaaaaaaaaa");
                    // The track keeps its full length, not the clipped duration, before it is
                    // stored as recent.
                    fragment.selectedMusic.duration = fragment.maxPositionMs;
                    MusicListFragment musicFragment = fragment.getMusicFragment(0);
                    if (musicFragment != null) {
                        List<MusicTrack> items = musicFragment.musicAdapter.musicItems;
                        // Drops any earlier entry with the same path. Breaking right after the
                        // removal ends the loop before the iterator sees the changed list.
                        for (MusicTrack audio : items) {
                            if (audio.path.equals(fragment.selectedMusic.path)) {
                                items.remove(audio);
                                break;
                            }
                        }
                        // The newest selection goes first, then the whole list is saved.
                        items.add(0, fragment.selectedMusic);
                        AppUtils.saveRecentMusic(fragment.requireContext(), items);
                    }
                    fragment.goBack();
                }else{
                    // Cleared so the user can pick a valid range and tap again.
                    fragment.saveStarted = false;
                    Toast.makeText(fragment.requireContext(), R.string.msg_music_duration_equal_0, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
