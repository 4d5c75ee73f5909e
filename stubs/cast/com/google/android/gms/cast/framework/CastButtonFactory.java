// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastButtonFactory: gives a
// MediaRouteButton (or a menu item's MediaRouteActionProvider) the route selector for the cast
// receiver application named in the CastOptions (the route that ReceiverRouteProvider publishes
// matches it).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

public final class CastButtonFactory {
    private CastButtonFactory() {}

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(selector(context));
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) throw new IllegalArgumentException("menu has no item " + menuResourceId);
        MediaRouteActionProvider provider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(item);
        if (provider == null) throw new IllegalArgumentException("menu item has no MediaRouteActionProvider");
        provider.setRouteSelector(selector(context));
        return item;
    }

    private static MediaRouteSelector selector(Context context) {
        return selector(CastContext.getSharedInstance(context).getCastOptions());
    }

    static MediaRouteSelector selector(CastOptions options) {
        return new MediaRouteSelector.Builder()
                .addControlCategory("com.google.android.gms.cast.CATEGORY_CAST/" + options.getReceiverApplicationId())
                .build();
    }
}
