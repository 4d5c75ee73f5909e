// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.uicontroller.UIMediaController:
// ties views to the current session's RemoteMediaClient (status updates, rewind and forward).
package com.google.android.gms.cast.framework.media.uicontroller;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the current session's RemoteMediaClient once, when built, and never follows later
 * sessions, unlike the library's controller, which listens to the SessionManager.
 */
public class UIMediaController {
    private final List<UIController> controllers = new CopyOnWriteArrayList<>();
    private final RemoteMediaClient client;
    private final RemoteMediaClient.Callback callback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            for (UIController c : controllers) c.onMediaStatusUpdated();
        }
    };

    public UIMediaController(Activity activity) {
        CastSession session = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
        client = session != null ? session.getRemoteMediaClient() : null;
        if (client != null) client.registerCallback(callback);
    }

    public void bindViewToUIController(View view, UIController controller) {
        controllers.add(controller);
        if (client != null && client.getMediaInfo() != null) controller.onMediaStatusUpdated();
    }

    public void bindViewToRewind(View view, long skipMs) {
        view.setOnClickListener(v -> { if (client != null) client.seek(client.getApproximateStreamPosition() - skipMs); });
    }

    public void bindViewToForward(View view, long skipMs) {
        view.setOnClickListener(v -> { if (client != null) client.seek(client.getApproximateStreamPosition() + skipMs); });
    }

    public void dispose() {
        if (client != null) client.unregisterCallback(callback);
        controllers.clear();
    }
}
