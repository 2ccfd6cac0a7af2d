/*
 * Receives an RxJava permission result as a plain Object and casts it to Boolean before choosing a
 * branch.
 */
package app.audio;

import app.util.AppUtils;

import io.reactivex.functions.Consumer;

import java.util.Objects;

/**
 * If granted, opens a new SelectImageFragment. If denied, shows the permission dialog with code
 * 100.
 */
public final class CreateVideoPermissionCallback implements Consumer<Object> {
    public final HomeFragment homeFragment;

    public CreateVideoPermissionCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void accept(Object o) {
        // The result must be a Boolean; a null would throw on unboxing.
        Boolean isGranted = (Boolean) o;
        // Fails at once with a NullPointerException if built without a fragment.
        Objects.requireNonNull(homeFragment);
        if (isGranted) {
            AppUtils.showAdIfIntervalPassed(20);
            // Arguments -1, 0 and 0 go to newInstance as they are; the ad check runs before the
            // fragment opens.
            homeFragment.openFragment(SelectImageFragment.newInstance(-1, 0, 0));
        } else {
            // DismissDialogListener.INSTANCE goes to the dialog along with code 100.
            AppUtils.showPermissionDialog(homeFragment.getActivity(), 100, DismissDialogListener.INSTANCE);
        }
    }
}
