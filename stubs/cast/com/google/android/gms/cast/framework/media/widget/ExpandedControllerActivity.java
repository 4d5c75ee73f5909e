// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity:
// a plain full-screen controller for the current cast session (it closes when the session ends). Its views carry the ids the cast
// library looks up (cast_seek_bar, start_text, end_text, button_0..button_3), found by name in the
// app's resources: title, elapsed time, a seek bar, four button slots and play/pause in the middle.
package com.google.android.gms.cast.framework.media.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

import java.util.Locale;

/**
 * Builds its views in code instead of inflating the Cast library's layout, and wires only
 * play/pause: the seek bar and the four button slots get no listeners.
 */
public class ExpandedControllerActivity extends AppCompatActivity {
    private final ImageView[] buttons = new ImageView[4];
    private UIMediaController uiMediaController;
    private RemoteMediaClient client;
    private TextView titleText;
    private TextView startText;
    private TextView endText;
    private ImageView playPause;
    private final RemoteMediaClient.Callback callback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() { if (CastContext.getSharedInstance(ExpandedControllerActivity.this).getSessionManager().getCurrentCastSession() == null) finish(); else showStatus(); }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        titleText = text(root);
        LinearLayout times = row(root);
        startText = text(times);
        startText.setId(id("start_text"));
        // Never updated or listened to here, whereas the library's seek bar tracks the stream
        // position and seeks.
        SeekBar seekBar = new SeekBar(this);
        seekBar.setId(id("cast_seek_bar"));
        times.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        endText = text(times);
        endText.setId(id("end_text"));
        LinearLayout controls = row(root);
        for (int i = 0; i < 4; i++) {
            if (i == 2) playPause = image(controls);
            buttons[i] = image(controls);
            buttons[i].setId(id("button_" + i));
        }
        setContentView(root);

        uiMediaController = new UIMediaController(this);
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        client = session != null ? session.getRemoteMediaClient() : null;
        if (client != null) {
            client.registerCallback(callback);
            playPause.setOnClickListener(v -> { if (client.isPlaying()) client.pause(); else client.play(); });
        }
        showStatus();
    }

    @Override
    protected void onDestroy() {
        uiMediaController.dispose();
        if (client != null) client.unregisterCallback(callback);
        super.onDestroy();
    }

    /** Button slot 0..3 (left to right); play/pause sits between slots 1 and 2. */
    public ImageView getButtonImageViewAt(int slotIndex) { return buttons[slotIndex]; }

    public UIMediaController getUIMediaController() { return uiMediaController; }

    private void showStatus() {
        boolean loaded = client != null && client.getMediaInfo() != null;
        MediaMetadata metadata = loaded ? client.getMediaInfo().getMetadata() : null;
        titleText.setText(metadata != null ? metadata.getString(MediaMetadata.KEY_TITLE) : null);
        long s = loaded ? client.getApproximateStreamPosition() / 1000 : 0;
        startText.setText(String.format(Locale.US, "%d:%02d", s / 60, s % 60));
        // Shows only "LIVE" or nothing, where the library shows the stream duration.
        endText.setText(loaded && client.isLiveStream() ? "LIVE" : "");
        playPause.setImageResource(client != null && client.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Looks the id up by name in the app's own resources, with a generated id when the name is
     * absent; the library's views take ids from its own resources.
     */
    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER);
        parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView text(LinearLayout parent) {
        TextView t = new TextView(this);
        t.setTextColor(Color.WHITE);
        t.setPadding(16, 16, 16, 16);
        parent.addView(t);
        return t;
    }

    private ImageView image(LinearLayout parent) {
        ImageView v = new ImageView(this);
        v.setPadding(24, 24, 24, 24);
        parent.addView(v);
        return v;
    }
}
