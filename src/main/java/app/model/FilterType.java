/*
 * Effect choices; Effect.createFilter builds a filter for each except NONE.
 */
package app.model;

public enum FilterType {
    NONE,
    CAMEO,
    GRAY,
    KUWAHARA,
    SNOW,
    LUT1, LUT2, LUT3, LUT4, LUT5, LUT6, LUT7, LUT8, LUT9, LUT10,
    LUT11, LUT12, LUT13, LUT14, LUT15, LUT16, LUT17, LUT18, LUT19, LUT20
}
