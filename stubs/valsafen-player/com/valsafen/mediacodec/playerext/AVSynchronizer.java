// Stand-in for the video player SDK's audio/video synchronizer (playerext). Its clock starts when it
// is made; a video sample is due once the clock has reached its time. The stand-in starts no seek
// and its surface is always valid.
package com.valsafen.mediacodec.playerext;

public class AVSynchronizer {
    /** The video player registers itself through setVideoListener. */
    public interface SynchronizerVideoListener {
    }

    private final long startedAt = System.nanoTime();
    private SynchronizerVideoListener videoListener;
    private boolean videoSeeking;
    private long videoSeekingTime;
    private boolean videoStreamEnded;

    public boolean isVideoSeeking() {
        return videoSeeking;
    }

    public long getVideoSeekingTime() {
        return videoSeekingTime;
    }

    public boolean isSurfaceInvalid() {
        return false;
    }

    public void endVideoSeeking() {
        videoSeeking = false;
    }

    public void dispatchVideoStreamEnd() {
        videoStreamEnded = true;
    }

    /** Nothing to correct: the clock follows the wall clock and late samples are simply shown. */
    public void checkVideoDelay() {
    }

    /** 1 while the sample (times in ms) is not yet due, 0 when it is to be shown. */
    public int getVideoStatus(long decodedTime, long duration) {
        long clock = (System.nanoTime() - startedAt) / 1000000L;
        return decodedTime > clock ? 1 : 0;
    }

    /** Nothing to do: the render loop waits for samples. */
    public void noVideoSamples() {
    }

    public void setVideoListener(SynchronizerVideoListener listener) {
        videoListener = listener;
    }
}
