// Stand-in for the video player SDK's video decoder (playerext). It has no codec and is fed no
// samples, so it never holds decoded output; it keeps the surface it is given.
package com.valsafen.mediacodec.playerext;

import android.view.Surface;

import com.valsafen.android.internal.f2.a;
import com.valsafen.android.internal.j2.g;

public class VideoDecoder {
    private final AVSynchronizer synchronizer;
    private final a mediaInfo;
    private Surface surface;
    private boolean decoded;
    private boolean skipToSynchroFrame;
    private g lastSample;

    public VideoDecoder(AVSynchronizer synchronizer, a mediaInfo) {
        this.synchronizer = synchronizer;
        this.mediaInfo = mediaInfo;
    }

    public boolean isDecodedSynchro() {
        return false;
    }

    public long getDecodedTime() {
        return 0;
    }

    public long getCurrentDuration() {
        return 0;
    }

    /** Releases the output buffer, to the surface when render is true. */
    public void resetOutputBuffer(boolean render) {
        decoded = false;
    }

    public void setSkipToSynchroFrame() {
        skipToSynchroFrame = true;
    }

    public boolean hasDecoded() {
        return decoded;
    }

    public void setDecoderSurface(Surface surface) {
        this.surface = surface;
    }

    g getSampleForAfterSetSurface() {
        return lastSample;
    }
}
