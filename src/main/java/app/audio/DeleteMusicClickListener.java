/*
 * Works through the shared ClipList singleton, then the host activity's MusicActionListener, then
 * the panel's refreshMusicInfo, in that order.
 */
package app.audio;

import android.view.View;

import app.storage2.ClipList;

import java.util.Objects;

/**
 * Removes the current clip, tells the host, and then redraws the panel.
 */
public final class DeleteMusicClickListener implements View.OnClickListener {

    public final MusicPanelFragment sourceFragment;

    public DeleteMusicClickListener(MusicPanelFragment sourceFragment) {
        this.sourceFragment = sourceFragment;
    }

    @Override
    public final void onClick(View view) {
        MusicPanelFragment panelFragment = sourceFragment;
        // Throws at once if built without a fragment.
        Objects.requireNonNull(panelFragment);
        // Precondition: a clip is present at index 0.
        ClipList.getInstance().remove(0);
        ((MusicPanelFragment.MusicActionListener) panelFragment.requireActivity()).onDeleteMusicClick();
        // Runs last, so the panel reads the list after the removal and after the host has reacted.
        panelFragment.refreshMusicInfo();
    }
}
