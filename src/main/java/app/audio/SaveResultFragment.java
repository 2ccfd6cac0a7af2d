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

import app.ads.NativeAdLoader;
import app.fragment.BaseFragment;
import app.util.AppUtils;

import com.slideshow.photomovie.videomaker.R;

import java.io.File;

/**
 * Shows the saved video's thumbnail, name, size and date, with buttons to play it or go home.
 */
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
    public void setupViews(View l) {
        FrameLayout adLayout = l.findViewById(R.id.layout_ad_native);
        NativeAdLoader adLoader = new NativeAdLoader(l(), adLayout, A(R.string.admob_native_id), R.layout.layout_ad_native, null);
        adLoader.loadAd();
        adLoader.listener = new PreviewAdListener(this);

        // ExportProgressFragment supplies this path under "Key_video_path_play".
        videoPath = g_3.getString("Key_video_path_play");
        previewView = l.findViewById(R.id.iv_preview);
        playButton = l.findViewById(R.id.iv_play);
        homeButton = l.findViewById(R.id.iv_home);
        titleText = l.findViewById(R.id.tv_title);
        dateText = l.findViewById(R.id.tv_date);
        sizeText = l.findViewById(R.id.tv_size);

        c.e.a.b_2.e(this)
                .l(videoPath)
                .C(previewView);

        File file = new File(videoPath);

        titleText.setText(file.getName());
        sizeText.setText(AppUtils.formatFileSize(file.length(),true));
        // The modification time is passed as a string of milliseconds.
        dateText.setText(AppUtils.formatDate(file.lastModified()+"","yyyy/MM/dd HH:mm:ss"));

        playButton.setOnClickListener(view -> {
            Intent intent = new Intent(l(), PlayVideoActivity.class);
            intent.setData(Uri.fromFile(file));
            // The player starts with request code 998.
            A0(intent, 998);
        });

        homeButton.setOnClickListener(view -> goBack());

        Toolbar toolbar = l.findViewById(R.id.toolbar);
        // The toolbar pops one entry, while goBack pops two.
        toolbar.setNavigationOnClickListener(view -> m0().y().X());
    }

    /**
     * Popping twice leaves both this screen and the entry below it.
     */
    @Override
    public void goBack() {
        m0().y().X();
        m0().y().X();
    }

    @Override
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save,container,false);
    }
}
