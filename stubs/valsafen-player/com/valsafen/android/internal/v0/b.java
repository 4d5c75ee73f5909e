// Stand-in for the video player SDK's internal audio track list (base of v0.a):
// a list of tracks that fires ADDTRACK and REMOVETRACK as tracks are added and removed.
package com.valsafen.android.internal.v0;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.mediatrack.audio.list.AddTrackEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.list.AudioTrackListEventTypes;
import com.valsafen.android.api.event.track.mediatrack.audio.list.RemoveTrackEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class b extends EventDispatcher implements Iterable<MediaTrack<AudioQuality>> {
    private final List<MediaTrack<AudioQuality>> tracks = new ArrayList<>();

    public void addTrack(MediaTrack<AudioQuality> track) {
        tracks.add(track);
        dispatchEvent(AudioTrackListEventTypes.ADDTRACK, new AddTrackEvent(track));
    }

    public void removeTrack(MediaTrack<AudioQuality> track) {
        if (tracks.remove(track)) {
            dispatchEvent(AudioTrackListEventTypes.REMOVETRACK, new RemoveTrackEvent(track));
        }
    }

    @Override
    public Iterator<MediaTrack<AudioQuality>> iterator() {
        // A copy, so the list may change while it is walked.
        return new ArrayList<>(tracks).iterator();
    }
}
