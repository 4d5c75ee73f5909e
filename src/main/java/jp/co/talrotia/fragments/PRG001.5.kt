package jp.co.talrotia.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.Picasso
import java.net.URL
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.firebaseanalytics.JODParam
import kotlin.jvm.internal.Ref

class PRG001 : Fragment() {

    private lateinit var mThumbnail: ImageView
    private lateinit var mPlayButton: ImageView
    private lateinit var mDate: TextView
    private lateinit var mDateLayout: LinearLayout
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mMainText: TextView
    private lateinit var mCenterMainText: TextView
    private lateinit var mSubText: TextView

    private var mDetailData: DetailData? = null
    private var mPlayUrl: String? = null
    private var mQualityValue: String = ""
    private lateinit var mTextLayout: ConstraintLayout

    private fun imageLoader(url: String, iv: ImageView, where: String) {
        val imageLoadService: ExecutorService = Executors.newSingleThreadExecutor()
        val bitmapRef = Ref.ObjectRef<Bitmap>()
        val mainHandler = Handler(Looper.getMainLooper())

        imageLoadService.execute {
            try {
                // 受け取ったURLからbitmapを生成
                val inputStream = URL(url).openStream()
                // decodeStream yields null when the bytes cannot be decoded, which sends control
                // to the fallback below instead of the catch.
                bitmapRef.element = BitmapFactory.decodeStream(inputStream)
                bitmapRef.element?.let {
                    Thread {
                        // setImageBitmap must run on the main thread, so the bitmap is handed to
                        // the main looper.
                        mainHandler.post {
                            iv.setImageBitmap(bitmapRef.element)
                        }
                    }.start()
                    // Each call creates its own single-thread executor, so it is shut down once
                    // the load is handed off.
                    imageLoadService.shutdown()
                } ?: when (where) {
                    "thumbnail" -> {
                        // Only a "thumbnail" load has a fallback: the first non-empty entry of
                        // mDetailData.imageUrls is loaded through Picasso into mThumbnail,
                        // whatever iv was passed.
                        val data = mDetailData
                        if (data == null) {
                            imageLoadService.shutdown()
                        } else {
                            data.imageUrls.let { imageUrls ->
                                if (imageUrls.isNullOrEmpty()) {
                                    // No fallback image is loaded when the list is null or empty.
                                    return@let
                                } else {
                                    data.imageUrls?.let { imageUrls ->
                                        for (i in 0 until (imageUrls.size)) {
                                            // Empty entries are skipped, and the loop stops at the
                                            // first usable URL.
                                            if (data.imageUrls!![i].isNotEmpty()) {
                                                Picasso.get().load(data.imageUrls!![i])
                                                    .into(mThumbnail)
                                                imageLoadService.shutdown()
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                // Any failure, such as a malformed URL or a network error, is only logged, and the
                // view keeps its current image.
                imageLoadService.shutdown()
                e.printStackTrace()
            }
        }
    }

    private fun displayThumbnailText(main: String, sub: String?) {
        // Stops both loading indicators, because this text replaces the thumbnail content.
        mRefreshLayout.isRefreshing = false
        showProgressBar(false)
        mTextLayout.visibility = View.VISIBLE
        mMainText.visibility = View.GONE
        mCenterMainText.visibility = View.GONE
        // A null sub shows main alone in the centered view. Otherwise main and sub are shown as a
        // pair.
        when (sub) {
            null -> {
                mCenterMainText.visibility = View.VISIBLE
                mCenterMainText.text = main
                mSubText.visibility = View.GONE
            }
            else -> {
                mMainText.visibility = View.VISIBLE
                mMainText.text = main
                mSubText.visibility = View.VISIBLE
                mSubText.text = sub
            }
        }

        // Without detail data, the event parameters are sent as empty strings.
        val programCode = mDetailData?.programCode ?: ""
        val categoryCode = mDetailData?.categoryCode ?: ""
        val categoryName = mDetailData?.categoryName ?: ""
        val programGroupCode = mDetailData?.programGroupCode ?: ""
        val eventParam = mapOf(
                JODParam.PROGRAM_CODE to programCode,
                JODParam.GENRE_CODE to categoryCode,
                JODParam.GENRE_NAME to categoryName,
                JODParam.SUBGENRE_CODE to programGroupCode
        )
        mTextLayout.setOnClickListener {
            val uri = when (main) {
                // The click action depends on which message text was shown. Only these two
                // messages open a browser, and any other text makes the click do nothing.
                getString(R.string.prg001_no_license) -> {
                    sendEvent("jodapp_click_purchase_guide", eventParam)
                    Uri.parse(getString(R.string.no_license))
                }
                getString(R.string.prg001_prefecturesLimited) -> Uri.parse(getString(R.string.prefecturesLimited))
                else -> return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    private fun setPlayer(playData: PlayerListEntity?) {
        // Any quality other than the four known names, including the initial empty string, falls
        // back to the auto playlist. A null playData leaves mPlayUrl null.
        when (mQualityValue) {
            "auto" -> mPlayUrl = playData?.playlistUrl?.auto
            "low" -> mPlayUrl = playData?.playlistUrl?.low
            "middle" -> mPlayUrl = playData?.playlistUrl?.middle
            "high" -> mPlayUrl = playData?.playlistUrl?.high
            else -> mPlayUrl = playData?.playlistUrl?.auto
        }

        mPlayButton.setOnClickListener {
            sendPlayButtonEvent()
            sendQualityEvent()
            startPlay(null)
        }
    }

    private fun setPlayerInfo(intent: Intent, playData: PlayerListEntity, app: TalrotiaApplication, bookMarkStartTime: String?) {
        val castApp = requireActivity().application as TalrotiaApplication
        intent.putExtra("programCode", mDetailData?.programCode)
        intent.putExtra("categoryCode", mDetailData?.categoryCode)
        intent.putExtra("categoryName", mDetailData?.categoryName)
        intent.putExtra("programGroupCode", mDetailData?.programGroupCode)
        intent.putExtra("CAST_AVAILABLE_DEVICE_EXISTS", castApp.isAvailableDeviceExists())
        intent.putExtra("MOVIE_URL", getString(R.string.url_web_player))
        intent.putExtra("CONTENTS_SRC", mPlayUrl)
        intent.putExtra("LIVE_FLAG", mDetailData?.liveFlag)
        intent.putExtra("PROGRAM_ID", playData.programId)
        intent.putExtra("VIDEO_ID", playData.videoId)
        intent.putExtra("VIDEO_CODE", playData.videoCode)
        intent.putExtra("SESSION_KEY", playData.sessionKey)
        intent.putExtra("PREROLL_URL", playData.prerollUrl)
        intent.putExtra("MIDROLL_URL", playData.midrollUrl)
        // Appends the current epoch milliseconds as a query, so the URL differs on each launch.
        // This requires thumbnailUrls to have at least one entry.
        intent.putExtra("THUMBNAIL_URL", playData.thumbnailUrls[0] + "?" + Date().time)
        intent.putExtra("PROGRAM_NAME", playData.programName)
        intent.putExtra("STREAM_TYPE", playData.castInfo.streamType)
        // appendQueryParameter encodes each value, so tokens and codes with reserved characters
        // stay intact.
        intent.putExtra("BEACON_URL", Uri.parse(getString(R.string.beacon_url))
                .buildUpon()
                .appendQueryParameter("api_key", getString(R.string.api_key))
                .appendQueryParameter("api_token", app.apiToken)
                .appendQueryParameter("program_id", playData.programId.toString())
                .appendQueryParameter("video_id", playData.videoId.toString())
                .appendQueryParameter("video_code", playData.videoCode)
                .appendQueryParameter("session_key", playData.sessionKey).build().toString())

        // A non-empty bookmark time overrides the program's own start time.
        if (!bookMarkStartTime.isNullOrEmpty()) {
            intent.putExtra("START_TIME", bookMarkStartTime)
        } else {
            intent.putExtra("START_TIME", playData.playStartTime)
        }

        intent.putExtra("CAST_FLAG", playData.castFlag.toString())
        // castFlag is compared as text, so only a value printing as "1" adds the cast extras. It
        // also stores the cast screens on the application object.
        if (playData.castFlag.toString() == "1"){
            intent.putExtra("CAST_INFO_CAST_APP_ID", playData.castInfo.castAppId)
            app.castFirstScreen = playData.castInfo.firstScreen
            app.castIdleScreenArray = playData.castInfo.idleScreen
            intent.putExtra("CAST_INFO_PLAYLIST_URL", playData.castInfo.playlistUrl)
            intent.putExtra("CAST_INFO_STREAM_TYPE", playData.castInfo.streamType)
            intent.putExtra("CAST_INFO_MEDIA_PROTOCOL", playData.castInfo.mediaProtocol)
        }
    }

    /**
     * 視聴可能期間の表示
     *
     * @param detailData 詳細情報のデータクラス
     */
    private fun setDate(detailData: DetailData) {
        // 生放送の場合、liveStartDatetime、liveEndDatetimeに日時が入っているのでそれを使用する
        // 見逃し配信の場合、liveStartDatetime、liveEndDatetimeは値が入っていないので
        // displayStartDatetime、displayEndDatetimeを使用する
        val startDateTime: String = if (!detailData.liveStartDatetime.isNullOrEmpty()) {
            detailData.liveStartDatetime
        } else if (!detailData.displayStartDatetime.isNullOrEmpty()) {
            detailData.displayStartDatetime
        } else {
            ""
        }
        val endDateTime: String = if (!detailData.liveEndDatetime.isNullOrEmpty()) {
            detailData.liveEndDatetime
        } else if (!detailData.displayEndDatetime.isNullOrEmpty()) {
            detailData.displayEndDatetime
        } else {
            ""
        }

        val date = getDate(startDateTime, endDateTime)
        // When getDate yields nothing, the whole date row is hidden rather than showing an empty
        // label.
        if (date.isNotEmpty()) {
            mDate.text = getString(R.string.prg001_program_date) + date
        } else {
            mDateLayout.visibility = View.GONE
        }
    }

    private val checkCategoryCodeAndUrl = { programCode: String, categoryCode: String, categoryName: String, programGroupCode : String, url: Uri, where: String ->
        val uri = Uri.parse(url.toString())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            // For "mainText" the events are sent before opening the browser. In the other branch
            // they are sent only after startActivity returns, so a missing browser suppresses
            // them.
            when (where) {
                "mainText" -> {
                    val eventParam = mapOf(JODParam.PROGRAM_CODE to programCode, JODParam.GENRE_CODE to categoryCode, JODParam.GENRE_NAME to categoryName, JODParam.SUBGENRE_CODE to programGroupCode)
                    val eventParam2 = mapOf(JODParam.BROWSER_URL to url.toString())
                    sendEvent("jodapp_click_purchase_guide", eventParam)
                    sendEvent("jodapp_open_sysbrowser", eventParam2)
                    startActivity(intent)
                }
                else -> {
                    startActivity(intent)
                    val eventParam = mapOf(JODParam.PROGRAM_CODE to programCode, JODParam.GENRE_CODE to categoryCode, JODParam.GENRE_NAME to categoryName, JODParam.SUBGENRE_CODE to programGroupCode)
                    val eventParam2 = mapOf(JODParam.BROWSER_URL to uri.toString())
                    sendEvent("jodapp_click_purchase_guide", eventParam)
                    sendEvent("jodapp_open_sysbrowser", eventParam2)
                }
            }
        } catch (e: ActivityNotFoundException) {
            // A missing browser app is only logged, and the click has no visible effect.
            e.printStackTrace()
        }
    }

    companion object : BaseFragment {
        /**
         * Each call returns a new instance with no arguments set.
         */
        override fun newInstance(): PRG001 = PRG001()
    }
}
