/*
 * Animator listener that makes the fragment's album list visible when an animation ends. It is the
 * counterpart of the hide listener.
 */
package app.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowViewAnimatorListener extends AnimatorListenerAdapter {
    public final SelectImageFragment panelFragment;

    public ShowViewAnimatorListener(SelectImageFragment panelFragment) {
        this.panelFragment = panelFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Visibility changes only once the animation completes, not when it starts.
        panelFragment.albumList.setVisibility(View.VISIBLE);
    }
}
