// Stand-in for Google Cast's com.google.android.gms.cast.framework.SessionManager: starts a session
// with the stand-in receiver when it is selected (its route picked in MediaRouter, or selectReceiver)
// and ends it with endCurrentSession (or the route's unselection); each step goes through the
// registered listeners.
package com.google.android.gms.cast.framework;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private final CastContext castContext;
    private final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    private CastSession current;

    SessionManager(CastContext castContext) { this.castContext = castContext; }

    public CastSession getCurrentCastSession() { return current; }

    @SuppressWarnings("unchecked")
    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (sessionClass.isAssignableFrom(CastSession.class)) listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    /** Connects to the available receiver; null when there is none. A running session is kept. */
    public CastSession selectReceiver() {
        if (!castContext.isReceiverAvailable()) return null;
        if (current != null) return current;
        CastSession session = new CastSession(UUID.randomUUID().toString());
        current = session;
        castContext.notifyCastState();
        for (SessionManagerListener<CastSession> l : listeners) l.onSessionStarting(session);
        session.connected = true;
        castContext.notifyCastState();
        for (SessionManagerListener<CastSession> l : listeners) l.onSessionStarted(session, session.getSessionId());
        return session;
    }

    public void endCurrentSession(boolean stopCasting) {
        if (end()) castContext.unselectRoute();
    }

    /** Ends the session (its route's unselection calls this); false when there was none. */
    boolean end() {
        CastSession session = current;
        if (session == null) return false;
        for (SessionManagerListener<CastSession> l : listeners) l.onSessionEnding(session);
        session.getRemoteMediaClient().stop();
        session.connected = false;
        current = null;
        castContext.notifyCastState();
        for (SessionManagerListener<CastSession> l : listeners) l.onSessionEnded(session, 0);
        return true;
    }
}
