/*
 * Works like the create-video callback, but opens DraftsFragment and hands
 * DismissConfirmListener.INSTANCE to the dialog.
 */
package app.audio;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import io.reactivex.functions.Consumer;

import java.util.Objects;

/**
 * Handles the permission result. If granted, it opens DraftsFragment with an empty bundle. If
 * denied, it shows the permission dialog with code 100.
 */
public final class DraftsPermissionCallback implements Consumer<Object> {
    public final HomeFragment homeFragment;

    public DraftsPermissionCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void accept(Object o) {
        // The result must be a Boolean; a null would throw when it is unboxed below.
        Boolean isGranted = (Boolean) o;
        // A missing fragment throws here, before the result is used.
        Objects.requireNonNull(homeFragment);
        if (isGranted) {
            // The ad check with interval 20 runs before the fragment opens.
            AppUtils.showAdIfIntervalPassed(20);
            // An empty bundle is still set, so getArguments in DraftsFragment returns a bundle,
            // not null.
            Bundle bundle = new Bundle();
            Fragment fragment = new DraftsFragment();
            fragment.setArguments(bundle);
            homeFragment.openFragment(fragment);
        } else {
            // Code 100 is passed on with the listener, and no fragment is opened.
            AppUtils.showPermissionDialog(homeFragment.getActivity(), 100, DismissConfirmListener.INSTANCE);
        }
    }
}
