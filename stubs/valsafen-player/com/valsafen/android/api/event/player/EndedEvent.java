// Stand-in for the video player SDK's ended event (PlayerEventTypes.ENDED): a VOD reached its end.
package com.valsafen.android.api.event.player;

public class EndedEvent extends PlayerEvent<EndedEvent> {
    public EndedEvent(double currentTime) {
        super(currentTime);
    }
}
