/*
 * Shows the detail screen for one program and fills it from a chain of asynchronous Retrofit calls
 * that all report back on the main thread. The program code comes from the fragment arguments.
 * getDetailData stores the result in mDetailData and then fills the title, description, labels,
 * date range, favourite toggle, quality picker, links, chapters, share button and a row of newer
 * on-demand programs. displayThumbnail then takes one of two paths: a licensed program with a
 * video code reads the advertising ID on a worker thread, then requests the player list into
 * mPlayData, which the play button and chapter taps use to open PRG002 or start casting; an
 * unlicensed program shows a purchase guide built from category-specific images. onResume repeats
 * the player-list request whenever both mDetailData and mPlayData are already set. Every user
 * action sends an analytics event through sendEvent, and the favourite toggle also reports to the
 * Tracker.
 */
package jp.co.talrotia.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.f_scratch.bdash.mobile.analytics.EventBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.mivezo.cast.lib.CastManager
import com.mivezo.cast.lib.media.CastInfo
import com.squareup.picasso.Picasso
import java.net.URL
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG002
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.adapter.PRG001BookmarkAdapter
import jp.co.talrotia.adapter.PRG001NewProgramAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ProgramRegistrationData
import jp.co.talrotia.data.RegistrationEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.CastInfoUtility
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.NetWorkUtility
import jp.co.talrotia.util.RecyclerViewHeightItemDecoration
import jp.co.talrotia.util.RecyclerViewItemDecoration
import jp.co.talrotia.util.ShareBroadReceiver
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Unused-parameter and deprecation warnings are silenced for the whole class. Every view field
 * below is lateinit and is bound in init or onViewCreated, so no method that touches them may run
 * before onViewCreated.
 */
@Suppress("UNUSED_PARAMETER", "DEPRECATION")
class PRG001 : Fragment() {
    /**
     * Playlist URL for the selected quality. setPlayer and setQualityUrlAndText choose it from
     * mPlayData. startPlay passes it to PRG002 as CONTENTS_SRC, and sendQualityEvent compares it
     * against the playlist URLs to work out which quality was used.
     */
    private var mPlayUrl: String? = null
    // 番組詳細取得用
    private var mProgramCode: String? = null
    // 一部無料(一部無料プログラムについて回る文言群の内の1つ)
    private lateinit var mMemberFree: TextView
    // 没入ログイン(WEBへ遷移する用の文言のチケット部分のみ)
    private lateinit var mSubText: TextView
    // 無料(無料プログラムについて回る文言群の内の1つ)
    private lateinit var mFree: TextView
    // ログイン(WEBへ遷移する用の文言のログイン部分のみ)のセンター補正
    private lateinit var mCenterMainText: TextView
    // PWAでのログイン視聴をクリックできうようにするボタン(WEbへ遷移する用のボタン)
    private lateinit var mPlayButton: ImageView
    // 配信日時(配信プログラムについて回る文言群の内の1つ)
    private lateinit var mFirst: TextView
    // ライブ(ライブについて回る文言群(最新、ライブ、無料プログラム)の内の1つ)
    private lateinit var mLive: TextView
    // ログイン(WEBへ遷移する用の文言のログイン部分のみ)
    private lateinit var mMainText: TextView
    // サムネイル
    private lateinit var mThumbnail: ImageView
    // 日付のテキスト
    private lateinit var mDate: TextView
    // 番組詳細データ
    private var mDetailData: DetailData? = null // 動画の詳細データ
    /**
     * Assigned only from a successful player-list response. When both this field and mDetailData
     * are non-null, onResume requests the player list again.
     */
    private var mPlayData: PlayerListEntity? = null // 動画のplayer_listデータ
    // シェアボタン
    private lateinit var mShare: ImageView
    // パッケージ登録ボタン全体のレイアウト
    private lateinit var mRegistration: ImageView
    // ログインしてね(WEBへ遷移する用の文言)
    private lateinit var mLicenseBtn: TextView
    // ライブ配信真ん中の上の文言
    private lateinit var mTitle: TextView
    // スクリーンテキスト
    private lateinit var mContent: TextView
    // 画質設定ボタン
    private lateinit var mQualityBtn: TextView
    // PWAでのログイン視聴見切れ対策の影
    private lateinit var mShadow: LinearLayout
    // スクリーンテキストの↓ボタン
    private lateinit var mContentExpend: ImageView
    // ログインしてね(WEBへ遷移する用の文言の影)
    private lateinit var mContentShadow: ImageView
    // ブックマークレイアウト
    private lateinit var mBookmarkLayout: ConstraintLayout
    // ブックマークタイトル部用レイアウト群
    private lateinit var mBookmarkTitleLayout: ConstraintLayout
    /**
     * The arrow, title and divider line belong to the collapsible chapter header. The arrow and
     * the line change together with mBookmarkDropdownFlag and the list's visibility.
     */
    private lateinit var mBookmarkDropdown: ImageView
    private lateinit var mBookmarkTitle: TextView
    private lateinit var mBookmarkTitleLine: View
    // ブックマークスクロール部用
    private lateinit var mBookmarkRecyclerView: RecyclerView
    /**
     * True while the chapter list is expanded. The header click, onPause and pull-to-refresh all
     * set it together with the arrow image, the line and the list visibility, which keeps the four
     * of them in step.
     */
    private var mBookmarkDropdownFlag: Boolean = false
    /**
     * The landscape purchase guide. displayThumbnail and onConfigurationChanged show it instead of
     * mNoLicenseLayout on large or xlarge screens and on phones held in landscape.
     */
    private lateinit var mNoLicenseLandscapeLayout: ConstraintLayout
    private lateinit var mNoLicenseLandscapeRegistrationBtn: ConstraintLayout
    private lateinit var mNoLicenseLandscapeSubTitle: ImageView
    private lateinit var mNoLicenseLandscapeMoney: ImageView
    private lateinit var mNoLicenseLandscapeTitle: ImageView
    // PWAログイン誘導
    private lateinit var mNoLicenseLayout: ConstraintLayout
    private lateinit var mNoLicenseRegistrationBtn: ConstraintLayout
    private lateinit var mNoLicenseSubTitle: ImageView
    private lateinit var mNoLicenseMoney: ImageView
    private lateinit var mNoLicenseTitle: ImageView
    // 動画下部全体のレイアウト
    private lateinit var mLinearLayout: LinearLayout
    /**
     * Holds one row per external link, created at runtime by setBrowser. The row views are not in
     * the layout file, so a refresh has to clear this container before the rows are rebuilt.
     */
    private lateinit var mLinkLayout: LinearLayout
    // ログインしてね(WEBへ遷移する用の文言群の大枠)
    private lateinit var mTextLayout: ConstraintLayout
    private lateinit var mProgressBar: ProgressBar
    /**
     * The host activity's bottom navigation. Its selectedItemId is appended to fragment names such
     * as "detail_<id>" and "topGenre_<id>" when moving to another screen.
     */
    private lateinit var mNavigation: BottomNavigationView
    // ディープリンクSchemeのURL
    private var mDeepLinkUrl: String? = null
    /**
     * Stores "auto", "high", "middle" or "low" once a quality has been chosen, and stays empty
     * before that. setPlayer treats the empty value like "auto". The dialog key "standard" is
     * stored here as "middle" because that is the field name in playlistUrl.
     */
    private var mQualityValue = ""
    /**
     * Set to true in onViewCreated and cleared at the end of onResume. This makes the
     * stack-restoring branch in onResume skip the resume that follows creation and run only on
     * later resumes.
     */
    private var mOnCreateValue: Boolean = false
    /**
     * The current selection handed to QualityDialogFragment. setQuality resets it to "auto" each
     * time detail data is applied.
     */
    internal var mQuality = "auto"
    /**
     * The advertising ID sent with the player-list request. It is empty when limited ad tracking
     * is on or when the lookup throws.
     */
    private var xUid = ""
    /**
     * Favourite state, where 1 means registered and 0 means not. A click flips it before the
     * request is sent, and programRegistration flips it back when the request fails.
     */
    private var mReserveProgramFlag = 0
    /**
     * Last vertical scroll offset. On touch release the scroll-to-top button is shown only when
     * this is above 0.
     */
    private var mScrollY:Int = 0
    // リフレッシュレイアウト
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    // 日付のレイアウト
    private lateinit var mDateLayout: LinearLayout

