/*
 * Reacts to the player's presentation-mode changes on the PRG003 screen. Entering
 * picture-in-picture hides the activity's player area. Returning inline exits PiP, brings this
 * app's task to the front, pauses playback when overlay permission is missing, and shows the
 * player area again. Any other mode is ignored.
 */
package jp.co.talrotia.Activity

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.View

import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.event.Event
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PresentationModeChange
import com.valsafen.android.api.player.PresentationMode

class PRG003PlayerEventListener<E : Event<*>?>(private val playerView: ValsaFenView, private val activity: PRG003) : EventListener<E> {
    override fun handleEvent(event: E) {
        // The cast assumes this listener is registered only for PresentationModeChange events.
        handleEvent(event as PresentationModeChange)
    }

    fun handleEvent(event: PresentationModeChange) {
        if (event.getPresentationMode() == PresentationMode.INLINE) {
            playerView.getPiPManager()?.exitPiP()
            //Bring the app's task back to the front when leaving picture-in-picture.
            val m: ActivityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskList = m.getAppTasks()
            // Each app task whose base activity is in this package is raised, so several matches
            // are each raised in turn.
            for (i in taskList.indices) {
                val ti =
                    taskList[i].getTaskInfo()
                val ci =
                    ti.baseActivity
                if (ci?.getPackageName() == activity.getPackageName()) {
                    // On Android 12 and later the task is raised by its id through
                    // ActivityManager, and then moveTaskToBack(false) is requested for this
                    // activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        m.moveTaskToFront(taskList.get(i).getTaskInfo().taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
                        activity.moveTaskToBack(false)
                    } else {
                        taskList[i].moveToFront()
                    }
                }
            }
            // Without overlay permission, playback that is still running is paused; with the
            // permission it continues.
            if (!Settings.canDrawOverlays(activity) && !playerView.getPlayer().isPaused()) {
                playerView.getPlayer().pause()
            }
            activity.binding.playerAreaLayout.setVisibility(View.VISIBLE)
        } else if (event.getPresentationMode() == PresentationMode.PICTURE_IN_PICTURE) {
            //Hide the player area while in picture-in-picture
            activity.binding.playerAreaLayout.setVisibility(View.INVISIBLE)
        }
    }

}
