/*
 * Shares one timestamp in a static field that callers read and overwrite themselves.
 */
package app.storage2;

/**
 * The SystemClock.elapsedRealtime of the last accepted click on the ratio panel.
 */
public class ClickThrottle {

    public static long lastClickTime = 0L;
}
