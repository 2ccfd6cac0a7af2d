/*
 * Callback contract an animation drives: start, then fraction updates, then end.
 */
package app.animation2;

public interface AnimationListener {

  void start();

  void update(float fraction);

  void end();
}
