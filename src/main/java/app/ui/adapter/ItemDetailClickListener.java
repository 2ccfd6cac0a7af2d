/*
 * Plays the tapped track from the music list. It reads the holder's position at click time and
 * finds the fragment in R.id.main_container1 of the hosting activity. Only if that fragment is a
 * SelectMusicFragment does it call playMusic with the track at that position in the
 * MusicListFragment's musicList.
 */
package app.ui.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.MusicListFragment;
import app.audio.SelectMusicFragment;
import app.model.MusicTrack;

import com.slideshow.photomovie.videomaker.R;

import java.util.List;

public final class ItemDetailClickListener implements View.OnClickListener {
    public final MusicAdapter owner;
    public final MusicAdapter.MusicViewHolder holder;

    public ItemDetailClickListener(MusicAdapter musicAdapter,
                                   MusicAdapter.MusicViewHolder musicViewHolder) {
        owner = musicAdapter;
        holder = musicViewHolder;
    }

    @Override
    public final void onClick(View view) {
        MusicAdapter.MusicListener musicListener = owner.listener;
        int position = holder.getAdapterPosition();
        // A row with no adapter position, e.g. one being removed, is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        MusicListFragment musicListFragment = (MusicListFragment) musicListener;
        Fragment fragment = musicListFragment.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_container1);
        // Any other fragment in the container, or none at all, makes the tap do nothing.
        if (fragment instanceof SelectMusicFragment) {
            SelectMusicFragment selectMusicFragment = (SelectMusicFragment) fragment;
            List<MusicTrack> musicList = musicListFragment.musicList;


            // The position indexes musicList directly, so that list must be in the same order as
            // the adapter's rows.
            selectMusicFragment.playMusic(musicList.get(position));
        }
    }
}
