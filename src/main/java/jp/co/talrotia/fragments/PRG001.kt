package jp.co.talrotia.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.PlayerListEntity
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.FragmentUtility

class PRG001 : Fragment() {
    private var mPlayUrl: String? = null
    private var mProgramCode: String? = null
    private lateinit var mMemberFree: TextView
    private lateinit var mSubText: TextView
    private lateinit var mFree: TextView
    private lateinit var mCenterMainText: TextView
    private lateinit var mPlayButton: ImageView
    private lateinit var mFirst: TextView
    private lateinit var mLive: TextView
    private lateinit var mMainText: TextView
    private lateinit var mThumbnail: ImageView
    private lateinit var mDate: TextView
    private var mDetailData: DetailData? = null // 動画の詳細データ
    private var mPlayData: PlayerListEntity? = null // 動画のplayer_listデータ
    private lateinit var mShare: ImageView
    private lateinit var mRegistration: ImageView
    private lateinit var mLicenseBtn: TextView
    private lateinit var mTitle: TextView
    private lateinit var mContent: TextView
    private lateinit var mQualityBtn: TextView
    private lateinit var mShadow: LinearLayout
    private lateinit var mContentExpend: ImageView
    private lateinit var mContentShadow: ImageView
    private lateinit var mBookmarkLayout: ConstraintLayout
    private lateinit var mBookmarkTitleLayout: ConstraintLayout
    private lateinit var mBookmarkDropdown: ImageView
    private lateinit var mBookmarkTitle: TextView
    private lateinit var mBookmarkTitleLine: View
    private lateinit var mBookmarkRecyclerView: RecyclerView
    private var mBookmarkDropdownFlag: Boolean = false
    private lateinit var mNoLicenseLandscapeLayout: ConstraintLayout
    private lateinit var mNoLicenseLandscapeRegistrationBtn: ConstraintLayout
    private lateinit var mNoLicenseLandscapeSubTitle: ImageView
    private lateinit var mNoLicenseLandscapeMoney: ImageView
    private lateinit var mNoLicenseLandscapeTitle: ImageView
    private lateinit var mNoLicenseLayout: ConstraintLayout
    private lateinit var mNoLicenseRegistrationBtn: ConstraintLayout
    private lateinit var mNoLicenseSubTitle: ImageView
    private lateinit var mNoLicenseMoney: ImageView
    private lateinit var mNoLicenseTitle: ImageView
    private lateinit var mLinearLayout: LinearLayout
    private lateinit var mLinkLayout: LinearLayout
    private lateinit var mTextLayout: ConstraintLayout
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mNavigation: BottomNavigationView
    private var mDeepLinkUrl: String? = null
    private var mQualityValue = ""
    private var mOnCreateValue: Boolean = false
    internal var mQuality = "auto"
    private var xUid = ""
    private var mReserveProgramFlag = 0
    private var mScrollY:Int = 0
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mDateLayout: LinearLayout

    companion object : BaseFragment {
        override fun newInstance(): PRG001 {
            return PRG001()
        }
    }

