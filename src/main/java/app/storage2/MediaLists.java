/*
 * Holds three static path lists that any caller may fill or read; nothing here locks or clears
 * them.
 */
package app.storage2;

import java.util.ArrayList;

/**
 * Static lists of asset paths filled by the photo editor panels.
 */
public class MediaLists {

    public static ArrayList<String> patternPaths = new ArrayList<>();
    public static ArrayList<String> noisePaths = new ArrayList<>();
    public static ArrayList<String> texturePaths = new ArrayList<>();
}
