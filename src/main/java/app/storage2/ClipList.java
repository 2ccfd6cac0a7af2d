/*
 * Keeps one shared list of music clips. getInstance creates it on the first call, without locking.
 * get and remove ignore indexes out of range rather than throwing: get returns null and remove
 * does nothing.
 */
package app.storage2;

import app.model.MusicClip;

import java.util.ArrayList;
import java.util.List;

/**
 * The music chosen for the current project. Only the first clip is played.
 */
public class ClipList {

    public static ClipList instance;

    public List<MusicClip> tracks = new ArrayList<>();

    public static ClipList getInstance() {
        if (instance == null) {
            instance = new ClipList();
        }
        return instance;
    }

    public void add(MusicClip clip) {
        tracks.add(clip);
    }

    /**
     * Returns null when there is no clip at that index.
     */
    public MusicClip get(int index) {
        if (index < 0 || index >= tracks.size()) {
            return null;
        }
        return tracks.get(index);
    }

    /**
     * Removing a clip moves every later clip down one index.
     */
    public void remove(int index) {
        if (index >= 0 && index < tracks.size()) {
            tracks.remove(index);
        }
    }

    public int size() {
        return tracks.size();
    }
}
