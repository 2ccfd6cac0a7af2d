/*
 * Exposes a single public static array of six fixed integer ids.
 */
package app.filters;

public final class AttrIds {
    public static final int[] attributeIds = {2130969050, 2130969051, 2130969201, 2130969205, 2130969208, 2130969210};
}
