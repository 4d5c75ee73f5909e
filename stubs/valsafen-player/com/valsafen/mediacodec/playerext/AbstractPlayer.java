// Stand-in for the video player SDK's player base (playerext): while started (state 2) it runs a
// render loop on the given executor, rendering decoded samples and asking the subclass what to do
// when there are none. State 3 is paused.
package com.valsafen.mediacodec.playerext;

import com.valsafen.android.internal.d2.g;
import com.valsafen.android.internal.j2.o;

import java.util.concurrent.Executor;

public abstract class AbstractPlayer {
    protected final AVSynchronizer synchronizer;
    protected final VideoDecoder hespDecoder;
    protected volatile int player_state;
    protected boolean shouldOutput;
    private final o decoderParams;
    private final Executor executor;
    private final String tag;

    protected AbstractPlayer(VideoDecoder decoder, AVSynchronizer synchronizer, o decoderParams, Executor executor, String tag) {
        this.hespDecoder = decoder;
        this.synchronizer = synchronizer;
        this.decoderParams = decoderParams;
        this.executor = executor;
        this.tag = tag;
    }

    protected abstract boolean isVideo();

    protected abstract boolean isAudio();

    protected boolean isStateForSeekCommand() {
        return player_state == 2 || player_state == 3;
    }

    protected abstract void seekFinished();

    protected abstract void processStreamEnd();

    protected abstract void processDelay();

    /** 1 when the sample is not yet due and stays in the decoder. */
    protected abstract int renderSample();

    /** true when the loop is to wait for samples. */
    protected abstract boolean processNoSamples();

    public void start() {
        if (player_state == 2) {
            return;
        }
        player_state = 2;
        executor.execute(() -> {
            while (player_state == 2) {
                if (hespDecoder.hasDecoded()) {
                    if (renderSample() == 1) {
                        g.a(5);
                    }
                    processDelay();
                } else if (processNoSamples()) {
                    g.a(10);
                }
            }
        });
    }

    public void pause() {
        player_state = 3;
    }

    public void flush() {
        shouldOutput = false;
        hespDecoder.resetOutputBuffer(false);
    }

    public abstract void clean();
}
