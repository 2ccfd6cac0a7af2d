/*
 * Hosts the main fragment container and routes back presses. On the home screen it runs the exit
 * and rate-dialog flow through AdExitController and RateManager, and then it may show an
 * interstitial. On the studio screen it hands the press to the fragment, and elsewhere it uses the
 * default back behaviour. onCreate builds the exit controller, creates the shared interstitial
 * once, installs HomeFragment on a fresh start and deletes a file path stored under a video-error
 * key. onDestroy drops the interstitial reference and destroys every cached native ad.
 */
package com.evralor.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdCache;
import app.ads.AdExitController;
import app.ads.FiveStarClickListener;
import app.ads.FourStarClickListener;
import app.ads.InterstitialController;
import app.ads.NeverShowClickListener;
import app.ads.OneStarClickListener;
import app.ads.RateManager;
import app.ads.RateNowClickListener;
import app.ads.RemindLaterClickListener;
import app.ads.ThreeStarClickListener;
import app.ads.TwoStarClickListener;
import app.audio.HomeFragment;
import app.audio.StudioFragment;
import app.listener.MainActivityRef;
import app.util.AppUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, which onBackPressed relies on.
     */
    public AdExitController rateHelper;

    @Override
    public void onBackPressed() {
        final Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (f instanceof HomeFragment) {
            AdExitController controller = rateHelper;
            // checkRate defaults to true, and only the exit counter step below can turn it off.
            boolean showRate = false;
            boolean checkRate = true;
            boolean showAd;
            // With disabled, the exit counter is neither read nor advanced, and the rate check
            // always runs.
            if (!controller.disabled) {
                Context context = controller.activity;
                // The exit count lives in the same preferences file that the rate checks read. It
                // is read and then stored plus one, so each home-screen back press with the
                // controller enabled advances it once.
                int shownTimes = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                        .getInt("time_show_rate_dialog", 0);
                // Worked example: stored counts 0, 1, 2, 3, 4 and 8 give checkRate false, true,
                // false, false, true and true, so the check runs on the 2nd, 5th and 9th exits,
                // and so on.
                context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                        .putInt("time_show_rate_dialog", shownTimes + 1).apply();
                // The rate dialog is only considered on the second exit and then on every fourth one
                checkRate = shownTimes != 0 && (shownTimes == 1 || shownTimes % 4 == 0);
            }
            if (checkRate) {
                AppCompatActivity activity = controller.activity;
                // Missing preferences take defaults here: the agree flag counts as true, and the
                // launch count, install date and remind time count as 0.
                RateManager rate = RateManager.instance;
                // neverPrompt bypasses every stored condition. Otherwise the user must still allow the
                // dialog, the launch count must reach promptStep, and both the install date and
                // the last remind time must pass hasElapsedDays against their limits.
                if (rate.neverPrompt || (rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                        .getBoolean("android_rate_is_agree_show_dialog", true)
                        && rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                        .getInt("android_rate_launch_times", 0) >= rate.promptStep
                        && RateManager.hasElapsedDays(rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                        .getLong("android_rate_install_date", 0L), rate.promptCount)
                        && RateManager.hasElapsedDays(rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                        .getLong("android_rate_remind_interval", 0L), rate.maxPrompts))) {
                    showRate = true;
                }
                if (showRate) {
                    RateManager manager = RateManager.instance;
                    Objects.requireNonNull(manager);
                    // A finishing activity gets no dialog, but showRate stays true, so the ad
                    // decision below still treats the dialog as shown.
                    if (!activity.isFinishing()) {
                        int layout = manager.layoutId;
                        MainActivityRef listener = manager.host;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // The layout from RateManager must contain the message text, the rate
                        // icon, five star views and the rate, no and remind-later buttons, or
                        // findViewById returns null and the listener setup below throws.
                        View view = View.inflate(activity, layout, null);
                        builder.setView(view);
                        ((TextView) view.findViewById(R.id.dialog_rating_message))
                                .setText(activity.getString(R.string.lib_rate_dialog_message_1) + " "
                                + activity.getString(R.string.lib_rate_dialog_message_2) + " "
                                + activity.getString(R.string.lib_rate_dialog_message_3));
                        Dialog dialog = builder.create();
                        ImageView rateIcon = view.findViewById(R.id.ic_rate_app);
                        ImageView star1 = view.findViewById(R.id.star_1);
                        ImageView star2 = view.findViewById(R.id.star_2);
                        ImageView star3 = view.findViewById(R.id.star_3);
                        ImageView star4 = view.findViewById(R.id.star_4);
                        ImageView star5 = view.findViewById(R.id.star_5);
                        // Each star listener receives the stars up to and including its own, and
                        // the four- and five-star listeners also get the rate icon. All of them
                        // share the dialog, activity and host reference.
                        star1.setOnClickListener(new OneStarClickListener(star1, dialog, activity, listener));
                        star2.setOnClickListener(new TwoStarClickListener(star1, star2, dialog, activity, listener));
                        star3.setOnClickListener(
                                new ThreeStarClickListener(star1, star2, star3, dialog, activity, listener));
                        star4.setOnClickListener(new FourStarClickListener(star1, star2, star3, star4, rateIcon,
                                dialog, activity, listener));
                        star5.setOnClickListener(new FiveStarClickListener(star1, star2, star3, star4, star5,
                                rateIcon, dialog, activity, listener));
                        view.findViewById(R.id.btn_rate)
                                .setOnClickListener(new RateNowClickListener(dialog, activity, listener));
                        view.findViewById(R.id.btn_no)
                                .setOnClickListener(new NeverShowClickListener(activity, dialog, listener));
                        view.findViewById(R.id.btn_remind_later)
                                .setOnClickListener(new RemindLaterClickListener(activity, dialog, listener));
                        dialog.show();
                    }
                }
                // After the rate dialog, the ad follows only when disabled is off. Otherwise the
                // exit dialog's result decides.
                if (showRate) {
                    showAd = !controller.disabled;
                } else {
                    showAd = controller.showExitDialog();
                }
            } else {
                showAd = controller.showExitDialog();
            }
            if (showAd) {
                // Whether the ad actually appears is decided inside
                // AppUtils.showAdIfIntervalPassed.
                AppUtils.showAdIfIntervalPassed(20);
            }
        }
        else {
            // StudioFragment handles the press itself, so the default behaviour does not run for
            // it. Any other fragment, or an empty container, gets the default handling, which pops
            // the back stack or finishes the activity.
            if (f instanceof StudioFragment) {
                ((StudioFragment) f).handleBackPressed();
            }
            else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        AdExitController.ExitConfig cfg = new AdExitController.ExitConfig(
                this,
                getString(R.string.admob_native_id),
                new MainActivityRef(this)
        );

        cfg.showRate = false;
        cfg.finishOnExit = false;
        cfg.enableAds = false;
        cfg.useLayout = true;
        rateHelper = new AdExitController(cfg);
        String adUnitId = getString(R.string.admob_full_id);
        // Locking on AppUtils.class makes the check, creation and load of the shared interstitial
        // one step. A later MainActivity reuses the loaded ad until onDestroy clears the field.
        synchronized (AppUtils.class) {
            if (AppUtils.interstitialAd == null) {
                AppUtils.interstitialAd = new InterstitialController(this, adUnitId);
                AppUtils.interstitialAd.load();
            }
        }

        // A recreated activity keeps the screen its fragment manager restored.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // HomeFragment gets an empty argument bundle. replace with a null tag puts it into
            // main_container without adding a back-stack entry.
            Bundle bundle = new Bundle();
            HomeFragment fragment = new HomeFragment();
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.main_container, fragment, null);
            fragmentTransaction.commit();
        }

        getSupportFragmentManager().findFragmentById(R.id.main_container);

        // If the path stored under Key_video_error contains _error and that file exists, the file
        // is deleted. The stored value is left in place, so this check repeats on every creation.
        SharedPreferences preferences =
                getApplicationContext().getSharedPreferences("key is prer", Context.MODE_PRIVATE);
        String name = preferences.getString("Key_video_error", "");
        if (name != null && name.contains("_error")) {
            File file = new File(name);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the static reference is dropped, so the next MainActivity creation builds and loads
        // a new interstitial.
        if (AppUtils.interstitialAd != null) {
            AppUtils.interstitialAd = null;
        }
        // The cache is fetched as a singleton, so every ad in it is destroyed here, whichever code
        // added it.
        AdCache cache = AdCache.getInstance();
        // destroy() is called on each cached ad, and then the list is emptied, so no entry is kept past
        // this activity.
        for (UnifiedNativeAd ad : cache.ads) {
            ad.destroy();
        }
        cache.ads.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A resultCode of 100 ends handling right after the superclass call.
        if (resultCode == 100) {
            return;
        }
        // Only the low 16 bits are compared, because codes routed through fragments carry an index
        // in the higher bits. Example: 0x10020 gives 32 and pops the back stack.
        final int requestCodePart = requestCode & 0xffff;
        if (requestCodePart == 32) {
            getSupportFragmentManager().popBackStack();
        }
    }

}
