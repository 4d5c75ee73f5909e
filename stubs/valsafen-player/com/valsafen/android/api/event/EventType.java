// Stand-in for the video player SDK's typed event key (the type of PlayerEventTypes.PLAY and the like).
package com.valsafen.android.api.event;

public final class EventType<E extends Event<?>> {
    private final String name;

    public EventType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
