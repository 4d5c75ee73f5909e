// Stand-in for the video player SDK's seeked event (PlayerEventTypes.SEEKED).
package com.valsafen.android.api.event.player;

public class SeekedEvent extends PlayerEvent<SeekedEvent> {
    public SeekedEvent(double currentTime) {
        super(currentTime);
    }
}
