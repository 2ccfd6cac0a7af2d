/*
 * Plain mutable record of one saved draft, built from a tbl_draft row by DraftDatabase.readDraft,
 * which sets draftId after construction.
 */
package app.model;

import app.video.engine.TransitionType;

public class Draft {
    /**
     * Stays 0 after the constructor; readDraft then copies in the row's id.
     */
    public int draftId;
    public TransitionType transition;
    public int effect;
    public String filter;
    public String image;
    /**
     * deleteDraft parses this with Gson as a JSON array of file path strings.
     */
    public String imageTransition;
    public String musicPath;
    public String musicTitle;
    public long musicDuration;
    public long createAt;
    public float alpha;
    public int duration;
    public int ratioX;
    public int ratioY;
    public String total;
    public int startTime;
    public int endTime;

    /**
     * Parameters run duration, ratioX, ratioY, alpha, total, so alpha comes after the ratios
     * rather than in field order; mixing up these numeric arguments still compiles.
     */
    public Draft(TransitionType transition, int effect, String filter, String image, String imageTransition, String musicPath, String musicTitle, long musicDuration, long createAt, int duration, int ratioX, int ratioY, float alpha, String total, int startTime, int endTime) {
        this.draftId = 0;
        this.transition = transition;
        this.effect = effect;
        this.filter = filter;
        this.image = image;
        this.imageTransition = imageTransition;
        this.musicPath = musicPath;
        this.musicTitle = musicTitle;
        this.musicDuration = musicDuration;
        this.createAt = createAt;
        this.alpha = alpha;
        this.duration = duration;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.total = total;
        this.startTime = startTime;
        this.endTime = endTime;
    }

}
