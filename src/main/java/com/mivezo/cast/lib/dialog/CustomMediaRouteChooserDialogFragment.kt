package com.mivezo.cast.lib.dialog

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment

/**
 * A custom media route chooser dialog fragment that creates a custom MediaRouteChooserDialog
 * instance when the dialog is shown.
 */
class CustomMediaRouteChooserDialogFragment : MediaRouteChooserDialogFragment() {

    private var controllerDialog: CustomMediaRouteChooserDialog? = null


    override fun onCreateChooserDialog(
        context: Context,
        savedInstanceState: Bundle?
    ): MediaRouteChooserDialog {
        // A new dialog is built each time the framework calls this, and the field keeps the latest
        // one.
        controllerDialog = CustomMediaRouteChooserDialog(context)
        // The field was assigned on the line above, so the !! does not throw.
        return controllerDialog!!
    }
}
