package com.mivezo.cast.lib.dialog

import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

/**
 * Factory for creating media route dialogs.
 */
class CustomMediaRouteDialogFactory : MediaRouteDialogFactory() {

    /**
     * Creates and returns a CustomMediaRouteControllerDialogFragment instance.
     *
     * @return A new instance of CustomMediaRouteControllerDialogFragment.
     */
    override fun onCreateControllerDialogFragment(): CustomMediaRouteControllerDialogFragment {
        // The return type is narrowed to the custom fragment type.
        return CustomMediaRouteControllerDialogFragment()
    }

    /**
     * Creates and returns a CustomMediaRouteChooserDialogFragment instance.
     *
     * @return A new instance of CustomMediaRouteChooserDialogFragment.
     */
    override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
        // The route button uses this fragment for device selection once this factory is set on its
        // action provider.
        return CustomMediaRouteChooserDialogFragment()
    }

}
