// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastContext (the real one needs
// Google Play services on the device). It takes its CastOptions from the OptionsProvider named by
// the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME and models one receiver device: there is none
// (NO_DEVICES_AVAILABLE) until setReceiverAvailable(true) is called, or the JVM runs with
// -Dcast.receiver=true. While it is available, ReceiverRouteProvider publishes it to androidx
// MediaRouter, so the app's route chooser lists it; picking it (or getSessionManager().selectReceiver())
// starts a session.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastContext {
    static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext instance;

    private final Context appContext;
    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager(this);
    private final ReceiverRouteProvider routeProvider;
    private final List<CastStateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean receiverAvailable = Boolean.getBoolean("cast.receiver");
    private int lastState;

    private CastContext(Context appContext, CastOptions castOptions) {
        this.appContext = appContext;
        this.castOptions = castOptions;
        lastState = getCastState();
        routeProvider = new ReceiverRouteProvider(appContext, this);
        routeProvider.publish(receiverAvailable);
        MediaRouter.getInstance(appContext).addProvider(routeProvider);
    }

    /** One per application (a new application, e.g. in the next Robolectric test, gets a new one). */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            if (instance != null) MediaRouter.getInstance(app).removeProvider(instance.routeProvider);
            instance = new CastContext(app, readOptions(app));
        }
        return instance;
    }

    private static CastOptions readOptions(Context app) {
        try {
            Bundle meta = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String name = meta != null ? meta.getString(OPTIONS_PROVIDER_KEY) : null;
            if (name == null) throw new IllegalStateException("no " + OPTIONS_PROVIDER_KEY + " meta-data in the manifest");
            OptionsProvider provider = (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
            return provider.getCastOptions(app);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the cast options provider", e);
        }
    }

    public CastOptions getCastOptions() { return castOptions; }
    public SessionManager getSessionManager() { return sessionManager; }

    public int getCastState() {
        if (!receiverAvailable) return CastState.NO_DEVICES_AVAILABLE;
        CastSession session = sessionManager.getCurrentCastSession();
        if (session == null) return CastState.NOT_CONNECTED;
        return session.isConnected() ? CastState.CONNECTED : CastState.CONNECTING;
    }

    public void addCastStateListener(CastStateListener listener) { listeners.add(listener); }
    public void removeCastStateListener(CastStateListener listener) { listeners.remove(listener); }

    public boolean isReceiverAvailable() { return receiverAvailable; }

    /** The setting that makes the receiver device available (or takes it away, ending its session). */
    public void setReceiverAvailable(boolean available) {
        if (!available) sessionManager.endCurrentSession(true);
        receiverAvailable = available;
        routeProvider.publish(available);
        notifyCastState();
    }

    /** The session has ended: MediaRouter leaves the receiver's route, if it was on it. */
    void unselectRoute() {
        MediaRouter router = MediaRouter.getInstance(appContext);
        if (router.getSelectedRoute().getProviderInstance() == routeProvider) router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
    }

    void notifyCastState() {
        int state = getCastState();
        if (state == lastState) return;
        lastState = state;
        for (CastStateListener l : listeners) l.onCastStateChanged(state);
    }
}
