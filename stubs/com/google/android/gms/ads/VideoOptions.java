// Stand-in for the Google Mobile Ads (AdMob) SDK class of the same name; not the real SDK.
package com.google.android.gms.ads;

/**
 * Video settings for native ads; only whether video starts muted.
 */
public final class VideoOptions {

    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {

        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
