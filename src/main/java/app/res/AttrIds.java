/*
 * Holds four fixed int arrays of attribute ids with 6, 21, 1 and 12 entries, each listed in
 * ascending order.
 */
package app.res;

// Styleable attribute id arrays.
public final class AttrIds {

    /**
     * final fixes only the array references; any caller can still overwrite the elements, so treat
     * them as read-only.
     */
    public static final int[] slideAttrs = new int[]{2130969050, 2130969051, 2130969201, 2130969205, 2130969208, 2130969210};

    public static final int[] styleAttrs = new int[]{2130968576, 2130968577, 2130968612, 2130968613, 2130968628, 2130968673, 2130968864, 2130969054, 2130969344, 2130969357, 2130969385, 2130969433, 2130969468, 2130969470, 2130969471, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969545};

    public static final int[] colorAttrs = new int[]{2130968840};

    public static final int[] sizeAttrs = new int[]{2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538};
}
