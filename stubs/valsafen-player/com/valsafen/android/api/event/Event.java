// Stand-in for the video player SDK's event base type (com.valsafen.android.api.event.Event);
// E is the event's own type. The SDK itself can't be had.
package com.valsafen.android.api.event;

public interface Event<E extends Event<E>> {
}
