package app.animation2;

/**
 * The type FractionAnimator is known by: an animator that reports its 0..1 fraction to an
 * AnimationListener. No caller uses a member through this type.
 */
public interface FractionCallback {
}
