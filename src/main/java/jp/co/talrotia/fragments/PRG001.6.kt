package jp.co.talrotia.fragments

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.mivezo.cast.lib.CastManager
import com.mivezo.cast.lib.media.CastInfo
import com.f_scratch.bdash.mobile.analytics.EventBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.CastInfoUtility
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.ShareBroadReceiver

@Suppress("UNUSED_PARAMETER", "DEPRECATION")
class PRG001 : Fragment() {

    private var mDetailData: DetailData? = null
    private lateinit var mNavigation: BottomNavigationView
    private var mPlayData: PlayerListEntity? = null
    private var mPlayUrl: String? = null
    private lateinit var mShare: ImageView

    private fun getDate(startDateTime: String?, endDateTime: String?): String {
        val formatInput = SimpleDateFormat("yyyy-MM-dd KK:mm:ss", Locale.JAPAN)
        val formatOutput = SimpleDateFormat("yyyy年M月d日 (EE) aaa K:mm", Locale.JAPAN)
        // Any parse failure returns an empty string instead of throwing, so callers always get a
        // displayable string.
        return try {
            val startDate = if (!startDateTime.isNullOrEmpty()) formatInput.parse(startDateTime) else null
            val endDate = if (!endDateTime.isNullOrEmpty()) formatInput.parse(endDateTime) else null
            val calendar = Calendar.getInstance()
            var date = ""
            // Without a start time the result is empty, even when an end time is present.
            startDate?.let {
                calendar.time = it
                // Hours 0 to 4 count as late night of the previous day. For example, 02:30 on the
                // 10th is shown as the 9th with 深夜 2:30.
                date = if (calendar[Calendar.HOUR_OF_DAY] in 0..4) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    SimpleDateFormat("yyyy年M月d日 (EE)深夜 H:mm", Locale.JAPAN).format(calendar.time)
                } else {
                    formatOutput.format(it)
                }
                // The end time is appended after " ～ " only when a start time exists. It follows
                // the same late-night rule.
                endDate?.let { endTime ->
                    calendar.time = endTime
                    val endTimeStr = if (calendar[Calendar.HOUR_OF_DAY] in 0..4) {
                        calendar.add(Calendar.DAY_OF_MONTH, -1)
                        SimpleDateFormat("yyyy年M月d日 (EE)深夜 H:mm", Locale.JAPAN).format(calendar.time)
                    } else {
                        formatOutput.format(endTime)
                    }
                    date = "$date ～ $endTimeStr"
                }
            }
            date
        } catch (e: Exception) {
            e.stackTrace
            ""
        }
    }


    // 画質選択ボタンが押下されたことを通知
    private fun sendQualityEvent() {
        val playData = mPlayData ?: return
        // The current URL is matched against each quality's playlist URL in order, and the first
        // match wins. A URL matching none of them sends no event.
        val jodParams = when (mPlayUrl) {
            playData.playlistUrl.auto -> mapOf(JODParam.QUALITY to JODParam.QUALITY_AUTO)
            playData.playlistUrl.low -> mapOf(JODParam.QUALITY to JODParam.QUALITY_LOW)
            playData.playlistUrl.middle -> mapOf(JODParam.QUALITY to JODParam.QUALITY_MIDDLE)
            playData.playlistUrl.high -> mapOf(JODParam.QUALITY to JODParam.QUALITY_HIGH)
            else -> return
        }
        sendEvent("jodapp_player_select_playlist",jodParams)
    }

    // Play再生ボタンが押下されたことを通知
    private fun sendPlayButtonEvent() {
        // Missing detail fields are sent as empty strings, so the event is still logged before
        // detail data loads.
        val jodParams = mapOf(
            JODParam.PLAYBACK_STATE to JODParam.PLAYBACK_STATE_PLAY,
            JODParam.PROGRAM_CODE to (mDetailData?.programCode ?: ""),
            JODParam.GENRE_CODE to (mDetailData?.categoryCode ?: ""),
            JODParam.GENRE_NAME to (mDetailData?.categoryName ?: ""),
            JODParam.SUBGENRE_CODE to (mDetailData?.programGroupCode ?: "")
        )
        sendEvent("jodapp_player_play_pause",jodParams)
    }

    // 見たいボタンが押下されたことを通知
    private fun sendFavoriteEvent(isSelected: Int) {
        // Without detail data, neither the Firebase nor the bdash event is sent.
        val detailData = mDetailData ?: return
        // Only 1 means on. Any other value is reported as off.
        val jodParam = if (isSelected == 1) JODParam.MITAI_ON else JODParam.MITAI_OFF

        // firebaseAnalytics
        val jodParams = mapOf(
            JODParam.MITAI_STATE to jodParam,
            JODParam.PROGRAM_CODE to detailData.programCode,
            JODParam.GENRE_CODE to detailData.categoryCode,
            JODParam.GENRE_NAME to (detailData.categoryName ?: ""),
            JODParam.SUBGENRE_CODE to detailData.programGroupCode
        )

        sendEvent("jodapp_click_mitai",jodParams)

        // bdash
        val talrotiaApplication = requireActivity().application as TalrotiaApplication
        val tracker = Tracker.getInstance(requireActivity())
        tracker.setRelationalKey("notificationId",BDashNotification.getInstance(requireActivity()).registrationId)
        tracker.loginUser = talrotiaApplication.memberId
        val builder = EventBuilder()
        builder.actionName = "jodapp_click_mitai"
        builder.eventValue = detailData.programCode
        builder.setCategoryName(jodParam)
        builder.setLabel(JODParam.MITAI_STATE)
        builder.let { tracker.send(it.build()) }
    }

    // イベントを送信する
    private fun sendEvent(eventName: String, eventParam: Map<String, String?>) {
        val application = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), eventName, eventParam, application.memberId)
    }

    // CastInfo生成して設定
    private fun setStartCastPlay(playData: PlayerListEntity, castInfoUtility: CastInfoUtility, bookMarkStartTime: String?) {
        val castManager = CastManager(requireActivity())
        // Casting starts only when the cast flag's string form is "1". Otherwise the CastManager
        // is created and nothing else happens.
        if (playData.castFlag.toString() == "1") {
            val application = requireActivity().application as TalrotiaApplication
            castManager.setReceiverConfig(
                application.castFirstScreen,
                castInfoUtility.idleScreenListGenerate(application)
            )
            // 視聴ビーコン送信先
            val beaconUrl = Uri.parse(getString(R.string.beacon_url)).buildUpon()
                .appendQueryParameter("api_key", getString(R.string.api_key))
                .appendQueryParameter("api_token", application.apiToken)
                .appendQueryParameter("program_id", playData.programId.toString())
                .appendQueryParameter("video_id", playData.videoId.toString())
                .appendQueryParameter("video_code", playData.videoCode)
                .appendQueryParameter("session_key", playData.sessionKey)
                .build()
            // 広告情報
            var adInfo: ArrayList<Map<String, Any?>>? = null
            // The preroll is placed at offset 0.
            if (!playData.prerollUrl.isNullOrEmpty()) {
                adInfo = arrayListOf(mapOf("sources" to playData.prerollUrl, "timeOffset" to 0))
            }
            // The midroll is appended after the preroll if there is one. Otherwise it goes into a
            // new list of its own. adInfo stays null when neither URL is set.
            if (!playData.midrollUrl.isNullOrEmpty()) {
                val midrollList = if (adInfo.isNullOrEmpty()) ArrayList<Map<String, Any?>>() else adInfo
                midrollList.add(mapOf("sources" to playData.midrollUrl))
                adInfo = midrollList
            }
            // This needs at least one thumbnail URL. Appending the current time in milliseconds
            // makes the URL differ on each cast.
            val informationData = CastInfo(playData.programName, playData.castInfo.playlistUrl,
                playData.thumbnailUrls[0] + "?" + Date().time, playData.castInfo.streamType,
                playData.castInfo.mediaProtocol,
                beaconUrl.toString(),
                15000,
                adInfo)
            castManager.setCastInfo(informationData)

            // 再生開始位置
            val playTime = if (!bookMarkStartTime.isNullOrEmpty()) {
                bookMarkStartTime.toInt() * 1000
            } else {
                // The program's start time applies only to VOD streams. A null position leaves the
                // start point to the cast library.
                if (playData.castInfo.streamType == "vod" && !playData.playStartTime.isNullOrEmpty()) {
                    playData.playStartTime.toInt() * 1000
                } else {
                    null
                }
            }
            castManager.startCast(playTime)
        }
    }

    private fun showProgressBar(show: Boolean) {
        // Returns silently when the fragment is detached, since requireActivity() would throw.
        if(activity == null || !isAdded) return

        val progressBar = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
        MainActivity.showProgressBar(show, progressBar, requireActivity())
    }

    // Share
    private fun setShare(detailData: DetailData) {
        val talrotiaApplication = (activity ?: requireActivity()).application as TalrotiaApplication
        mShare.setOnClickListener {
            // The shared link is the browser detail URL followed by category, program group and
            // program codes joined by "/".
            val shareUrl = getString(R.string.detail_browser) + detailData.categoryCode + "/" + detailData.programGroupCode + "/" + detailData.programCode
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl)
            intent.flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            // Intent生成
            val callback = Intent(requireActivity(), ShareBroadReceiver::class.java)
            callback.putExtra("screen_name", "prg001")
            callback.putExtra("memberId",talrotiaApplication.memberId)

            // Android 12 and later require a mutability flag. With request code 0 and
            // FLAG_UPDATE_CURRENT, each click replaces the extras of the same PendingIntent.
            val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val pendingIntent = PendingIntent.getBroadcast(
                requireActivity(),
                0,
                callback,
                flag
            )
            startActivity(
                Intent.createChooser(
                    intent,
                    "share",
                    pendingIntent.intentSender
                )
            )
        }
    }

    private fun showToastMessage(programFlag: Int) {
        // A program flag of 1 maps to type 0, and anything else maps to type 1.
        val type = if(programFlag == 1) 0 else 1
        val dialog = SnackBarDialogFragment.newInstance(type)
        // The tag check keeps at most one snackbar dialog showing.
        if(requireActivity().supportFragmentManager.findFragmentByTag("SnackBarDialog") == null){
            dialog.show(requireActivity().supportFragmentManager, "SnackBarDialog")
        }
    }

    private fun goHome() {
        val tab = requireActivity().findViewById<TabLayout>(R.id.category_tab)
        tab.visibility = View.VISIBLE
        val sp = requireActivity().getSharedPreferences("pref", FragmentActivity.MODE_PRIVATE)
        val shareEdit = sp.edit()
        // Dropping the saved category lets home open without a remembered tab.
        shareEdit.remove("tab_category")
        shareEdit.apply()
        FragmentUtility.hide(requireActivity())
        FragmentUtility.removeFragmentMap("home_", requireActivity())
        FragmentUtility.allClear()
        val bundle = Bundle()
        // When home is already selected, home_ is shown directly. Otherwise selecting the home tab
        // is relied on to show it.
        if(mNavigation.selectedItemId == R.id.home_tab ){
            FragmentUtility.show("home_", requireActivity(), bundle)
        } else {
            mNavigation.selectedItemId = R.id.home_tab
        }
        tab.setScrollPosition(0, 0F, true)
        val menu = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val back = requireActivity().findViewById<ImageView>(R.id.back_icon)
        // The navigation view is looked up again so the header reflects the selection made above.
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        MainActivity.showHeaderImage(menu,back,mNavigation.selectedItemId)
    }
}
