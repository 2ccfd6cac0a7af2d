/*
 * Handles toolbar menu clicks in the music picker. The choose-file item opens a system chooser for
 * any audio content, whose result returns to the fragment under request code PICK_MUSIC.
 */
package app.audio;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.slideshow.photomovie.videomaker.R;

public final class MusicPickerMenuListener implements Toolbar.OnMenuItemClickListener {
    public final SelectMusicFragment fragment;

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_choose_file) {
            Intent intent = new Intent();
            intent.setType("audio/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            fragment.startActivityForResult(Intent.createChooser(intent, fragment.getString(R.string.select_music)), SelectMusicFragment.PICK_MUSIC);
        }
        // Returns false for every item, the handled one included, so the click is reported as not
        // consumed.
        return false;
    }

    public MusicPickerMenuListener(SelectMusicFragment fragment) {
        this.fragment = fragment;
    }
}
