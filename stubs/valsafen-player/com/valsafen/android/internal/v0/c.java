// Stand-in for the video player SDK's internal video track list (base of v0.d):
// a list of tracks that fires ADDTRACK and REMOVETRACK as tracks are added and removed.
package com.valsafen.android.internal.v0;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.mediatrack.video.list.AddTrackEvent;
import com.valsafen.android.api.event.track.mediatrack.video.list.VideoTrackListEventTypes;
import com.valsafen.android.api.event.track.mediatrack.video.list.RemoveTrackEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class c extends EventDispatcher implements Iterable<MediaTrack<VideoQuality>> {
    private final List<MediaTrack<VideoQuality>> tracks = new ArrayList<>();

    public void addTrack(MediaTrack<VideoQuality> track) {
        tracks.add(track);
        dispatchEvent(VideoTrackListEventTypes.ADDTRACK, new AddTrackEvent(track));
    }

    public void removeTrack(MediaTrack<VideoQuality> track) {
        if (tracks.remove(track)) {
            dispatchEvent(VideoTrackListEventTypes.REMOVETRACK, new RemoveTrackEvent(track));
        }
    }

    @Override
    public Iterator<MediaTrack<VideoQuality>> iterator() {
        // A copy, so the list may change while it is walked.
        return new ArrayList<>(tracks).iterator();
    }
}
