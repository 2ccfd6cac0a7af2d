package app.audio;

import java.util.Objects;

/**
 * Must be run off the main thread; the check below throws IllegalArgumentException otherwise.
 */
public final class ClearCacheRunnable implements Runnable {
    public final StudioFragment audioListFragment;

    public ClearCacheRunnable(StudioFragment audioListFragment) {
        this.audioListFragment = audioListFragment;
    }

    @Override
    public final void run() {
        // Clears the image loader's disk cache; only allowed off the main thread
        c.e.a.b_2 imageLoader = c.e.a.b_2.b(audioListFragment.n0());
        // Fails fast with NullPointerException if no loader is returned.
        Objects.requireNonNull(imageLoader);
        if (!c.e.a.r.j.g()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        imageLoader.b.f_3.a().clear();
    }
}
