/*
 * Runs a 0-to-1 float ValueAnimator and forwards its lifecycle to an AnimationListener: start on
 * start, the animated fraction on each frame, and end on both normal end and cancel. Callers
 * assign the public listener field and start or stop the public animator themselves. Repeats are
 * not forwarded.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FractionAnimator
  implements FractionCallback, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

  public ValueAnimator animator;
  /**
   * A no-op default, so the animator callbacks have a listener to call before a real one is
   * assigned.
   */
  public AnimationListener listener = new AnimationListener() {
    @Override
    public void start() {

    }

    @Override
    public void update(float fraction) {

    }

    @Override
    public void end() {

    }
  };

  public FractionAnimator(Interpolator interpolator) {
    animator = ValueAnimator.ofFloat(0F, 1F);
    animator.addListener(this);
    animator.addUpdateListener(this);
    animator.setInterpolator(interpolator);
  }

  @Override public void onAnimationStart(Animator animation) {
    listener.start();
  }

  @Override public void onAnimationEnd(Animator animation) {
    listener.end();
  }

  @Override public void onAnimationCancel(Animator animation) {
    listener.end();
  }

  @Override public void onAnimationRepeat(Animator animation) {

  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    listener.update(animation.getAnimatedFraction());
  }
}
