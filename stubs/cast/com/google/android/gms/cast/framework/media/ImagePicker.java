// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.ImagePicker.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

/**
 * Leaves onPickImage abstract, whereas the Cast SDK's ImagePicker returns the metadata's first
 * image by default, or null when there is none.
 */
public abstract class ImagePicker {
    public abstract WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints hints);
}
