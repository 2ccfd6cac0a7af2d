/*
 * Wraps FilterGroupLoader's entries for one group number in a list of OverlayItems whose size is
 * the entry count.
 */
package app.filter.process;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one numbered group as the overlay panel lists them: 5 gives the textures and 6
 * the noise overlays, read from the asset paths in MediaLists (see FilterGroupLoader).
 */
public class FilterGroup implements FilterItem {
    public List<OverlayItem> items;

    public FilterGroup(Context context, int group) {
        // Groups 0 to 4 give FILTERED entries here; any number outside 0 to 6 gives an empty list
        // and a count of 0.
        items = new ArrayList<OverlayItem>(new FilterGroupLoader(context, group, "").filters);
    }

    public int getCount() {
        return items.size();
    }
}
