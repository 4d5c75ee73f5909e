// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.CastMediaOptions.
package com.google.android.gms.cast.framework.media;

/**
 * Holds its settings with no getters; the Cast SDK's class exposes getImagePicker,
 * getNotificationOptions and getExpandedControllerActivityClassName.
 */
public class CastMediaOptions {
    private ImagePicker imagePicker;
    private NotificationOptions notificationOptions;
    private String expandedControllerActivityClassName;

    public static class Builder {
        private final CastMediaOptions options = new CastMediaOptions();

        public Builder setImagePicker(ImagePicker p) { options.imagePicker = p; return this; }
        public Builder setNotificationOptions(NotificationOptions n) { options.notificationOptions = n; return this; }
        public Builder setExpandedControllerActivityClassName(String c) { options.expandedControllerActivityClassName = c; return this; }
        public CastMediaOptions build() { return options; }
    }
}
