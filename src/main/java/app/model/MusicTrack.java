package app.model;

public class MusicTrack {

    public long id;
    public String title;
    public String path;
    public long duration;
    /**
     * True only when built through the int-id constructor.
     */
    public boolean local = false;

    public MusicTrack(long id, String title, String path, long duration) {

        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    /**
     * Marks the track local. Duration stays 0.
     */
    public MusicTrack(int id, String title, String path) {
        this.id = id;
        this.title = title;
        this.local = true;
    }

    public MusicTrack(long id, String title, String path, String thumbPath, long duration, long size) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }
}
