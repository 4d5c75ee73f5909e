// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastOptions.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {
    private String receiverApplicationId;
    private CastMediaOptions castMediaOptions;

    public String getReceiverApplicationId() { return receiverApplicationId; }
    public CastMediaOptions getCastMediaOptions() { return castMediaOptions; }

    public static class Builder {
        private final CastOptions options = new CastOptions();

        public Builder setReceiverApplicationId(String id) { options.receiverApplicationId = id; return this; }
        public Builder setCastMediaOptions(CastMediaOptions o) { options.castMediaOptions = o; return this; }
        /**
         * Returns the builder's single instance, so later setter calls alter options already
         * built, unlike the library.
         */
        public CastOptions build() { return options; }
    }
}
