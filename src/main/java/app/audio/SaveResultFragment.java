/*
 * Shows the saved video after an export: reads the path passed under "Key_video_path_play", then
 * shows its thumbnail, file name, size and modification time beside a native ad. The play button
 * opens the file in ExoPlayerActivity. The home button pops two back-stack entries, while the
 * toolbar back arrow pops one.
 */
package app.audio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import app.ads.NativeAdLoader;
import app.fragment.BaseFragment;
import app.util.AppUtils;

import com.evralor.app.exoplayer.ExoPlayerActivity;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;

public class SaveResultFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;
    public ImageView previewView;
    public ImageView playButton;
    public ImageView homeButton;
    public TextView titleText;
    public TextView dateText;
    public TextView sizeText;
    public String videoPath = "";

    @Override
    public void setupViews(View rootView) {
        FrameLayout adLayout = rootView.findViewById(R.id.layout_ad_native);
        NativeAdLoader adLoader = new NativeAdLoader(getContext(), adLayout, getString(R.string.admob_native_id), R.layout.layout_ad_native, null);
        adLoader.loadAd();
        adLoader.listener = new SaveResultAdListener(this);

        // Arguments must carry the path under this key before the fragment is shown, as
        // ExportProgressFragment supplies them.
        videoPath = getArguments().getString("Key_video_path_play");
        previewView = rootView.findViewById(R.id.iv_preview);
        playButton = rootView.findViewById(R.id.iv_play);
        homeButton = rootView.findViewById(R.id.iv_home);
        titleText = rootView.findViewById(R.id.tv_title);
        dateText = rootView.findViewById(R.id.tv_date);
        sizeText = rootView.findViewById(R.id.tv_size);

        Glide.with(this)
                .load(videoPath)
                .into(previewView);

        File file = new File(videoPath);

        titleText.setText(file.getName());
        sizeText.setText(AppUtils.formatFileSize(file.length(),true));
        // The modification time in milliseconds is passed as a string together with the display
        // pattern.
        dateText.setText(AppUtils.formatDate(file.lastModified()+"","yyyy/MM/dd HH:mm:ss"));

        playButton.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), ExoPlayerActivity.class);
            intent.setData(Uri.fromFile(file));
            // 998 is the request code under which the player's result returns to this fragment.
            startActivityForResult(intent, 998);
        });

        homeButton.setOnClickListener(view -> goBack());

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> requireActivity().getSupportFragmentManager().popBackStack());
    }

    @Override
    public void goBack() {
        // Two pops remove this screen's back-stack entry and the one before it; the toolbar arrow
        // removes only one.
        requireActivity().getSupportFragmentManager().popBackStack();
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save,container,false);
    }
}
