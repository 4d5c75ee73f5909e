/*
 * Drives the video side of playback on top of AbstractPlayer, deciding for each decoded sample
 * whether to release it, drop it or hold it. renderSample reads the decoded time and duration from
 * hespDecoder and gets a status code, from seekFrameStatus while the synchronizer reports a video
 * seek and from synchronizer.getVideoStatus otherwise. It then maps that code onto decoder calls.
 * The shouldOutput flag is set by processNoSamples during a seek and consumed once by
 * renderSample. seekFrameStatus, processNoSamples and setSurface are synchronized on this player,
 * so they never interleave.
 */
package com.valsafen.mediacodec.playerext;

import android.view.Surface;

import com.valsafen.android.internal.d2.b;
import com.valsafen.android.internal.d2.g;
import com.valsafen.android.internal.f2.a;
import com.valsafen.android.internal.j2.o;

public class VideoPlayer extends AbstractPlayer implements PlayerConstants, AVSynchronizer.SynchronizerVideoListener {
    private static final String TAG = "HESP_VideoPlayer";
    /**
     * Copied into shouldOutput by processNoSamples while a seek is running; as set here it is
     * false, so no frame is forced out after seeking.
     */
    private static boolean SHOW_SYNCHRO_FRAME_AFTER_SEEKING = false;

    // Tolerance before the seek target at which a seek counts as finished.
    private static final long CORRECTION_OF_SEEK_FINISHED_TIME = 1000; //ms

    private boolean isSeekActive() {
        return synchronizer.isVideoSeeking();
    }

    /**
     * Example with a seek target of 5000: decodedTime 4200 gives 4200 + 1000 = 5200 ≥ 5000, so the
     * seek ends and 0 is returned. decodedTime 3500 gives 4500 < 5000, so the result is 2 if the
     * decoder has decoded a synchro frame and 4 otherwise.
     */
    private synchronized int seekFrameStatus(long decodedTime, long duration) {
        // While seeking, samples decoded before the seek time are skipped.
        if (decodedTime + CORRECTION_OF_SEEK_FINISHED_TIME >= synchronizer.getVideoSeekingTime()) {
            // Ends the seek before returning, so the next renderSample call goes through
            // synchronizer.getVideoStatus.
            seekFinished();
            return 0;
        } else {
            if (hespDecoder.isDecodedSynchro()) {
                return 2;
            } else {
                // Just skip the old sample before the given seek time ...
                return 4;
            }
        }
    }

    // *************** Override member functions from ancestor
    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected boolean isAudio() {
        return false;
    }

    @Override
    protected boolean isStateForSeekCommand() {
        // A seek command is refused while the synchronizer reports an invalid surface; otherwise
        // the ancestor's state check decides.
        if (synchronizer.isSurfaceInvalid()) {
            return false;
        } else {
            return super.isStateForSeekCommand();
        }
    }

    @Override
    protected void seekFinished() {
        // The state is set before the synchronizer is told the seek ended. This runs inside the
        // lock of seekFrameStatus when reached from there.
        player_state = 2;
        synchronizer.endVideoSeeking();
    }

    @Override
    protected void processStreamEnd() {
        synchronizer.dispatchVideoStreamEnd();
    }

    @Override
    protected void processDelay() {
        synchronizer.checkVideoDelay();
    }

    @Override
    protected int renderSample() {
        long decodedTime = hespDecoder.getDecodedTime();
        long duration = hespDecoder.getCurrentDuration();
        int statFrame;
        if (isSeekActive()) {
            statFrame = seekFrameStatus(decodedTime, duration);
        } else {
            statFrame = synchronizer.getVideoStatus(decodedTime, duration);
        }
        // The flag takes precedence over the status code, although seekFrameStatus may already
        // have ended the seek as a side effect. It is cleared here so it applies to exactly one
        // sample.
        if (shouldOutput) {
            shouldOutput = false;
            hespDecoder.resetOutputBuffer(true);
            return 0;
        } else {
            switch (statFrame) {
            case 0:
                hespDecoder.resetOutputBuffer(true);
                break;
            case 1:
                // Returns without touching the output buffer, so the sample stays with the
                // decoder.
                return 1;
            case 2:
                hespDecoder.resetOutputBuffer(false);
                break;
            case 3:
                // Marks the decoder to skip ahead to a synchro frame before resetting the current
                // buffer with true.
                hespDecoder.setSkipToSynchroFrame();
                hespDecoder.resetOutputBuffer(true);
                break;
            case 4:
                hespDecoder.resetOutputBuffer(false);
                break;
            default:
                // Unknown codes leave the output buffer untouched and return 0.
                break;
            }
        }
        return 0;
    }

    @Override
    protected synchronized boolean processNoSamples() {
        if (isSeekActive()) {
            shouldOutput = SHOW_SYNCHRO_FRAME_AFTER_SEEKING;
            // Called with 30 each time no sample arrives during a seek, before true is returned.
            g.a(30);
            return true;
        } else if (hespDecoder.hasDecoded()) {
            return false;
        } else {
            synchronizer.noVideoSamples();
            return true;
        }
    }

    // *************** Define own new member functions
    public VideoPlayer(AVSynchronizer synchro, a mediaInfo, o decoderParams) {
        super(new VideoDecoder(synchro, mediaInfo), synchro, decoderParams, b.g(), TAG);
        // start() is called before this player registers as the synchronizer's video listener.
        start();
        synchro.setVideoListener(this);
    }

    public synchronized void setSurface(Surface surface) {
        // The surface is not passed to the decoder when player_state is 4.
        if (player_state != 4) {
            hespDecoder.setDecoderSurface(surface);
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void flush() {
        super.flush();
    }

    @Override
    public void clean() {
        // clean does exactly what flush does here.
        flush();
    }

    public boolean hasDecoded() {
        return hespDecoder.hasDecoded();
    }

    com.valsafen.android.internal.j2.g getSampleForAfterSetSurface() {
        // The cast holds because the constructor always builds hespDecoder as a VideoDecoder.
        return ((VideoDecoder) hespDecoder).getSampleForAfterSetSurface();
    }
}
