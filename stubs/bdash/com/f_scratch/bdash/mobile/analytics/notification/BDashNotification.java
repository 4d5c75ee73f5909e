// Stand-in for the b-dash SDK's com.f_scratch.bdash.mobile.analytics.notification.BDashNotification.
// There is no push service here: registration reports an error and leaves no registration id,
// until a token is stored with storeFCMToken.
package com.f_scratch.bdash.mobile.analytics.notification;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BDashNotification {
    private static BDashNotification instance;

    private final List<NotificationStateListener> listeners = new CopyOnWriteArrayList<>();
    private String registrationId;

    public static synchronized BDashNotification getInstance(Context context) {
        if (instance == null) instance = new BDashNotification();
        return instance;
    }

    public void addStateListener(NotificationStateListener listener) {
        listeners.add(listener);
    }

    public void registerNotification() {
        if (registrationId != null) {
            for (NotificationStateListener l : listeners) l.onEnable();
            return;
        }
        IllegalStateException e = new IllegalStateException("no push service: not registered");
        // With no stored token, every registration attempt ends in onError with code -1, and
        // onDisable is never called. A real push service would register the device instead.
        for (NotificationStateListener l : listeners) l.onError(-1, e);
    }

    public String getRegistrationId() { return registrationId; }

    public void storeFCMToken(Context context, String token) {
        registrationId = token;
    }

    public abstract static class NotificationStateListener {
        public abstract void onEnable();
        public abstract void onDisable();
        public abstract void onError(int code, Throwable throwable);
    }
}
