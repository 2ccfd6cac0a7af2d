/*
 * Keeps one shared list of ImageItem, created on first use. Callers change tracks directly, so
 * every screen that holds the instance sees the same changes at once.
 */
package app.storage2;

import app.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos chosen for the current project, shared by the picker, the preview and the export.
 */
public class TrackList {

    public static TrackList instance;

    public List<ImageItem> tracks = new ArrayList<>();

    public static TrackList getInstance() {
        if (instance == null) {
            instance = new TrackList();
        }
        return instance;
    }

    public int size() {
        return tracks.size();
    }
}