    /**
     * newInstance returns an instance with no arguments, so the caller must attach a bundle
     * containing "program_code" before the fragment is shown; without one, init requests nothing.
     */
    companion object : BaseFragment {
        override fun newInstance(): PRG001 {
            return PRG001()
        }

        /**
         * 加入ボタン押下処理(スマホ用): PRG001ExternalSyntheticLambda7 forwards the click here, and it
         * opens the licence page through the checkCategoryCodeAndUrl lambda.
         */
        @JvmStatic
        fun `$r8$lambda$S0HY8U_Uyc_VGDwOcQoUpmQAk4k`(
            uri: Uri?, programCode: String?, categoryCode: String?, categoryName: String?,
            programGroupCode: String?, intentVoice: Uri?, fragment: PRG001, view: View
        ) {
            // Null strings become empty, while a null uri throws at the !!. Passing
            // "noLicenseLayout" selects the lambda's else branch, which opens the browser first
            // and then logs the purchase-guide and browser events.
            fragment.checkCategoryCodeAndUrl(programCode ?: "", categoryCode ?: "", categoryName ?: "", programGroupCode ?: "", uri!!, "noLicenseLayout")
        }
    }

    /**
     * レイアウトを生成して返却します。
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.prg001, container, false)
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //DOC アフガン用対応
        if (savedInstanceState != null) {
            // After recreation the child fragment manager may already have restored a web
            // reception dialog under this tag. It is stored on the application and dismissed so
            // that showWebReception in onResume reuses that instance instead of stacking a second
            // one.
            val webView =
                childFragmentManager.findFragmentByTag("--bdash-webview-tag")
            if (webView != null && activity != null && isAdded){
                val application = requireActivity().application as TalrotiaApplication
                application.bDashWebReception = webView as BDashWebReception
                application.bDashWebReception!!.dismiss()
            }
        }
        // Set before the first onResume so that resume skips restoring the navigation stack.
        mOnCreateValue = true
        //DOC: プログレスバー表示
        mProgressBar = view.findViewById(R.id.progress_bar)
        //DOC: 引数からプログラムコードとディープリンクURLを取得
        val bundle = arguments
        // "program_code" selects the program to load. A non-empty "deeplink_url" changes how an
        // HTTP error is handled: getDetailData returns to home instead of showing a dialog.
        if (bundle != null) {
            mProgramCode = bundle.getString("program_code")
            mDeepLinkUrl = bundle.getString("deeplink_url")
        }
        // The header icons and the bottom navigation belong to the host activity, not to this
        // layout, so they are looked up on requireActivity().
        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val backIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        //DOC: ナビゲーション制御
        MainActivity.showHeaderImage(menuIcon, backIcon, mNavigation.selectedItemId)

        //DOC: プログレス処理
        showProgressBar(true)

        // init may already start the detail request. mRefreshLayout is only assigned a few lines
        // later, and this still works because Retrofit delivers its callback on a later turn of
        // the main looper, after onViewCreated has returned.
        init(view)

        //DOC: 更新用処理
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        mRefreshLayout.setOnRefreshListener {
            // Without a program code there is nothing to reload, so the spinner is simply stopped.
            if(mProgramCode.isNullOrEmpty()){
                mRefreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
                //viewを初期化
                mLinkLayout.removeAllViewsInLayout()
                // setBrowser and setNewProgram append views without clearing first, so both
                // containers are emptied here to avoid duplicates after the reload. The chapter
                // list is also collapsed and its flag reset to match.
                mLinearLayout.removeAllViewsInLayout()
                mContentExpend.visibility = View.GONE
                mContentShadow.visibility = View.GONE
                mBookmarkRecyclerView.removeAllViewsInLayout()
                mBookmarkRecyclerView.visibility = View.GONE
                mBookmarkDropdown.setImageResource(R.drawable.triangle_bottom_arrow2)
                mBookmarkTitleLine.visibility = View.GONE
                mBookmarkDropdownFlag = false
                getDetailData(mProgramCode)
        }

        // The scroll-to-top button is part of the activity layout, so it is shared with other
        // screens. It starts hidden on this screen.
        val scrollToTop = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
        scrollToTop.visibility = View.GONE

        val scrollView = view.findViewById<NestedScrollView>(R.id.prg001_scrollview)
        // The button is hidden while the finger moves and shown on release only if the view is
        // scrolled down. Returning view.onTouchEvent keeps normal scrolling working.
        scrollView.setOnTouchListener { view, motionEvent ->
            if(motionEvent?.action == MotionEvent.ACTION_SCROLL || motionEvent?.action == MotionEvent.ACTION_MOVE){
                scrollToTop.visibility = View.GONE
            }
            else if(motionEvent?.action == MotionEvent.ACTION_UP){
                if(mScrollY > 0){
                    scrollToTop.visibility = View.VISIBLE
                }
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        // Records the offset used by the touch listener, and hides the button once the view is
        // back at the top.
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _
            ->
            mScrollY = scrollY
            if(scrollY == 0){
                scrollToTop.visibility = View.GONE
            }
        })

        // fullScroll(FOCUS_UP) jumps straight to the top, which also triggers the scroll listener
        // with offset 0.
        scrollToTop.setOnClickListener(View.OnClickListener {
            scrollView.fullScroll(ScrollView.FOCUS_UP)
            scrollToTop.visibility = View.GONE
        })
    }

    /**
     * 別画面からのバックキー押下時
     */
    override fun onResume() {
        // Runs only on resumes after the first one and only when MainActivity.mHideFlg is set. The
        // stacked name for the current tab is split at "_"; for example "detail_<id>" gives
        // "detail", and only then is that fragment shown again with an empty bundle.
        if (!mOnCreateValue) {
            if(MainActivity.mHideFlg) {
                val mBundle = Bundle()
                val application: TalrotiaApplication =
                    activity?.application as TalrotiaApplication
                val Stack: String? =
                    FragmentUtility.getStackFragment(application.navigationId)
                val Fragment: String? = Stack?.split("_")?.get(0)
                if(Fragment == "detail") {
                    FragmentUtility.show(Stack!!, activity, mBundle)
                }
            }
        }
        // When detail and player data are both present, for example after returning from the
        // player, the advertising ID and player list are requested again. The play button then
        // uses the fresh response.
        if(mDetailData != null && mPlayData != null){
            showProgressBar(true)
            getAdvertisingIdInfo(mDetailData!!)
        }

        //DOC アフガン用
        showWebReception()
        super.onResume()
        // Cleared after super.onResume so that every later resume counts as a return from another
        // screen.
        mOnCreateValue = false
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen collapses the chapter list and resets its arrow, line and flag, so it
        // reopens collapsed.
        mBookmarkRecyclerView.visibility = View.GONE
        mBookmarkDropdown.setImageResource(R.drawable.triangle_bottom_arrow2)
        mBookmarkTitleLine.visibility = View.GONE
        mBookmarkDropdownFlag = false
    }

    //DOC アフガン用
    private fun showWebReception(){
        // Needs loaded detail data because the report's view name is built from its codes. It is
        // called both from onResume and right after a successful detail load.
        if(mDetailData == null){
            return
        }
        val planedCodeWeb = if (!mProgramCode.isNullOrEmpty()) {
            mProgramCode
        } else {
            ""
        }
        if(activity == null || !isAdded){
            return
        }
        val application = requireActivity().application as TalrotiaApplication
        val report = BDashReport()
        report.targets = arrayOf(getString(R.string.web_service_target))
        report.trigger = "default"
        // For example category "football", group "g1" and program "p9" give "<detail screen
        // name>_football_g1_p9". A missing program code leaves an empty last segment.
        report.view = JODParam.JODAPP_SCREEN_NAME_DETAIL + "_" + mDetailData?.categoryCode + "_" + mDetailData?.programGroupCode + "_" + planedCodeWeb
        report.page = null
        report.preView = null
        report.prePage = null
        report.eventFunc = null
        report.customProperty = null
        //DOC アフガン用処理
        if(application.bDashWebReception != null){
            if(application.bDashWebReception!!.isShowing){
                application.bDashWebReception!!.dismiss()
            }
            // Only an instance already held by the application is used. A dialog that is still
            // showing is dismissed first so that the new report replaces it.
            application.bDashWebReception!!.showMessage(report, activity,
                childFragmentManager
            )
        }
    }

