/*
 * Receives the result of a permission request as an RxJava Consumer and, depending on it, either
 * opens a new StudioFragment from the HomeFragment or shows the permission dialog.
 */
package app.audio;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import io.reactivex.functions.Consumer;

public final class StudioPermissionCallback implements Consumer<Object> {
    public final HomeFragment fragment;

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The emitted value is treated as a Boolean; a value of any other type fails this cast.
        Boolean granted = (Boolean) obj;
        // When permission is granted, an ad may show (20 s interval) and the studio opens. When denied,
        // the permission dialog is shown with code 100.
        if (granted) {
            AppUtils.showAdIfIntervalPassed(20);
            // The studio starts with an empty arguments bundle.
            Bundle bundle = new Bundle();
            Fragment nextFragment = new StudioFragment();
            nextFragment.setArguments(bundle);
            fragment.openFragment(nextFragment);
        } else {
            AppUtils.showPermissionDialog(fragment.getActivity(), 100, DismissAlertListener.INSTANCE);
        }
    }

    public StudioPermissionCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
