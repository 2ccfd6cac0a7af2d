/*
 * Base activity that sets the subclass's layout and then uses a stored launch count to choose
 * between loading an interstitial and finishing quickly. From a stored count of 5 onward, unless
 * shouldSkipRate returns true, it loads the ad. RateAdListener then calls finishRating once, on
 * load or on failure, and posts hideRunnable as a 10-second fallback. Otherwise it increments the
 * count and calls finishRating after one second. onDestroy removes everything pending on handler.
 */
package app.ads;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class RateActivity extends AppCompatActivity {

    /**
     * Set true by RateAdListener on the first load result, so that listener calls finishRating
     * only once.
     */
    public boolean done = false;
    public InterstitialAd interstitial;
    public Handler handler = new Handler();
    public Runnable hideRunnable = new WaitTimeoutRunnable(this);

    public void scheduleRatePrompt() {
        // A missing count reads as 1. The first launch reads 1 and writes 2, and the fourth reads
        // 4 and writes 5. The fifth reads 5 and takes the ad path, which never writes the count,
        // so every later launch also takes the ad path unless shouldSkipRate returns true.
        int launchCount = getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getInt("launch_app_count", 1);
        if (!shouldSkipRate() && launchCount >= 5) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getAdUnitId());
            interstitial.loadAd(new AdRequest.Builder().build());
            interstitial.setAdListener(new RateAdListener(this));
            // RateAdListener removes this 10000 ms fallback once it handles a load result.
            handler.postDelayed(hideRunnable, 10000);
        } else {
            launchCount = launchCount + 1;
            getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).edit().putInt("launch_app_count", launchCount).apply();
            // The subclass's finishRating runs one second later on the handler.
            handler.postDelayed(this::finishRating, 1000);
        }
    }

    public abstract void finishRating();

    public abstract boolean shouldSkipRate();

    public abstract String getAdUnitId();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        scheduleRatePrompt();
    }

    @Override
    public void onDestroy() {
        // A null token removes every callback and message on this handler, so neither hideRunnable
        // nor the delayed finishRating runs after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