    /**
     * Binds every view field and then starts the first detail request when a program code is
     * known. The link and list containers are emptied here as well.
     */
    private fun init(view: View) {

        mLinkLayout = view.findViewById(R.id.prg001_link_layout)
        mLinkLayout.removeAllViewsInLayout()

        // ブックマーク関連
        mBookmarkLayout = view.findViewById(R.id.prg001_bookmark_layout)
        mBookmarkTitleLayout = view.findViewById(R.id.bookmark_title_layout)
        mBookmarkTitle = view.findViewById(R.id.bookmark_title)
        mBookmarkTitleLine = view.findViewById(R.id.bookmark_title_line)
        mBookmarkRecyclerView = view.findViewById(R.id.bookmark_recyclerview)
        // Adds 20 px of vertical spacing between chapter rows, with a vertical LinearLayoutManager
        // for the list.
        val decoration = RecyclerViewHeightItemDecoration(20)
        mBookmarkRecyclerView.addItemDecoration(decoration)
        val segmentedRecyclerViewLinearLayoutManager = LinearLayoutManager(requireContext())
        mBookmarkRecyclerView.layoutManager = segmentedRecyclerViewLinearLayoutManager
        mBookmarkDropdown = view.findViewById(R.id.bookmark_drop_down_up)

        mTitle = view.findViewById(R.id.prg001_title)
        mThumbnail = view.findViewById(R.id.prg001_player_thumbnail)
        mContent = view.findViewById(R.id.prg001_content_text)
        mContentExpend = view.findViewById(R.id.prg001_content_expend)
        mContentShadow = view.findViewById(R.id.prg001_content_shadow)
        mLinearLayout = view.findViewById(R.id.prg001_linear_layout)
        mLinearLayout.removeAllViewsInLayout()
        mRegistration = view.findViewById(R.id.registration)
        mShare = view.findViewById(R.id.share_button)
        mQualityBtn = view.findViewById(R.id.prg001_quality_btn)
        mDate = view.findViewById(R.id.prg001_date_text)
        mDateLayout = view.findViewById(R.id.prg001_date_layout)

        mMemberFree = view.findViewById(R.id.label_member_free)
        mFree = view.findViewById(R.id.label_free)
        mLive = view.findViewById(R.id.label_live)
        mFirst = view.findViewById(R.id.label_first)

        mPlayButton = view.findViewById(R.id.prg001_play_btn)
        mTextLayout = view.findViewById(R.id.thumbnail_text_layout)
        mMainText = view.findViewById(R.id.prg001_player_thumbnail_text)
        mCenterMainText = view.findViewById(R.id.prg001_player_thumbnail_text_center)

        mSubText = view.findViewById(R.id.prg001_player_thumbnail_sub_text)
        mLicenseBtn = view.findViewById(R.id.license_btn)
        mShadow = view.findViewById(R.id.prg001_thumbnail_shadow)

        mNoLicenseLayout = view.findViewById(R.id.no_license_layout)
        mNoLicenseSubTitle = view.findViewById(R.id.no_license_sub_title)
        mNoLicenseTitle = view.findViewById(R.id.no_license_title)
        mNoLicenseMoney = view.findViewById(R.id.no_license_money)
        mNoLicenseRegistrationBtn = view.findViewById(R.id.no_license_registartion_btn)

        mNoLicenseLandscapeLayout = view.findViewById(R.id.no_license_landscape_layout)
        mNoLicenseLandscapeSubTitle = view.findViewById(R.id.no_license_landscape_sub_title)
        mNoLicenseLandscapeTitle = view.findViewById(R.id.no_license_landscape_title)
        mNoLicenseLandscapeMoney = view.findViewById(R.id.no_license_landscape_money)
        mNoLicenseLandscapeRegistrationBtn = view.findViewById(R.id.no_license_landscape_registartion_btn)

        // With no program code the screen stays empty apart from the progress bar shown in
        // onViewCreated.
        if (!mProgramCode.isNullOrEmpty()) {
            getDetailData(mProgramCode)
        }
    }

