// Stand-in for the video player SDK's video track list event types.
package com.valsafen.android.api.event.track.mediatrack.video.list;

import com.valsafen.android.api.event.EventType;

public final class VideoTrackListEventTypes {
    public static final EventType<AddTrackEvent> ADDTRACK = new EventType<>("addtrack");
    public static final EventType<RemoveTrackEvent> REMOVETRACK = new EventType<>("removetrack");

    private VideoTrackListEventTypes() {
    }
}
