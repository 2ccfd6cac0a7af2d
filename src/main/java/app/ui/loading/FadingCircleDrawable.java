/*
 * Drives the eight spokes of a fading spinner. Each spoke has a scale animator and an alpha
 * animator; their listeners write into the scales and alphas arrays and invalidate the drawable.
 * Drawing from those arrays is left to a subclass's drawFrame.
 */
package app.ui.loading;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public abstract class FadingCircleDrawable extends BaseAnimatedDrawable {
    /**
     * Both arrays start at full size and full opacity, so frames drawn before the first update
     * show every spoke unchanged.
     */
    public float[] scales = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
    public int[] alphas = {255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        // Spoke a waits delays[a] ms before its first cycle (for example, spoke 3 waits 360 ms),
        // so the dip travels around the ring.
        int[] delays = {0, 120, 240, 360, 480, 600, 720, 780, 840};

        for (int a = 0; a < 8; a++) {
            final int i = a;

            // Scale dips to 0.4 and back in each 1000 ms cycle; the alpha animator below dips from
            // 255 to 77 in step with it.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delays[a]);
            ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[i] = (Float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            };
            listeners.put(animator, listener);


            ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 77, 255);
            alphaAnimator.setDuration(1000);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setStartDelay(delays[a]);
            listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[i] = (Integer) animation.getAnimatedValue();
                    invalidateSelf();
                }
            };
            listeners.put(alphaAnimator, listener);

            // Each spoke adds its scale animator, then its alpha animator, so the list holds 16
            // animators. Index 0 is spoke 0's scale animator, the one that start() and isRunning()
            // check.
            animators.add(animator);

            animators.add(alphaAnimator);
        }

        return animators;
    }


}
