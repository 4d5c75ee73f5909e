// Stand-in for the video player SDK's PiP manager: entering and leaving PiP switch the player's
// presentation mode, which fires PRESENTATIONMODECHANGE. It does not resize the activity.
package com.valsafen.android.api.player;

import com.valsafen.android.api.pip.PiPType;

public class PiPManager {
    private final Player player;

    public PiPManager(Player player) {
        this.player = player;
    }

    public boolean isInPiP() {
        return player.presentationMode == PresentationMode.PICTURE_IN_PICTURE;
    }

    public void enterPiP(PiPType type) {
        player.setPresentationMode(PresentationMode.PICTURE_IN_PICTURE);
    }

    public void exitPiP() {
        player.setPresentationMode(PresentationMode.INLINE);
    }
}
