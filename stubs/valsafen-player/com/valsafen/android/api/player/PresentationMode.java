// Stand-in for the video player SDK's presentation mode.
package com.valsafen.android.api.player;

public enum PresentationMode {
    INLINE("inline"),
    PICTURE_IN_PICTURE("picture-in-picture");

    private final String mode;

    PresentationMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
