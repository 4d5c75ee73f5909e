// Stand-in for the video player SDK's Google IMA ad description: an ad tag URL and when it plays.
// The stand-in plays no ads.
package com.valsafen.android.api.source.addescription;

public class GoogleImaAdDescription {
    private final String src;
    private final String timeOffset;

    private GoogleImaAdDescription(String src, String timeOffset) {
        this.src = src;
        this.timeOffset = timeOffset;
    }

    public static class Builder {
        private final String src;
        private String timeOffset;

        public Builder(String src) {
            this.src = src;
        }

        public Builder timeOffset(String timeOffset) {
            this.timeOffset = timeOffset;
            return this;
        }

        public GoogleImaAdDescription build() {
            return new GoogleImaAdDescription(src, timeOffset);
        }
    }
}
