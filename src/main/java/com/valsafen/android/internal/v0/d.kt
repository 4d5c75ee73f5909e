/*
 * Keeps this list in step with a source list of type c, the video counterpart of the audio class.
 * setContext detaches from the previous source and removes its tracks here, then copies the new
 * source's tracks in and attaches listeners so later ADDTRACK and REMOVETRACK events are applied
 * here too. Methods a and b attach and detach the same two listener instances, so removal matches.
 * currentContext is the only state and records which source is followed.
 */
package com.valsafen.android.internal.v0

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.track.mediatrack.video.list.AddTrackEvent
import com.valsafen.android.api.event.track.mediatrack.video.list.RemoveTrackEvent
import com.valsafen.android.api.event.track.mediatrack.video.list.VideoTrackListEventTypes
import com.valsafen.android.api.player.track.mediatrack.MediaTrack
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality

internal class d : c() {

    /**
     * Source currently followed, or null when none; compared by identity in setContext.
     */
    private var currentContext: c? = null

    /**
     * Stored once so the add and remove calls in a and b use the same instance.
     */
    private val handleAddTrackEvent = EventListener<AddTrackEvent> { event ->
        addTrack(event.track as MediaTrack<VideoQuality>)
    }

    private val handleRemoveTrackEvent = EventListener<RemoveTrackEvent> { event ->
        removeTrack(event.track as MediaTrack<VideoQuality>)
    }

    fun a(trackList: c) {
        trackList.addEventListener(VideoTrackListEventTypes.ADDTRACK, handleAddTrackEvent)
        trackList.addEventListener(VideoTrackListEventTypes.REMOVETRACK, handleRemoveTrackEvent)
    }

    fun b(trackList: c) {
        trackList.removeEventListener(VideoTrackListEventTypes.ADDTRACK, handleAddTrackEvent)
        trackList.removeEventListener(VideoTrackListEventTypes.REMOVETRACK, handleRemoveTrackEvent)
    }

    // Mirrors the tracks of the given list and follows its add/remove events.
    fun setContext(context: c?) {
        // Passing the current source again is a no-op instead of removing, re-adding and
        // double-registering.
        if (context === currentContext) {
            return
        }

        val disableLaterTracks = mutableListOf<MediaTrack<VideoQuality>>()

        // Detach first so no further events from the old source reach this list, then drop its
        // tracks.
        currentContext?.let { ctxt ->
            b(ctxt)
            ctxt.forEach(::removeTrack)
        }

        currentContext = context

        context?.let { ctxt ->
            for (track in ctxt) {
                // Tracks present now are copied; listeners are attached only after the loop, at
                // a(ctxt).
                addTrack(track)
                if (track.isEnabled) {
                    disableLaterTracks.add(track)
                }
            }

            a(ctxt)

            for (track in disableLaterTracks) {
            }
        }
    }
}
