// Part of the video player SDK stand-in: base of the player events that carry the current time.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.Event;

public abstract class PlayerEvent<E extends Event<E>> implements Event<E> {
    private final double currentTime;

    protected PlayerEvent(double currentTime) {
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }
}
