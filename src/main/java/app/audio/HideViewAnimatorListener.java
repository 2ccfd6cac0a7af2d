/*
 * Animator listener that takes the fragment's album list out of the layout once an animation
 * finishes, so a hide animation leaves it gone.
 */
package app.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewAnimatorListener extends AnimatorListenerAdapter {
    public final SelectImageFragment panelFragment;

    public HideViewAnimatorListener(SelectImageFragment panelFragment) {
        this.panelFragment = panelFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the list also stops taking layout space.
        panelFragment.albumList.setVisibility(View.GONE);
    }
}
