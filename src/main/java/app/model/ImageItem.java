/*
 * Holds an image's id, path and selection flags.
 */
package app.model;

public class ImageItem implements Comparable {

    public int id;
    public String path;
    public long sortIndex=0;
    public boolean selected=false;
    public boolean hidden=false;
    public boolean checked = false;

    public ImageItem(){

    }

    public ImageItem(int id, String path) {
        this.id = id;
        this.path = path;
    }

    /**
     * Returns 0 for every pair, so a stable sort leaves items in input order.
     */
    public int compareTo(Object obj) {
        ImageItem another = (ImageItem) obj;
        return 0;
    }
}
