/*
 * Holds one MainActivity reference, fixed at construction and never reassigned.
 */
package app.listener;

import com.evralor.app.activity.MainActivity;

public final class MainActivityRef {
    public final MainActivity activity;
    public MainActivityRef(MainActivity activity) {
        this.activity = activity;
    }
}
