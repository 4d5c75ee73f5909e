package com.mivezo.cast.lib.dialog

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment

/**
 * A custom media route controller dialog fragment that creates a custom MediaRouteControllerDialog
 * instance when the dialog is shown.
 */
class CustomMediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {

    private var controllerDialog: CustomMediaRouteControllerDialog? = null

    override fun onCreateControllerDialog(
        context: Context,
        savedInstanceState: Bundle?
    ): MediaRouteControllerDialog {
        // Each call builds a new controller dialog and keeps a reference to the newest one in the
        // field.
        controllerDialog = CustomMediaRouteControllerDialog(context)
        // The field was just assigned, so the !! does not throw.
        return controllerDialog!!
    }
}
