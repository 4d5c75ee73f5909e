// Stand-in for the video player SDK's event listener (com.valsafen.android.api.event.EventListener).
package com.valsafen.android.api.event;

public interface EventListener<E> {
    void handleEvent(E event);
}
