/*
 * Releases an orientation lock on PRG002 once the device physically reaches the locked
 * orientation, so later turns follow the sensor again. The platform calls onOrientationChanged
 * with the device angle in degrees, and the lock is released by setting the requested orientation
 * to unspecified.
 */
package jp.co.talrotia.Activity

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.view.OrientationEventListener

/**
 * プレイヤーの向き固定の解除
 * 全画面ボタン(switchingAspect)で固定した向きに端末が実際に回転したら、固定を解除して
 * 端末の回転に従うようにする。端末の自動回転がOFFの時は固定のまま。
 */
class OrientationListener(private val activity: PRG002) : OrientationEventListener(activity) {

    override fun onOrientationChanged(orientation: Int) {
        // For an unknown angle, or when the activity reports auto-rotate off, nothing changes and
        // the lock stays.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || !activity.isAutoRotate) return
        // Landscape windows are 60–120 and 240–300 degrees, and portrait wraps through zero from
        // 330 to 30. An angle in a gap, such as 45, matches neither window and keeps the lock.
        val isLandscape = orientation in 60..120 || orientation in 240..300
        val isPortrait = orientation <= 30 || orientation >= 330
        when (activity.requestedOrientation) {
            SCREEN_ORIENTATION_LANDSCAPE, SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                if (isLandscape) activity.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
            }
            SCREEN_ORIENTATION_PORTRAIT -> {
                if (isPortrait) activity.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }
}
