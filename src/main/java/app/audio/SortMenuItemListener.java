/*
 * Maps the toolbar sort items to SelectImageFragment.sortAlbums codes: item_a_z to 0, item_z_a to
 * 1, item_asc to 2 and item_desc to 3. Any other item does nothing.
 */
package app.audio;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.slideshow.photomovie.videomaker.R;

public final class SortMenuItemListener implements Toolbar.OnMenuItemClickListener {

    public final SelectImageFragment owner;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SelectImageFragment fragment = this.owner;
        switch (item.getItemId()) {
            case R.id.item_a_z:
                fragment.sortAlbums(0);
                break;
            case R.id.item_asc:
                fragment.sortAlbums(2);
                break;
            case R.id.item_desc:
                fragment.sortAlbums(3);
                break;
            case R.id.item_z_a:
                fragment.sortAlbums(1);
        }

        // Returns false, reporting the click as not consumed, even though the sort has already
        // run.
        return false;
    }

    public SortMenuItemListener(SelectImageFragment owner) {
        this.owner = owner;
    }
}
