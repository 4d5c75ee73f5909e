/*
 * Click listener that holds two Uris, four strings and a PRG001, and passes all seven values plus
 * the clicked view to a static PRG001 method on each click.
 */
package jp.co.talrotia.fragments

import android.net.Uri
import android.view.View

class PRG001ExternalSyntheticLambda7(
    @JvmField val `f$0`: Uri?,
    @JvmField val `f$1`: String?,
    @JvmField val `f$2`: String?,
    @JvmField val `f$3`: String?,
    @JvmField val `f$4`: String?,
    @JvmField val `f$5`: Uri?,
    @JvmField val `f$6`: PRG001
) : View.OnClickListener {

    override fun onClick(view: View) {
        PRG001.`$r8$lambda$S0HY8U_Uyc_VGDwOcQoUpmQAk4k`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, view)
    }
}
