package com.mivezo.cast.lib.utils

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import com.mivezo.cast.lib.R
import java.io.IOException
import java.util.Properties

object Utils {

    private const val TAG = "Utils"
    /**
     * Stays null until ConfigPropUtil runs, so get throws before then.
     */
    private var prop: Properties? = null
    /**
     * Looked up on the class loader as a classpath resource, not through Android resource IDs.
     */
    private const val CONFIG_FILE = "res/raw/config.properties"

    fun getDisplaySize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val displayPoint = Point()
        // getRealSize reports the whole display without subtracting system bar areas.
        display.getRealSize(displayPoint)
        val x = displayPoint.x
        val y = displayPoint.y

        return Point(x,y)
    }

    /**
     * Is the orientation currently portrait?
     *
     * @param context Context
     * @return boolean
     */
    fun isOrientationPortrait(context: Context): Boolean {
        // Landscape and undefined orientations both return false.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Show an error dialog box.
     *
     * @param context     Context
     * @param errorString String
     */
    fun showErrorDialog(context: Context, errorString: String) {
        /**
         * Build a dialog box and display it.
         */
        val builder = AlertDialog.Builder(context)

        builder.setTitle(R.string.error)
                .setMessage(errorString)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.cancel() }
                .create()
                .show()

    }

    /**
     * Show an error dialog box.
     *
     * @param context     Context
     * @param resourceId     [StringRes]
     */
    fun showOopsDialog(context: Context, @StringRes resourceId: Int) {
        /**
         * Build a dialog box and display it.
         */
        val builder = AlertDialog.Builder(context)

        builder.setTitle(R.string.oops)
                .setMessage(context.getString(resourceId))
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.cancel() }
                .setIcon(R.drawable.ic_action_alerts_and_states_warning)
                .create()
                .show()

    }

    /**
     * Get version name of this app installed on a device. Returns null if couldn't be fetched
     *
     * @param context Context
     * @return String? - null
     */
    fun getAppVersionName (context: Context): String? {
        var versionName: String? = null

        // Any failure, including an unknown package, leaves the result null.
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {

        }
        return versionName
    }

    /**
     * Show a toast
     *
     * @param context Context
     * @param resourceId [StringRes]
     */
    fun showToast(context: Context, @StringRes resourceId: Int) {
        Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_LONG).show()
    }

    /**
     * Property Util set init
     *
     */
    fun ConfigPropUtil() {
        // Each call replaces earlier properties with a fresh, empty set before loading.
        Utils.prop = Properties()
        try {
            // Only IOException is caught; a missing resource gives a null stream, which load
            // rejects with NullPointerException.
            val configStream = Utils.javaClass.classLoader.getResourceAsStream(CONFIG_FILE)
            prop!!.load(configStream)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Property Util get method
     *
     */
    operator fun get(key: String): Any {
        // Throws if ConfigPropUtil has not run or the key is absent; values loaded from the file
        // are Strings.
        return prop!!.get(key)!!
    }

}
