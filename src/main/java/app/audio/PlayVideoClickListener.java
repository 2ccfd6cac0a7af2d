/*
 * Starts the player activity for a saved video. It passes the owner's videoPath under
 * Key_video_path_stu and only the file's bare name, not its full path, under Key_video_path.
 * FLAG_ACTIVITY_SINGLE_TOP reuses the player if it is already on top of the task instead of
 * stacking another copy.
 */
package app.audio;

import android.content.Intent;
import android.view.View;

import com.evralor.app.exoplayer.ExoPlayerActivity;

import java.io.File;

public final class PlayVideoClickListener implements View.OnClickListener {

    public final SaveResultFragment owner;
    public final File file;
    @Override
    public final void onClick(View view) {
        SaveResultFragment fragment = this.owner;
        Intent intent = new Intent(fragment.getContext(), ExoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Key_video_path_stu", fragment.videoPath);
        intent.putExtra("Key_video_path", file.getName());
        fragment.startActivity(intent);

    }

    public PlayVideoClickListener(SaveResultFragment owner, File file) {
        this.owner = owner;
        this.file = file;
    }

}
