/*
 * Shows one program group of a category as a fragment with three tabs: All, schedule and overlook.
 * The fragment arguments pick the category, the group and the starting tab. setTabLayout applies
 * that tab and starts the first Retrofit fetch, whose callback stores the paging fields and passes
 * the growing list to setScheduleAdapter or setOverlookAdapter. On the All tab a schedule response
 * chains an overlook fetch, and each section shows 3 items first and 10 more per footer tap, while
 * the single tabs show everything loaded. The tab listeners, the fetch callbacks and the
 * pull-to-refresh reset in dataAllClear all share the list fields, page counters and footer flags.
 */
package jp.co.talrotia.fragments

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI016OverlookAdapter
import jp.co.talrotia.adapter.MAI016ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.ProgramGroupDetailEntity
import jp.co.talrotia.data.ProgramGroupDetailList
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentTabMenuEnum
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.PhOffsetItemDecoration

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no view model; all paging and selection state lives in the fields below, so it is lost
 * with the fragment instance.
 */
class MAI016 : Fragment() {
    /**
     * The companion implements BaseFragment so callers can create the fragment through newInstance
     * without naming the class.
     */
    companion object : BaseFragment {
        override fun newInstance() = MAI016()
    }

    //ヘッダー画像
    private lateinit var mHeaderBackGround : ImageView
    private lateinit var mHeaderLogo : ImageView
    private lateinit var mHeaderTitle : TextView
    private lateinit var mScheduleTextView : TextView
    private lateinit var mOverlookTextView : TextView

    //データなしレイアウト
    private lateinit var mEmptyLayout : View
    private lateinit var mEmptyLink : ImageView

    //タブボタン
    private lateinit var mAllTab : Button
    private lateinit var mScheduleTab : Button
    private lateinit var mOverlookTab : Button

    //プルダウンリフレッシュ
    private lateinit var mRefreshLayout : SwipeRefreshLayout

    //配信スケジュール
    private var mScheduleList : List<ScheduleList> = mutableListOf()
    private lateinit var mScheduleRecyclerView : RecyclerView
    /**
     * Item count reported by the last response. The All tab's footer and slicing logic compare
     * against it so they never index past what exists.
     */
    private var mScheduleTotalCount = 0
    private var mScheduleTotalPage = 1
    /**
     * Holds now_page from the last schedule response. 0 means no schedule page has been fetched
     * since creation or the last refresh. The All-tab listener relies on that to decide whether to
     * fetch. The Schedule-tab footer increments it before requesting the next page.
     */
    private var mScheduleCurrentPage = 0
    private lateinit var mScheduleFooter : ImageView

    //見逃し配信
    private var mOverlookList : List<ProgramLiveList> = mutableListOf()
    private lateinit var mOverlookRecyclerView : RecyclerView
    /**
     * Overlook counterparts of the schedule count, total page and current page fields, with the
     * same meanings and the same 0-means-never-fetched rule.
     */
    private var mOverlookTotalCount = 0
    private var mOverlookTotalPage = 1
    private var mOverlookCurrentPage = 0
    private lateinit var mOverlookFooter : ImageView
    private var mOverlookFooterFlag = false

    //タブ表示切替
    private var mTabMenu : FragmentTabMenuEnum = FragmentTabMenuEnum.NONE
    /**
     * When true, a schedule response on the All tab does not chain an overlook fetch, and
     * setScheduleAdapter stops the spinner itself. It is raised before fetches that only concern
     * the schedule section, such as footer taps, and lowered again whenever a footer is shown.
     */
    private var mScheduleFooterFlag = false

    //すべてタブ表示時のページ
    private var mAllScheduleCurrentPage = 1
    /**
     * Number of 10-item steps revealed on the All tab for each section. Page 1 shows 3 items, and
     * page n shows up to n*10-7 items, so pages 1, 2 and 3 show 3, 13 and 23 items.
     */
    private var mAllOverlookCurrentPage = 1
    /**
     * True when the server's last page is already loaded but the All-tab slice still hides items.
     * It keeps the slice at n*10-7 instead of the full list until the remainder is revealed.
     */
    private var mAllOverlookFooterFlag = false
    private var mAllScheduleFooterFlag = false

    private var mCategoryCode : String? = null
    private var mProgramGroupCode : String? = null
    private var mCategoryName : String? = null
    private var mProgramGroupName : String? = null
    /**
     * Raw starting tab from the arguments ("overlook", "schedule" or anything else for All).
     * onResume and sendTracker read it for analytics even after the user switches tabs, because
     * tab clicks do not update it.
     */
    private var mTabMenuValue : String? = null

    //Scroll関連
    private lateinit var mScrollView : NestedScrollView
    /**
     * Last vertical offset of mScrollView, written by the scroll listener and read by the recycler
     * touch listeners to decide whether the scroll-to-top layout should appear.
     */
    private var mScrollY = 0
    private lateinit var mTabLayout : ConstraintLayout

    //ジャンル/グループ表示用TAB
    private lateinit var mCategoryTab : TabLayout

