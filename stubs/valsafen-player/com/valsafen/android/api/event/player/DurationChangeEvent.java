// Stand-in for the video player SDK's duration change event (PlayerEventTypes.DURATIONCHANGE);
// the duration is NaN for a live stream.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.Event;

public class DurationChangeEvent implements Event<DurationChangeEvent> {
    private final double duration;

    public DurationChangeEvent(double duration) {
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }
}
