// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastSession: a session with the
// stand-in receiver. Messages sent on it are kept (per namespace) instead of going to a device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

public class CastSession {
    private final String sessionId;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final List<String[]> messages = new ArrayList<>();
    boolean connected;

    CastSession(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }
    public boolean isConnected() { return connected; }
    public RemoteMediaClient getRemoteMediaClient() { return remoteMediaClient; }

    /** Kept only while connected, as a receiver would get it. */
    public synchronized void sendMessage(String namespace, String message) {
        if (connected) messages.add(new String[] {namespace, message});
    }

    /** The messages received on namespace, oldest first. */
    public synchronized List<String> getSentMessages(String namespace) {
        List<String> out = new ArrayList<>();
        for (String[] m : messages) if (m[0].equals(namespace)) out.add(m[1]);
        return out;
    }
}
