// Part of the Google Cast stand-in (device side): publishes the stand-in receiver to androidx
// MediaRouter as one route, matching the selector that CastButtonFactory gives, while the receiver
// is available, so that the app's route chooser lists it. Selecting the route starts a session
// (SessionManager.selectReceiver); unselecting it ends the session.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

final class ReceiverRouteProvider extends MediaRouteProvider {
    private final CastContext castContext;

    ReceiverRouteProvider(Context context, CastContext castContext) {
        super(context);
        this.castContext = castContext;
    }

    /** One route while the receiver is available, none otherwise. */
    void publish(boolean available) {
        MediaRouteProviderDescriptor.Builder descriptor = new MediaRouteProviderDescriptor.Builder();
        if (available) {
            IntentFilter filter = new IntentFilter();
            for (String category : CastButtonFactory.selector(castContext.getCastOptions()).getControlCategories()) filter.addCategory(category);
            descriptor.addRoute(new MediaRouteDescriptor.Builder("receiver", "Cast receiver")
                    .addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                    .build());
        }
        setDescriptor(descriptor.build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return new RouteController() {
            @Override
            public void onSelect() {
                castContext.getSessionManager().selectReceiver();
            }

            @Override
            public void onUnselect(int reason) {
                castContext.getSessionManager().end();
            }
        };
    }
}
