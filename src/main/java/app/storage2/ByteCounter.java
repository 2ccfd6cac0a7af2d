package app.storage2;

/**
 * Despite its name it holds a time: the SystemClock.elapsedRealtime of the last accepted click on
 * the ratio panel.
 */
public class ByteCounter {

    public static long bytes = 0L;
}
