// Stand-in for Google Cast's com.google.android.gms.cast.MediaLoadOptions (the Cast framework needs Play services).
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaLoadOptions {
    private boolean autoplay = true;
    private long playPosition;
    private JSONObject customData;

    public boolean getAutoplay() { return autoplay; }
    public long getPlayPosition() { return playPosition; }
    public JSONObject getCustomData() { return customData; }

    public static class Builder {
        private final MediaLoadOptions options = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) { options.autoplay = autoplay; return this; }
        public Builder setPlayPosition(long playPosition) { options.playPosition = playPosition; return this; }
        public Builder setCustomData(JSONObject customData) { options.customData = customData; return this; }
        public MediaLoadOptions build() { return options; }
    }
}
