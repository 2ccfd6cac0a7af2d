/*
 * Holds one shared set of rating prompt settings, plus a helper that checks elapsed days.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;

import app.listener.MainActivityRef;

import com.slideshow.photomovie.videomaker.R;

import java.util.Date;

public final class RateManager {

    @SuppressLint("StaticFieldLeak")
    public static RateManager instance;

    public final Context context;
    public int promptCount = 0;
    public int promptStep = 1;
    public int maxPrompts = 99;
    public boolean neverPrompt = false;

    public int layoutId;

    public MainActivityRef host;

    public RateManager(Context context) {
        // Keeps the application context so the static instance doesn't hold an activity.
        this.context = context.getApplicationContext();
        layoutId = R.layout.lib_core_dialog_rate;
    }

    /**
     * True when at least days whole days have passed since prevTime; 24L makes the product a long,
     * so 30 days gives 2,592,000,000 ms instead of overflowing an int.
     */
    public static boolean hasElapsedDays(long prevTime, int days) {
        long curTime = new Date().getTime();
        long time = days * 24L * 60 * 60 * 1000; // in milliseconds
        return (curTime - prevTime) >= time;
    }

}
