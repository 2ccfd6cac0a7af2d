/*
 * Keeps a scale and an alpha for each of eight positions and animates them: each position gets two
 * 1000 ms endlessly repeating animators, staggered by a start delay, whose listeners write the
 * current value into scales or alphas and redraw. Subclasses read these arrays in drawShape.
 */
package app.widget;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public abstract class FadingCircleDrawable extends BaseSpinnerDrawable {

  public float[] scales = new float[]{1, 1, 1, 1, 1, 1, 1, 1};

  public int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};

  @Override
  public ArrayList<ValueAnimator> createAnimators() {
    ArrayList<ValueAnimator> animators = new ArrayList<>();
    int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
    for (int i = 0; i < 8; i++) {
      final int index = i;

      ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
      scaleAnim.setDuration(1000);
      scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
      // Position 3, for example, starts 360 ms in, shrinking from 1 to 0.4 and back each second
      // while its alpha goes 255 to 77 to 255.
      scaleAnim.setStartDelay(delays[i]);
      final ValueAnimator.AnimatorUpdateListener scaleListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          scales[index] = (float) animation.getAnimatedValue();
          invalidateSelf();
        }
      };
      // Only stored here; start() looks the listener up and attaches it.
      updateListeners.put(scaleAnim, scaleListener);

      ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
      alphaAnim.setDuration(1000);
      alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
      alphaAnim.setStartDelay(delays[i]);
      ValueAnimator.AnimatorUpdateListener alphaListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          alphas[index] = (int) animation.getAnimatedValue();
          invalidateSelf();
        }
      };
      updateListeners.put(alphaAnim, alphaListener);

      animators.add(scaleAnim);
      animators.add(alphaAnim);
    }
    return animators;
  }
}
