// Stand-in for the video player SDK's video track list addtrack event.
package com.valsafen.android.api.event.track.mediatrack.video.list;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;

public class AddTrackEvent implements Event<AddTrackEvent> {
    private final MediaTrack<?> track;

    public AddTrackEvent(MediaTrack<?> track) {
        this.track = track;
    }

    public MediaTrack<?> getTrack() {
        return track;
    }
}
