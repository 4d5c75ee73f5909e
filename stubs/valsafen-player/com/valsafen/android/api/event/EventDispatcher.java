// Part of the video player SDK stand-in: keeps the listeners of the player and the track lists
// and hands each event to those registered for its type, in registration order.
package com.valsafen.android.api.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private final Map<EventType<?>, List<EventListener<?>>> listeners = new HashMap<>();

    public <E extends Event<?>> void addEventListener(EventType<E> type, EventListener<? super E> listener) {
        List<EventListener<?>> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    public <E extends Event<?>> void removeEventListener(EventType<E> type, EventListener<? super E> listener) {
        List<EventListener<?>> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    protected <E extends Event<?>> void dispatchEvent(EventType<E> type, E event) {
        List<EventListener<?>> list = listeners.get(type);
        if (list == null) {
            return;
        }
        // A listener may add or remove listeners while the event is handed out.
        for (EventListener<?> listener : new ArrayList<>(list)) {
            ((EventListener<E>) listener).handleEvent(event);
        }
    }
}
