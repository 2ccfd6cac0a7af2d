/*
 * Describes one video file with its metadata and selection flag; compareTo orders items by a
 * static sortMode separate from MediaFolder's, using title for modes 0 and 1 and createdAt for 2
 * and 3.
 */
package app.model;

import java.io.Serializable;

public class VideoItem implements Serializable, Comparable {

    /**
     * The tbl_video row id set by readVideo; deleteVideoItem removes the row with this id.
     */
    public int videoId;
    public String title;
    public String path;
    public long duration;
    public long size;
    public long createdAt;
    public String resolution;
    public boolean selected;
    public static int sortMode = 2;

    /**
     * Equal titles in modes 0 and 1 give 0 through String.compareTo; in mode 3, createdAt 500
     * against 300 gives 300 - 500 < 0, so -1 and the newer video sorts first.
     */
    public int compareTo(Object obj) {
        VideoItem another = (VideoItem) obj;
        int i = sortMode;
        // Equal dates compare equal in both date orders.
        if ((i == 2 || i == 3) && this.createdAt == another.createdAt) {
            return 0;
        }
        if (i == 0) {
            return this.title.toLowerCase().compareTo(another.title.toLowerCase());
        }
        if (i == 1) {
            return another.title.toLowerCase().compareTo(this.title.toLowerCase());
        }
        if (i == 2) {
            if (this.createdAt - another.createdAt > 0) {
                return 1;
            }
            return -1;
        } else if (i != 3) {
            return 3;
        } else {
            if (another.createdAt - this.createdAt > 0) {
                return 1;
            }
            return -1;
        }
    }

    public VideoItem(){

    }

    public VideoItem(int videoId, String path, String title, long duration, long size, long createdAt, String resolution) {

        this.videoId = videoId;
        this.path = path;
        this.title = title;
        this.duration = duration;
        this.size = size;
        this.createdAt = createdAt;
        this.resolution = resolution;
    }

    /**
     * Leaves videoId at 0, which no AUTOINCREMENT row uses, since SQLite starts those ids at 1.
     */
    public VideoItem(String path, String title, long duration, long size, long createdAt) {

        this.path = path;
        this.title = title;
        this.duration = duration;
        this.size = size;
        this.createdAt = createdAt;
    }

}
