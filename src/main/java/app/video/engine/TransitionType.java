/*
 * Names the transition styles a TransitionItem can pick. The constants carry no data or behaviour
 * of their own, so everything about a style belongs to the code that matches on its ordinal or on
 * its name. Adding a style means appending it after GRADIENT, so that both the ordinals and the
 * stored names stay valid.
 */
package app.video.engine;

/**
 * How a sequence moves from photo to photo. AppUtils.createAnimationSequence picks the segments by
 * ordinal and drafts store the constant's name, so neither the order nor the names may change.
 */
public enum TransitionType {
    /** 0: a still per photo, then a slide whose direction cycles 0, 3, 2, 1. */
    RANDOM,
    /** 1 to 4: the same with the direction orders 1 0 2 3, 3 1 0 2, 2 3 1 0 and 0 2 3 1. */
    RANDOM1,
    RANDOM2,
    RANDOM3,
    RANDOM4,
    /** 5: one thaw variant per photo, cycling 0, 1, 2, and a closing scale. */
    THAW,
    /** 6: every photo shrinks in from ten times its size. */
    SCALE,
    /** 7: every photo moves across on its own. */
    SCALE_TRANS,
    /** 8: an intro, then a window pan per photo whose variant follows the photo index. */
    WINDOW,
    /** 9 to 13: an intro, then the same window pan variant 1 to 5 for every photo. */
    WINDOW1,
    WINDOW2,
    WINDOW3,
    WINDOW4,
    WINDOW5,
    /** 14 to 17: a still per photo and every slide in one direction (codes 0, 2, 3, 1). */
    LEFT_RIGHT_TRANS,
    RIGHT_LEFT_TRANS,
    TOP_BOTTOM_TRANS,
    BOTTOM_TOP_TRANS,
    /** 18: each photo zooms slowly and zooms into the next. */
    GRADIENT
}
