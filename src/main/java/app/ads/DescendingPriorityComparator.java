/*
 * Shares one stateless instance; swapping the arguments to Integer.compare gives the descending
 * order.
 */
package app.ads;

import java.util.Comparator;

/**
 * Orders cross-promoted apps by priority, highest first.
 */
public final class DescendingPriorityComparator implements Comparator<CrossAppsDialog.AppInfo> {

    public static final DescendingPriorityComparator instance = new DescendingPriorityComparator();

    @Override
    public int compare(CrossAppsDialog.AppInfo a, CrossAppsDialog.AppInfo b) {
        // Priority 5 against 2 returns a negative value, so 5 sorts first; equal priorities return
        // 0 and keep no set order.
        return Integer.compare(b.priority, a.priority);
    }
}
