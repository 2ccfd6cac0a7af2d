/*
 * Toolbar menu handler for the studio video list. Delete and share first rebuild the fragment's
 * selectedVideos from the selected flags on allVideos. Select-all toggles every flag, and each
 * sort item passes a fixed mode number to sortVideos. The select item switches selection mode on.
 * Every branch returns false except search, which returns true.
 */
package app.audio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.model.VideoItem;
import app.util.AppUtils;

import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final StudioFragment studioFragment;

    public ToolbarMenuListener(StudioFragment studioFragment) {
        this.studioFragment = studioFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        StudioFragment videosFragment = studioFragment;
        Objects.requireNonNull(videosFragment);
        switch (menuItem.getItemId()) {
            case R.id.action_delete_all:
                // Built fresh on each tap from the current flags, so it mirrors exactly what is
                // ticked right now.
                videosFragment.selectedVideos = new ArrayList<>();
                for (VideoItem video : videosFragment.allVideos) {
                    if (video.selected) {
                        videosFragment.selectedVideos.add(video);
                    }
                }
                if (videosFragment.selectedVideos.isEmpty()) {
                    Toast.makeText(videosFragment.requireContext(), R.string.select_video, Toast.LENGTH_SHORT).show();
                } else {
                    // Deletion waits for the OK button; cancel just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(videosFragment.requireActivity(), R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(R.string.delete);
                    builder.setMessage(R.string.confirm_delete_videos);
                    builder.setPositiveButton(android.R.string.ok, new DeleteAllClickListener(videosFragment));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }
                return false;
            case R.id.action_select_all:
                // Counts ticked videos to pick the toggle direction: if all are ticked they are
                // cleared, otherwise all are ticked. With 3 of 5 ticked, all 5 become ticked and
                // the title reads "5" plus the selected label. An empty list counts as all ticked
                // (0 == 0), so it takes the clearing path and gets the studio title.
                int count = 0;
                for(VideoItem video : videosFragment.allVideos){
                    if(video.selected){
                        count++;
                    }
                }
                if(count == videosFragment.allVideos.size()){
                    for(VideoItem video : videosFragment.allVideos){
                        video.selected = false;
                    }
                    videosFragment.toolbar.setTitle(videosFragment.getResources().getString(R.string.studio));
                }else{
                    for(VideoItem video : videosFragment.allVideos){
                        video.selected = true;
                    }
                    videosFragment.toolbar.setTitle(videosFragment.allVideos.size()
                            +" "+videosFragment.getResources().getString(R.string.selected_audio));
                }
                // Redraws every row so each one matches its new flag.
                videosFragment.videoAdapter.notifyDataSetChanged();
                return false;
            case R.id.action_share_all:
                videosFragment.selectedVideos = new ArrayList<>();
                for (VideoItem video : videosFragment.allVideos) {
                    if (video.selected) {
                        videosFragment.selectedVideos.add(video);
                    }
                }
                if (videosFragment.selectedVideos.isEmpty()) {
                    Toast.makeText(videosFragment.requireContext(), R.string.select_video, Toast.LENGTH_SHORT).show();
                } else {
                    // Each path becomes a File and then a URI through AppUtils, which is what the
                    // share intent carries.
                    List<File> files = new ArrayList<>();
                    for (VideoItem video : videosFragment.selectedVideos) {
                        files.add(new File(video.path));
                    }
                    Context context = videosFragment.getContext();
                    List<Uri> uris = new ArrayList<>();
                    for (File file : files) {
                        uris.add(AppUtils.getFileUri(context, file));
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    // A wildcard type is used because the selected files are sent as generic
                    // streams.
                    shareIntent.setType("*/*");
                    // The cast holds because uris was created as an ArrayList.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) uris);
                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
                }
                return false;
            case R.id.action_search:
                // The only case that reports the click as consumed.
                return true;
            case R.id.item_a_z:
                // Each sort item maps to its own mode number, 0 to 3, passed to sortVideos.
                videosFragment.sortVideos(0);
                return false;
            case R.id.item_z_a:
                videosFragment.sortVideos(1);
                return false;
            case R.id.item_asc:
                videosFragment.sortVideos(2);
                return false;
            case R.id.item_desc:
                videosFragment.sortVideos(3);
                return false;
            case R.id.item_select:
                // A static flag, so the selection state is shared across fragment instances. Menu
                // group 1 and the adapter's selection mode are switched on along with it.
                StudioFragment.selectionActive = true;
                videosFragment.updateMenuGroups(1);
                videosFragment.videoAdapter.setSelectionMode(true);
                return false;
            default:
                return false;
        }
    }
}
