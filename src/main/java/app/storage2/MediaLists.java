package app.storage2;

import java.util.ArrayList;

/**
 * Static lists of asset paths filled by the photo editor panels.
 */
public class MediaLists {

    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<String> audioPaths = new ArrayList<>();
    public static ArrayList<String> videoPaths = new ArrayList<>();
}