    /**
     * Only inflates the layout; all lookups and wiring happen in onViewCreated, after the view
     * exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mai016, container, false)
    }

    /**
     * Reads the arguments first, because setTabLayout and the header loading both depend on the
     * codes and the tab value. It then binds views, starts the initial fetch and installs the
     * refresh, touch and scroll listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change the child fragment manager may still hold the
        // BDashWebReception under its tag. It is stored back on the application object and
        // dismissed, so onResume can show a fresh message.
        if (savedInstanceState != null) {
            val fragment = childFragmentManager.findFragmentByTag(
                "--bdash-webview-tag"
            )
            if (fragment != null) {
                if (activity != null && isAdded) {
                    requireActivity().application.also { app ->
                        (app as TalrotiaApplication).bDashWebReception = fragment as BDashWebReception
                        app.bDashWebReception!!.dismiss()
                    }
                }
            }
        }

        // Any key can be missing. The codes stay null in that case, and getScheduleData and
        // getOverlookData then go straight to checkEmptyList instead of calling the API.
        arguments?.run{
            mCategoryCode = getString("category_code")
            mCategoryName = getString("category_name")
            mProgramGroupCode = getString("program_group_code")
            mProgramGroupName = getString("program_group_name")
            mTabMenuValue = getString("tab_menu")
        }

        //ヘッダーのアイコン表示を切り替える
        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val backIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        val bottomNavigation = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        mCategoryTab = requireActivity().findViewById(R.id.category_tab)
        // The header icons belong to the activity, so their state follows the bottom navigation's
        // selected item rather than this fragment.
        MainActivity.showHeaderImage(menuIcon, backIcon, bottomNavigation.selectedItemId)

        //データなしレイアウト
        mEmptyLayout = view.findViewById(R.id.empty_display_layout)
        mEmptyLink = view.findViewById(R.id.empty_link)

        mHeaderBackGround = view.findViewById(R.id.header_img_background)
        mHeaderLogo = view.findViewById(R.id.header_img_logo)
        mHeaderTitle = view.findViewById(R.id.header_title)
        // A missing group name leaves an empty title rather than the text "null".
        mHeaderTitle.text = mProgramGroupName ?: ""
        //スケジュールのタイトル
        mScheduleTextView = view.findViewById(R.id.schedule_text)
        //Overlookのタイトル
        mOverlookTextView = view.findViewById(R.id.overlook_text)

        //スケジュールのもっと見る
        mScheduleFooter = view.findViewById(R.id.schedule_footer)
        //Overlookのもっと見る
        mOverlookFooter = view.findViewById(R.id.overlook_footer)

        // The spinner stays visible until an adapter setup, an error callback or the refresh path
        // calls showProgressBar(false).
        showProgressBar(true)

        // One decoration instance is shared by both recyclers so both lists get the same item
        // spacing.
        val phOffset = PhOffsetItemDecoration(10)
        mScheduleRecyclerView = view.findViewById(R.id.mai016_schedule_recycler)
        mScheduleRecyclerView.addItemDecoration(phOffset)
        mScheduleRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        mOverlookRecyclerView = view.findViewById(R.id.mai016_overlook_recycler)
        mOverlookRecyclerView.addItemDecoration(phOffset)
        mOverlookRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        //Tabレイアウト
        mTabLayout = view.findViewById(R.id.tab_layout_portrait)

        //プルダウンリフレッシュ
        mRefreshLayout = view.findViewById(R.id.refreshLayout)

        //MainActivityにあるスクロール用のレイアウト
        val scrollInitLayout = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)

        //スクロール変更リスナー用
        mScrollView = view.findViewById(R.id.mai016_scrollview)

        //ヘッダとロゴの画像データ取得
        mCategoryCode?.run {
            // Both codes are needed to build the header image URL and the logo request; with
            // either one null or empty the header keeps its layout defaults.
            if (mCategoryCode.isNullOrEmpty().not() && mProgramGroupCode.isNullOrEmpty().not()){
                getHeaderImageData(mCategoryCode!!, mProgramGroupCode!!)
            }
        }

        // Must run after all views above are bound, because it toggles their visibility and may
        // start a fetch whose callback touches them.
        setTabLayout(view)

        // The refresh reloads only what the current tab needs; on the All tab dataAllClear starts
        // with the schedule section, which then chains the overlook section.
        mRefreshLayout.setOnRefreshListener {
            dataAllClear(mTabMenu)
        }

        //タッチ時にスクロール初期化レイアウトの表示を切り替える
        mScheduleRecyclerView.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event?.action) {
                // While the finger moves, the scroll-to-top layout is hidden so it does not cover
                // the content being dragged.
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> {
                    scrollInitLayout.visibility = View.GONE
                }
                // On release the layout reappears only if the page is scrolled away from the top;
                // at offset 0 it has nothing to do.
                MotionEvent.ACTION_UP -> {
                    if (mScrollY == 0) {
                        scrollInitLayout.visibility = View.GONE
                    } else {
                        scrollInitLayout.visibility = View.VISIBLE
                    }
                }
            }
            // Forwarding to the recycler's own onTouchEvent keeps normal scrolling and clicks
            // working; the listener only observes the gesture.
            return@OnTouchListener v?.onTouchEvent(event) ?: true
        })

        // Same behavior as the schedule recycler's listener, so either list toggles the shared
        // scroll-to-top layout.
        mOverlookRecyclerView.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> {
                    scrollInitLayout.visibility = View.GONE
                }
                MotionEvent.ACTION_UP -> {
                    if (mScrollY == 0) {
                        scrollInitLayout.visibility = View.GONE
                    } else {
                        scrollInitLayout.visibility = View.VISIBLE
                    }
                }
            }
            return@OnTouchListener v?.onTouchEvent(event) ?: true
        })

        //スクロールのリスナー登録
        mScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            mScrollY = scrollY
            // Reaching the top by any means hides the layout; scrolling down alone does not show
            // it, only a touch release does.
            if (scrollY == 0) {
                scrollInitLayout.visibility = View.GONE
            }
        })

        //スクロール初期化レイアウトを押下した時
        scrollInitLayout.setOnClickListener {
            // fullScroll(FOCUS_UP) jumps the nested scroll view to its top, which the scroll
            // listener then records as offset 0.
            mScrollView.fullScroll(View.FOCUS_UP)
            scrollInitLayout.visibility = View.GONE
        }

        // The link on the empty-data layout leaves this screen through the activity's back
        // handling.
        mEmptyLink.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Builds the Firebase screen name from the sub-genre prefix, both codes and the tab label; a
     * null code appears as the text "null" in the name.
     */
    private fun sendScreenName(tabName: String) {
        val screenName = JODParam.JODAPP_SCREEN_NAME_SUB_GENRE + "_" +
                mCategoryCode + "_" +
                mProgramGroupCode + "_" +
                tabName

        requireActivity().also {  activity ->
            JODFirebaseAnalyticsUtil.setFirebaseScreenName(
                activity,
                screenName
            )
        }
    }

