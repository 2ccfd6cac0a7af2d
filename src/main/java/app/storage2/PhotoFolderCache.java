/*
 * Static process-wide map from a string key to a list of path strings.
 */
package app.storage2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoFolderCache {
    public static Map<String, List<String>> folderImages = new HashMap<>();
}
