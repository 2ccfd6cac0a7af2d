/*
 * Checks that ExoPlayerActivity, given a file path and a title as extras, shows the title,
 * prepares its player with a media item for that file and attaches that player to its view, and
 * that pausing and stopping the activity turns play-when-ready off.
 */
package com.evralor.app.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.slideshow.photomovie.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    @Test
    public void opensWithThePlayerPreparedOnTheGivenFile() throws Exception {
        // An empty temp file is enough: the test compares the media item's uri and plays nothing.
        File video = File.createTempFile("Video_1", ".mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class)
                .putExtra("Key_video_path_stu", video.getAbsolutePath())
                .putExtra("Key_video_path", "Video_1");
        // setup() drives the activity through create, start and resume, so the player exists
        // before the asserts read it.
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        ExoPlayerActivity activity = controller.get();

        assertEquals("Video_1", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Uri.fromFile(video), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(activity.player, activity.playerView.getPlayer());

        controller.pause().stop();
        assertFalse(activity.player.getPlayWhenReady());
    }
}
