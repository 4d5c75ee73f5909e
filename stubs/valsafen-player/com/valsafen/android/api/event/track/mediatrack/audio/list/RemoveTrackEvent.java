// Stand-in for the video player SDK's audio track list removetrack event.
package com.valsafen.android.api.event.track.mediatrack.audio.list;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;

public class RemoveTrackEvent implements Event<RemoveTrackEvent> {
    private final MediaTrack<?> track;

    public RemoveTrackEvent(MediaTrack<?> track) {
        this.track = track;
    }

    public MediaTrack<?> getTrack() {
        return track;
    }
}
