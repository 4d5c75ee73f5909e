/*
 * On each media status update, forces its bound view visible and removes the view's background.
 */
package com.mivezo.cast.lib.expandedcontrols

import android.view.View
import com.google.android.gms.cast.framework.media.uicontroller.UIController

class CustomUIController(private val mView: View) : UIController() {
    override fun onMediaStatusUpdated() {
        mView.visibility = View.VISIBLE
        mView.background = null
    }
}
