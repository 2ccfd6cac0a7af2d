package app.audio;

import com.bumptech.glide.Glide;

import java.util.Objects;

/**
 * Must be run off the main thread; clearDiskCache throws IllegalArgumentException otherwise.
 */
public final class ClearCacheRunnable implements Runnable {
    public final StudioFragment studioFragment;

    public ClearCacheRunnable(StudioFragment studioFragment) {
        this.studioFragment = studioFragment;
    }

    @Override
    public final void run() {
        // Clears the image loader's disk cache; only allowed off the main thread
        Glide imageLoader = Glide.get(studioFragment.requireContext());
        // Fails fast with NullPointerException if no loader is returned.
        Objects.requireNonNull(imageLoader);
        imageLoader.clearDiskCache();
    }
}
