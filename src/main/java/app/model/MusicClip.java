/*
 * Holds a chosen music track as its title, its file path and its length. The two constructors
 * differ only in whether that length is given directly or worked out from a start and an end.
 */
package app.model;

public class MusicClip {

    public String title;
    public String path;
    public long duration;

    /**
     * Only the span is kept, not the start. For example, start 1500 and end 4000 store 2500. An
     * end before the start gives a negative duration.
     */
    public MusicClip(String title, String path, long startTime, long endTime) {
        this.title = title;
        this.path = path;
        this.duration = endTime - startTime;
    }

    public MusicClip(String title, String path, long duration) {
        this.title = title;
        this.path = path;
        this.duration = duration;
    }
}
