package app.audio;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import d.a.g.b_2;

import java.util.Objects;

/**
 * Handles the permission result. If granted, it opens DraftsFragment with an empty bundle. If
 * denied, it shows the permission dialog with code 100.
 */
public final class RecorderPermissionCallback implements b_2 {
    public final HomeFragment mainFragment;

    public RecorderPermissionCallback(HomeFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void a(Object o) {
        HomeFragment homeFragment = mainFragment;
        // The result must be a Boolean; a null would throw when it is unboxed below.
        Boolean isGranted = (Boolean) o;
        Objects.requireNonNull(homeFragment);
        if (isGranted) {
            AppUtils.showAdIfIntervalPassed(20);
            Bundle bundle = new Bundle();
            Fragment fragment = new DraftsFragment();
            fragment.s0(bundle);
            homeFragment.openFragment(fragment);
        } else {
            AppUtils.showPermissionDialog(homeFragment.i(), 100, DismissConfirmListener.instance);
        }
    }
}
