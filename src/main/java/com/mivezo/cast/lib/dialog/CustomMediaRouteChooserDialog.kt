/*
 * Media route chooser dialog that keeps the base behaviour and only changes its title.
 */
package com.mivezo.cast.lib.dialog

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteChooserDialog
import com.mivezo.cast.lib.R

class CustomMediaRouteChooserDialog : MediaRouteChooserDialog {

    constructor(context: Context) : super(context) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so the base dialog's own title is replaced.
        setTitle(context.getString(R.string.chooser_dialog_title))
    }
}
