// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.ImageHints.
package com.google.android.gms.cast.framework.media;

/**
 * Holds only an image type; the Cast SDK's ImageHints constructor also takes a width and a height
 * in pixels.
 */
public class ImageHints {
    private final int type;

    public ImageHints(int type) { this.type = type; }

    public int getType() { return type; }
}
