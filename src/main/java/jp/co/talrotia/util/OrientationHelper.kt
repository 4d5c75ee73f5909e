/*
 * Forwards device orientation angles to one registered callback. It does so only while the system
 * auto-rotate setting is on, and no more often than once per 500 ms. Events arrive only after
 * enable() is called on this listener.
 */
package jp.co.talrotia.util

import android.content.Context
import android.provider.Settings
import android.view.OrientationEventListener

class OrientationHelper(private val context: Context) : OrientationEventListener(context) {

    private var onOrientationChangeListener: OnOrientationChangeListener? = null

    override fun onOrientationChanged(orientation: Int) {
        if (!isAutoRotateEnabled()) return
        val currentTimeMillis = System.currentTimeMillis()
        // Notify at most once every 500 ms
        if (currentTimeMillis - lastTime < 500L) return
        onOrientationChangeListener?.onOrientationChanged(orientation)
        lastTime = currentTimeMillis
    }

    interface OnOrientationChangeListener {
        fun onOrientationChanged(orientation: Int)
    }

    /**
     * Angles in degrees as passed to onOrientationChanged; -1 matches
     * OrientationEventListener.ORIENTATION_UNKNOWN.
     */
    enum class OrientationValue(val value: Int) {
        NA(-1),
        PORTRAIT(0),
        REVERSE_LANDSCAPE(90),
        LANDSCAPE(270)
    }

    private fun isAutoRotateEnabled():Boolean{
       // The setting is read on every event, so toggling auto-rotate takes effect without
       // re-registering.
       return Settings.System.getInt(context.contentResolver,Settings.System.ACCELEROMETER_ROTATION)==1
    }
    fun setListener(onOrientationChangeListener: OnOrientationChangeListener?) {
        this.onOrientationChangeListener = onOrientationChangeListener
    }
    private var lastTime: Long = 0L
}
