// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.NotificationOptions
// (no media notification is shown by the stand-in; the options are only held).
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {
    private List<String> actions;
    private int[] compatActionIndices;
    private String targetActivityClassName;
    private int playDrawableResId;
    private int pauseDrawableResId;

    public static class Builder {
        private final NotificationOptions options = new NotificationOptions();

        /**
         * Only the index range is checked here; the Cast SDK also rejects more than five actions
         * or more than three compat indices.
         */
        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            for (int i : compatActionIndices) {
                if (i < 0 || i >= actions.size()) throw new IllegalArgumentException("compat action index out of range: " + i);
            }
            options.actions = actions;
            options.compatActionIndices = compatActionIndices;
            return this;
        }
        public Builder setTargetActivityClassName(String c) { options.targetActivityClassName = c; return this; }
        public Builder setPlayDrawableResId(int id) { options.playDrawableResId = id; return this; }
        public Builder setPauseDrawableResId(int id) { options.pauseDrawableResId = id; return this; }
        public NotificationOptions build() { return options; }
    }
}
