package app.ads;

import java.util.Comparator;

/**
 * Orders cross-promoted apps by priority, highest first.
 */
public final class DescendingCountComparator implements Comparator<CrossAppsDialog.AppInfo> {

    public static final DescendingCountComparator instance = new DescendingCountComparator();

    @Override
    public int compare(CrossAppsDialog.AppInfo a, CrossAppsDialog.AppInfo b) {
        return Integer.compare(b.priority, a.priority);
    }
}
