/*
 * Keeps this list in step with a source list of type b. setContext detaches from the previous
 * source and removes its tracks here, then copies the new source's tracks in and attaches
 * listeners so that later ADDTRACK and REMOVETRACK events are applied here too. Methods a and b
 * attach and detach the same two listener instances, so each removeEventListener call matches its
 * earlier add. currentContext is the only state and records which source is followed.
 */
package com.valsafen.android.internal.v0

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.track.mediatrack.audio.list.AddTrackEvent
import com.valsafen.android.api.event.track.mediatrack.audio.list.AudioTrackListEventTypes
import com.valsafen.android.api.event.track.mediatrack.audio.list.RemoveTrackEvent
import com.valsafen.android.api.player.track.mediatrack.MediaTrack
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality

internal class a : b() {

    /**
     * Source currently followed, or null when none; setContext compares against it by identity.
     */
    private var currentContext: b? = null

    /**
     * Kept in a field so that a and b pass the very same instance, which lets removal find it.
     */
    private val handleAddTrackEvent = EventListener<AddTrackEvent> { event ->
        addTrack(event.track as MediaTrack<AudioQuality>)
    }

    private val handleRemoveTrackEvent = EventListener<RemoveTrackEvent> { event ->
        removeTrack(event.track as MediaTrack<AudioQuality>)
    }

    fun a(trackList: b) {
        trackList.addEventListener(AudioTrackListEventTypes.ADDTRACK, handleAddTrackEvent)
        trackList.addEventListener(AudioTrackListEventTypes.REMOVETRACK, handleRemoveTrackEvent)
    }

    fun b(trackList: b) {
        trackList.removeEventListener(AudioTrackListEventTypes.ADDTRACK, handleAddTrackEvent)
        trackList.removeEventListener(AudioTrackListEventTypes.REMOVETRACK, handleRemoveTrackEvent)
    }

    // Mirrors the tracks of the given list and follows its add/remove events.
    fun setContext(context: b?) {
        // Setting the same source again returns early, so its tracks are not removed and re-added
        // and its listeners are not registered twice.
        if (context === currentContext) {
            return
        }

        val disableLaterTracks = mutableListOf<MediaTrack<AudioQuality>>()

        // Listeners come off the old source before its tracks are removed here, so only the new
        // source's events reach this list afterwards.
        currentContext?.let { ctxt ->
            b(ctxt)
            ctxt.forEach(::removeTrack)
        }

        currentContext = context

        context?.let { ctxt ->
            for (track in ctxt) {
                // Existing tracks are copied before listeners attach at a(ctxt); later changes
                // arrive through the event handlers.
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
