// Stand-in for the video player SDK's video track quality type.
package com.valsafen.android.api.player.track.mediatrack.quality;

public interface VideoQuality {
}
