/*
 * A transition segment carrying a slide direction code; isTransition returns true, so it takes no
 * photo of its own and photoAt switches photos half-way.
 */
package app.video.engine.segment;

/**
 * A slide from one photo to the next in one direction.
 */
public class DirectionalSegment extends Segment {

    /**
     * Direction codes 0 to 3; the constructor accepts any int without checking.
     */
    public static final int LEFT_RIGHT = 0;
    public static final int BOTTOM_TOP = 1;
    public static final int RIGHT_LEFT = 2;
    public static final int TOP_BOTTOM = 3;

    /** One of LEFT_RIGHT, BOTTOM_TOP, RIGHT_LEFT, TOP_BOTTOM. */
    public final int direction;

    public DirectionalSegment(int direction, int duration) {
        super(duration);
        this.direction = direction;
    }

    @Override
    public boolean isTransition() {
        return true;
    }
}
