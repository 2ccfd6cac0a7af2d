/*
 * Builds the home screen: it inflates the layout, sets a two-colour title from two string
 * resources, sends clicks on four image buttons to onClick, and loads a native ad into a container
 * whose visibility a listener toggles. In onClick, three buttons first ask for storage read and
 * write permission and then run a different callback each. The fourth button shows the shared
 * interstitial if it is loaded, or starts loading it, and then always opens the cross-apps dialog.
 */
package app.audio;

import android.Manifest;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.slideshow.photomovie.videomaker.R;

import app.ads.CrossAppsDialog;
import app.ads.InterstitialController;
import app.ads.NativeAdLoader;
import app.fragment.BaseFragment;
import app.permission.RxPermissionsHelper;
import app.util.AppUtils;

public class HomeFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    public RxPermissionsHelper permissionHelper;
    public ImageView ivCreateVideo;
    public ImageView ivStudio;
    public ImageView ivMore;
    public ImageView ivDraft;
    public ImageView ivNoAds;
    public TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void setupViews(View view) {
        // Bound to this fragment and created before the click listeners are attached, because
        // every permission branch in onClick uses it.
        permissionHelper = new RxPermissionsHelper(this);

        ivCreateVideo = view.findViewById(R.id.iv_create_video);
        ivStudio = view.findViewById(R.id.iv_studio);
        ivMore = view.findViewById(R.id.iv_more);
        ivDraft = view.findViewById(R.id.iv_draft);
        ivNoAds = view.findViewById(R.id.iv_no_ads);
        titleText = view.findViewById(R.id.text_title);
        final String videoStr = getString(R.string.video);
        final String makerStr = getString(R.string.maker);
        // The first word stays in the default colour and the second is wrapped in a font tag. With
        // strings "A" and "B" the title reads "A B" with B in purple.
        String htmlText = videoStr + " <font color=#BC34FF>" + makerStr + "</font> ";
        titleText.setText(Html.fromHtml(htmlText));

        // The fragment itself handles these clicks, and onClick tells the buttons apart by view
        // id.
        ivCreateVideo.setOnClickListener(this);
        ivStudio.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivDraft.setOnClickListener(this);

        final FrameLayout adViewContainer = view.findViewById(R.id.cv_ad);
        // The loader gets the container, the native ad unit id from resources and the layout used
        // to show the ad, with null as the last argument.
        final NativeAdLoader adLoader = new NativeAdLoader(getContext(), adViewContainer,
                getString(R.string.admob_native_id),
                R.layout.layout_ad_native, null);

        // The listener is assigned before loadAd so that it is in place when the load result
        // arrives, and it shows or hides adViewContainer.
        adLoader.listener = new VisibilityToggleListener(this, adViewContainer);
        adLoader.loadAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_create_video:
                // All three buttons request the same two permissions. Which action follows is
                // decided only by the callback class passed to subscribe.
                permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new CreateVideoPermissionCallback(this));
                break;

            case R.id.iv_draft:
                permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new DraftsPermissionCallback(this));
                break;

            case R.id.iv_more:
                permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new StudioPermissionCallback(this));
                break;

            case R.id.iv_studio:
                // A shared static controller; when it is null the ad step is skipped, but the
                // dialog below still opens.
                final InterstitialController interstitial = AppUtils.interstitialAd;
                if (interstitial != null) {
                    // Show the interstitial if it is ready, otherwise start loading it
                    if (interstitial.interstitial.isLoaded()) {
                        // The ad shows only when the current time is past lastLoadTime. The field
                        // is then reset to now, so after a show it holds the time of that show.
                        if (System.currentTimeMillis() - interstitial.lastLoadTime > 0) {
                            interstitial.interstitial.show();
                            interstitial.lastLoadTime = System.currentTimeMillis();
                        }
                    } else {
                        interstitial.load();
                    }
                }
                // Runs whether or not an ad appeared; getActivity() must be non-null, so the
                // fragment has to be attached when the click arrives.
                final FragmentManager manager = getActivity().getSupportFragmentManager();
                final CrossAppsDialog dialog = new CrossAppsDialog();
                dialog.show(manager, "CrsDialogFragment");
                break;
        }
    }
}
