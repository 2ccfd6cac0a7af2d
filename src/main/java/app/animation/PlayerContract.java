package app.animation;

/**
 * What a player of a slideshow sequence reports while it plays.
 */
public interface PlayerContract {

    /**
     * Called on the main thread. Times are in ms from the start of the sequence.
     */
    interface PlayerListener {
        /** Playback began from the start of the sequence. */
        void onStarted();

        /** The clock moved to progress ms; the last call of a run gives the sequence's duration. */
        void onProgress(int progress);

        /** The clock reached the end of the sequence. */
        void onCompleted();

        /** Playback was paused. */
        void onCancelled();

        /** Playback went on after a pause. */
        void onResumed();
    }
}
