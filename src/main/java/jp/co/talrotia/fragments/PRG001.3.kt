package jp.co.talrotia.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import android.content.Intent
import com.google.gson.Gson
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.data.ProgramRegistrationData
import jp.co.talrotia.data.RegistrationEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Program detail screen. It shows the description, the external links, the favorite toggle and the
 * quality selector for one DetailData.
 */
class PRG001 : Fragment() {
    private lateinit var mContent: TextView
    private lateinit var mContentShadow: ImageView
    private lateinit var mContentExpend: ImageView
    internal var mQuality: String = "auto"
    private lateinit var mQualityBtn: TextView
    private lateinit var mRegistration: ImageView
    /**
     * Local favorite state, where 1 means registered and 0 not. A tap flips it before the request,
     * and a failed request flips it back.
     */
    private var mReserveProgramFlag: Int = 0
    private var mPlayUrl: String? = null
    private var mQualityValue: String = ""
    private var mDetailData: DetailData? = null
    private var mPlayData: PlayerListEntity? = null
    private lateinit var mLinkLayout: LinearLayout

    companion object : BaseFragment {
        override fun newInstance(): PRG001 {
            return PRG001()
        }
    }

    /**
     * If contents are null or empty, or become empty after removeTag, the read-more button and the
     * gradient stay hidden.
     */
    private fun setContent(detailData: DetailData) {
        val contentText: String
        if (!detailData.contents.isNullOrEmpty()) {
            contentText = removeTag(detailData.contents!!)
            mContent.text = contentText
            if (contentText.isNotEmpty()) {
                // These are reset to hidden first. They are shown again below only when the text
                // runs past two lines.
                mContentExpend.visibility = View.GONE
                mContentShadow.visibility = View.GONE
                // Contentsが2行を超える場合に「続きを読む」ボタンとグラデーションを表示
                if (mContent.lineCount > 2) {
                    mContent.maxLines = 2
                    mContent.ellipsize = TextUtils.TruncateAt.END
                    mContentExpend.visibility = View.VISIBLE
                    mContentShadow.visibility = View.VISIBLE
                }
            } else {
                mContentExpend.visibility = View.GONE
                mContentShadow.visibility = View.GONE
            }
        } else {
            mContentExpend.visibility = View.GONE
            mContentShadow.visibility = View.GONE
        }
        val handler = Handler(Looper.getMainLooper())
        // Each tap expands the text and logs an event. Any missing detail field is sent as an
        // empty string.
        mContentExpend.setOnClickListener {
            // Contentsの表示範囲変更
            Thread {
                handler.post {
                    // MAX_VALUE with no ellipsize undoes the two-line clamp set above, so the
                    // whole text shows.
                    mContent.maxLines = Integer.MAX_VALUE
                    mContent.ellipsize = null
                    mContentExpend.visibility = View.GONE
                    mContentShadow.visibility = View.GONE
                }
            }.start()
            // Firebase send event
            sendEvent(
                "jodapp_click_continue_read",
                mapOf(
                    JODParam.PROGRAM_CODE to (mDetailData?.programCode ?: ""),
                    JODParam.GENRE_CODE to (mDetailData?.categoryCode ?: ""),
                    JODParam.GENRE_NAME to (mDetailData?.categoryName ?: ""),
                    JODParam.SUBGENRE_CODE to (mDetailData?.programGroupCode ?: "")
                )
            )
        }
    }

