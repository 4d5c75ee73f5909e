/*
 * Cast framework helpers that copy the application's idle-screen URLs into a new list and check
 * whether a Cast session is connected.
 */
package jp.co.talrotia.util

import android.app.Application
import com.google.android.gms.cast.framework.CastContext
import jp.co.talrotia.TalrotiaApplication

class CastInfoUtility {
    // Cast idle screenの設定をListにする
    fun idleScreenListGenerate(application: Application) : ArrayList<String> {
        val localApp = application as TalrotiaApplication
        val getIdleScreenList = localApp.castIdleScreenArray
        val castIdleScreenList = arrayListOf<String>()
        // Throws NullPointerException if castIdleScreenArray or any entry in it is null.
        for (idleScreenUrl in getIdleScreenList!!) {
            castIdleScreenList.add(idleScreenUrl!!)
        }
        return castIdleScreenList
    }

    // Chromecastの接続有無の確認プロセス
    fun isCastConnected(application: Application) : Boolean {
        val castContext = CastContext.getSharedInstance(application)
        val castSession =  castContext.sessionManager.currentCastSession
        // No current session counts as not connected.
        return if (castSession != null) {
            castSession.isConnected
        } else false
    }
}
