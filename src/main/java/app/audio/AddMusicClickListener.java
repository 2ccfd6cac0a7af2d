/*
 * The host activity must implement MusicPanelFragment.MusicActionListener, or the cast throws
 * before the fragment or the ad check is reached.
 */
package app.audio;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;

import com.slideshow.photomovie.videomaker.R;

/**
 * Tells the host first, then slides SelectMusicFragment into main_container1 and finally checks
 * the ad interval.
 */
public final class AddMusicClickListener implements View.OnClickListener {

    public final MusicPanelFragment sourceFragment;

    public AddMusicClickListener(MusicPanelFragment sourceFragment) {
        this.sourceFragment = sourceFragment;
    }

    @Override
    public final void onClick(View view) {
        ((MusicPanelFragment.MusicActionListener) sourceFragment.requireActivity()).onAddMusicClick();
        FragmentManager fragmentManager = sourceFragment.requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Enter and exit use the same pair as pop enter and pop exit, so going back plays the same
        // slides.
        transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right, R.anim.slide_left, R.anim.slide_right);
        // add keeps the panel underneath; the class name serves as the tag for finding the picker
        // later.
        transaction.add(R.id.main_container1, new SelectMusicFragment(), SelectMusicFragment.class.getName());
        // With a back stack entry, Back removes the picker and returns to the panel.
        transaction.addToBackStack(null);
        transaction.commit();
        // Interval 20 is passed to the ad check, which runs after the commit is scheduled.
        AppUtils.showAdIfIntervalPassed(20);
    }
}