    /**
     * Besides analytics, this re-shows a stacked detail fragment on the home tab when the
     * activity's hide flag is set, then reports the screen to B-Dash and the Tracker.
     */
    override fun onResume() {
        if (MainActivity.mHideFlg) {
            val backBundle = Bundle().apply {
            }
            ((activity?.application) as TalrotiaApplication).also { app ->
                val detailFragment =
                    FragmentUtility.getStackFragment(app.navigationId)
                val navigationId = app.navigationId
                // The detail is restored only on the home tab and only if FragmentUtility has a
                // stacked fragment for the application's current navigation id. The bundle passed
                // is empty.
                if (navigationId == R.id.home_tab && detailFragment != null) {
                    FragmentUtility.show(
                        "programGroupDetail_",
                        activity, backBundle
                    )
                }
            }
        }

        // Maps the starting-tab argument to a localized label: "overlook" maps to the overlooked
        // string, "schedule" to coming soon, and null, empty or any other value to all.
        val tab = if (mTabMenuValue.isNullOrEmpty().not()) {
            when(mTabMenuValue) {
                "overlook" -> {
                    getString(R.string.overlooked)
                }
                "schedule" -> {
                    getString(R.string.coming_soon)
                }
                else -> {
                    getString(R.string.all)
                }
            }
        } else {
            getString(R.string.all)
        }

        val screenName = JODParam.JODAPP_SCREEN_NAME_SUB_GENRE + "_" +
                mCategoryCode + "_" +
                mProgramGroupCode + "_" +
                tab

        // Skipped when the fragment is detached, since requireActivity would throw in that state.
        if (activity != null && isAdded) {
            requireActivity().also { activity ->
                (activity.application as TalrotiaApplication).also { app ->

                    val bDashReport = BDashReport()
                    // The report targets a single web service named by a string resource. Only the
                    // view name carries screen-specific data; the page and event fields are
                    // cleared.
                    val targets = arrayOfNulls<String>(1)
                    targets[0] = getString(R.string.web_service_target)
                    bDashReport.also {
                        it.targets = targets
                        // The literal "default" is passed as the trigger; no other trigger value
                        // is used in this fragment.
                        it.trigger = "default"
                        it.view = screenName
                        it.page = null
                        it.preView = null
                        it.prePage = null
                        it.eventFunc = null
                        it.customProperty = null
                    }

                    // Any visible message is dismissed before the new one is requested, so at most
                    // one reception dialog is open for this screen. When the application holds no
                    // reception, nothing is shown.
                    if (app.bDashWebReception != null) {
                        if (app.bDashWebReception!!.isShowing) {
                            app.bDashWebReception!!.dismiss()
                        }
                        app.bDashWebReception!!.showMessage(
                            bDashReport,
                            activity,
                            childFragmentManager
                        )
                    }
                }
            }
        }

        // The tracker is sent before super.onResume, so reporting runs even though the lifecycle
        // call comes last.
        sendTracker()
        super.onResume()
    }

    /**
     * Repeats onResume's tab-label mapping and screen-name format, then reports a screen view with
     * the logged-in member id through the Tracker singleton.
     */
    private fun sendTracker() {
        val tab = if (mTabMenuValue.isNullOrEmpty().not()) {
            when(mTabMenuValue) {
                "overlook" -> {
                    getString(R.string.overlooked)
                }
                "schedule" -> {
                    getString(R.string.coming_soon)
                }
                else -> {
                    getString(R.string.all)
                }
            }
        } else {
            getString(R.string.all)
        }

        val screenName = JODParam.JODAPP_SCREEN_NAME_SUB_GENRE + "_" +
                mCategoryCode + "_" +
                mProgramGroupCode + "_" +
                tab

        if (activity != null && isAdded) {
            requireActivity().also { it ->
                (it.application as TalrotiaApplication).also {
                    val tracker = Tracker.getInstance(activity)
                    tracker.also { track ->
                        track.setScreenName(screenName)
                        track.setLoginUser(it.memberId)
                        track.send(ScreenViewBuilder().build())
                        // sync follows send so the queued screen view is flushed rather than only
                        // buffered.
                        track.sync()
                    }
                }
            }
        }
    }

