// Stand-in for Google Mobile Ads com.google.android.gms.ads.VideoOptions and its Builder.
package com.google.android.gms.ads;

public class VideoOptions {

    /**
     * No getter reads it back, unlike the library's getStartMuted.
     */
    private final boolean startMuted;

    private VideoOptions(Builder builder) {
        this.startMuted = builder.startMuted;
    }

    public static class Builder {

        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
