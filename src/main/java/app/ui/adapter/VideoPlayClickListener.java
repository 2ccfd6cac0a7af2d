/*
 * Plays a video from the studio list when its row is tapped. It stores the video at the position
 * from bind time as the StudioFragment's selectedVideo, then starts ExoPlayerActivity with that
 * video's path and title as extras.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.audio.StudioFragment;

import com.evralor.app.exoplayer.ExoPlayerActivity;

import java.util.Objects;

public final class VideoPlayClickListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final int position;

    public VideoPlayClickListener(VideoAdapter videoAdapter, int i) {
        owner = videoAdapter;
        position = i;
    }

    //luu video dang chon va mo ExoPlayerActivity de phat video do
    @Override
    public final void onClick(View view) {
        StudioFragment studioFragment = (StudioFragment) owner.listener;
        Objects.requireNonNull(studioFragment);
        // A negative position starts nothing. Any other position must still fall inside allVideos.
        if (position >= 0) {
            studioFragment.selectedVideo = (studioFragment.allVideos.get(position));
            Intent intent = new Intent(studioFragment.getContext(), ExoPlayerActivity.class);
            // An ExoPlayerActivity already on top is reused instead of stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The path goes under Key_video_path_stu and the title under Key_video_path.
            intent.putExtra("Key_video_path_stu", studioFragment.selectedVideo.path);
            intent.putExtra("Key_video_path", studioFragment.selectedVideo.title);
            studioFragment.startActivity(intent);
        }
    }
}
