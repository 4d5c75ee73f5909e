/*
 * Media route controller dialog subclass that adds nothing, because its constructor and onCreate
 * only delegate to the base dialog.
 */
package com.mivezo.cast.lib.dialog

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteControllerDialog

class CustomMediaRouteControllerDialog : MediaRouteControllerDialog {

    constructor(context: Context) : super(context) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