    private fun setBrowser(detailData: DetailData) {
        // This builds one row per link, each an icon plus a one-line label. An exception while
        // building a row is caught, so the other links are still added.
        if (detailData.links.isNotEmpty()) {
            // Breadlabel
            for (i in detailData.links.indices) {
                try {
                    val breadLayout = LinearLayout(activity).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                setMargins(0, 20, 0, 0)
                            }
                    }
                    activity?.let {
                        ImageView(it).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                resources.getDimensionPixelSize(R.dimen.prg001_link_image_width),
                                resources.getDimensionPixelSize(R.dimen.prg001_link_height)
                            ).apply {
                                setMargins(
                                    resources.getDimensionPixelSize(R.dimen.prg001_label_left_margin),
                                    0,
                                    0,
                                    0
                                )
                            }
                            setImageResource(R.drawable.prg001_link_image)
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            breadLayout.addView(this)
                        }
                    }
                    val textViewBredLabel: TextView? = activity?.let {
                        TextView(it).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                resources.getDimensionPixelSize(R.dimen.prg001_link_height)
                            ).apply {
                                setMargins(
                                    resources.getDimensionPixelSize(R.dimen.prg001_label_left_margin),
                                    0,
                                    resources.getDimensionPixelSize(R.dimen.prg001_label_left_margin),
                                    5
                                )
                            }
                            text = detailData.links[i].name
                            textSize = 17f
                            setTextColor(Color.WHITE)
                            ellipsize = TextUtils.TruncateAt.END
                            maxLines = 1
                            gravity = Gravity.CENTER_VERTICAL
                            breadLayout.addView(this)
                        }
                    }
                    mLinkLayout.addView(breadLayout)
                    textViewBredLabel?.setOnClickListener {
                        // The tracking query goes only on the URL that is opened. The analytics
                        // event gets the bare link url.
                        val baseUrl = detailData.links[i].url +
                            "?utm_source=App&utm_medium=programdetail&utm_campaign=js_App_programdetail"
                        val uri = Uri.parse(baseUrl)
                        goExternalBrowser(uri, detailData.links[i].url)
                    }
                } catch (e: Exception) {
                    e.stackTrace
                }
            }
        }
    }

    private fun goExternalBrowser(
        uri: Uri,
        url: String
    ) {
        sendEvent(
            "jodapp_open_sysbrowser",
            mapOf(
                JODParam.BROWSER_URL to url
            )
        )
        // 外部ブラウザ起動
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                uri
            )
        )
    }

    /**
     * Only reserveProgramFlag == 1 counts as registered. Any other value shows the unselected
     * image and starts the local flag at 0.
     */
    private fun setRegistration(detailData: DetailData) {
        var isSelected = false
        val programCode = detailData.programCode
        if (detailData.reserveProgramFlag == 1) {
            mRegistration.setImageResource(R.drawable.favorite_selected_button)
            isSelected = true
        } else {
            mRegistration.setImageResource(R.drawable.favorite_unselected_button)
        }
        mReserveProgramFlag = if (isSelected) 1 else 0
        // Each tap toggles the local flag before the request. The image changes only after a
        // successful response. programCode!! throws here if the program has no code.
        mRegistration.setOnClickListener {
            mReserveProgramFlag = if (mReserveProgramFlag == 0) {
                1
            } else {
                0
            }
            // Firebase send event
            sendFavoriteEvent(mReserveProgramFlag)
            showProgressBar(true)
            programRegistration(programCode!!, mReserveProgramFlag, mRegistration)
        }
    }

    private fun setQuality(detailData: DetailData) {
        // "ライセンスがない場合"、"動画コードがない場合"は画質を表示しない
        if (!detailData.licenseEnabled || detailData.videoCode.isNullOrEmpty()) {
            mQualityBtn.visibility = View.GONE
            return
        }
        // 自動を画質初期値とする
        mQualityBtn.text =
            getString(R.string.prg001_quality) + getString(R.string.prg001_quality_auto)
        // Every call resets the selection to auto, whatever was chosen before.
        mQuality = "auto"
        mQualityBtn.setOnClickListener {
            val qualityDialogFragment = QualityDialogFragment.newInstance(mQuality)
            // The tag check stops a second tap from opening another dialog on top of one already
            // shown.
            if (requireActivity().supportFragmentManager.findFragmentByTag("QualityDialog") == null) {
                qualityDialogFragment.show(
                    requireActivity().supportFragmentManager,
                    "QualityDialog"
                )
            }
            qualityDialogFragment.setCallback(
                object : QualityDialogFragment.ClickListener {
                    override fun onClick(quality: String) {
                        mQuality = quality
                        setQualityUrlAndText(quality)
                    }
                }
            )
        }
    }

    /**
     * "standard" selects the middle playlist and stores "middle". The other labels are stored
     * under their own names. If mPlayData is null, only the button text changes. An unrecognized
     * value changes nothing.
     */
    fun setQualityUrlAndText(qualityValue: String) {
        when (qualityValue) {
            "auto" -> {
                mPlayData?.let {
                    mPlayUrl = it.playlistUrl.auto
                    mQualityValue = "auto"
                }
                mQualityBtn.text =
                    getString(R.string.prg001_quality) + getString(R.string.prg001_quality_auto)
            }

            "high" -> {
                mPlayData?.let {
                    mQualityValue = "high"
                    mPlayUrl = it.playlistUrl.high
                }
                mQualityBtn.text =
                    getString(R.string.prg001_quality) + getString(R.string.prg001_quality_high)
            }

            "standard" -> {
                mPlayData?.let {
                    mQualityValue = "middle"
                    mPlayUrl = it.playlistUrl.middle
                }
                mQualityBtn.text =
                    getString(R.string.prg001_quality) + getString(R.string.prg001_quality_standard)
            }

            "low" -> {
                mPlayData?.let {
                    mPlayUrl = it.playlistUrl.low
                    mQualityValue = "low"
                }
                mQualityBtn.text =
                    getString(R.string.prg001_quality) + getString(R.string.prg001_quality_low)
            }
        }
    }

    // 番組お気に入り登録(登録/解除)
    private fun programRegistration(programCode: String, reserveFlag: Int, imageView: ImageView) {
        try {
            // requireActivity throws if the fragment is not attached. This catch covers only
            // building and queueing the request, not the callbacks that run later.
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = getString(R.string.api_key)

            val param = ProgramRegistrationData(
                app.getApiToken(),
                programCode,
                reserveFlag
            )
            val request =
                ApiServiceImp.service_tab.programRegistration(apiKey, app.getApiToken(), param)
            // The caller has already flipped mReserveProgramFlag and passes the new value as
            // reserveFlag. The image still shows the old state until success. Both failure paths
            // flip the flag back so it matches the image again.
            request.enqueue(object : Callback<RegistrationEntity> {
                override fun onFailure(call: Call<RegistrationEntity>, t: Throwable) {
                    showProgressBar(false)
                    val errorEntity =
                        ApiErrorEntity(
                            status = "",
                            code = "",
                            message = t.message ?: ""
                        )
                    // A timeout or network error arrives here, so the dialog shows only the
                    // throwable's message, or an empty one if it has none.
                    ApiErrorDialog().showDialog(this@PRG001.activity, errorEntity)
                    // TimeOut時もAPI失敗されるため、お気に入り状態を元に戻す(お気にいりON⇒OFF/お気にいりOFF⇒ON)
                    mReserveProgramFlag = if (mReserveProgramFlag == 1) 0 else 1
                    t.stackTrace
                }

                override fun onResponse(
                    call: Call<RegistrationEntity>,
                    response: Response<RegistrationEntity>
                ) {
                    showProgressBar(false)
                    if (response.isSuccessful) {  // if onResponse http status code [200..299]
                        if (reserveFlag == 1) {
                            // 画像を登録済みに変更
                            imageView.setImageResource(R.drawable.favorite_selected_button)
                        } else {
                            imageView.setImageResource(R.drawable.favorite_unselected_button)
                        }
                        showToastMessage(reserveFlag)
                    } else {
                        // API失敗されるため、お気に入り状態を元に戻す(お気にいりON⇒OFF/お気にいりOFF⇒ON)
                        mReserveProgramFlag = if (mReserveProgramFlag == 1) 0 else 1
                        // A missing error body makes fromJson return null. In that case the dialog
                        // falls back to an ApiErrorEntity with all fields empty.
                        val errorLogs = Gson()
                        val errorEntity = errorLogs.fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        )
                        var apiError =
                            ApiErrorEntity(
                                status = "",
                                code = "",
                                message = ""
                            )
                        if (errorEntity != null) {
                            apiError = ApiErrorEntity(
                                errorEntity.status,
                                errorEntity.code,
                                errorEntity.message
                            )
                        }
                        ApiErrorDialog().showDialog(this@PRG001.activity, apiError)
                    }
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}
