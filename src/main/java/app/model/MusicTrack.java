package app.model;

public class MusicTrack {

    public long id;
    public String title;
    public String path;
    public long duration;
    /**
     * True only when built through the int-id constructor, for a track whose file is not on disk
     * yet; a finished download clears it.
     */
    public boolean notDownloaded = false;

    public MusicTrack(long id, String title, String path, long duration) {

        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    /**
     * Marks the track not downloaded. Duration stays 0.
     */
    public MusicTrack(int id, String title, String path) {
        this.id = id;
        this.title = title;
        this.notDownloaded = true;
    }

    public MusicTrack(long id, String title, String path, String thumbPath, long duration, long size) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }
}
