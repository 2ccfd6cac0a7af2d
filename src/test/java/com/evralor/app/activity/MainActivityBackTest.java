/*
 * Tests what the back button does on MainActivity: the rate dialog on certain exit counts, how its
 * buttons and stars are stored in the rate preferences, and the exit dialog shown when an ad is
 * loaded. backOnHome presets the exit counter, builds a fresh activity, presses back once and
 * checks the counter went up by one. It keeps any newly shown dialog in shown for the test to
 * inspect. Static app singletons and the ad hook are reset around each test, so one test's
 * activity and ad cannot affect the next.
 */
package com.evralor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.slideshow.photomovie.videomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ads.RateManager;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBackTest {

    private SharedPreferences rate;

    @Before
    public void resetShared() {
        // Process-wide singletons of the app would otherwise outlive the previous test's activity.
        AppUtils.interstitialAd = null;
        RateManager.instance = null;
        // Mode 0 is the private mode; this is the preference file whose keys the rate dialog reads
        // and writes.
        rate = RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0);
    }

    @After
    public void noAds() {
        AdLoader.testAd = null;
    }

    /** Starts the app's home with the exit counter at {@code exits} and presses back once. */
    private MainActivity backOnHome(int exits) {
        // commit() writes synchronously, so the activity built next already sees the counter.
        rate.edit().putInt("time_show_rate_dialog", exits).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing the latest dialog before and after the press keeps a dialog from setup, or
        // from an earlier call, from counting as the one back opened.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(exits + 1, rate.getInt("time_show_rate_dialog", 0));
        Dialog after = ShadowDialog.getLatestDialog();
        // A field, not a return value; every call overwrites it, with null when back opened
        // nothing that is still showing.
        shown = after != before && after.isShowing() ? after : null;
        return activity;
    }

    private Dialog shown;

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertStoreOpened(MainActivity activity) {
        // Takes the next started intent and expects a view intent aimed at the store app's page
        // for this package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                store.getDataString());
    }

    @Test
    public void withNoAdBackLeavesExceptOnTheExitsThatShowTheRateDialog() {
        for (int exits : new int[]{0, 1, 2, 3, 4, 5, 8}) {
            MainActivity activity = backOnHome(exits);
            // Of the counts tried, only 1, 4 and 8 before the press show the rate dialog; every
            // other count leaves the screen at once.
            boolean asks = exits == 1 || exits == 4 || exits == 8;
            assertEquals("exit " + exits, asks, shown != null);
            assertEquals("exit " + exits, !asks, activity.isFinishing());
            if (asks) {
                // A star view in the dialog identifies it as the rate dialog.
                assertTrue(shown.findViewById(R.id.star_5) != null);
            }
        }
    }

    @Test
    public void rateDialogButtonsStoreTheAnswerThatLaterExitsRespect() {
        // "No": never again.
        backOnHome(1);
        shown.findViewById(R.id.btn_no).performClick();
        assertFalse(shown.isShowing());
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));
        // Count 4 would normally prompt, but after "No" the press just leaves.
        assertTrue(backOnHome(4).isFinishing());
        assertNull(shown);

        // "Remind later": the time is stored, and within 90 days the dialog stays away.
        rate.edit().clear().commit();
        long now = System.currentTimeMillis();
        MainActivity activity = backOnHome(1);
        shown.findViewById(R.id.btn_remind_later).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(rate.getLong("android_rate_remind_interval", 0) >= now);
        // The agree flag stays true; only the stored time keeps the next prompt away.
        assertTrue(rate.getBoolean("android_rate_is_agree_show_dialog", true));
        backOnHome(4);
        assertNull(shown);

        // "Rate now": the store page, and no more prompts.
        rate.edit().clear().commit();
        activity = backOnHome(1);
        shown.findViewById(R.id.btn_rate).performClick();
        assertStoreOpened(activity);
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowStarsCloseTheDialogAndHighStarsOpenTheStore() {
        MainActivity activity = backOnHome(1);
        shown.findViewById(R.id.star_3).performClick();
        // The dialog closes after a delay, so 300 ms of simulated time must pass first.
        idleFor(300);
        assertFalse(shown.isShowing());
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));
        // A low rating opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        rate.edit().clear().commit();
        activity = backOnHome(1);
        shown.findViewById(R.id.star_5).performClick();
        assertEquals(activity.getString(R.string.lib_rate_thanks_for_your_rating), ShadowToast.getTextOfLatestToast());
        // The close and the store launch both wait about half a second.
        idleFor(500);
        assertFalse(shown.isShowing());
        assertStoreOpened(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourStarsWhereNoStoreAppExistsStillCloseWithoutCrashing() {
        // With activity checking on, a start whose intent no activity resolves throws, as on a
        // device without the store app; the star tap must survive that.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = backOnHome(1);
        shown.findViewById(R.id.star_4).performClick();
        idleFor(500);
        assertFalse(shown.isShowing());
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAnAdBackAsksInTheExitDialog() {
        // Supplies a ready ad, and the agree flag is cleared so the rate dialog cannot take the
        // press first.
        AdLoader.testAd = new UnifiedNativeAd("Headline", "Body", "Install", "Advertiser", 4.5);
        rate.edit().putBoolean("android_rate_is_agree_show_dialog", false).commit();
        MainActivity activity = backOnHome(0);
        Dialog exit = shown;
        // The exit dialog hides its "never show" checkbox.
        assertEquals(View.GONE, exit.findViewById(R.id.cb_never_show).getVisibility());
        // "No" only dismisses; the activity stays open.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // Pressed directly instead of through backOnHome, so the same activity and its counter are
        // reused.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_yes).performClick();
        assertFalse(exit.isShowing());
        assertTrue(activity.isFinishing());

        // "Never show" set: back leaves at once, ad or not.
        rate.edit().putBoolean("never_show_exit_dialog", true).commit();
        assertTrue(backOnHome(0).isFinishing());
        assertNull(shown);
    }
}
