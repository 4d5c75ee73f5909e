// Stand-in for the video player SDK's audio track quality type.
package com.valsafen.android.api.player.track.mediatrack.quality;

public interface AudioQuality {
}
