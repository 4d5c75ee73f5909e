// Stand-in for the video player SDK's error event (PlayerEventTypes.ERROR): the source could not be loaded.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.Event;

public class ErrorEvent implements Event<ErrorEvent> {
}
