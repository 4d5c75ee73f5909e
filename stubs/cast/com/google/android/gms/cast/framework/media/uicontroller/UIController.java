// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.uicontroller.UIController.
package com.google.android.gms.cast.framework.media.uicontroller;

public abstract class UIController {
    /** Called by UIMediaController on each status update of the session's RemoteMediaClient. */
    public void onMediaStatusUpdated() {}
}
