/*
 * Maps an integer percent linearly onto a float range. percentToScale uses 0 to 2, so 50 gives 1.0
 * and 100 gives 2.0.
 */
package app.ads;

public final class ScaleUtils {

    public static float percentToScale(int percent) {
        final float minValue = 0.0F;
        final float maxValue = 2.0F;
        return progressToRange(percent, minValue, maxValue);
    }

    public static float progressToRange(int percent, float minValue, float maxValue) {
        // The input is not clamped, so 150 with a range of 0 to 2 gives 3.0.
        return (maxValue - minValue) * percent / 100.0F + minValue;
    }
}
