// Stand-in for the video player SDK's presentation mode change event
// (PlayerEventTypes.PRESENTATIONMODECHANGE), fired when PiP is entered or left.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.PresentationMode;

public class PresentationModeChange implements Event<PresentationModeChange> {
    private final PresentationMode presentationMode;

    public PresentationModeChange(PresentationMode presentationMode) {
        this.presentationMode = presentationMode;
    }

    public PresentationMode getPresentationMode() {
        return presentationMode;
    }
}
