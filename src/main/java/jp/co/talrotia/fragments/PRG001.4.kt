package jp.co.talrotia.fragments

import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.gson.Gson
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.util.ApiErrorDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// This file holds part of the PRG001 fragment: the license and thumbnail display,
// the advertising id and player data loading, and the category-based image and click setup.
// Members used here but declared in other parts:
//   private fun checkCategoryCodeAndUrlLambda16(uri: Uri, fragment: PRG001, programCode: String, categoryCode: String, categoryName: String, programGroupCode: String, view: View)
//   private fun imageLoader(url: String, iv: ImageView, where: String?)
//   private fun displayThumbnailText(main: String, sub: String?)
//   private fun setPlayer(playData: PlayerListEntity)
//   private fun showProgressBar(show: Boolean)
class PRG001 : Fragment() {
    private var detailData: DetailData? = null
    private var xUid = ""


    private lateinit var shadow: LinearLayout
    private lateinit var thumbnail: ImageView
    private lateinit var textLayout: ConstraintLayout
    private lateinit var playButton: ImageView
    private lateinit var memberFree: TextView
    private lateinit var free: TextView
    private lateinit var live: TextView
    private lateinit var first: TextView

    // Lisense
    private lateinit var licenseBtn: TextView
    private lateinit var noLicenseLayout: ConstraintLayout
    private lateinit var noLicenseSubTitle: ImageView
    private lateinit var noLicenseTitle: ImageView
    private lateinit var noLicenseMoney: ImageView
    private lateinit var noLicenseLandscapeLayout: ConstraintLayout
    private lateinit var noLicenseLandscapeSubTitle: ImageView
    private lateinit var noLicenseLandscapeTitle: ImageView
    private lateinit var noLicenseLandscapeMoney: ImageView
    private lateinit var refreshLayout: SwipeRefreshLayout

    private var playData: PlayerListEntity? = null

