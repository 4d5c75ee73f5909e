// Stand-in for Google Cast's com.google.android.gms.cast.framework.IntroductoryOverlay: a plain
// overlay over the activity with the title text, removed by a tap or remove(); with setSingleTime
// it is shown once per installation.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

public class IntroductoryOverlay {
    private final Activity activity;
    private String title;
    private int overlayColorRes;
    private boolean singleTime;
    private OnOverlayDismissedListener listener;
    private TextView view;

    private IntroductoryOverlay(Activity activity) { this.activity = activity; }

    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences("cast_introductory_overlay", Activity.MODE_PRIVATE);
        if (view != null || (singleTime && prefs.getBoolean("shown", false))) return;
        prefs.edit().putBoolean("shown", true).apply();
        view = new TextView(activity);
        view.setText(title);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(overlayColorRes != 0 ? ContextCompat.getColor(activity, overlayColorRes) : 0x99000000);
        view.setOnClickListener(v -> remove());
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (view == null) return;
        ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        if (listener != null) listener.onOverlayDismissed();
    }

    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    public static class Builder {
        private final IntroductoryOverlay overlay;

        /**
         * The menu item or button is ignored: this stub covers the whole window with centred text,
         * where the Cast SDK's overlay spotlights that Cast button.
         */
        public Builder(Activity activity, MenuItem menuItem) { overlay = new IntroductoryOverlay(activity); }
        public Builder(Activity activity, MediaRouteButton button) { overlay = new IntroductoryOverlay(activity); }

        public Builder setTitleText(String title) { overlay.title = title; return this; }
        /** A colour resource id. */
        public Builder setOverlayColor(int colorRes) { overlay.overlayColorRes = colorRes; return this; }
        public Builder setSingleTime() { overlay.singleTime = true; return this; }
        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener l) { overlay.listener = l; return this; }
        public IntroductoryOverlay build() { return overlay; }
    }
}
