// Stand-in for the video player SDK's player view: a black FrameLayout holding the player (which
// draws no picture) and, when the config has a PiP configuration, a PiP manager.
package com.valsafen.android.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.valsafen.android.api.player.PiPManager;
import com.valsafen.android.api.player.Player;

public class ValsaFenView extends FrameLayout {
    private final Player player;
    private final PiPManager piPManager;
    private boolean destroyed;

    public ValsaFenView(Context context, ValsaFenConfig config) {
        super(context);
        setBackgroundColor(Color.BLACK);
        player = new Player(this);
        piPManager = config.pipConfiguration != null ? new PiPManager(player) : null;
    }

    public Player getPlayer() {
        return player;
    }

    public PiPManager getPiPManager() {
        return piPManager;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void onResume() {
    }

    /** Playback pauses with the activity, unless it goes on in PiP. */
    public void onPause() {
        if (piPManager == null || !piPManager.isInPiP()) {
            player.pause();
        }
    }

    /** Releases the player: it stops, and events not yet handed out are dropped. */
    public void onDestroy() {
        player.stop();
        destroyed = true;
    }
}
