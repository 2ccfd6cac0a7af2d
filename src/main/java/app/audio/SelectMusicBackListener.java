/*
 * Click handler for a back control that forwards every click to the SelectMusicFragment given at
 * construction and keeps no other state.
 */
package app.audio;

import android.view.View;

public final class SelectMusicBackListener implements View.OnClickListener {
    public final SelectMusicFragment owner;

    public SelectMusicBackListener(SelectMusicFragment owner) {
        this.owner = owner;
    }

    /**
     * Every click is delegated to the owning fragment's goBack.
     */
    @Override
    public final void onClick(View view) {
        owner.goBack();
    }
}