    private fun getHeaderImageData(category: String, groupCode: String) {
        // The call can run when the fragment is no longer attached. resources and getString need
        // an attached fragment, so the method returns early.
        if (!isAdded) {
            return
        }

        // Large and xlarge screen layouts load tb_base.jpg; every other size class loads
        // sp_base.jpg from the same category folder under the header base URL.
        val headerImageUrl = when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE -> {
                getString(R.string.program_group_top_header_url) + category + "/tb_base.jpg"
            }
            else -> {
                getString(R.string.program_group_top_header_url) + category + "/sp_base.jpg"
            }
        }
        // The background image loads on its own thread while the logo request runs in parallel
        // through Retrofit.
        imageLoader(headerImageUrl, mHeaderBackGround)
        getLogoData(groupCode)
    }

    /**
     * Resets both sections to their never-fetched state and hides everything before reloading, so
     * a refresh cannot mix old and new pages in the accumulated lists.
     */
    private fun dataAllClear(tabMenu: FragmentTabMenuEnum) {
        mScheduleTextView.visibility = View.GONE
        mOverlookTextView.visibility = View.GONE
        mScheduleRecyclerView.visibility = View.GONE
        mOverlookRecyclerView.visibility = View.GONE
        mScheduleFooter.visibility = View.GONE
        mOverlookFooter.visibility = View.GONE
        mEmptyLayout.visibility = View.GONE

        // The lists are replaced rather than cleared, so the append branches in the fetch
        // callbacks treat the next response as a first page.
        mScheduleList = emptyList()
        mOverlookList = emptyList()

        //All表示のPageリセット
        mAllScheduleCurrentPage = 1
        mAllOverlookCurrentPage = 1

        // After a refresh the counters are 0 again, so the All tab's never-fetched checks (== 0)
        // still start a request for the other section.
        mScheduleCurrentPage = 0
        mOverlookCurrentPage = 0

        // Drops the child views immediately; the adapters are replaced when the new data arrives.
        mScheduleRecyclerView.removeAllViewsInLayout()
        mOverlookRecyclerView.removeAllViewsInLayout()

        mScheduleFooterFlag = false
        mOverlookFooterFlag = false
        mAllScheduleFooterFlag = false
        mAllOverlookFooterFlag = false

        when(tabMenu){
            // On the Schedule tab the footer flag is raised first so the schedule response does
            // not chain an overlook fetch.
            FragmentTabMenuEnum.SCHEDULE -> {
                mScheduleFooterFlag = true
                getScheduleData(1)
            }
            FragmentTabMenuEnum.OVERLOOK -> {
                getOverlookData(1)
            }
            else -> {
                getScheduleData(1)
            }
        }
    }

    /**
     * Applies the starting tab from the arguments, fetches data only for sections that are still
     * empty, and installs the three tab click listeners that switch visibility and reuse loaded
     * lists where possible.
     */
    private fun setTabLayout(
        view: View
    ) {
        mAllTab = view.findViewById(R.id.mai016_tab_all)
        mScheduleTab = view.findViewById(R.id.mai016_tab_schedule)
        mOverlookTab = view.findViewById(R.id.mai016_tab_overlook)

        //タブの選択状態を画面に表示状態にするために、ここでtabを選択
        if (mTabMenuValue.isNullOrEmpty().not() && mTabMenuValue == "overlook") {
            // The overlook tab is chosen when the argument is exactly "overlook". Its footer stays
            // hidden until setOverlookAdapter decides whether more pages exist.
            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            mAllTab.isSelected = false
            mScheduleTab.isSelected = false
            mOverlookTab.isSelected = true
            mOverlookTab.setTextColor(Color.BLACK)

            mScheduleTextView.visibility = View.GONE
            mScheduleRecyclerView.visibility = View.GONE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.VISIBLE
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookFooter.visibility = View.GONE
            if (mOverlookList.isEmpty()) {
                getOverlookData(1)
            }
            // The literal tab names sent here ("overlooked", "comingsoon", "all") differ from the
            // localized labels that onResume and sendTracker use for the same screen.
            sendScreenName("overlooked")
        } else if (mTabMenuValue.isNullOrEmpty().not() && mTabMenuValue == "schedule") {
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            mAllTab.isSelected = false
            mOverlookTab.isSelected = false
            mScheduleTab.isSelected = true
            mScheduleTab.setTextColor(Color.BLACK)

            mScheduleTextView.visibility = View.VISIBLE
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.GONE
            mOverlookRecyclerView.visibility = View.GONE
            mOverlookFooter.visibility = View.GONE
            if (mScheduleList.isEmpty()) {
                // The flag prevents the schedule response from fetching overlook data that the
                // Schedule tab does not display.
                mScheduleFooterFlag = true
                getScheduleData(1)
            }
            sendScreenName("comingsoon")
        } else {
            // Any other argument value, including null, opens the All tab, where both sections are
            // visible and share the scroll view.
            mTabMenu = FragmentTabMenuEnum.NONE
            mAllTab.isSelected = true
            mAllTab.setTextColor(Color.BLACK)
            mScheduleTab.isSelected = false
            mOverlookTab.isSelected = false

            mScheduleTextView.visibility = View.VISIBLE
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.VISIBLE
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookFooter.visibility = View.GONE

            // One fetch is enough on the All tab because the schedule response chains the overlook
            // request.
            if (mScheduleList.isEmpty() && mOverlookList.isEmpty()) {
                getScheduleData(1)
            }
            sendScreenName("all")
        }

        mAllTab.setOnClickListener {
            // Tapping the already-active tab does nothing, so no duplicate analytics events or
            // reloads occur.
            if (mTabMenu == FragmentTabMenuEnum.NONE) {
                return@setOnClickListener
            }
            // Each switch starts at the top, so the layout swap does not leave the user mid-page.
            mScrollView.scrollTo(0, 0)
            mTabMenu = FragmentTabMenuEnum.NONE
            mAllTab.isSelected = true
            mAllTab.setTextColor(Color.BLACK)
            mScheduleTextView.visibility = View.VISIBLE
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.VISIBLE
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookFooter.visibility = View.GONE
            mEmptyLayout.visibility = View.GONE
            if (mScheduleTab.isSelected) {
                mScheduleTab.isSelected = false
                mScheduleTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mOverlookTab.isSelected) {
                mOverlookTab.isSelected = false
                mOverlookTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            sendScreenName("all")
            sendEvent("jodapp_click_switching_mai006", mapOf(JODParam.SWITCHING to getString(R.string.all)))

            // Child views are dropped before the adapters are replaced, so stale rows from the
            // previous tab do not show during the swap.
            mScheduleRecyclerView.removeAllViewsInLayout()
            mOverlookRecyclerView.removeAllViewsInLayout()

            when {
                // Four cases decide what to fetch. If both lists are empty, the chain is restarted
                // from the schedule. If only one list is loaded, that list is shown and the other
                // is fetched when its page counter says it was never requested. If both are
                // loaded, the existing data is re-sliced.
                mScheduleList.isEmpty() && mOverlookList.isEmpty() -> getScheduleData(1)
                mScheduleList.isNotEmpty() && mOverlookList.isEmpty() -> {
                    // A counter of 0 means never fetched. A counter above 0 with an empty list
                    // means the server returned nothing, so the section stays hidden instead of
                    // being requested again.
                    if (mOverlookCurrentPage == 0) {
                        getOverlookData(1)
                    }
                    mOverlookTextView.visibility = View.GONE
                    mOverlookRecyclerView.visibility = View.GONE
                    setScheduleAdapter()
                }
                mScheduleList.isEmpty() && mOverlookList.isNotEmpty() -> {
                    // The flag stops this schedule fetch from chaining an overlook fetch, because
                    // overlook data is already loaded.
                    if (mScheduleCurrentPage == 0) {
                        mScheduleFooterFlag = true
                        getScheduleData(1)
                    }
                    mScheduleTextView.visibility = View.GONE
                    mScheduleRecyclerView.visibility = View.GONE
                    setOverlookAdapter()
                }
                else -> {
                    setScheduleAdapter()
                    setOverlookAdapter()
                }
            }
        }

        // Switches to the schedule section only and reuses mScheduleList when present. The All-tab
        // page counter is kept, so returning to All shows the same slice.
        mScheduleTab.setOnClickListener {
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                return@setOnClickListener
            }
            mScrollView.scrollTo(0, 0)
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            mScheduleTab.isSelected = true
            mScheduleTab.setTextColor(Color.BLACK)
            mScheduleTextView.visibility = View.VISIBLE
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.GONE
            mOverlookRecyclerView.visibility = View.GONE
            mOverlookFooter.visibility = View.GONE
            mEmptyLayout.visibility = View.GONE
            if (mAllTab.isSelected) {
                mAllTab.isSelected = false
                mAllTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mOverlookTab.isSelected) {
                mOverlookTab.isSelected = false
                mOverlookTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            sendScreenName("comingsoon")
            sendEvent("jodapp_click_switching_mai006", mapOf(JODParam.SWITCHING to getString(R.string.coming_soon)))

            // Only the schedule recycler is cleared because the overlook section is hidden on this
            // tab.
            mScheduleRecyclerView.removeAllViewsInLayout()

            // With data already loaded, setScheduleAdapter shows the full list with the footer
            // based on mScheduleCurrentPage. An empty list triggers page 1 again.
            if (mScheduleList.isNotEmpty()) {
                setScheduleAdapter()
            } else {
                getScheduleData(1)
            }
        }

        // Mirror of the schedule tab for the overlook section. It reuses mOverlookList when
        // present and otherwise requests page 1.
        mOverlookTab.setOnClickListener {
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                return@setOnClickListener
            }
            mScrollView.scrollTo(0, 0)
            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            mOverlookTab.isSelected = true
            mOverlookTab.setTextColor(Color.BLACK)
            mScheduleTextView.visibility = View.GONE
            mScheduleRecyclerView.visibility = View.GONE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.VISIBLE
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookFooter.visibility = View.GONE
            mEmptyLayout.visibility = View.GONE
            if (mAllTab.isSelected) {
                mAllTab.isSelected = false
                mAllTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mScheduleTab.isSelected) {
                mScheduleTab.isSelected = false
                mScheduleTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            sendScreenName("overlooked")
            sendEvent("jodapp_click_switching_mai006", mapOf(JODParam.SWITCHING to getString(R.string.overlooked)))

            // Only the overlook recycler is cleared; the schedule section is hidden on this tab.
            mOverlookRecyclerView.removeAllViewsInLayout()
            if (mOverlookList.isNotEmpty()) {
                setOverlookAdapter()
            } else {
                getOverlookData(1)
            }
        }
    }

    //スケジュール(すべて)取得用
    private fun getScheduleData(currentPage: Int) {
        // Without both codes no request is built and the empty state is evaluated directly, so a
        // screen opened without codes ends up showing the empty layout.
        if (mCategoryCode.isNullOrEmpty()
            || mProgramGroupCode.isNullOrEmpty()) {
            checkEmptyList()
            return
        }

        // requireActivity can throw if the fragment has been detached; the catch keeps that from
        // crashing the caller, and no request is sent in that case.
        try {
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val service = ApiServiceImp.service_tab
            service.getScheduleListForCategoryAndProgramGroup(
                apiKey,
                app.apiToken,
                mCategoryCode!!,
                mProgramGroupCode!!,
                currentPage,
                10
            )
                .enqueue(object : Callback<ScheduleEntity> {
                    // Retrofit delivers this callback on the main thread, so the view updates
                    // below run directly.
                    override fun onResponse(
                        call: Call<ScheduleEntity>,
                        response: Response<ScheduleEntity>
                    ) {
                        if (response.isSuccessful) {
                            // The paging fields come from the server's reply rather than the
                            // requested page, so the footer logic follows what was actually
                            // returned.
                            mScheduleCurrentPage = response.body()!!.now_page
                            mScheduleTotalPage = response.body()!!.total_page
                            mScheduleTotalCount = response.body()!!.count

                            // A later page is appended to the existing list through
                            // addScheduleList. A null list in a later page leaves the stored list
                            // as it was. A first page replaces the list and falls back to an empty
                            // list on null.
                            if (mScheduleList.isNotEmpty()) {
                                response.body()!!.list?.also {
                                    val scheduleList = addScheduleList(it)
                                    mScheduleList = emptyList()
                                    mScheduleList = scheduleList
                                }
                            } else {
                                mScheduleList = response.body()!!.list ?: mutableListOf()
                            }
                            // The adapter is rebuilt for every response, including empty ones, so
                            // checkEmptyList can switch to the empty layout.
                            setScheduleAdapter()

                            // The All-tab chain passes the same page number to the overlook fetch,
                            // so the initial load requests page 1 of both sections.
                            if (mTabMenu == FragmentTabMenuEnum.NONE && !mScheduleFooterFlag) {
                                getOverlookData(currentPage)
                            }
                        } else {
                            // On an HTTP error the spinner and refresh indicator stop here,
                            // because setScheduleAdapter is not reached on this path.
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val gson = Gson()
                            // The error body is parsed with Gson inside runCatching. Unreadable or
                            // non-JSON bodies yield null, which becomes an entity with empty
                            // status, code and message.
                            val errorEntity = runCatching { gson.fromJson(
                                response.errorBody()?.string(),
                                ApiErrorEntity::class.java
                            ) }.getOrNull()
                            val apiErrorEntity = if (errorEntity != null) {
                                ApiErrorEntity(errorEntity.status, errorEntity.code, errorEntity.message)
                            } else {
                                ApiErrorEntity("", "", "")
                            }
                            ApiErrorDialog().showDialog(requireActivity(), apiErrorEntity)
                        }
                    }

                    // On a network failure only the throwable's message is shown; the list and
                    // paging fields keep their previous values.
                    override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
                        t.stackTrace
                    }

                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    //見逃し配信取得
    private fun getOverlookData(currentPage: Int) {
        // Same code guard as getScheduleData: without both codes the empty state is checked and no
        // request is made.
        if (mCategoryCode.isNullOrEmpty()
            || mProgramGroupCode.isNullOrEmpty()
        ) {
            checkEmptyList()
            return
        }

        try {
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val service = ApiServiceImp.service_tab
            // The overlook request passes "vod" as a fixed argument and takes the page size (10)
            // before the page number, the reverse of the schedule call's order.
            service.getProgramLiveListForCategoryAndProgramGroupAndPage(
                apiKey,
                "vod",
                app.apiToken,
                mCategoryCode!!,
                mProgramGroupCode!!,
                10,
                currentPage
            )
                .enqueue(object : Callback<ProgramLiveEntity> {
                    // Unlike the schedule callback, this one always stops the spinner and refresh
                    // first. It also calls setOverlookAdapter on error responses, so the section
                    // is redrawn from whatever was previously loaded.
                    override fun onResponse(
                        call: Call<ProgramLiveEntity>,
                        response: Response<ProgramLiveEntity>
                    ) {
                        // The overlook response ends the All-tab loading chain, which is why the
                        // spinner is stopped unconditionally here.
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        if (response.isSuccessful) {
                            mOverlookCurrentPage = response.body()!!.now_page
                            mOverlookTotalPage = response.body()!!.total_page
                            mOverlookTotalCount = response.body()!!.count

                            // Later pages are appended through addOverlookList, and a null list
                            // leaves the stored list unchanged. A first page replaces it with the
                            // response list or an empty list.
                            if (mOverlookList.isNotEmpty()) {
                                response.body()!!.list?.also {
                                    val overlookList = addOverlookList(it)
                                    mOverlookList = emptyList()
                                    mOverlookList = overlookList
                                }
                            } else {
                                mOverlookList = response.body()!!.list ?: mutableListOf()
                            }
                        } else {
                            val gson = Gson()
                            val errorEntity = runCatching { gson.fromJson(
                                response.errorBody()?.string(),
                                ApiErrorEntity::class.java
                            ) }.getOrNull()
                            val apiErrorEntity = if (errorEntity != null) {
                                ApiErrorEntity(errorEntity.status, errorEntity.code, errorEntity.message)
                            } else {
                                ApiErrorEntity("", "", "")
                            }
                            ApiErrorDialog().showDialog(requireActivity(), apiErrorEntity)
                        }
                        // Runs for both success and error responses, so the empty-state check and
                        // footer visibility are always recomputed after a reply.
                        setOverlookAdapter()
                    }

                    // On failure the adapter is not rebuilt, so whatever the recycler already
                    // showed stays on screen.
                    override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
                        t.stackTrace
                    }

                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Builds the list the schedule adapter shows. The Schedule tab gets everything loaded, while
     * the All tab gets a slice sized by mAllScheduleCurrentPage. The method then installs a new
     * adapter with click handlers and rebinds the footer tap.
     */
    private fun setScheduleAdapter() {
        var scheduleList: MutableList<ScheduleList> = mutableListOf()

        // The spinner stops here only when this section is the last one loading: on the Schedule
        // tab, or on All when the flag suppressed the overlook chain. Otherwise the overlook
        // callback stops it.
        if (mTabMenu == FragmentTabMenuEnum.SCHEDULE
            || mTabMenu == FragmentTabMenuEnum.NONE && mScheduleFooterFlag) {
            mRefreshLayout.isRefreshing = false
            showProgressBar(false)
            checkEmptyList()

        }
        // An empty list skips the visibility and footer setup, and the adapter receives an empty
        // list.
        if (mScheduleList.isNotEmpty()) {
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleTextView.visibility = View.VISIBLE
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                // The Schedule-tab footer appears while the server reports more pages, for example
                // now_page 1 of total_page 3.
                if (mScheduleCurrentPage < mScheduleTotalPage) {
                    mScheduleFooterFlag = false
                    mScheduleFooter.visibility = View.VISIBLE
                } else {
                    mScheduleFooter.visibility = View.GONE
                }
                // The accumulated list is handed to the adapter as it is, so the Schedule tab
                // always lists every loaded item.
                scheduleList = mScheduleList as ArrayList<ScheduleList>
            } else {
                // On All, the footer shows while more server pages exist. After the last page it
                // still shows while the slice, n*10-7 items, is shorter than the total count. For
                // example, with 25 items on page 3, 23 < 25 keeps the footer.
                if (mAllScheduleCurrentPage < mScheduleTotalPage) {
                    mScheduleFooterFlag = false
                    mScheduleFooter.visibility = View.VISIBLE
                } else if (mAllScheduleCurrentPage * 10 - 7 < mScheduleTotalCount){
                    mScheduleFooterFlag = false
                    mAllScheduleFooterFlag = true
                    mScheduleFooter.visibility = View.VISIBLE
                } else {
                    mAllScheduleFooterFlag = false
                    mScheduleFooter.visibility = View.GONE
                }
                if (mAllScheduleCurrentPage == 1) {
                    // The first All-tab view shows up to 3 items, or fewer when fewer are loaded.
                    val listSize = if (mScheduleList.size <= 2) {
                        mScheduleList.size
                    } else {
                        3
                    }
                    scheduleList = mutableListOf()
                    for (i: Int in 0 until listSize) {
                        scheduleList.add(mScheduleList[i])
                    }
                } else {
                    // On the last server page with nothing hidden, the whole list is shown.
                    // Otherwise the slice is n*10-7 items, cut short by the total count. For
                    // example, page 4 with 25 items gives 33, stopped at 25.
                    val listSize = if (mAllScheduleCurrentPage == mScheduleTotalPage
                        && !mAllScheduleFooterFlag ) {
                        mScheduleList.size
                    } else {
                        mAllScheduleCurrentPage * 10 - 7
                    }
                    scheduleList = mutableListOf()
                    for (i: Int in 0 until listSize) {
                        if (i >= mScheduleTotalCount) {
                            break
                        }
                        scheduleList.add(mScheduleList[i])
                    }
                }
            }
        }
        // A new adapter is created on every call, and it is null when the fragment is detached.
        // The recycler then gets no adapter, and the listener calls below are skipped.
        val adapter = activity?.let { MAI016ScheduleAdapter(it) }
        mScheduleRecyclerView.adapter = adapter
        adapter?.setList(scheduleList)
        adapter?.notifyDataSetChanged()
        // A tap opens the program screen through MainActivity's PRG003 launcher using the item's
        // code, then logs the program, genre and sub-genre codes.
        adapter?.setItemClickListener(object : MAI016ScheduleAdapter.OnItemClickListener{
            override fun onClick(item: ScheduleList) {
                (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))

                val params = mapOf(
                    JODParam.PROGRAM_CODE to item.code,
                    JODParam.GENRE_CODE to item.category_code,
                    JODParam.GENRE_NAME to item.category_name,
                    JODParam.SUBGENRE_CODE to item.program_group_code
                )
                sendEvent("jodapp_comingsoon_contents_tap_mai006", params)
            }

        })
        // The favorite button fetches the program detail first; the favorite dialog opens only
        // after that request succeeds.
        adapter?.setFavoriteClickListener(object: MAI016ScheduleAdapter.OnFavoriteClickListener{
            override fun onClick(view: View, item: ScheduleList) {
                showProgressBar(true)
                getDetailData(item.code)
            }

        })
        // The footer listener is replaced on each adapter rebuild, so it always reads the current
        // tab and counters when tapped.
        mScheduleFooter.setOnClickListener {
            showProgressBar(true)
            mScheduleFooterFlag = true
            mScheduleFooter.visibility = View.GONE
            // List size divided by 10 estimates how many full pages are loaded. For example, 10
            // items give 1 and 20 give 2. An empty list counts as 1.
            val scheduleCurrentPage =
                if (mScheduleList.isNotEmpty()) {
                    mScheduleList.size / 10
                } else {
                    1
                }
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                // If the counter matches the loaded page count, the next page is fetched.
                // Otherwise it already holds more than the counter covers, and only the counter
                // moves before redrawing from memory.
                if (mScheduleCurrentPage == scheduleCurrentPage) {
                    mScheduleCurrentPage++
                    getScheduleData(mScheduleCurrentPage)
                } else {
                    mScheduleCurrentPage++
                    setScheduleAdapter()
                }
            } else {
                // Example on All: 10 items loaded and counter 1 match, so the counter becomes 2
                // and page 2 is fetched. The rebuilt view then shows 13 items of the 20 now
                // loaded.
                if (mAllScheduleCurrentPage == scheduleCurrentPage) {
                    mAllScheduleCurrentPage++
                    getScheduleData(mAllScheduleCurrentPage)
                } else {
                    mAllScheduleCurrentPage++
                    setScheduleAdapter()
                }
            }
            sendEvent("jodapp_click_continue", mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_PROGRAM_GROUP_DETAIL))
        }
    }

    /**
     * Overlook counterpart of setScheduleAdapter: the Overlook tab shows everything loaded, while
     * the All tab uses the same 3-then-10-more slicing and footer rules driven by
     * mAllOverlookCurrentPage.
     */
    private fun setOverlookAdapter() {
        var overlookList: MutableList<ProgramLiveList> = mutableListOf()

        // On the All and Overlook tabs the overlook section is the last to load, so the spinner
        // and refresh indicator stop here and the empty state is checked.
        if (mTabMenu != FragmentTabMenuEnum.SCHEDULE) {
            showProgressBar(false)
            mRefreshLayout.isRefreshing = false
            checkEmptyList()
        }
        if (mOverlookList.isNotEmpty()) {
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookTextView.visibility = View.VISIBLE
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                if (mOverlookCurrentPage < mOverlookTotalPage) {
                    mOverlookFooterFlag = false
                    mOverlookFooter.visibility = View.VISIBLE
                } else {
                    mOverlookFooter.visibility = View.GONE
                }
                overlookList = mOverlookList as ArrayList<ProgramLiveList>
            } else {
                // Same footer rule as the schedule section. A footer appears while more server
                // pages exist, or while the n*10-7 slice is still shorter than the total count.
                if (mAllOverlookCurrentPage < mOverlookTotalPage) {
                    mOverlookFooterFlag = false
                    mOverlookFooter.visibility = View.VISIBLE
                } else if (mAllOverlookCurrentPage * 10 - 7 < mOverlookTotalCount){
                    mOverlookFooterFlag = false
                    mAllOverlookFooterFlag = true
                    mOverlookFooter.visibility = View.VISIBLE
                } else {
                    mAllOverlookFooterFlag = false
                    mOverlookFooter.visibility = View.GONE
                }

                // The first All-tab view shows at most 3 overlook items; later steps follow the
                // n*10-7 rule, bounded by the total count.
                if (mAllOverlookCurrentPage == 1) {
                    val listSize = if (mOverlookList.size <= 2) {
                        mOverlookList.size
                    } else {
                        3
                    }
                    overlookList = mutableListOf()
                    for (i: Int in 0 until listSize) {
                        overlookList.add(mOverlookList[i])
                    }
                } else {
                    val listSize = if (mAllOverlookCurrentPage == mOverlookTotalPage
                        && !mAllOverlookFooterFlag) {
                        mOverlookList.size
                    } else {
                        mAllOverlookCurrentPage * 10 - 7
                    }
                    overlookList = mutableListOf()
                    for (i: Int in 0 until listSize) {
                        if (i >= mOverlookTotalCount) {
                            break
                        }
                        overlookList.add(mOverlookList[i])
                    }
                }
            }
        }
        // The adapter is rebuilt on every call, and it is null when the fragment is detached. In
        // that case no list or listeners are attached.
        val adapter = activity?.let { MAI016OverlookAdapter(it) }
        mOverlookRecyclerView.adapter = adapter
        adapter?.setList(overlookList)
        adapter?.notifyDataSetChanged()
        adapter?.setItemClickListener(object : MAI016OverlookAdapter.OnItemClickListener{
            override fun onClick(item: ProgramLiveList) {
                (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))

                val params = mapOf(
                    JODParam.PROGRAM_CODE to item.code,
                    JODParam.GENRE_CODE to item.category_code,
                    JODParam.GENRE_NAME to item.category_name,
                    JODParam.SUBGENRE_CODE to item.program_group_code
                )
                sendEvent("jodapp_newoverlooked_contents_tap_mai006", params)
            }

        })
        adapter?.setFavoriteClickListener(object: MAI016OverlookAdapter.OnFavoriteClickListener{
            override fun onClick(view: View, item: ProgramLiveList) {
                showProgressBar(true)
                getDetailData(item.code)
            }

        })
        // Same paging decision as the schedule footer. A fetch happens only when the counter
        // equals the number of full pages loaded; otherwise the counter advances and the section
        // is redrawn from memory.
        mOverlookFooter.setOnClickListener {
            showProgressBar(true)
            mOverlookFooterFlag = true
            mOverlookFooter.visibility = View.GONE
            // For example, 20 loaded items give 2. With counter 2 the next tap fetches page 3;
            // with counter 1 it only reveals more of what is already loaded.
            val overlookCurrentPage =
                if (mOverlookList.isNotEmpty()) {
                    mOverlookList.size / 10
                } else {
                    1
                }
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                if (mOverlookCurrentPage == overlookCurrentPage) {
                    mOverlookCurrentPage++
                    getOverlookData(mOverlookCurrentPage)
                } else {
                    mOverlookCurrentPage++
                    setOverlookAdapter()
                }
            } else {
                if (mAllOverlookCurrentPage == overlookCurrentPage) {
                    mAllOverlookCurrentPage++
                    getOverlookData(mAllOverlookCurrentPage)
                } else {
                    mAllOverlookCurrentPage++
                    setOverlookAdapter()
                }
            }
            sendEvent("jodapp_click_continue", mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_PROGRAM_GROUP_DETAIL))
        }
    }

    /**
     * Logs a Firebase event with the member id from the application object. It needs an attached
     * fragment because requireActivity throws otherwise.
     */
    private fun sendEvent(eventName: String, eventParam: Map<String, String>) {
        val app = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            eventName,
            eventParam,
            app.memberId
        )
    }

    /**
     * The spinner view belongs to the activity, so calls made after the fragment detaches are
     * ignored instead of throwing.
     */
    private fun showProgressBar(show: Boolean) {
        if (activity != null && isAdded) {
            MainActivity.showProgressBar(
                show,
                requireActivity().findViewById(R.id.progressbar_layout),
                requireActivity()
            )
        }
    }

    /**
     * Fetches one program's detail for the favorite dialog. A null code throws at the !! inside
     * the try, and the catch swallows it, so no request is made and the spinner started by the
     * caller stays on.
     */
    private fun getDetailData(code: String?) {
        try {
            val app =
                requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val origin = app.getString(R.string.origin)
            val service = ApiServiceImp.service_tab
            // The origin string resource is passed along with the code, API key and application
            // token.
            service.getProgramDetailData(origin, code!!, apiKey, app.apiToken).enqueue(
                object : Callback<DetailEntity> {
                    override fun onResponse(
                        call: Call<DetailEntity>,
                        response: Response<DetailEntity>
                    ) {
                        if (response.isSuccessful) {
                            showProgressBar(false)
                            // A successful response whose body or list is null stops the spinner
                            // but opens no dialog.
                            val detailData: DetailData? = response.body()?.list
                            if (detailData != null) {
                                showFavoriteView(detailData)
                            }
                        } else {
                            showProgressBar(false)
                            val gson = Gson()
                            val errorEntity = runCatching { gson.fromJson(
                                response.errorBody()?.string(),
                                ApiErrorEntity::class.java
                            ) }.getOrNull()
                            val apiErrorEntity = if (errorEntity != null) {
                                ApiErrorEntity(errorEntity.status, errorEntity.code, errorEntity.message)
                            } else {
                                ApiErrorEntity("", "", "")
                            }
                            ApiErrorDialog().showDialog(activity, apiErrorEntity)
                        }
                    }

                    override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                        showProgressBar(false)
                        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Opens the favorite dialog for the loaded detail with the screen id "mai006" and then logs
     * the ellipsis-button event.
     */
    private fun showFavoriteView(detailData: DetailData) {
        val dialogFragment = FavoriteDialogFragment.newInstance(detailData, "mai006")
        val oldDialogFragment =
            requireActivity().supportFragmentManager.findFragmentByTag(
                "FavoriteDialog"
            )
        // The tag lookup keeps repeated taps from stacking dialogs; a new dialog opens only when
        // none with the "FavoriteDialog" tag exists.
        if (oldDialogFragment == null) {
            dialogFragment.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        // The event is logged even when an existing dialog prevented a new one from opening.
        sendFavoriteClickEvent()
    }

    private fun sendFavoriteClickEvent() {
        val app = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_ellipsis_button",
            mapOf(JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_PROGRAM_GROUP_DETAIL),
            app.memberId
        )
    }

    /**
     * Switches to the empty layout only when the current tab has nothing to show. On All both
     * lists must be empty. When data exists it returns without changing any visibility.
     */
    private fun checkEmptyList() {
        if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
            if (mScheduleList.isEmpty()) {
                mScheduleTextView.visibility = View.GONE
                mScheduleRecyclerView.visibility = View.GONE
                mScheduleFooter.visibility = View.GONE
                mOverlookTextView.visibility = View.GONE
                mOverlookRecyclerView.visibility = View.GONE
                mOverlookFooter.visibility = View.GONE
                mEmptyLayout.visibility = View.VISIBLE
                return
            }
        }
        if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
            if (mOverlookList.isEmpty()) {
                mScheduleTextView.visibility = View.GONE
                mScheduleRecyclerView.visibility = View.GONE
                mScheduleFooter.visibility = View.GONE
                mOverlookTextView.visibility = View.GONE
                mOverlookRecyclerView.visibility = View.GONE
                mOverlookFooter.visibility = View.GONE
                mEmptyLayout.visibility = View.VISIBLE
                return
            }
        }
        if (mTabMenu == FragmentTabMenuEnum.NONE) {
            if (mScheduleList.isEmpty() && mOverlookList.isEmpty()) {
                mScheduleTextView.visibility = View.GONE
                mScheduleRecyclerView.visibility = View.GONE
                mScheduleFooter.visibility = View.GONE
                mOverlookTextView.visibility = View.GONE
                mOverlookRecyclerView.visibility = View.GONE
                mOverlookFooter.visibility = View.GONE
                mEmptyLayout.visibility = View.VISIBLE
                return
            }
        }
    }

    /**
     * Returns a new list of the stored schedule items followed by the new ones; order is kept and
     * duplicates are not removed.
     */
    private fun addScheduleList(scheduleList: List<ScheduleList>): List<ScheduleList>{
        val listSchedule: MutableList<ScheduleList> = mutableListOf()
        if (mScheduleList.isNotEmpty()) {
            for (schedule in mScheduleList) {
                listSchedule.add(schedule)
            }
        }
        for (schedule in scheduleList) {
            listSchedule.add(schedule)
        }
        return listSchedule
    }

    /**
     * Returns a new list of the stored overlook items followed by the new ones, keeping order and
     * any duplicates.
     */
    private fun addOverlookList(programLiveList: List<ProgramLiveList>): List<ProgramLiveList> {
        val listOverlook: MutableList<ProgramLiveList> = mutableListOf()

        if (mOverlookList.isNotEmpty()) {
            for (overlook in mOverlookList) {
                listOverlook.add(overlook)
            }
        }
        for (overlook in programLiveList) {
            listOverlook.add(overlook)
        }
        return listOverlook
    }

    //ヘッダ画像（背景）
    private fun imageLoader (url: String, iv:ImageView){
        // ExecutorServiceを生成
        val executorService: ExecutorService = Executors.newSingleThreadExecutor()
        // The bitmap is written on the worker thread and read in the posted main-thread block;
        // null means decoding failed, and then nothing is posted.
        var image: Bitmap? = null
        // Views may only be touched on the main thread, so the decoded image is applied through a
        // handler on the main looper.
        val handler = Handler(Looper.getMainLooper())
        // Each call creates its own single-thread executor, and every path inside the task shuts
        // it down once the one download is done.
        executorService.execute {
            // 背景で実行したい処理
            try {
                val inputStream = URL(url).openStream()
                // use closes the stream after decoding, whether decoding succeeds or not.
                image = inputStream.use { BitmapFactory.decodeStream(it) }
                if (image != null) {
                    val t = Thread {
                        // The posted block runs on the main thread and sets the bitmap on the
                        // given image view.
                        handler.post {
                            iv.setImageBitmap(image)
                        }
                    }
                    t.start()
                    executorService.shutdown()
                } else {
                    executorService.shutdown()
                }

            } catch (e: Exception) {
                // イメージがない場合に強制終了を防ぐ
                executorService.shutdown()
                e.printStackTrace()
            }

        }
    }

    /**
     * Requests the program group detail and loads the first entry's thumbnail into the header logo
     * with Picasso. An empty or missing thumbnail URL leaves the logo unchanged.
     */
    private fun getLogoData(groupCode : String) {
        try {
            val apiKey = getString(R.string.api_key)
            val app =
                requireActivity().application as TalrotiaApplication
            ApiServiceImp.service_tab.getProgramGroupDetail(
                groupCode,
                apiKey,
                app.apiToken
            ).enqueue(object :
                Callback<ProgramGroupDetailEntity> {
                override fun onResponse(
                    call: Call<ProgramGroupDetailEntity>,
                    response: Response<ProgramGroupDetailEntity>
                ) {
                    if (response.isSuccessful) {
                        // Only the first element of the returned list is used for the logo.
                        val programGroupDetailList: List<ProgramGroupDetailList?>? =
                            response.body()!!
                                .list
                        // サムネイルURLがある場合のみロゴを表示
                        if (programGroupDetailList!![0]!!.thumbnail_url.isNullOrEmpty().not()) {
                            // Picasso loads the image in the background and sets it on mHeaderLogo
                            // when ready.
                            Picasso.get()
                                .load(programGroupDetailList[0]!!.thumbnail_url)
                                .into(mHeaderLogo)
                        }
                    } else {
                        // An error reply also stops the refresh indicator and the spinner before
                        // the error dialog is shown.
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        val gson = Gson()
                        val errorEntity = runCatching { gson.fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        ) }.getOrNull()
                        val apiErrorEntity = if (errorEntity != null) {
                            ApiErrorEntity(errorEntity.status, errorEntity.code, errorEntity.message)
                        } else {
                            ApiErrorEntity("", "", "")
                        }
                        ApiErrorDialog().showDialog(activity, apiErrorEntity)
                    }
                }

                override fun onFailure(call: Call<ProgramGroupDetailEntity>, t: Throwable) {
                    showProgressBar(false)
                    ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}
