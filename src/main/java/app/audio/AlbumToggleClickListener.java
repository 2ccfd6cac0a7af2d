/*
 * The arrow, the menu group and the fade are all driven by one reading of the list's visibility.
 * Changing the visibility itself is left to the animator listeners handed to animate.
 */
package app.audio;

import android.view.View;

import com.slideshow.photomovie.videomaker.R;

/**
 * Toggles the album list. GONE means closed: the arrow turns to 0°, the sort group is shown and
 * the list fades in over 100 ms. Otherwise the reverse happens.
 */
public final class AlbumToggleClickListener implements View.OnClickListener {
    /**
     * Supplies albumList, ivShow and menu; menu must be set before the first click, or
     * setGroupVisible throws.
     */
    public final SelectImageFragment owner;

    public AlbumToggleClickListener(SelectImageFragment selectImageFragment) {
        this.owner = selectImageFragment;
    }

    @Override
    public final void onClick(View view) {
        if (owner.albumList.getVisibility() == View.GONE) {
            owner.ivShow.setRotation(0.0f);
            owner.menu.setGroupVisible(R.id.group_sort, true);
        } else {
            owner.ivShow.setRotation(180.0f);
            owner.menu.setGroupVisible(R.id.group_sort, false);
        }
        // Visibility is read again but not yet changed, so this check agrees with the one above.
        if (owner.albumList.getVisibility() == View.GONE) {
            // Alpha goes to 1, and ShowViewAnimatorListener receives the animation's events.
            owner.albumList.animate().setDuration(100L).alpha(1.0f).setListener(new ShowViewAnimatorListener(owner));
        } else {
            // Alpha goes to 0, and HideViewAnimatorListener receives the animation's events.
            owner.albumList.animate().setDuration(100L).alpha(0.0f).setListener(new HideViewAnimatorListener(owner));
        }
    }
}
