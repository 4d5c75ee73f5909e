// Stand-in for the video player SDK's pause event (PlayerEventTypes.PAUSE).
package com.valsafen.android.api.event.player;

public class PauseEvent extends PlayerEvent<PauseEvent> {
    public PauseEvent(double currentTime) {
        super(currentTime);
    }
}
