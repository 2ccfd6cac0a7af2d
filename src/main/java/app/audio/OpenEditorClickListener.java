package app.audio;

import android.view.View;

import app.util.AppUtils;

import com.slideshow.photomovie.videomaker.R;

/**
 * Tells the host first, then slides SelectMusicFragment into main_container1 and finally checks
 * the ad interval.
 */
public final class OpenEditorClickListener implements View.OnClickListener {

    public final MusicPanelFragment sourceFragment;

    public OpenEditorClickListener(MusicPanelFragment sourceFragment) {
        this.sourceFragment = sourceFragment;
    }

    @Override
    public final void onClick(View view) {
        ((MusicPanelFragment.MusicActionListener) sourceFragment.m0()).onAddMusicClick();
        b.m.b.r fragmentManager = sourceFragment.m0().y();
        b.m.b.a_2 transaction = new b.m.b.a_2(fragmentManager);
        transaction.i(R.anim.slide_left, R.anim.slide_right, R.anim.slide_left, R.anim.slide_right);
        transaction.h(R.id.main_container1, new SelectMusicFragment(), SelectMusicFragment.class.getName(), 1);
        transaction.d(null);
        transaction.e();
        AppUtils.showAdIfIntervalPassed(20);
    }
}