    /**
     * Each flag shows its label only when it equals 1; nothing here hides a label, so one shown by
     * an earlier call stays visible.
     */
    private fun setLabel(detailData: DetailData) {
        //プレミアムフリー
        if (detailData.opMemberFree == 1) {
            memberFree.visibility = View.VISIBLE
        }

        //フリー
        if (detailData.opFree == 1) {
            free.visibility = View.VISIBLE
        }

        //LIVE
        if (detailData.opLive == 1) {
            live.visibility = View.VISIBLE
        }

        //初配信
        if (detailData.opFirstDelivery == 1) {
            first.visibility = View.VISIBLE
        }
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread, so the
     * lookup and the player request that follows it run on a new thread.
     */
    private fun getAdvertisingIdInfo(detailData: DetailData){

        val runnable = Runnable {
            getAdvertiseId(detailData)
        }
        val th = Thread(runnable)
        th.start()
    }

    private fun getAdvertiseId(detailData: DetailData){
        // Stays empty when the user has limited ad tracking or Play services is missing or
        // repairable, so the player request is then sent with an empty id.
        var play = ""

        try {
            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(requireActivity())
            if (!adInfo.isLimitAdTrackingEnabled) {
                play = adInfo.id.toString()
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
        } catch (e: GooglePlayServicesRepairableException) {
        }

        // Must be set before getPlayerData, which reads xUid when it builds the request.
        xUid = play

        getPlayerData(detailData)
    }

    private fun getPlayerData(detailData: DetailData){
        // requireActivity and getString throw once the fragment is detached; the catch below ends
        // the load quietly in that case.
        try {
            val application = requireActivity().application as TalrotiaApplication
            val apiKey = getString(R.string.api_key)
            val apiToken = application.getApiToken()
            // No request is made when videoCode is null, and the refresh and progress indicators
            // are then left as they are.
            detailData.videoCode?.let {
                val call = ApiServiceImp.service_tab.getPlayerList(apiKey, apiToken, it, xUid)
                call.enqueue(object : Callback<PlayerListEntity> {
                    override fun onResponse(call: Call<PlayerListEntity>, response: Response<PlayerListEntity>) {

                        // Both outcomes stop the pull-to-refresh spinner and the progress bar
                        // before showing content or an error.
                        refreshLayout.isRefreshing = false
                        showProgressBar(false)
                        if (response.isSuccessful) {
                            // Keeps the latest successful player list on the fragment before
                            // handing it to setPlayer.
                            this@PRG001.playData = response.body()!!

                            setPlayer(response.body()!!)


                        } else {
                            val gson = Gson()
                            val errorBody = response.errorBody()
                            val error: ApiErrorEntity? =
                                gson.fromJson<ApiErrorEntity>(errorBody?.string(), ApiErrorEntity::class.java)
                            // With no error body, or one that parses to null, the dialog gets
                            // empty status, code and message.
                            var data = ApiErrorEntity("", "", "")
                            if (error != null) {
                                data = ApiErrorEntity(error.status, error.code, error.message)
                            }
                            ApiErrorDialog().showDialog(activity, data)
                        }
                    }
                    override fun onFailure(call: Call<PlayerListEntity>, t: Throwable) {
                        refreshLayout.isRefreshing = false
                        showProgressBar(false)
                        //エラーダイアログを表示
                        ApiErrorDialog().showDialog(activity, ApiErrorEntity("","",t.message ?: ""))
                        t.stackTrace
                    }
                })
            }

        }catch (e: java.lang.Exception){
            e.stackTrace
        }
    }

    private fun displayThumbnail(detailData: DetailData){
        // Resources and getString below need an attached fragment, so a detached fragment does
        // nothing.
        if (!isAdded) {
            return
        }

        // Resets every overlay first so that a repeated call, such as after a refresh, starts from
        // the same state whichever branch runs.
        playButton.visibility = View.GONE
        licenseBtn.visibility = View.GONE
        shadow.visibility = View.VISIBLE
        noLicenseLayout.visibility = View.GONE
        noLicenseLandscapeLayout.visibility = View.GONE

        if (!detailData.licenseEnabled) {
            // Sizes other than large and xlarge, including an undefined size, count as a phone.
            val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            // Phones pick the layout by orientation; large and xlarge screens always use the
            // landscape layout.
            if(screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE && screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // スマホの場合
                if(isPortrait) {
                    noLicenseLayout.visibility = View.VISIBLE
                    noLicenseLandscapeLayout.visibility = View.GONE
                } else {
                    noLicenseLayout.visibility = View.GONE
                    noLicenseLandscapeLayout.visibility = View.VISIBLE
                }
            } else {
                noLicenseLayout.visibility = View.GONE
                noLicenseLandscapeLayout.visibility = View.VISIBLE
            }
            // 未加入の場合
            checkCategoryCodeAndUrl(detailData.categoryCode)
        } else {
            if (!detailData.videoCode.isNullOrEmpty()) {
                // 契約有効の場合
                playButton.visibility = View.VISIBLE
                textLayout.visibility = View.GONE

                // The player is only requested after the advertising id lookup finishes on its own
                // thread.
                getAdvertisingIdInfo(detailData)

            } else {
                // videoCodeが空の場合
                displayThumbnailText(
                    getString(R.string.prg001_thumbnail_no_video_code),
                    null
                )
            }
        }

    }

    private fun checkCategoryCodeAndUrl(categoryCode: String) {
        // The license screen loads no player, so the progress bar is hidden here.
        showProgressBar(false)

        //カテゴリに応じたライセンス画像を表示する。
        val subTitle: String
        val title: String
        val bgImage: String
        // Football and climbing keep this default; the other known categories replace it.
        var money = "https://www.sportsvideo.example/image/gw?id=22064" // ライセンス画像用デフォルト
        when(categoryCode) {
            "cycle" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--cycle.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--cycle.png"
                money = "https://www.sportsvideo.example/image/gw?id=22052"
                bgImage = "https://media.sportsvideo.example/img/ondemand/packBg--cycle.jpg"
            }
            "winter" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--wintersports.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--wintersports.png"
                money = "https://www.sportsvideo.example/image/gw?id=22052"
                bgImage = "https://media.sportsvideo.example/img/ondemand/packBg--wintersports.jpg"
            }
            "motor" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--motorsport.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--motorsport.png"
                money = "https://www.sportsvideo.example/image/gw?id=22052"
                bgImage = "https://www.sportsvideo.example/image/gw?id=33240"
            }
            "football" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--soccer.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--soccer.png"
                bgImage = "https://www.sportsvideo.example/image/gw?id=25698"
            }
            "baseball" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--baseball.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--baseball.png"
                money = "https://www.sportsvideo.example/image/gw?id=22052"
                bgImage = "https://www.sportsvideo.example/image/gw?id=49161"
            }
            "badminton" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--badminton.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--badminton.png"
                money = "https://www.sportsvideo.example/image/gw?id=22052"
                bgImage = "https://www.sportsvideo.example/image/gw?id=42909"
            }
            "basketball" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--basketball.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--basketball.png"
                money = "https://www.sportsvideo.example/image/gw?id=22052"
                bgImage = "https://www.sportsvideo.example/image/gw?id=37625"
            }
            "rugby" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--rugby.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--rugby.png"
                money = "https://www.sportsvideo.example/image/gw?id=22052"
                bgImage = "https://www.sportsvideo.example/image/gw?id=37457"
            }
            "pickup" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--pickup-up.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--pickup.png"
                money = "https://www.sportsvideo.example/image/gw?id=22142"
                bgImage = "https://www.sportsvideo.example/image/gw?id=42910"
            }
            "climbing" -> {
                subTitle = "https://media.sportsvideo.example/img/ondemand/hero__subTitle--climbing.png"
                title = "https://media.sportsvideo.example/img/ondemand/hero__title--climbing.png"
                bgImage = "https://media.sportsvideo.example/img/ondemand/packBg--climbing.jpg"
            }
            else -> {
                // An unknown category gets no images; the portrait layout is hidden and a text
                // message with the license button is shown instead. The landscape layout stays as
                // displayThumbnail left it.
                subTitle = ""
                title = ""
                money = ""
                bgImage = ""
                noLicenseLayout.visibility = View.GONE
                displayThumbnailText(getString(R.string.prg001_no_license), getString(R.string.prg001_no_license_sub))
                licenseBtn.visibility = View.VISIBLE
            }
        }

        // This address carries tracking parameters on top of the bare license address built below.
        val setVoiceAnnounceUrl = "${getString(R.string.no_license)}?utm_source=App&utm_medium=purchasebutton&utm_campaign=js_App_Android_purchasebutton"

        val uri = Uri.parse(setVoiceAnnounceUrl)

        val setUrl = getString(R.string.no_license)

        val intent_voice = Uri.parse(setUrl)

        // Portrait and landscape views get the same three images so either layout is ready when
        // shown.
        imageLoader(bgImage, thumbnail, "thumbnail")
        imageLoader(subTitle, noLicenseSubTitle, null)
        imageLoader(title, noLicenseTitle, null)
        imageLoader(money, noLicenseMoney, null)

        imageLoader(subTitle, noLicenseLandscapeSubTitle, null)
        imageLoader(title, noLicenseLandscapeTitle, null)
        imageLoader(money, noLicenseLandscapeMoney, null)

        // Falls back to empty strings when no detail data has been set.
        val programCode = detailData?.programCode ?: ""
        val categoryName = detailData?.categoryName ?: ""
        val programGroupCode = detailData?.programGroupCode ?: ""

        // 加入ボタン押下処理
        // スマホ用
        noLicenseLayout.setOnClickListener(
            LicenseClickListener(uri, programCode, categoryCode, categoryName, programGroupCode, intent_voice, this)
        )
        // タブレット用
        noLicenseLandscapeLayout.setOnClickListener { view ->
            checkCategoryCodeAndUrlLambda16(uri, this, programCode, categoryCode, categoryName, programGroupCode, view)
        }
    }

}
