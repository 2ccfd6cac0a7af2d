/*
 * Shows the music currently chosen in ClipList: the title and formatted duration of its first
 * entry. The panel is hidden when the list is empty or when musicHidden is set. The add and delete
 * buttons pass this fragment to their listener classes, and MusicActionListener declares the two
 * matching callbacks.
 */
package app.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.slideshow.photomovie.videomaker.R;

import app.fragment.BaseFragment;
import app.storage2.ClipList;
import app.util.AppUtils;

public class MusicPanelFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    public TextView tvMusicName;
    public TextView tvMusicDuration;
    public View viewMusic;

    public boolean musicHidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    @Override
    public void setupViews(View view) {
        tvMusicName = view.findViewById(R.id.tv_music_name);
        tvMusicDuration = view.findViewById(R.id.tv_music_duration);
        viewMusic = view.findViewById(R.id.view_music);

        view.findViewById(R.id.btn_add_music).setOnClickListener(new AddMusicClickListener(this));
        view.findViewById(R.id.iv_delete_music).setOnClickListener(new DeleteMusicClickListener(this));

        refreshMusicInfo();
    }

    public void refreshMusicInfo() {
        // musicHidden wins over the list's content, and the early return leaves the previous texts
        // untouched.
        if (musicHidden) {
            viewMusic.setVisibility(View.GONE);
            return;
        }
        // Only the first clip is shown. Each size check guards its get(0), so an empty list gives
        // a hidden panel and empty texts.
        viewMusic.setVisibility(ClipList.getInstance().size() >= 1 ? View.VISIBLE : View.GONE);
        tvMusicName.setText(ClipList.getInstance().size() >= 1 ? ClipList.getInstance().get(0).title : "");
        tvMusicDuration.setText(ClipList.getInstance().size() >= 1
                ? AppUtils.formatTimecode(ClipList.getInstance().get(0).duration) : "");
    }

    public interface MusicActionListener {
        void onAddMusicClick();

        void onDeleteMusicClick();
    }
}