    /**
     * レイアウトを生成して返却します。
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.prg001, container, false)
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //DOC アフガン用対応
        if (savedInstanceState != null) {
            // After a restore, the fragment manager may have recreated the web reception dialog;
            // it is handed back to the application and dismissed so that showWebReception can show
            // it again with a fresh report.
            val webView =
                parentFragmentManager.findFragmentByTag("--bdash-webview-tag")
            if (webView != null && activity != null && isAdded){
                val application = requireActivity().application as TalrotiaApplication
                application.bDashWebReception = webView as BDashWebReception
                application.bDashWebReception!!.dismiss()
            }
        }
        // Marks the first onResume after view creation, so onResume skips the back-navigation
        // restore; onResume clears it again at its end.
        mOnCreateValue = true
        //DOC: プログレスバー表示
        mProgressBar = view.findViewById(R.id.progress_bar)
        //DOC: 引数からプログラムコードとディープリンクURLを取得
        val bundle = arguments
        if (bundle != null) {
            mProgramCode = bundle.getString("program_code")
            mDeepLinkUrl = bundle.getString("deeplink_url")
        }
        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val backIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        //DOC: ナビゲーション制御
        MainActivity.showHeaderImage(menuIcon, backIcon, mNavigation.selectedItemId)

        //DOC: プログレス処理
        showProgressBar(true)

        init(view)

        //DOC: 更新用処理
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        mRefreshLayout.setOnRefreshListener {
            // With no program code there is nothing to reload, so the refresh spinner is stopped
            // straight away.
            if(mProgramCode.isNullOrEmpty()){
                mRefreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
                //viewを初期化
                mLinkLayout.removeAllViewsInLayout()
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

        val scrollToTop = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
        scrollToTop.visibility = View.GONE

        val scrollView = view.findViewById<NestedScrollView>(R.id.prg001_scrollview)
        scrollView.setOnTouchListener { view, motionEvent ->
            if(motionEvent?.action == MotionEvent.ACTION_SCROLL || motionEvent?.action == MotionEvent.ACTION_MOVE){
                scrollToTop.visibility = View.GONE
            }
            else if(motionEvent?.action == MotionEvent.ACTION_UP){
                // mScrollY comes from the scroll listener; the button appears only when a finger
                // lifts away from the top.
                if(mScrollY > 0){
                    scrollToTop.visibility = View.VISIBLE
                }
            }
            // Passes the event on to the scroll view so scrolling still works; if the view is null
            // the event counts as consumed.
            view?.onTouchEvent(motionEvent) ?: true
        }

        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _
            ->
            mScrollY = scrollY
            // Back at the top, the scroll-to-top button has no use and is hidden.
            if(scrollY == 0){
                scrollToTop.visibility = View.GONE
            }
        })

        scrollToTop.setOnClickListener(View.OnClickListener {
            scrollView.fullScroll(ScrollView.FOCUS_UP)
            scrollToTop.visibility = View.GONE
        })
    }

    /**
     * 別画面からのバックキー押下時
     */
    override fun onResume() {
        // Only runs when returning from another screen, not on the first resume after
        // onViewCreated.
        if (!mOnCreateValue) {
            if(MainActivity.mHideFlg) {
                val mBundle = Bundle()
                val application: TalrotiaApplication =
                    activity?.application as TalrotiaApplication
                val Stack: String? =
                    FragmentUtility.getStackFragment(application.navigationId)
                // The part before the first underscore names the screen type, e.g. "detail_5"
                // gives "detail". split always returns at least one element, so get(0) cannot
                // fail.
                val Fragment: String? = Stack?.split("_")?.get(0)
                if(Fragment == "detail") {
                    // Stack cannot be null here, because Fragment is only "detail" when Stack is
                    // non-null.
                    FragmentUtility.show(Stack!!, activity, mBundle)
                }
            }
        }
        // Reloads only once the detail and player data have been fetched; the progress bar covers
        // the reload.
        if(mDetailData != null && mPlayData != null){
            showProgressBar(true)
            getAdvertisingIdInfo(mDetailData!!)
        }

        //DOC アフガン用
        showWebReception()
        super.onResume()
        // Reset after super.onResume, so every later resume is treated as a return from another
        // screen.
        mOnCreateValue = false
    }

    override fun onPause() {
        super.onPause()
        // Collapses the bookmark dropdown, keeping its arrow, line and mBookmarkDropdownFlag in
        // the closed state.
        mBookmarkRecyclerView.visibility = View.GONE
        mBookmarkDropdown.setImageResource(R.drawable.triangle_bottom_arrow2)
        mBookmarkTitleLine.visibility = View.GONE
        mBookmarkDropdownFlag = false
    }

    //DOC アフガン用
    private fun showWebReception(){
        // The report's view name is built from the detail data, so nothing is sent before it has
        // loaded.
        if(mDetailData == null){
            return
        }
        // A null or empty code becomes "", so the view name never ends in "null".
        val planedCodeWeb = if (!mProgramCode.isNullOrEmpty()) {
            mProgramCode
        } else {
            ""
        }
        // requireActivity throws when the fragment is detached, so the method stops here instead.
        if(activity == null || !isAdded){
            return
        }
        val application = requireActivity().application as TalrotiaApplication
        val report = BDashReport()
        report.targets = arrayOf(getString(R.string.web_service_target))
        report.trigger = "default"
        // For example, category "C", group "G" and code "P" give the detail screen name followed
        // by "_C_G_P".
        report.view = JODParam.JODAPP_SCREEN_NAME_DETAIL + "_" + mDetailData?.categoryCode + "_" + mDetailData?.programGroupCode + "_" + planedCodeWeb
        report.page = null
        report.preView = null
        report.prePage = null
        report.eventFunc = null
        report.customProperty = null
        //DOC アフガン用処理
        if(application.bDashWebReception != null){
            // Any dialog already showing is dismissed first, so only one is shown at a time.
            if(application.bDashWebReception!!.isShowing){
                application.bDashWebReception!!.dismiss()
            }
            application.bDashWebReception!!.showMessage(report, activity as Activity?,
                childFragmentManager
            )
        }
    }
}
