/*
 * Holds the collage items, allowing null entries, and tracks one selected position where -1 means
 * nothing is selected.
 */
package app.collage.item;

import java.util.ArrayList;

public class ItemList extends ArrayList<CollageItem> {
    public int selectedIndex = -1;

    public void clearHighlights() {
        for (CollageItem i : this) {
            if (i == null)
                continue;
            i.visible = false;
        }
    }

    public CollageItem getSelected() {
        // Any index outside 0 to size()-1, including the -1 default, returns null rather than
        // throwing.
        return selectedIndex < 0 || selectedIndex >= size() ? null : get(selectedIndex);
    }

    public boolean allNull() {
        for (CollageItem i : this) {
            if (i == null)
                continue;
            return false;
        }
        return true;
    }

    @Override
    public boolean remove(Object o) {
        return super.remove(o);
    }
}
