// Stand-in for the video player SDK's time update event (PlayerEventTypes.TIMEUPDATE).
package com.valsafen.android.api.event.player;

public class TimeUpdateEvent extends PlayerEvent<TimeUpdateEvent> {
    public TimeUpdateEvent(double currentTime) {
        super(currentTime);
    }
}
