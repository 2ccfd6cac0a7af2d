/*
 * Splits photo loading so subclasses supply only decode, while load stores its result in the
 * shared volatile field where other threads can see it.
 */
package app.video.engine.image;

import android.graphics.Bitmap;

/**
 * One photo of a sequence, decoded when the sequence is prepared.
 */
public abstract class BitmapTask {

    /** The decoded photo; null until load has run, or when the photo could not be read. */
    public volatile Bitmap bitmap;

    /**
     * Reads the photo. Runs off the UI thread; returns null when the photo cannot be read.
     */
    public abstract Bitmap decode();

    /**
     * Overwrites bitmap on every call, with null too when decoding fails, and returns the same
     * value it stored.
     */
    public Bitmap load() {
        bitmap = decode();
        return bitmap;
    }
}
