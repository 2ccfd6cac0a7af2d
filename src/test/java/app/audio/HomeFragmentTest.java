/*
 * Robolectric tests for MainActivity's home screen. They cover the styled title, the ad
 * placeholder, removal of a failed export file named in shared preferences, and each home button.
 * A button opens its fragment when storage is granted, and leads to a settings dialog when it is
 * denied. They also check that the open fragment survives recreation and that the studio button
 * shows CrossAppsDialog. Each test builds its own activity with startMain. shown idles the main
 * looper before reading main_container, so pending fragment transactions have committed.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evralor.app.activity.MainActivity;
import com.slideshow.photomovie.videomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ads.CrossAppsDialog;
import app.ads.RateManager;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The order matches the screens array in the grant test: drafts, studio, select image.
     */
    private static final int[] BUTTONS = {R.id.iv_draft, R.id.iv_more, R.id.iv_create_video};

    @Before
    public void resetShared() {
        // Process-wide singletons of the app would otherwise outlive the previous test's activity.
        AppUtils.interstitialAd = null;
        RateManager.instance = null;
    }

    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void homeShowsTitleNoAdsImageAndDropsAFailedExport() throws Exception {
        // A real temp file whose name starts with Video_1_error. Its path is stored under
        // Key_video_error, and home start-up deletes it.
        File failed = File.createTempFile("Video_1_error", ".mp4");
        RuntimeEnvironment.getApplication().getSharedPreferences("key is prer", 0).edit()
                .putString("Key_video_error", failed.getAbsolutePath()).commit();

        MainActivity activity = startMain();
        HomeFragment home = (HomeFragment) shown(activity);

        CharSequence title = home.titleText.getText();
        // The title text ends with a space after "Maker".
        assertEquals("Video Maker ", title.toString());
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Exactly one colour span, covering only "Maker".
        assertEquals("Maker", title.subSequence(((Spanned) title).getSpanStart(spans[0]),
                ((Spanned) title).getSpanEnd(spans[0])).toString());
        assertEquals(0xFFBC34FF, spans[0].getForegroundColor());
        // The stand-in answers "no fill": the placeholder replaces the native ad slot.
        assertEquals(View.VISIBLE, home.ivNoAds.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_ad).getVisibility());
        assertFalse(failed.exists());
    }

    @Test
    public void eachButtonOpensItsScreenOnceStorageIsGranted() {
        Class<?>[] screens = {DraftsFragment.class, StudioFragment.class, SelectImageFragment.class};
        // Granted once for the whole loop, so every new activity sees storage as allowed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        for (int i = 0; i < BUTTONS.length; i++) {
            MainActivity activity = startMain();
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(screens[i], shown(activity).getClass());
            // Each iteration finishes its activity, so the next button is tested on a fresh home
            // screen.
            activity.finish();
        }
    }

    @Test
    public void theOpenScreenStaysWhenTheActivityIsRecreated() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.iv_draft).performClick();
        assertEquals(DraftsFragment.class, shown(controller.get()).getClass());
        // recreate destroys and rebuilds the activity; the drafts fragment is restored in
        // main_container instead of Home.
        controller.recreate();
        assertEquals(DraftsFragment.class, shown(controller.get()).getClass());
    }

    @Test
    public void eachButtonShowsTheSettingsDialogWhenStorageIsDenied() {
        for (int button : BUTTONS) {
            MainActivity activity = startMain();
            activity.findViewById(button).performClick();
            // Storage was never granted in this test, so the click asks for permission instead of
            // opening a screen.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertNotNull(request);
            // -1 is PackageManager.PERMISSION_DENIED, given for both storage permissions.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{-1, -1});
            shadowOf(Looper.getMainLooper()).idle();

            // A denial leaves Home in place and shows the msg_need_permission dialog.
            assertTrue(shown(activity) instanceof HomeFragment);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(R.string.msg_need_permission),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The system's permission request comes first among the started activities.
            assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog's positive button opens the app's details page in system settings, for
            // this package, with request code 100.
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
            assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
            assertEquals(100, settings.requestCode);
            activity.finish();
        }
    }

    @Test
    public void moreAppsButtonOpensTheCrossAppsDialog() {
        MainActivity activity = startMain();
        // iv_studio shows the cross-apps dialog, found by the tag "CrsDialogFragment".
        activity.findViewById(R.id.iv_studio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CrsDialogFragment");
        assertTrue(dialog instanceof CrossAppsDialog);
        assertTrue(((CrossAppsDialog) dialog).getDialog().isShowing());
    }
}
