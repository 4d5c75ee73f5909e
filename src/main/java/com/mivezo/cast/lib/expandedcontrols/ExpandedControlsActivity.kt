/*
 * Expanded cast controller screen that changes its menu and its control layout. The options menu
 * adds a cast button whose dialogs come from CustomMediaRouteDialogFactory. On creation the
 * activity checks the shared live flag. Live streams lose their seeking and skip controls. Other
 * streams get 10-second rewind and forward in button slots 1 and 2, which are wired to seeking
 * only if a session with a media client already exists.
 */
package com.mivezo.cast.lib.expandedcontrols

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import com.mivezo.cast.lib.CastManager
import com.mivezo.cast.lib.R
import com.mivezo.cast.lib.dialog.CustomMediaRouteDialogFactory
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

class ExpandedControlsActivity : ExpandedControllerActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_controller, menu)
        val mediaRouteMenuItem =
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        val mediaRouteActionProvider =
            MenuItemCompat.getActionProvider(mediaRouteMenuItem) as MediaRouteActionProvider
        // Setting this factory makes the cast button open the custom chooser and controller dialog
        // fragments instead of the library defaults.
        mediaRouteActionProvider.dialogFactory = CustomMediaRouteDialogFactory()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applicationContext.setTheme(R.style.CustomCastExpandedController)

        val castManager = CastManager(applicationContext)

        // For live/DVR streams the seek bar and all four button slots are hidden (this fresh
        // CastManager holds no CastInfo, so the stream type comes from the shared live flag).
        if (CastManager.isLiveStream(applicationContext)) {
            hideSeekBar()
            hideSkipButtons()
        } else {
            val rewind10 = getButtonImageViewAt(1)
            rewind10.setImageResource(R.drawable.cast_ic_expanded_controller_backward10)
            // CustomUIController keeps the slot visible and without a background on every media
            // status update.
            uiMediaController.bindViewToUIController(rewind10, CustomUIController(rewind10))

            val forward10 = getButtonImageViewAt(2)
            forward10.setImageResource(R.drawable.cast_ic_expanded_controller_forward10)
            uiMediaController.bindViewToUIController(forward10, CustomUIController(forward10))

            // The session is read only once here, so a session that starts later does not get the
            // seek bindings.
            val castSession = CastContext.getSharedInstance(application).sessionManager.currentCastSession
            if (castSession != null && castSession.remoteMediaClient != null) {
                // Each press skips 10000 ms, which matches the 10-second icons set above.
                uiMediaController.bindViewToRewind(rewind10, 10000)
                uiMediaController.bindViewToForward(forward10, 10000)
            }
        }
    }

    /**
     * These views are made invisible rather than gone, so the layout keeps the space they occupy.
     */
    private fun hideSeekBar() {
        findViewById<View>(R.id.cast_seek_bar).visibility = View.INVISIBLE
        findViewById<View>(R.id.start_text).visibility = View.INVISIBLE
        findViewById<View>(R.id.end_text).visibility = View.INVISIBLE
    }

    /**
     * This hides all four button slots, including slots 1 and 2 that are used for skipping on
     * non-live streams.
     */
    private fun hideSkipButtons() {
        findViewById<View>(R.id.button_0).visibility = View.INVISIBLE
        findViewById<View>(R.id.button_1).visibility = View.INVISIBLE
        findViewById<View>(R.id.button_2).visibility = View.INVISIBLE
        findViewById<View>(R.id.button_3).visibility = View.INVISIBLE
    }
}
