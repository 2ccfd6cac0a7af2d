/*
 * Named folder holding a list of ImageItem entries, ordered by compareTo according to the static
 * sortMode shared by every MediaFolder.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaFolder implements Serializable, Comparable {

    public String name;
    public List<ImageItem> items;
    public long createdAt;
    /**
     * 0 and 1 order by lowercased name ascending and descending; 2 and 3 order by createdAt
     * ascending and descending.
     */
    public static int sortMode = 2;

    /**
     * Mode 2 example: createdAt 100 against 200 gives 100 - 200 < 0, so -1 and the older folder
     * sorts first; mode 3 reverses the subtraction.
     */
    public int compareTo(Object obj) {
        MediaFolder another = (MediaFolder) obj;
        int i = sortMode;
        // Equal dates compare equal in both date orders.
        if ((i == 2 || i == 3) && this.createdAt == another.createdAt) {
            return 0;
        }
        if (i == 0) {
            return this.name.toLowerCase().compareTo(another.name.toLowerCase());
        }
        if (i == 1) {
            return another.name.toLowerCase().compareTo(this.name.toLowerCase());
        }
        if (i == 2) {
            if (this.createdAt - another.createdAt > 0) {
                return 1;
            }
            return -1;
        } else if (i != 3) {
            return 2;
        } else {
            if (another.createdAt - this.createdAt > 0) {
                return 1;
            }
            return -1;
        }
    }

    public MediaFolder(long createdAt, String name, String path) {
        this.name = name;
        this.items = new ArrayList();
    }
}
