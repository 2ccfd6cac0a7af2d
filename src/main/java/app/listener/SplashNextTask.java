/*
 * Runnable wrapper that lets goToMainIfReady be posted to a Handler or a view's message queue.
 */
package app.listener;

import com.evralor.app.activity.SplashActivity;

public final class SplashNextTask implements Runnable {
    public final SplashActivity activity;
    public SplashNextTask(SplashActivity activity) { this.activity = activity; }
    @Override public void run() { activity.goToMainIfReady(); }
}
