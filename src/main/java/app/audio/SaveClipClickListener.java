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

/**
 * Confirms the chosen music range: it stores the trimmed clip, reports the range to the host, and
 * moves the track to the front of the recent list.
 */
public final class SaveClipClickListener implements View.OnClickListener {
    public final SelectMusicFragment editorFragment;

    public SaveClipClickListener(SelectMusicFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    @Override
    public final void onClick(View view) {
        // Runs only with a track selected and no save already under way, so repeated clicks do
        // nothing.
        if(editorFragment.selectedMusic!=null&& !editorFragment.pausedByUser){
            if(editorFragment.playbackFailed){
                Toast.makeText(editorFragment.requireContext(), R.string.msg_music_error, Toast.LENGTH_SHORT).show();
            } else {
                editorFragment.pausedByUser = true;
                // The saved length is the selected span, e.g. end 45000 minus start 15000 gives
                // 30000 ms.
                editorFragment.savedPosition = editorFragment.endPositionMs - editorFragment.startPositionMs;
                if(editorFragment.savedPosition>0) {
                    if (editorFragment.mediaPlayer.isPlaying()) {
                        editorFragment.pausePlayer();
                    }
                    // The clip at index 0 is replaced rather than appended to.
                    if(ClipList.getInstance().size()>0){
                        ClipList.getInstance().remove(0);
                    }
                    Log.d("Aaaaaaaaaaaaa", editorFragment.savedPosition + "aaaaaaaaaaa");
                    ClipList.getInstance().add(new MusicClip(editorFragment.selectedMusic.title, editorFragment.selectedMusic.path, editorFragment.savedPosition));
                    ((SelectMusicFragment.RangeSelectionListener) editorFragment.requireActivity()).onRangeSelected(new MusicTrack(0L, editorFragment.selectedMusic.title, editorFragment.selectedMusic.path, editorFragment.savedPosition), editorFragment.startPositionMs, editorFragment.endPositionMs);
                    Log.d("Aaaaaaaaaaaaa1", ClipList.getInstance().get(0).duration + "aaaaaaaaaaa");
                    // The trimmed length went into the clip, so the track itself keeps its full
                    // duration.
                    editorFragment.selectedMusic.duration = editorFragment.maxPositionMs;
                    MusicListFragment musicFragment = editorFragment.getMusicFragment(0);
                    if (musicFragment != null) {
                        List<MusicTrack> items = musicFragment.musicAdapter.musicItems;
                        // The loop stops after one removal, because removing inside a for-each and
                        // then continuing would throw ConcurrentModificationException.
                        for (MusicTrack audio : items) {
                            if (audio.path.equals(editorFragment.selectedMusic.path)) {
                                items.remove(audio);
                                break;
                            }
                        }
                        // Putting the track at the front removes the first older entry with the
                        // same path.
                        items.add(0, editorFragment.selectedMusic);
                        AppUtils.saveRecentMusic(editorFragment.requireContext(), items);
                    }
                    editorFragment.goBack();
                }else{
                    // The flag is cleared on a zero or negative span so the user can retry.
                    editorFragment.pausedByUser = false;
                    Toast.makeText(editorFragment.requireContext(), R.string.msg_music_duration_equal_0, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