    /**
     * Ends in one of four ways. A body with status "ERROR" and code "E0145" that carries a
     * program_code replaces mProgramCode and repeats the request. Any other successful body is
     * applied to the screen. An HTTP error either returns home, when the screen was opened by deep
     * link, or shows an error dialog. A network failure shows an error dialog. activity and
     * isAdded are checked first because a refresh can fire after the fragment has been detached.
     */
    private fun getDetailData(programCode: String?) {

        if (activity == null) {
            return
        }

        if (!isAdded) {
            return
        }

        try {
            val touchApplication = requireActivity().application as TalrotiaApplication
            val apiKey = getString(R.string.api_key)
            val origin = getString(R.string.origin)
            ApiServiceImp.service_tab.getProgramDetailData(origin, programCode!!, apiKey, touchApplication.apiToken)
                .enqueue(object : Callback<DetailEntity> {
                    override fun onResponse(
                        call: Call<DetailEntity>,
                        response: Response<DetailEntity>
                    ) {

                        if(response.isSuccessful) {

                            val status = response.body()?.status
                            val code = response.body()?.code

                            // Only the E0145 code is handled here. A body with status "ERROR" and
                            // any other code falls through and is treated like a normal response,
                            // using its list field.
                            if (!status.isNullOrEmpty() && status == "ERROR") {
                                if(!code.isNullOrEmpty() && code == "E0145"){
                                    val newProgramCode = response.body()?.program_code
                                    if(!newProgramCode.isNullOrEmpty()){
                                        mProgramCode = newProgramCode
                                        // Each E0145 response that carries a new code issues
                                        // another request with that code, and the chain ends at
                                        // the first response of another kind.
                                        getDetailData(mProgramCode)
                                    } else {
                                        showProgressBar(false)
                                        mRefreshLayout.isRefreshing = false
                                        val errorEntity = ApiErrorEntity(status, code, response.body()?.message)
                                        ApiErrorDialog().showDialog(requireActivity(), errorEntity)
                                    }
                                    return
                                }
                            }

                            // setDetailData must run before displayThumbnail, because the
                            // purchase-guide path reads mDetailData again for its click listeners.
                            // A null list only stops the spinners and leaves the screen as it was.
                            mDetailData = response.body()?.list

                            if (mDetailData != null) {
                                setDetailData(mDetailData!!)
                                displayThumbnail(mDetailData!!)
                                showWebReception()
                            } else {
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false
                            }
                        } else {
                            // A program opened from a deep link has no detail screen to fall back
                            // to, so an HTTP error sends the user to the home tab instead of
                            // showing a dialog.
                            val deepLin = mDeepLinkUrl
                            if(!deepLin.isNullOrEmpty()) {
                                goHome()
                            } else {
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false

                                val gson = Gson()
                                // エラーボディーをパース
                                val error = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()

                                var errorEntity: ApiErrorEntity

                                if (error != null) {
                                    errorEntity = ApiErrorEntity(error.status, error.code, error.message)
                                } else {
                                    errorEntity = ApiErrorEntity("", "", "")
                                }

                                ApiErrorDialog().showDialog(activity, errorEntity)
                            }
                        }
                    }

                    // Covers connection errors and timeouts. The throwable's message, or an empty
                    // string, becomes the dialog text.
                    override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        val entity = ApiErrorEntity("", "", t.message ?: "")
                        ApiErrorDialog().showDialog(activity, entity)
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Fills every section from one detail object. A thumbnail is loaded here only for licensed
     * programs, using the first non-empty URL: for example ["", "b.jpg"] loads "b.jpg". Unlicensed
     * programs get their thumbnail from the category background in checkCategoryCodeAndUrl.
     */
    private fun setDetailData(programDetailData: DetailData) {

        // タイトルセット
        if (!programDetailData.programName.isNullOrEmpty()) {
            mTitle.text = "${programDetailData.programName}"
        }

        // サムネイルセット(最初の空でないURLを表示)
        val imageUrls = programDetailData.imageUrls
        if(!imageUrls.isNullOrEmpty() && programDetailData.licenseEnabled) {
            for(i in imageUrls.indices) {
                if (imageUrls[i].isNotEmpty()) {
                    Picasso.get().load(imageUrls[i]).into(mThumbnail)
                    break
                }
            }
        }

        // スクリーンテキスト
        setContent(programDetailData)

        // ラベルセット
        setLabel(programDetailData)

        // 日付セット
        setDate(programDetailData)

        // 個別パッケージ登録
        setRegistration(programDetailData)

        // 画質セット
        setQuality(programDetailData)

        // 外部ブラウザ遷移
        setBrowser(programDetailData)

        // ブックマーク
        setBookmark(programDetailData)

        // シェア
        setShare(programDetailData)

        // 最新の配信
        setNewProgram(programDetailData)
    }

    /**
     * Turns the HTML description into plain text. NFKC normalisation runs first, so full-width
     * brackets become ASCII "<" and ">" and the patterns can match them. Script, noscript and
     * style blocks are removed together with their contents, then all other tags are removed while
     * keeping their inner text. For example "<p>Hi<script>x()</script></p>" becomes "Hi".
     */
    private fun removeTag(htmlStr: String?): String {
        // 正規表現でタグを除去する
        if(htmlStr.isNullOrEmpty()) {
            return ""
        }

        var mHtmlStr = htmlStr

        mHtmlStr = Normalizer.normalize(mHtmlStr, Normalizer.Form.NFKC)

        mHtmlStr = Pattern.compile("<(no)?script[^>]*>.*?</(no)?script>", Pattern.DOTALL).matcher(mHtmlStr).replaceAll("")
        mHtmlStr = Pattern.compile("<style[^>]*>.*?</style>", Pattern.DOTALL).matcher(mHtmlStr).replaceAll("")
        // Alternating between quoted strings and other characters lets an attribute value such as
        // title="a>b" stay inside the tag it belongs to.
        mHtmlStr = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>").matcher(mHtmlStr).replaceAll("")
        // A second pass for any remaining opening tag of the form "<name attributes>" that the
        // previous pattern did not match.
        mHtmlStr = Pattern.compile("<\\w+\\s+[^<]*\\s*>").matcher(mHtmlStr).replaceAll("")
        // Entities are dropped, not decoded: "A&amp;B" becomes "AB".
        mHtmlStr = Pattern.compile("&[^;]+;").matcher(mHtmlStr).replaceAll("")

        return mHtmlStr
    }

    /**
     * Collapses the text to two lines with an ellipsis when it wraps to more than two, and then
     * shows the "read more" arrow and the gradient. An empty or tag-only description hides both.
     */
    private fun setContent(detailData: DetailData) {
        val contentText: String
        if (!detailData.contents.isNullOrEmpty()) {
            contentText = removeTag(detailData.contents!!)
            mContent.text = contentText
            if (contentText.isNotEmpty()) {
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
        // Clicking the arrow removes the two-line limit and hides the arrow and the gradient. The
        // view changes are posted to the main looper and not made on the worker thread. A
        // continue-reading event is sent each time.
        val handler = Handler(Looper.getMainLooper())
        mContentExpend.setOnClickListener {
            // Contentsの表示範囲変更
            Thread {
                handler.post {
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

    /**
     * Builds one row per link, made of an icon and a one-line, white, ellipsised label, and
     * appends it to mLinkLayout. Only the label is clickable. Each row is built inside its own
     * try, so an exception skips only that link.
     */
    private fun setBrowser(detailData: DetailData) {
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
                                // 20 px of space above every row, the first one included.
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
                    // The click opens the link URL with a fixed set of utm_ parameters added to
                    // the end. goExternalBrowser logs the URL without those parameters.
                    textViewBredLabel?.setOnClickListener {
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

    /**
     * Logs the raw URL and then starts an ACTION_VIEW intent. No ActivityNotFoundException handler
     * is installed here, so the caller's own try is the only one around it.
     */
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
     * The initial image and mReserveProgramFlag come from reserveProgramFlag, where only 1 counts
     * as registered. A click flips the flag and sends the analytics event straight away, but the
     * image changes only in programRegistration's success callback.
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
        mRegistration.setOnClickListener {
            mReserveProgramFlag = if (mReserveProgramFlag == 0) {
                1
            } else {
                0
            }
            // Firebase send event
            sendFavoriteEvent(mReserveProgramFlag)
            showProgressBar(true)
            // A null program code throws here. The progress bar shown just before is hidden again
            // by the request callbacks.
            programRegistration(programCode!!, mReserveProgramFlag, mRegistration)
        }
    }

    /**
     * Each detail load resets the choice to "auto". On click, the tag check stops a second dialog
     * from being shown during a double tap. The callback is attached to the newly created dialog
     * instance each time, whether that instance was shown or not.
     */
    private fun setQuality(detailData: DetailData) {
        // "ライセンスがない場合"、"動画コードがない場合"は画質を表示しない
        if (!detailData.licenseEnabled || detailData.videoCode.isNullOrEmpty()) {
            mQualityBtn.visibility = View.GONE
            return
        }
        // 自動を画質初期値とする
        mQualityBtn.text =
            getString(R.string.prg001_quality) + getString(R.string.prg001_quality_auto)
        mQuality = "auto"
        mQualityBtn.setOnClickListener {
            val qualityDialogFragment = QualityDialogFragment.newInstance(mQuality)
            if (requireActivity().supportFragmentManager.findFragmentByTag("QualityDialog") == null) {
                qualityDialogFragment.show(
                    requireActivity().supportFragmentManager,
                    "QualityDialog"
                )
            }
            qualityDialogFragment.setCallback(PRG001QualityClickListener(this))
        }
    }

    /**
     * Maps a key from the quality dialog to a playlist URL and to the button text. The text
     * changes even before mPlayData exists, but the URL and mQualityValue change only when it
     * does. The key "standard" is stored as "middle", and an unknown key changes nothing.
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
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = getString(R.string.api_key)

            val param = ProgramRegistrationData(
                app.apiToken,
                programCode,
                reserveFlag
            )
            val request =
                ApiServiceImp.service_tab.programRegistration(apiKey, app.apiToken, param)
            request.enqueue(object : Callback<RegistrationEntity> {
                override fun onFailure(call: Call<RegistrationEntity>, t: Throwable) {
                    showProgressBar(false)
                    val errorEntity =
                        ApiErrorEntity(
                            status = "",
                            code = "",
                            message = t.message ?: ""
                        )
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
                        val gson = Gson()
                        val errorEntity = runCatching { gson.fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        ) }.getOrNull()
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

    /**
     * Only a flag equal to 1 makes its label visible. Any other value leaves that label's current
     * visibility unchanged.
     */
    private fun setLabel(detailData: DetailData) {
        //プレミアムフリー
        if (detailData.opMemberFree == 1) {
            mMemberFree.visibility = View.VISIBLE
        }

        //フリー
        if (detailData.opFree == 1) {
            mFree.visibility = View.VISIBLE
        }

        //LIVE
        if (detailData.opLive == 1) {
            mLive.visibility = View.VISIBLE
        }

        //初配信
        if (detailData.opFirstDelivery == 1) {
            mFirst.visibility = View.VISIBLE
        }
    }

    /**
     * AdvertisingIdClient blocks and must not be called on the main thread, so the lookup and the
     * player request that follows it run on a new thread.
     */
    private fun getAdvertisingIdInfo(detailData: DetailData){

        val runnable = Runnable {
            getAdvertiseId(detailData)
        }
        val th = Thread(runnable)
        th.start()
    }

    /**
     * Runs on the worker thread. Limited ad tracking or any exception, such as Play services being
     * missing, leaves xUid empty, and the player list is still requested afterwards.
     */
    private fun getAdvertiseId(detailData: DetailData){
        var play = ""

        try {
            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(requireActivity())
            if (!adInfo.isLimitAdTrackingEnabled) {
                play = adInfo.id.toString()
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
        } catch (e: GooglePlayServicesRepairableException) {
        } catch (e: Exception) {
        }

        xUid = play

        getPlayerData(detailData)
    }

    /**
     * Does nothing when the video code is null. Enqueuing from the worker thread is fine because
     * Retrofit still delivers the callbacks on the main thread. On success the response becomes
     * mPlayData and setPlayer wires the play button.
     */
    private fun getPlayerData(detailData: DetailData){
        try {
            val application = requireActivity().application as TalrotiaApplication
            val apiKey = getString(R.string.api_key)
            val apiToken = application.apiToken
            detailData.videoCode?.let {
                val call = ApiServiceImp.service_tab.getPlayerList(apiKey, apiToken, it, xUid)
                call.enqueue(object : Callback<PlayerListEntity> {
                    override fun onResponse(call: Call<PlayerListEntity>, response: Response<PlayerListEntity>) {

                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        if (response.isSuccessful) {
                            this@PRG001.mPlayData = response.body()!!

                            setPlayer(response.body()!!)


                        } else {
                            val gson = Gson()
                            val errorBody = response.errorBody()
                            val error: ApiErrorEntity? =
                                runCatching { gson.fromJson<ApiErrorEntity>(errorBody?.string(), ApiErrorEntity::class.java) }.getOrNull()
                            var data = ApiErrorEntity("", "", "")
                            if (error != null) {
                                data = ApiErrorEntity(error.status, error.code, error.message)
                            }
                            ApiErrorDialog().showDialog(activity, data)
                        }
                    }
                    override fun onFailure(call: Call<PlayerListEntity>, t: Throwable) {
                        mRefreshLayout.isRefreshing = false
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

    /**
     * Hides every overlay first, then chooses one of three states. Unlicensed programs show the
     * purchase guide. Licensed programs with a video code show the play button and fetch the
     * player data. Licensed programs without one show a centred message. The isAdded check matters
     * because resources and getString need an attached fragment.
     */
    private fun displayThumbnail(detailData: DetailData){
        if (!isAdded) {
            return
        }

        mPlayButton.visibility = View.GONE
        mLicenseBtn.visibility = View.GONE
        mShadow.visibility = View.VISIBLE
        mNoLicenseLayout.visibility = View.GONE
        mNoLicenseLandscapeLayout.visibility = View.GONE

        if (!detailData.licenseEnabled) {
            // Masking screenLayout leaves only the size class. Phones, meaning anything below
            // large, follow the orientation, and large or xlarge screens always use the landscape
            // layout.
            val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            if(screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE && screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // スマホの場合
                if(isPortrait) {
                    mNoLicenseLayout.visibility = View.VISIBLE
                    mNoLicenseLandscapeLayout.visibility = View.GONE
                } else {
                    mNoLicenseLayout.visibility = View.GONE
                    mNoLicenseLandscapeLayout.visibility = View.VISIBLE
                }
            } else {
                mNoLicenseLayout.visibility = View.GONE
                mNoLicenseLandscapeLayout.visibility = View.VISIBLE
            }
            // 未加入の場合
            checkCategoryCodeAndUrl(detailData.categoryCode)
        } else {
            if (!detailData.videoCode.isNullOrEmpty()) {
                // 契約有効の場合
                mPlayButton.visibility = View.VISIBLE
                mTextLayout.visibility = View.GONE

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

    /**
     * Chooses the subtitle, title, price and background images for the category, loads them into
     * both guide layouts, and makes both layouts open the purchase page. An unknown category
     * instead hides the portrait guide and shows the no-licence text with the licence button. The
     * spinner is stopped first because no further request follows this path.
     */
    private fun checkCategoryCodeAndUrl(categoryCode: String) {
        showProgressBar(false)

        //カテゴリに応じたライセンス画像を表示する。
        val subTitle: String
        val title: String
        val bgImage: String
        // Kept for the categories whose branch does not assign money, namely "football" and
        // "climbing". The else branch clears it.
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
                // An unknown category gets no images. The text overlay set up by
                // displayThumbnailText takes their place, and its click also leads to the purchase
                // page.
                subTitle = ""
                title = ""
                money = ""
                bgImage = ""
                mNoLicenseLayout.visibility = View.GONE
                displayThumbnailText(getString(R.string.prg001_no_license), getString(R.string.prg001_no_license_sub))
                mLicenseBtn.visibility = View.VISIBLE
            }
        }

        // The purchase page URL with fixed utm_ parameters. setUrl and intent_voice hold the same
        // page without the parameters.
        val setVoiceAnnounceUrl = "${getString(R.string.no_license)}?utm_source=App&utm_medium=purchasebutton&utm_campaign=js_App_Android_purchasebutton"

        val uri = Uri.parse(setVoiceAnnounceUrl)

        val setUrl = getString(R.string.no_license)

        val intent_voice = Uri.parse(setUrl)

        // Only the background load passes "thumbnail". If that image cannot be decoded,
        // imageLoader falls back to the program's own image URLs.
        imageLoader(bgImage, mThumbnail, "thumbnail")
        imageLoader(subTitle, mNoLicenseSubTitle, null)
        imageLoader(title, mNoLicenseTitle, null)
        imageLoader(money, mNoLicenseMoney, null)

        imageLoader(subTitle, mNoLicenseLandscapeSubTitle, null)
        imageLoader(title, mNoLicenseLandscapeTitle, null)
        imageLoader(money, mNoLicenseLandscapeMoney, null)

        // These values are read once, here, and captured by both listeners below. The phone layout
        // goes through PRG001ExternalSyntheticLambda7 to the companion function, and the tablet
        // layout calls the lambda directly with "noLicenseLandscapeLayout". Both therefore reach
        // the lambda's else branch.
        val programCode = mDetailData?.programCode ?: ""
        val categoryName = mDetailData?.categoryName ?: ""
        val programGroupCode = mDetailData?.programGroupCode ?: ""

        // 加入ボタン押下処理
        // スマホ用
        mNoLicenseLayout.setOnClickListener(
            PRG001ExternalSyntheticLambda7(uri, programCode, categoryCode, categoryName, programGroupCode, intent_voice, this)
        )
        // タブレット用
        mNoLicenseLandscapeLayout.setOnClickListener { view ->
            checkCategoryCodeAndUrl(programCode, categoryCode, categoryName, programGroupCode, uri, "noLicenseLandscapeLayout")
        }
    }

    /**
     * Creates a single-thread executor per call, downloads and decodes the image, and posts the
     * result to the main thread. A stream that decodes to null falls back, for "thumbnail" only,
     * to the first non-empty entry of mDetailData.imageUrls loaded into mThumbnail with Picasso.
     * The finally block always shuts the executor down; calling shutdown more than once has no
     * further effect, and it lets the running task finish.
     */
    private fun imageLoader(url: String, iv: ImageView, where: String?) {
        val imageLoadService: ExecutorService = Executors.newSingleThreadExecutor()
        val bitmapRef = Ref.ObjectRef<Bitmap>()
        val mainHandler = Handler(Looper.getMainLooper())

        imageLoadService.execute {
            try {
                // 受け取ったURLからbitmapを生成
                val inputStream = URL(url).openStream()
                // use closes the stream even when decoding throws. decodeStream returns null for
                // data it cannot decode, which leads to the fallback branch.
                bitmapRef.element = inputStream.use { BitmapFactory.decodeStream(it) }
                bitmapRef.element?.let {
                    Thread {
                        mainHandler.post {
                            iv.setImageBitmap(bitmapRef.element)
                        }
                    }.start()
                    imageLoadService.shutdown()
                } ?: when (where) {
                    "thumbnail" -> {
                        val data = mDetailData
                        if (data == null) {
                            imageLoadService.shutdown()
                        } else {
                            data.imageUrls.let { imageUrls ->
                                if (imageUrls.isNullOrEmpty()) {
                                    return@let
                                } else {
                                    data.imageUrls?.let { imageUrls ->
                                        for (i in 0 until (imageUrls.size)) {
                                            if (data.imageUrls!![i].isNotEmpty()) {
                                                val fallbackUrl = data.imageUrls!![i]
                                                mainHandler.post { Picasso.get().load(fallbackUrl).into(mThumbnail) }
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
                imageLoadService.shutdown()
                e.printStackTrace()
            } finally {
                imageLoadService.shutdown()
            }
        }
    }

    /**
     * A null sub shows main as a single centred line. Otherwise main and sub appear on two lines.
     * The click compares main with resource strings: the no-licence text logs a purchase-guide
     * event and opens the purchase page, the prefecture-limited text opens its page, and any other
     * text, such as the no-video-code message, does nothing.
     */
    private fun displayThumbnailText(main: String, sub: String?) {
        mRefreshLayout.isRefreshing = false
        showProgressBar(false)
        mTextLayout.visibility = View.VISIBLE
        mMainText.visibility = View.GONE
        mCenterMainText.visibility = View.GONE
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

    /**
     * An empty mQualityValue, which is the state before any choice, takes the else branch and uses
     * the auto playlist. The play click logs the play and quality events and then starts from the
     * default position.
     */
    private fun setPlayer(playData: PlayerListEntity?) {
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

    /**
     * Copies the program, player and cast values into the PRG002 intent. The thumbnail URL gets
     * "?" and the current time in milliseconds appended, so each launch produces a different URL.
     * A bookmark start time overrides the server's playStartTime. Cast extras are added, and the
     * cast screens saved on the application, only when castFlag reads "1".
     */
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
        intent.putExtra("THUMBNAIL_URL", playData.thumbnailUrls[0] + "?" + Date().time)
        intent.putExtra("PROGRAM_NAME", playData.programName)
        intent.putExtra("STREAM_TYPE", playData.castInfo.streamType)
        // The viewing beacon URL carries the key, token and the program, video and session
        // identifiers as query parameters. setStartCastPlay builds the same URL for casting.
        intent.putExtra("BEACON_URL", Uri.parse(getString(R.string.beacon_url))
                .buildUpon()
                .appendQueryParameter("api_key", getString(R.string.api_key))
                .appendQueryParameter("api_token", app.apiToken)
                .appendQueryParameter("program_id", playData.programId.toString())
                .appendQueryParameter("video_id", playData.videoId.toString())
                .appendQueryParameter("video_code", playData.videoCode)
                .appendQueryParameter("session_key", playData.sessionKey).build().toString())

        if (!bookMarkStartTime.isNullOrEmpty()) {
            intent.putExtra("START_TIME", bookMarkStartTime)
        } else {
            intent.putExtra("START_TIME", playData.playStartTime)
        }

        intent.putExtra("CAST_FLAG", playData.castFlag.toString())
        // Comparing the string form accepts castFlag whether it holds a number or text, as long as
        // it renders as "1".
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

        // If getDate returns an empty string, because there is no start time or the text cannot be
        // parsed, the whole date row is hidden.
        val date = getDate(startDateTime, endDateTime)
        if (date.isNotEmpty()) {
            mDate.text = getString(R.string.prg001_program_date) + date
        } else {
            mDateLayout.visibility = View.GONE
        }
    }

    /**
     * Opens the given URL and logs the purchase-guide and browser events. The "mainText" branch
     * logs before opening, while every other value opens first. In that case a missing browser
     * throws ActivityNotFoundException before the events are sent, and the exception is caught
     * below.
     */
    private val checkCategoryCodeAndUrl = { programCode: String, categoryCode: String, categoryName: String, programGroupCode : String, url: Uri, where: String ->
        val uri = Uri.parse(url.toString())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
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
            e.printStackTrace()
        }
    }

    /**
     * Parses "yyyy-MM-dd KK:mm:ss" and formats times as date, weekday, AM/PM marker and 12-hour
     * time. Any time from hour 0 to 4 is moved to the previous day and shown as late night in
     * 24-hour form. For example, 01:30 on the 10th prints as the 9th with 深夜 1:30. The end part,
     * joined with " ～ ", is added only when a start exists. Any parse error returns "".
     */
    private fun getDate(startDateTime: String?, endDateTime: String?): String {
        val formatInput = SimpleDateFormat("yyyy-MM-dd KK:mm:ss", Locale.JAPAN)
        val formatOutput = SimpleDateFormat("yyyy年M月d日 (EE) aaa K:mm", Locale.JAPAN)
        return try {
            val startDate = if (!startDateTime.isNullOrEmpty()) formatInput.parse(startDateTime) else null
            val endDate = if (!endDateTime.isNullOrEmpty()) formatInput.parse(endDateTime) else null
            val calendar = Calendar.getInstance()
            var date = ""
            startDate?.let {
                calendar.time = it
                // The same calendar is reused for the end time, so its time is reset before the
                // end's hour is checked.
                date = if (calendar[Calendar.HOUR_OF_DAY] in 0..4) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    SimpleDateFormat("yyyy年M月d日 (EE)深夜 H:mm", Locale.JAPAN).format(calendar.time)
                } else {
                    formatOutput.format(it)
                }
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
        // Works out the quality from mPlayUrl by comparing it with each playlist URL in order, so
        // when two qualities share one URL the first match wins. A URL that matches none of them
        // sends no event.
        val playData = mPlayData ?: return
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
        // Sent on every play-button click. Chapter taps go to startPlay directly and do not send
        // this event.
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
        // Reports the new favourite state twice: to Firebase through sendEvent and to the Tracker,
        // tagged with the member ID and the notification registration ID. Nothing is sent before
        // detail data exists.
        val detailData = mDetailData ?: return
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
    private fun sendEvent(eventName: String, eventParam: Map<String, String?>?) {
        // requireActivity throws if the fragment is detached, so callers must only log while it is
        // attached.
        val application = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), eventName, eventParam, application.memberId)
    }

    // CastInfo生成して設定
    private fun setStartCastPlay(playData: PlayerListEntity, castInfoUtility: CastInfoUtility, bookMarkStartTime: String?) {
        // Casts only when castFlag reads "1". Preroll becomes an ad entry at offset 0 and midroll
        // an entry without an offset, so both give two entries and either one gives one. The start
        // position is given in milliseconds: a bookmark of "90" gives 90000. Otherwise a VOD
        // stream uses playStartTime, and a live stream starts at null.
        val castManager = CastManager(requireActivity())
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
            if (!playData.prerollUrl.isNullOrEmpty()) {
                adInfo = arrayListOf(mapOf("sources" to playData.prerollUrl, "timeOffset" to 0))
            }
            if (!playData.midrollUrl.isNullOrEmpty()) {
                // When there was no preroll a new list is created, otherwise the midroll is
                // appended to the existing one.
                val midrollList = if (adInfo.isNullOrEmpty()) ArrayList<Map<String, Any?>>() else adInfo
                midrollList.add(mapOf("sources" to playData.midrollUrl))
                adInfo = midrollList
            }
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
                if (playData.castInfo.streamType == "vod" && !playData.playStartTime.isNullOrEmpty()) {
                    playData.playStartTime.toInt() * 1000
                } else {
                    null
                }
            }
            castManager.startCast(playTime)
        }
    }

    /**
     * Does nothing when the fragment is detached, so network callbacks that arrive after leaving
     * the screen skip the activity lookup.
     */
    private fun showProgressBar(show: Boolean) {
        if(activity == null || !isAdded) return

        val progressBar = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
        MainActivity.showProgressBar(show, progressBar, requireActivity())
    }

    // Share
    private fun setShare(detailData: DetailData) {
        // The shared text is the detail page URL built from the category, group and program codes.
        // The chooser's IntentSender broadcasts to ShareBroadReceiver with the screen name and
        // member ID. FLAG_UPDATE_CURRENT refreshes the extras of the existing request-code-0
        // PendingIntent, and recent Android versions require a mutability flag such as
        // FLAG_IMMUTABLE.
        val talrotiaApplication = (activity ?: requireActivity()).application as TalrotiaApplication
        mShare.setOnClickListener {
            val shareUrl = getString(R.string.detail_browser) + detailData.categoryCode + "/" + detailData.programGroupCode + "/" + detailData.programCode
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl)
            intent.flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            // Intent生成
            val callback = Intent(requireActivity(), ShareBroadReceiver::class.java)
            callback.putExtra("screen_name", "prg001")
            callback.putExtra("memberId",talrotiaApplication.memberId)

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

    /**
     * A flag of 1 maps to snackbar type 0 and anything else to type 1. The tag check stops two
     * snackbars from stacking.
     */
    private fun showToastMessage(programFlag: Int) {
        val type = if(programFlag == 1) 0 else 1
        val dialog = SnackBarDialogFragment.newInstance(type)
        if(requireActivity().supportFragmentManager.findFragmentByTag("SnackBarDialog") == null){
            dialog.show(requireActivity().supportFragmentManager, "SnackBarDialog")
        }
    }

    /**
     * Clears the saved category tab and all fragment stacks, then shows home. If the home tab is
     * already selected, the fragment is shown directly; otherwise the tab is selected and the
     * navigation listener takes over. Finally the category tabs scroll back to the first tab and
     * the header icons are refreshed.
     */
    private fun goHome() {
        val tab = requireActivity().findViewById<TabLayout>(R.id.category_tab)
        tab.visibility = View.VISIBLE
        val sp = requireActivity().getSharedPreferences("pref", FragmentActivity.MODE_PRIVATE)
        val shareEdit = sp.edit()
        shareEdit.remove("tab_category")
        shareEdit.apply()
        FragmentUtility.hide(requireActivity())
        FragmentUtility.removeFragmentMap("home_", requireActivity())
        FragmentUtility.allClear()
        val bundle = Bundle()
        if(mNavigation.selectedItemId == R.id.home_tab ){
            FragmentUtility.show("home_", requireActivity(), bundle)
        } else {
            mNavigation.selectedItemId = R.id.home_tab
        }
        tab.setScrollPosition(0, 0F, true)
        val menu = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val back = requireActivity().findViewById<ImageView>(R.id.back_icon)
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        MainActivity.showHeaderImage(menu,back,mNavigation.selectedItemId)
    }

    /**
     * Requests the on-demand list for the program's category with the fixed arguments "vod" and
     * 11, and then stops the spinners. Only a non-empty list adds a title row and a horizontal
     * list to mLinearLayout. An empty category code makes no request, and in that case this method
     * does not stop the spinners.
     */
    private fun setNewProgram(detailData: DetailData) {
        val code = detailData.categoryCode

        if (code.isEmpty())
            return

        try {
            val app = requireActivity().application as TalrotiaApplication
            ApiServiceImp.service_tab.getProgramLiveListForCategory(getString(R.string.api_key),
                "vod",
                code,
                app.apiToken,
                11).enqueue(object : Callback<ProgramLiveEntity> {
                override fun onResponse(call: Call<ProgramLiveEntity>,
                                        response: Response<ProgramLiveEntity>) {
                    mRefreshLayout.isRefreshing = false
                    showProgressBar(false)
                    if (response.isSuccessful) {
                        val list = response.body()!!.list
                        if (list != null) {
                            if (list.isNotEmpty()) {
                                setTitle(getString(R.string.prg001_new_program))

                                val rv = setRecyclerView()
                                setAdapter(rv, list)
                            }
                        }
                    } else {
                        val gson = Gson()
                        val error =
                            runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        var result = ApiErrorEntity("", "", "")
                        if (error != null)
                            result = ApiErrorEntity(error.status, error.code, error.message)
                        ApiErrorDialog().showDialog(activity, result)
                    }
                }

                override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    ApiErrorDialog().showDialog(activity,
                        ApiErrorEntity("", "", t.message?:""))
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Builds a header row with a bold white title and a right arrow, weighted 10 to 0.5 so that
     * the title takes most of the width. Tapping the row opens the category's list fragment.
     */
    private fun setTitle(listTitle: String) {
        val ll = activity?.let { LinearLayout(it) }
        val tv = activity?.let { TextView(it) }
        val iv = activity?.let { ImageView(it) }

        //Title
        val layoutParamsTV = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelSize(R.dimen.home_title_height))
        layoutParamsTV.weight = 10.0f
        layoutParamsTV.setMargins(20, resources.getDimensionPixelSize(R.dimen.home_title_top_margin), 0, 12)
        tv?.layoutParams = layoutParamsTV
        tv?.text = listTitle
        tv?.setTypeface(Typeface.DEFAULT_BOLD)
        tv?.setTextColor(Color.WHITE)
        tv?.textSize = 18f
        tv?.gravity = Gravity.CENTER_VERTICAL
        ll?.addView(tv)

        //Right Arrow Image
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.home_title_right_width),
            resources.getDimensionPixelSize(R.dimen.home_title_right_height))
        layoutParams.weight = 0.5f
        layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.home_title_right_top_margin), 0, 0)
        iv?.layoutParams = layoutParams
        iv?.setImageResource(R.drawable.collection_section_arrow)

        ll?.addView(iv)

        mLinearLayout.addView(ll)

        ll?.setOnClickListener() {
            sendEvent("jodapp_rloverlooked_list_tap_prg001", null)
            moveFragment("topGenre_${mNavigation.selectedItemId}", null)
        }
    }

    /**
     * Adds the horizontal list to mLinearLayout directly under the title row added just before it,
     * with 20 px item spacing and 10 px bottom margin. A null activity yields a null view that is
     * still passed to addView.
     */
    private fun setRecyclerView(): RecyclerView? {
        val rv = activity?.let { RecyclerView(it) }

        try{
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            layoutParams.setMargins(0, 0, 0, 10)
            rv?.layoutParams = layoutParams

            mLinearLayout.addView(rv)
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rv?.layoutManager = layoutManager

            rv?.addItemDecoration(RecyclerViewItemDecoration(20))

            return rv
        } catch (e: Exception) {
            e.stackTrace
        }
        return rv
    }

    /**
     * A null item, which the adapter uses for its trailing entry, opens the category list like the
     * title row. A real item opens a detail screen for that program. The adapter's second listener
     * loads that program's details for the favourite dialog.
     */
    private fun setAdapter(recyclerView: RecyclerView?, list: List<ProgramLiveList>) {
        val adapter = activity?.let { PRG001NewProgramAdapter(it) }

        recyclerView?.adapter = adapter
        adapter?.setList(list)
        adapter?.notifyDataSetChanged()


        adapter?.setItemClickListener(object : PRG001NewProgramAdapter.OnItemClickListener{
            override fun onClick(view: View, programLiveList: ProgramLiveList?) {
                if (programLiveList == null) {
                    sendEvent("jodapp_rloverlooked_list_tap_prg001", null)
                    moveFragment("topGenre_${mNavigation.selectedItemId}", null)
                } else {
                    val eventParam = mapOf(
                        Pair(JODParam.PROGRAM_CODE, programLiveList.code),
                        Pair(JODParam.GENRE_CODE, programLiveList.category_code),
                        Pair(JODParam.GENRE_NAME, programLiveList.category_name),
                        Pair(JODParam.SUBGENRE_CODE, programLiveList.program_group_code)
                    )
                    sendEvent("jodapp_rloverlooked_contents_tap_prg001", eventParam)
                    moveFragment("detail_${mNavigation.selectedItemId}", programLiveList.code)
                }
            }
        })
        adapter?.setOnClickListener(object : PRG001NewProgramAdapter.OnClickListener{
            override fun onClick(view: View, programLiveList: ProgramLiveList) {
                showProgressBar(true)
                getFavoriteDetailData(programLiveList.code)
            }
        })
    }

    /**
     * A topGenre name receives the current category and the "overlook" tab. Any existing fragment
     * registered under the same name is removed before the name is pushed onto the tab's stack, so
     * a new instance receives this bundle.
     */
    private fun moveFragment(fragmentName: String, programCode: String?) {
        val app = requireActivity().application as TalrotiaApplication
        val bundle = Bundle()

        //Contain Topgenre
        if (fragmentName.contains("topGenre")) {
            bundle.putString("category_name", mDetailData?.categoryName?:"")
            bundle.putString("category_code", mDetailData?.categoryCode?:"")
            bundle.putString("tab_menu", "overlook")
        }

        if (programCode != null) {
            bundle.putString("program_code", programCode)
        }
        FragmentUtility.removeFragmentMap(fragmentName, requireActivity())
        FragmentUtility.addStackFragment(app.navigationId, fragmentName)
        FragmentUtility.show(fragmentName, activity, bundle)
    }

    /**
     * Uses the same detail endpoint as getDetailData but only to feed the favourite dialog. An
     * E0145 response is not followed here, and a response with no list closes the spinner without
     * opening anything.
     */
    private fun getFavoriteDetailData(programCode: String?) {
        try {
            // Fetches the program detail data for the program code
            val app = requireActivity().application as TalrotiaApplication
            ApiServiceImp.service_tab.getProgramDetailData(
                    getString(R.string.origin),
                    programCode!!,
                    getString(R.string.api_key),
                    app.apiToken).enqueue(
                object : Callback<DetailEntity> {
                    override fun onResponse(call: Call<DetailEntity>,
                                            response: Response<DetailEntity>) {
                        if (response.isSuccessful){
                            showProgressBar(false)
                            //Get data
                            val detailData: DetailData? = response.body()?.list
                            //showing favorite dialog
                            if (detailData != null) {
                                showFavoriteView(detailData)
                            }
                        } else
                        {
                            showProgressBar(false)
                            val gson = Gson()
                            val error = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                            var result = ApiErrorEntity("", "", "")
                            if (error != null)
                                result = ApiErrorEntity(error.status, error.code, error.message)
                            ApiErrorDialog().showDialog(activity, result)
                        }
                    }

                    override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                        showProgressBar(false)
                        ApiErrorDialog().showDialog(activity,
                            ApiErrorEntity("", "", t.message?:""))
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * The tag check stops a second favourite dialog from opening. The click event is sent even
     * when a dialog was already showing.
     */
    private fun showFavoriteView(detailData: DetailData) {
        val favoriteDialog = FavoriteDialogFragment.newInstance(detailData, "prg001_relational")
        if (requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog") == null) {
            favoriteDialog.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        sendFavoriteClickEvent()
    }

    private fun sendFavoriteClickEvent() {
        sendEvent("jodapp_ellipsis_button", mapOf(Pair(JODParam.SCREEN_NAME, JODParam.JODAPP_SCREEN_NAME_DETAIL)))
    }

    /**
     * Called only when the activity handles configuration changes itself rather than being
     * recreated. It repeats displayThumbnail's choice between the portrait and landscape purchase
     * guides, and only for unlicensed programs.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val detailData = mDetailData
        if (detailData == null) {
            return
        }
        if (!detailData.licenseEnabled) {
            val screenSize = this.resources!!.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK
            when (screenSize) {
                Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE -> {
                    mNoLicenseLayout.visibility = View.GONE
                    mNoLicenseLandscapeLayout.visibility = View.VISIBLE
                }
                else -> when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        mNoLicenseLayout.visibility = View.VISIBLE
                        mNoLicenseLandscapeLayout.visibility = View.GONE
                    }
                    else -> {
                        mNoLicenseLayout.visibility = View.GONE
                        mNoLicenseLandscapeLayout.visibility = View.VISIBLE
                    }
                }
            }
        }

    }

    /**
     * The chapter section is hidden when there are no bookmarks or the program is unlicensed. A
     * missing header falls back to the default chapter title. A chapter tap starts playback at
     * that chapter's start time in seconds, except that a licensed program without a video code
     * shows an error instead. The tap is logged as hh:mm:ss.
     */
    private fun setBookmark(detailData: DetailData) {
        val bookMarks = detailData.bookMarks
        val bookmarksHeader = detailData.bookmarksHeader
        if (bookMarks.isNullOrEmpty() ||
            mDetailData?.licenseEnabled == false) {
            mBookmarkLayout.visibility = View.GONE
        } else {
            if (bookmarksHeader.isNullOrEmpty()) {
                mBookmarkTitle.text = getString(R.string.chapter_title)
            } else {
                mBookmarkTitle.text = bookmarksHeader
            }

            /* チャプター表示 */
            val adapter = PRG001BookmarkAdapter(requireActivity())
            mBookmarkRecyclerView.adapter = adapter//アダプターをレシクラビューに適用
            //データをリストで設定
            adapter.setList(bookMarks)
            adapter.notifyDataSetChanged()
            /* チャプタークリック*/
            adapter.setItemClickListener(object : PRG001BookmarkAdapter.OnItemClickListener {
                override fun onClick(startTime: Int) {
                    //スタートポジションを変える
                    if (mDetailData!!.licenseEnabled) {
                        if (mDetailData!!.videoCode.isNullOrEmpty()) {
                            ApiErrorDialog().showDialog(
                                requireActivity(),
                                ApiErrorEntity(
                                    getString(R.string.error),
                                    "",
                                    getString(R.string.prg001_thumbnail_no_video_code)
                                )
                            )
                        } else {
                            startPlay(startTime.toString())
                        }
                    } else {
                        startPlay(startTime.toString())
                    }
                    /* チャプタースキップログ送信 */
                    val chapter = changeOfTimeDisplayFormat(startTime.toDouble())
                    val programCode = mDetailData?.programCode ?: ""
                    val genreCode = mDetailData?.categoryCode ?: ""
                    val genreName = mDetailData?.categoryName ?: ""
                    val subGenreCode = mDetailData?.programGroupCode ?: ""
                    val eventParam = mapOf(
                        JODParam.CHAPTER_TEXT to chapter,
                        JODParam.PROGRAM_CODE to programCode,
                        JODParam.GENRE_CODE to genreCode,
                        JODParam.GENRE_NAME to genreName,
                        JODParam.SUBGENRE_CODE to subGenreCode,
                    )
                    sendEvent("jodapp_chapter_skip_tap", eventParam)
                }
            })
            // Expanding shows the list, flips the arrow up, shows the line and logs a chapter tap.
            // Collapsing reverses the same four changes without logging.
            mBookmarkTitleLayout.setOnClickListener {
                if (!mBookmarkDropdownFlag) {
                    mBookmarkRecyclerView.visibility = View.VISIBLE
                    mBookmarkDropdown.setImageResource(R.drawable.triangle_up_arrow)
                    mBookmarkTitleLine.visibility = View.VISIBLE
                    mBookmarkDropdownFlag = true

                    /* チャプタータップログ送信 */
                    val programCode = mDetailData?.programCode ?: ""
                    val genreCode = mDetailData?.categoryCode ?: ""
                    val genreName = mDetailData?.categoryName ?: ""
                    val subGenreCode = mDetailData?.programGroupCode ?: ""
                    val eventParam = mapOf(
                        JODParam.PROGRAM_CODE to programCode,
                        JODParam.GENRE_CODE to genreCode,
                        JODParam.GENRE_NAME to genreName,
                        JODParam.SUBGENRE_CODE to subGenreCode,
                    )
                    sendEvent("jodapp_chapter_tap", eventParam)
                } else {
                    mBookmarkRecyclerView.visibility= View.GONE
                    mBookmarkDropdown.setImageResource(R.drawable.triangle_bottom_arrow2)
                    mBookmarkTitleLine.visibility = View.GONE
                    mBookmarkDropdownFlag = false
                }
            }
        }
    }

    /**
     * With no network, a dialog is shown. With a network, the user's Wi-Fi-only setting is checked
     * next and may show a dialog. Otherwise the PRG002 intent is filled from mPlayData and then
     * cast, when a cast session is connected and castFlag is "1", or started as an activity with
     * the slide animation. A null mPlayData still opens PRG002 but without player extras.
     */
    private fun startPlay(bookMarkStartTime : String?) {
        val sharedPref = requireActivity().getSharedPreferences("pref", 0)
        val wifiState : Boolean = sharedPref.getBoolean("wifi_state", false)
        val netWorkUtility = NetWorkUtility()

        if (netWorkUtility.isConnected(requireActivity())) {
            // This condition reduces to being off Wi-Fi while wifi_state is true. On mobile data
            // with the setting on, the message is shown; with the setting off, playback proceeds.
            if (!netWorkUtility.isWifiConnected(requireActivity()) && (wifiState||netWorkUtility.isWifiConnected(requireActivity()))) {
                // WiFiスマートセレクトの設定がONの場合(wifi_state=true)
                val builder = AlertDialog.Builder(getActivity())
                builder.setMessage(getString(R.string.prg001_no_wifi_message))
                builder.setPositiveButton("OK", { dialog, which -> dialog.dismiss() })
                builder.setOnCancelListener { dialog ->
                    dialog.dismiss()
                }
                builder.show()
            } else {
                // 画面遷移
                val intent = Intent(getActivity(), PRG002::class.java)
                // PRG002に値を引数として渡す
                val app = getActivity()?.application as TalrotiaApplication

                mPlayData?.let { setPlayerInfo(intent, it, app, bookMarkStartTime) }

                val castInfoUtility = CastInfoUtility()
                // Casting replaces the PRG002 launch entirely. The intent filled above is still
                // used for its side effect of storing the cast screens on the application.
                if (mPlayData != null && castInfoUtility.isCastConnected(app) && mPlayData!!.castFlag.toString() == "1") {
                    setStartCastPlay(
                        mPlayData!!,
                        castInfoUtility,
                        bookMarkStartTime
                    )
                } else {
                    // SINGLE_TOP reuses a PRG002 instance that is already on top instead of
                    // stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                    //画面遷移アニメーションの設定
                    overridePendingTransition()
                }
            }
        } else {
            val builder = AlertDialog.Builder(getActivity())
            builder.setMessage(getString(R.string.prg001_no_network_message))
            builder.setPositiveButton("OK", { dialog, which -> dialog.dismiss() })
            builder.setOnCancelListener { dialog ->
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /* 表示用にフォーマットを変更する */
    private fun changeOfTimeDisplayFormat(time: Double) : String{
        // Splits seconds into hours, minutes and seconds. For example 3725 gives 1 h, 2 min and 5
        // s, so the result is "01:02:05". Hours are not wrapped at 24.
        val hour = Math.floor(time / 3600).toInt()
        val decHour = time % 3600
        val minute = Math.floor(decHour / 60).toInt()
        val second = (decHour % 60).toInt()
        return "${zeroPadding(hour)}:${zeroPadding(minute)}:${zeroPadding(second)}"
    }

    /* 0埋めする */
    private fun zeroPadding(num: Int): String {
        // Pads to at least two digits, so 5 becomes "05" while 123 stays "123".
        return String.format("%02d", num)
    }

    /**
     * 画面遷移アニメーションを適切なOverride Activity Transition APIでセットします
     */
    private fun overridePendingTransition() {
        // From Android 14 the per-activity overrideActivityTransition is used, with a final
        // argument of 0 for the background colour. Older versions use the deprecated
        // overridePendingTransition with the same two animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().overrideActivityTransition(
                1,
                R.anim.pull_in_right,
                R.anim.push_out_left,
                0
            )
        } else {
            @Suppress("DEPRECATION")
            requireActivity().overridePendingTransition(
                R.anim.pull_in_right,
                R.anim.push_out_left
            )
        }
    }
}
