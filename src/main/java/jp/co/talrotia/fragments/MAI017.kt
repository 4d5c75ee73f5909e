/*
 * Shows two paged lists for one category in a single scroll view: an upcoming-schedule list and a
 * list requested with the "vod" type, fetched ten items per page through Retrofit, each in its own
 * RecyclerView. setTabLayout picks the starting mode (both lists, schedule only, or the other list
 * only) from the "tab_menu" argument and starts the first request; a schedule response chains the
 * other list's request for the same page while mScheduleFooterFlag is false. Each response appends
 * to an in-memory list, and setScheduleAdapter or setOverlookAdapter then builds a new adapter
 * from that list, the page counters, footer flags and mTabMenu, which all handlers share. In the
 * both-lists mode each list starts at 3 rows and grows by 10 per footer tap. Tapping a category
 * tab reopens the screen with that category, and resume, mode switches and taps are reported to
 * analytics.
 */
package jp.co.talrotia.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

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

import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI017OverlookAdapter
import jp.co.talrotia.adapter.MAI017ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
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

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All state lives in fields shared by the view callbacks and the Retrofit callbacks. A response
 * may arrive after a mode switch, and it is rendered for whatever mode is current when it arrives,
 * because the adapter builders read mTabMenu at call time.
 */
class MAI017 : Fragment() {
    /**
     * Category filter from the "category_code" argument or the selected category tab. Null or
     * empty means all categories; null is sent to the API as an empty string, and analytics names
     * it "all".
     */
    private var mCategoryCode: String? = null
    /**
     * Raw "tab_menu" argument: "overlook" or "schedule" selects a single-list mode, and any other
     * value selects the both-lists mode. Mode buttons change mTabMenu but not this field, so
     * onResume and sendTracker keep naming the screen after the argument.
     */
    private var mTabMenuValue: String? = null
    /**
     * Page number of the schedule list, set from now_page on each response and raised by footer
     * taps in the schedule-only mode. It is compared with the count of full pages held to decide
     * whether a tap needs a request.
     */
    private var mScheduleCurrentPage = 0
    private var mOverlookCurrentPage = 0
    /**
     * Display page of each list in the both-lists mode, kept apart from the single-list counters
     * so each mode keeps its own expansion. The first response sets it to 1, and only footer taps
     * raise it after that; page n shows n*10-7 rows.
     */
    private var mAllScheduleCurrentPage = 0
    private var mAllOverlookCurrentPage = 0
    /**
     * While true, a successful schedule response does not start the overlook request, and in the
     * both-lists mode it lets setScheduleAdapter clear the spinner. It is set before a
     * schedule-only fetch or a footer tap, and cleared whenever the schedule footer is shown.
     */
    private var mScheduleFooterFlag = false
    private var mOverlookFooterFlag = false
    /**
     * Set in the both-lists mode when every server page is loaded but not all rows are shown yet.
     * It keeps the row count at n*10-7 on the last page instead of showing the whole list.
     */
    private var mAllScheduleFooterFlag = false
    private var mAllOverlookFooterFlag = false
    /**
     * Item totals from the server's count field; they cap how many rows the both-lists mode
     * copies.
     */
    private var mScheduleTotalCount = 0
    private var mOverlookTotalCount = 0
    /**
     * Items loaded so far, in server order. Each later page is appended by building a new list,
     * and a refresh swaps in empty lists; reads go through isNullOrEmpty because the field type
     * allows null.
     */
    private var mScheduleList: List<ScheduleList>? = ArrayList()
    private var mOverlookList: List<ProgramLiveList>? = ArrayList()
    /**
     * Current display mode: NONE shows both lists with trimmed rows, and SCHEDULE or OVERLOOK
     * shows one full list. Every adapter builder and checkEmptyList branches on it.
     */
    private var mTabMenu: FragmentTabMenuEnum = FragmentTabMenuEnum.NONE
    private lateinit var mScheduleHeader: ConstraintLayout
    private lateinit var mOverlookHeader: ConstraintLayout
    private lateinit var mScheduleFooter: ImageView
    private lateinit var mOverlookFooter: ImageView
    private lateinit var mEmptyLayout: View
    private lateinit var mAllTab: Button
    private lateinit var mScheduleTab: Button
    private lateinit var mOverlookTab: Button
    /**
     * Replaced by total_page on each response and read only when the matching list holds items.
     */
    private var mScheduleTotalPage = 1
    private var mOverlookTotalPage = 1
    private lateinit var mScheduleRecyclerView: RecyclerView
    private lateinit var mOverlookRecyclerView: RecyclerView
    private lateinit var mNavigationView: BottomNavigationView
    private lateinit var mTabLayout: ConstraintLayout
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mCategoryTab: TabLayout
    private lateinit var mScrollView: NestedScrollView
    /**
     * Last vertical offset of mScrollView. The list touch listeners read it on finger release to
     * decide whether the scroll-to-top control appears.
     */
    private var mScrollY = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mai017, container, false)
    }

    /**
     * Binds views, wires scrolling and refresh, then builds the category tabs, which also chooses
     * the mode and starts the first request. Order matters: setCategoryTab reaches the headers,
     * footers, lists, mScrollView and mRefreshLayout, so all of them are assigned before it is
     * called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //復元時
        if (savedInstanceState != null) {
            // After recreation, the child fragment manager can hold a restored web-reception
            // dialog under this tag. It is put back on the application object and dismissed, and
            // onResume may then show a new message.
            val fragment = childFragmentManager.findFragmentByTag("--bdash-webview-tag")
            if (fragment != null && activity != null && isAdded) {
                (requireActivity().application as TalrotiaApplication).bDashWebReception = fragment as BDashWebReception
                (requireActivity().application as TalrotiaApplication).bDashWebReception!!.dismiss()
            }
        }
        // Both values stay null when no arguments are set, as with newInstance, which means all
        // categories and the both-lists mode.
        if (arguments != null) {
            mCategoryCode = requireArguments().getString("category_code")
            mTabMenuValue = requireArguments().getString("tab_menu")
        }
        //メニューバー表示
        val menu: ImageView = requireActivity().findViewById(R.id.menu_icon)
        val back: ImageView = requireActivity().findViewById(R.id.back_icon)
        mNavigationView = requireActivity().findViewById(R.id.bottom_navigation)
        MainActivity.showHeaderImage(menu, back, mNavigationView.selectedItemId)
        mCategoryTab = view.findViewById(R.id.category_tab)
        mEmptyLayout = view.findViewById(R.id.empty_display_layout)
        mScheduleHeader = view.findViewById(R.id.schedule_header)
        mOverlookHeader = view.findViewById(R.id.overlook_header)
        mScheduleFooter = view.findViewById(R.id.schedule_footer)
        mOverlookFooter = view.findViewById(R.id.overlook_footer)
        // The spinner stays up until an adapter builder or an error handler clears it.
        showProgressBar(true)
        // One decoration instance is added to both lists.
        val recyclerViewDivider = PhOffsetItemDecoration(10)
        mScheduleRecyclerView = view.findViewById(R.id.mai017_schedule_recycler)
        mScheduleRecyclerView.addItemDecoration(recyclerViewDivider)
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews at once.
        val layoutManager = LinearLayoutManager(requireContext())
        mScheduleRecyclerView.setLayoutManager(layoutManager)
        mOverlookRecyclerView = view.findViewById(R.id.mai017_overlook_recycler)
        mOverlookRecyclerView.addItemDecoration(recyclerViewDivider)
        val layoutManager2 = LinearLayoutManager(requireContext())
        mOverlookRecyclerView.setLayoutManager(layoutManager2)
        mTabLayout = view.findViewById(R.id.tab_layout_portrait)
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        // Activity-level control that jumps the scroll view back to the top. The listeners below
        // hide it while the user drags and when the offset is 0.
        val scrollInitialization: ConstraintLayout = requireActivity().findViewById(R.id.scroll_initialization)
        mScrollView = view.findViewById(R.id.mai017_scrollview)
        setCategoryTab(view)
        // Pull-to-refresh rebuilds only the current mode. dataAllClear resets pages, flags and
        // lists first, so page 1 is fetched again.
        mRefreshLayout.setOnRefreshListener { dataAllClear(mTabMenu) }
        // Dragging hides the scroll-to-top control, and releasing shows it again unless
        // mScrollView is at offset 0. The event is then passed to the list's own onTouchEvent, so
        // scrolling and item taps still work.
        mScheduleRecyclerView.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> scrollInitialization.visibility = View.GONE
                MotionEvent.ACTION_UP -> {
                    if (mScrollY == 0) {
                        scrollInitialization.visibility = View.GONE
                    } else {
                        scrollInitialization.visibility = View.VISIBLE
                    }
                }
            }
            v?.onTouchEvent(event) ?: true
        })
        // Same visibility rule as the schedule list.
        mOverlookRecyclerView.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> scrollInitialization.visibility = View.GONE
                MotionEvent.ACTION_UP -> {
                    if (mScrollY == 0) {
                        scrollInitialization.visibility = View.GONE
                    } else {
                        scrollInitialization.visibility = View.VISIBLE
                    }
                }
            }
            v?.onTouchEvent(event) ?: true
        })
        // Keeps mScrollY current for the touch listeners and hides the control once the top is
        // reached.
        mScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            mScrollY = scrollY
            if (scrollY == 0) {
                scrollInitialization.visibility = View.GONE
            }
        })
        // fullScroll(FOCUS_UP) moves to the top, and the control is hidden right away rather than
        // waiting for the scroll callback.
        scrollInitialization.setOnClickListener {
            mScrollView.fullScroll(View.FOCUS_UP)
            scrollInitialization.visibility = View.GONE
        }
    }

    /**
     * Shows the free-program detail when the hide flag is set and a fragment is stacked on the
     * free-program tab. It then asks the web reception to show its message for this screen and
     * sends the screen view; super.onResume runs last.
     */
    override fun onResume() {
        // 非表示フラグ時、フリープログラムタブに画面が積まれていれば詳細画面を表示
        if (MainActivity.Companion.mHideFlg) {
            val bundle = Bundle()
            val application = activity?.application as TalrotiaApplication
            val fragment = FragmentUtility.Companion.getStackFragment(application.navigationId)
            if (application.navigationId == R.id.free_program_tab && fragment != null) {
                FragmentUtility.Companion.show("freeProgramDetail_", activity, bundle)
            }
        }

        //BDASH
        var categoryName: String? = null
        val selectedTabName: String
        categoryName = if (mCategoryCode.isNullOrEmpty()) {
            "all"
        } else {
            mCategoryCode
        }
        selectedTabName = if (!mTabMenuValue.isNullOrEmpty()) {
            if (mTabMenuValue == "overlook") {
                getString(R.string.overlooked)
            } else if (mTabMenuValue == "schedule") {
                getString(R.string.coming_soon)
            } else {
                getString(R.string.all)
            }
        } else {
            getString(R.string.all)
        }
        // The report is built only while the fragment is attached.
        if (activity != null && isAdded) {
            val application = requireActivity().application as TalrotiaApplication
            val bDashReport = BDashReport()
            // Only targets, trigger and view carry values; the page, previous-screen, event and
            // custom fields are set to null.
            bDashReport.targets = arrayOf<String>(getString(R.string.web_service_target))
            bDashReport.trigger = "default"
            bDashReport.view = JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL +
                    "_" + categoryName + "_" + selectedTabName
            bDashReport.page = null
            bDashReport.preView = null
            bDashReport.prePage = null
            bDashReport.eventFunc = null
            bDashReport.customProperty = null
            // Nothing is shown when the application holds no reception instance. A message still
            // on screen is dismissed first, so only the new one shows.
            if (application.bDashWebReception != null) {
                if (application.bDashWebReception!!.isShowing) {

                    //現在表示中のメッセージがあったら消す
                    application.bDashWebReception!!.dismiss()
                }
                application.bDashWebReception!!.showMessage(bDashReport, activity, childFragmentManager)
            }
        }
        //アナリティクス
        sendTracker()
        super.onResume()
    }

    /**
     * Builds the same screen name as onResume from mCategoryCode and mTabMenuValue, sends one
     * screen view through the Tracker instance tagged with the member id, then syncs.
     */
    private fun sendTracker() {
        var categoryName: String? = null
        val selectedTabName: String
        categoryName = if (mCategoryCode.isNullOrEmpty()) {
            "all"
        } else {
            mCategoryCode
        }
        selectedTabName = if (!mTabMenuValue.isNullOrEmpty()) {
            if (mTabMenuValue == "overlook") {
                getString(R.string.overlooked)
            } else if (mTabMenuValue == "schedule") {
                getString(R.string.coming_soon)
            } else {
                getString(R.string.all)
            }
        } else {
            getString(R.string.all)
        }
        val screenName = JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL +
                "_" + categoryName + "_" + selectedTabName
        if (activity == null || !isAdded) {
            return
        }
        val application = requireActivity().application as TalrotiaApplication

        //アナリティクス
        val tracker = Tracker.getInstance(activity as Context?)
        //アナリティクス ログイン中のユーザ情報を付加
        tracker!!.setScreenName(screenName)
        tracker.setLoginUser(application.memberId)
        tracker.send(ScreenViewBuilder().build())
        tracker.sync()
    }

    /**
     * Adds one tab per entry of the application's category list, led by an "all" entry, then sets
     * up the mode buttons. With a null or empty category list it returns before setTabLayout, so
     * no mode is chosen and no list request starts.
     */
    private fun setCategoryTab(view: View) {
        val application = requireActivity().application as TalrotiaApplication
        val categoryList: List<CategoryList>? = application.categoryList
        if (categoryList.isNullOrEmpty()) return
        val newCategoryList = addCategoryList(categoryList)
        for (categoryList1 in newCategoryList) {
            // Jsoup.clean with an empty Whitelist strips every HTML tag from the name and keeps
            // only its text; prettyPrint(false) keeps the output from being reformatted.
            val categoryName: String = Jsoup.clean(categoryList1.category_name, "", Whitelist(), Document.OutputSettings().prettyPrint(false))
            mCategoryTab.addTab(mCategoryTab.newTab().setText(categoryName))
        }
        // The listener is added after all tabs exist. TabLayout selects the first tab added, and
        // because the listener comes later, that selection does not reopen the screen.
        mCategoryTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions match newCategoryList, whose index 0 is the "all" entry with code
                // "".
                mCategoryCode = newCategoryList[tab.position].category_code
                val categoryCode: String?
                categoryCode = if (mCategoryCode != null) {
                    if (mCategoryCode!!.isEmpty()) {
                        "all"
                    } else {
                        mCategoryCode
                    }
                } else {
                    null
                }
                val screenName = JODParam.JODAPP_SCREEN_NAME_FREE_PROGRAM_DETAIL + "_" + categoryCode
                JODFirebaseAnalyticsUtil.setFirebaseScreenName(requireActivity(), screenName)
                // Selecting a category reopens the screen instead of refetching in place.
                moveFragment()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        setTabLayout(view)
    }

    /**
     * Returns a new list that starts with an entry of empty code named "すべて", followed by the
     * categories in their order. The input list is not changed.
     */
    private fun addCategoryList(categoryList: List<CategoryList>): ArrayList<CategoryList> {
        val list = ArrayList<CategoryList>()
        list.add(CategoryList("", "すべて", "", "", ""))
        for (value in categoryList) {
            list.add(value)
        }
        return list
    }

    /**
     * Resets both lists, page counters and footer flags, hides every section, then fetches page 1
     * for the given mode. The parameter shadows the mTabMenu field, and the caller passes that
     * field itself.
     */
    private fun dataAllClear(mTabMenu: FragmentTabMenuEnum) {
        mScheduleHeader.setVisibility(View.GONE)
        mOverlookHeader.setVisibility(View.GONE)
        mScheduleRecyclerView.setVisibility(View.GONE)
        mOverlookRecyclerView.setVisibility(View.GONE)
        mScheduleFooter.setVisibility(View.GONE)
        mOverlookFooter.setVisibility(View.GONE)
        mEmptyLayout.setVisibility(View.GONE)
        mScheduleList = listOf()
        mOverlookList = listOf()
        // The current pages return to 0, their value on creation. The "all" tab click handler
        // treats 0 as "never fetched", so after a refresh it fetches the missing list.
        mScheduleCurrentPage = 0
        mOverlookCurrentPage = 0
        mAllScheduleCurrentPage = 0
        mAllOverlookCurrentPage = 0
        // Drops the child views at once; the old adapter stays attached until the next adapter
        // builder replaces it.
        mScheduleRecyclerView.removeAllViewsInLayout()
        mOverlookRecyclerView.removeAllViewsInLayout()
        mScheduleFooterFlag = false
        mOverlookFooterFlag = false
        mAllScheduleFooterFlag = false
        mAllOverlookFooterFlag = false
        // SCHEDULE sets the flag so the overlook request is not chained, and OVERLOOK fetches only
        // its own list. NONE fetches the schedule list, whose response chains the overlook request
        // while the flag is false.
        when (mTabMenu) {
            FragmentTabMenuEnum.SCHEDULE -> {
                mScheduleFooterFlag = true
                getScheduleData(1)
            }
            FragmentTabMenuEnum.OVERLOOK -> {
                getOverlookData(1)
            }
            else -> getScheduleData(1)
        }
    }

    /**
     * Chooses the starting mode from mTabMenuValue, sets button and section visibility for it, and
     * starts the first request if that list is empty. It then registers the three mode buttons;
     * each ignores clicks on the active mode, scrolls to the top, greys the other buttons and
     * reuses loaded lists where it can.
     */
    private fun setTabLayout(view: View) {
        mAllTab = view.findViewById(R.id.mai017_tab_all)
        mScheduleTab = view.findViewById(R.id.mai017_tab_schedule)
        mOverlookTab = view.findViewById(R.id.mai017_tab_overlook)
        if (!mTabMenuValue.isNullOrEmpty() && mTabMenuValue == "overlook") {
            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            mAllTab.setSelected(false)
            mScheduleTab.setSelected(false)
            mOverlookTab.setSelected(true)
            mOverlookTab.setTextColor(Color.BLACK)
            mScheduleHeader.setVisibility(View.GONE)
            mScheduleRecyclerView.setVisibility(View.GONE)
            mScheduleFooter.setVisibility(View.GONE)
            mOverlookHeader.setVisibility(View.VISIBLE)
            mOverlookRecyclerView.setVisibility(View.VISIBLE)
            mOverlookFooter.setVisibility(View.GONE)
            // Only the overlook list is fetched in this mode.
            if (mOverlookList.isNullOrEmpty()) getOverlookData(1)
            sendScreenName("overlooked")
        } else if (!mTabMenuValue.isNullOrEmpty() && mTabMenuValue == "schedule") {
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            mAllTab.setSelected(false)
            mOverlookTab.setSelected(false)
            mScheduleTab.setSelected(true)
            mScheduleTab.setTextColor(Color.BLACK)
            mScheduleHeader.setVisibility(View.VISIBLE)
            mScheduleRecyclerView.setVisibility(View.VISIBLE)
            mScheduleFooter.setVisibility(View.GONE)
            mOverlookHeader.setVisibility(View.GONE)
            mOverlookRecyclerView.setVisibility(View.GONE)
            mOverlookFooter.setVisibility(View.GONE)
            if (mScheduleList.isNullOrEmpty()) {
                // The flag stops the schedule response from also requesting the overlook list.
                mScheduleFooterFlag = true
                getScheduleData(1)
            }
            sendScreenName("comingsoon")
        } else {
            mTabMenu = FragmentTabMenuEnum.NONE
            mAllTab.setSelected(true)
            mAllTab.setTextColor(Color.BLACK)
            mScheduleTab.setSelected(false)
            mOverlookTab.setSelected(false)
            mScheduleHeader.setVisibility(View.VISIBLE)
            mScheduleRecyclerView.setVisibility(View.VISIBLE)
            mScheduleFooter.setVisibility(View.GONE)
            mOverlookHeader.setVisibility(View.VISIBLE)
            mOverlookRecyclerView.setVisibility(View.VISIBLE)
            mOverlookFooter.setVisibility(View.GONE)
            // In the both-lists mode only the schedule request starts here; its response chains
            // the overlook request.
            if (mScheduleList.isNullOrEmpty()) {
                if (mOverlookList.isNullOrEmpty()) getScheduleData(1)
            }
            val tabName = getString(R.string.all)
            sendScreenName(tabName)
        }
        // Switching to the both-lists mode rebuilds the loaded lists with trimmed rows and fetches
        // a missing list only in the cases below.
        mAllTab.setOnClickListener(View.OnClickListener {
            if (mTabMenu == FragmentTabMenuEnum.NONE) return@OnClickListener
            mScrollView.scrollTo(0, 0)
            mTabMenu = FragmentTabMenuEnum.NONE
            mAllTab.setSelected(true)
            mAllTab.setTextColor(Color.BLACK)
            mScheduleHeader.setVisibility(View.VISIBLE)
            mScheduleRecyclerView.setVisibility(View.VISIBLE)
            mScheduleFooter.setVisibility(View.GONE)
            mOverlookHeader.setVisibility(View.VISIBLE)
            mOverlookRecyclerView.setVisibility(View.VISIBLE)
            mOverlookFooter.setVisibility(View.GONE)
            mEmptyLayout.setVisibility(View.GONE)
            if (mScheduleTab.isSelected) {
                mScheduleTab.setSelected(false)
                mScheduleTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mOverlookTab.isSelected) {
                mOverlookTab.setSelected(false)
                mOverlookTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            val tabName = getString(R.string.all)
            sendScreenName(tabName)
            sendEvent("jodapp_click_switching_mai017",
                    hashMapOf(JODParam.SWITCHING to getString(R.string.all)))
            mScheduleRecyclerView.removeAllViewsInLayout()
            mOverlookRecyclerView.removeAllViewsInLayout()
            // Neither list is loaded: one schedule request is made, and it also fetches the
            // overlook list while mScheduleFooterFlag is false.
            if (mScheduleList.isNullOrEmpty() && mOverlookList.isNullOrEmpty()) {
                getScheduleData(1)
            } else if (!mScheduleList.isNullOrEmpty() && mOverlookList.isNullOrEmpty()) { //スケジュールのみ正常
                if (mOverlookCurrentPage == 0) {
                    getOverlookData(1)
                }
                // The overlook section stays hidden here; setOverlookAdapter shows it if a pending
                // response brings items.
                mOverlookHeader.setVisibility(View.GONE)
                mOverlookRecyclerView.setVisibility(View.GONE)
                setScheduleAdapter()
            } else if (mScheduleList.isNullOrEmpty() && !mOverlookList.isNullOrEmpty()) { //看過率のみ正常
                if (mScheduleCurrentPage == 0) {
                    mScheduleFooterFlag = true
                    getScheduleData(1)
                }
                mScheduleHeader.setVisibility(View.GONE)
                mScheduleRecyclerView.setVisibility(View.GONE)
                setOverlookAdapter()
            } else { //両方正常データだった場合
                setScheduleAdapter()
                setOverlookAdapter()
            }
        })
        // Shows only the schedule list. mScheduleFooterFlag is left unchanged, so when a fetch is
        // needed, its current value decides whether the response also requests the overlook list.
        mScheduleTab.setOnClickListener(View.OnClickListener {
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) return@OnClickListener
            mScrollView.scrollTo(0, 0)
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            mScheduleTab.setSelected(true)
            mScheduleTab.setTextColor(Color.BLACK)
            mScheduleHeader.setVisibility(View.VISIBLE)
            mScheduleRecyclerView.setVisibility(View.VISIBLE)
            mScheduleFooter.setVisibility(View.GONE)
            mOverlookHeader.setVisibility(View.GONE)
            mOverlookRecyclerView.setVisibility(View.GONE)
            mOverlookFooter.setVisibility(View.GONE)
            mEmptyLayout.setVisibility(View.GONE)
            if (mAllTab.isSelected) {
                mAllTab.setSelected(false)
                mAllTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mOverlookTab.isSelected) {
                mOverlookTab.setSelected(false)
                mOverlookTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            val tabName = getString(R.string.coming_soon)
            sendScreenName(tabName)
            sendEvent("jodapp_click_switching_mai017",
                    hashMapOf(JODParam.SWITCHING to getString(R.string.coming_soon)))
            // A held list is rebuilt in full; a fetch happens only when nothing is held.
            mScheduleRecyclerView.removeAllViewsInLayout()
            if (!mScheduleList.isNullOrEmpty()) {
                setScheduleAdapter()
            } else {
                getScheduleData(1)
            }
        })
        // Shows only the overlook list, rebuilding it in full from memory or fetching page 1 when
        // it is empty.
        mOverlookTab.setOnClickListener(View.OnClickListener {
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) return@OnClickListener
            mScrollView.scrollTo(0, 0)
            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            mOverlookTab.setSelected(true)
            mOverlookTab.setTextColor(Color.BLACK)
            mScheduleHeader.setVisibility(View.GONE)
            mScheduleRecyclerView.setVisibility(View.GONE)
            mScheduleFooter.setVisibility(View.GONE)
            mOverlookHeader.setVisibility(View.VISIBLE)
            mOverlookRecyclerView.setVisibility(View.VISIBLE)
            mOverlookFooter.setVisibility(View.GONE)
            mEmptyLayout.setVisibility(View.GONE)
            if (mAllTab.isSelected) {
                mAllTab.setSelected(false)
                mAllTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mScheduleTab.isSelected) {
                mScheduleTab.setSelected(false)
                mScheduleTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            sendScreenName("overlooked")
            sendEvent("jodapp_click_switching_mai017",
                    hashMapOf(JODParam.SWITCHING to getString(R.string.overlooked)))
            mOverlookRecyclerView.removeAllViewsInLayout()
            if (!mOverlookList.isNullOrEmpty()) {
                setOverlookAdapter()
            } else {
                getOverlookData(1)
            }
        })
    }

    /**
     * Requests one page of the schedule list for the current category, ten items per page. On
     * success it records the paging values, appends the items, may chain the overlook request and
     * rebuilds the schedule adapter. On an error response or a failure it clears the spinner and
     * refresh indicator and shows an error dialog.
     */
    private fun getScheduleData(currentPage: Int) {
        try {
            val application = requireActivity().application as TalrotiaApplication
            val key = application.getString(R.string.api_key)
            val api = ApiServiceImp.service_tab
            val apiToken = application.apiToken
            // The page size of 10 matches the size/10 page count in the footer handlers and the
            // n*10-7 row count.
            api.getScheduleListForFree(key, apiToken, currentPage, 10, mCategoryCode ?: "", 1)
                    .enqueue(object : Callback<ScheduleEntity?> {
                        override fun onResponse(call: Call<ScheduleEntity?>, response: Response<ScheduleEntity?>) {
                            if (response.isSuccessful) {
                                // now_page, total_page and count overwrite the previous values on
                                // each response.
                                mScheduleCurrentPage = response.body()!!.now_page
                                mScheduleTotalPage = response.body()!!.total_page
                                mScheduleTotalCount = response.body()!!.count
                                // Only lifts the both-lists display page from 0 to 1; footer taps
                                // raise it after that.
                                if (mAllScheduleCurrentPage == 0) mAllScheduleCurrentPage = 1
                                // With items already held, a non-empty page is appended, so 10
                                // held plus 10 received gives 20, while an empty page leaves the
                                // held items unchanged. With nothing held, the response list is
                                // taken as it is.
                                if (!mScheduleList.isNullOrEmpty()) {
                                    if (!response.body()!!.list.isNullOrEmpty()) {
                                        val list = addScheduleList(response.body()!!.list as List<ScheduleList>)
                                        mScheduleList = listOf()
                                        mScheduleList = list
                                    }
                                } else {
                                    mScheduleList = response.body()!!.list
                                }
                                // The chained request uses the same page number, so the first load
                                // gets page 1 of both lists.
                                if (!mScheduleFooterFlag) getOverlookData(currentPage)
                                setScheduleAdapter()
                            } else {
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false
                                val gson = Gson()
                                // A missing or unparseable error body yields null, and the dialog
                                // then gets an entity with empty fields.
                                val error = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                                var apiErrorEntity = ApiErrorEntity("", "", "")
                                if (error != null) {
                                    apiErrorEntity = ApiErrorEntity(error.status, error.code, error.message)
                                }
                                ApiErrorDialog().showDialog(requireActivity(), apiErrorEntity)
                            }
                        }

                        override fun onFailure(call: Call<ScheduleEntity?>, t: Throwable) {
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
     * Requests one page of the second list with type "vod", ten items per page and the current
     * category; unlike the schedule request, the page number comes last. A success appends items
     * the same way the schedule response does, an error response shows a dialog, and both then
     * rebuild the adapter.
     */
    private fun getOverlookData(currentPage: Int) {
        try {
            val application = requireActivity().application as TalrotiaApplication
            val key = application.getString(R.string.api_key)
            val api = ApiServiceImp.service_tab
            val apiToken = application.apiToken
            api.getProgramLiveListForFreeAndPage(key, "vod", apiToken, 10, mCategoryCode ?: "", 1, currentPage).enqueue(object : Callback<ProgramLiveEntity?> {
                override fun onResponse(call: Call<ProgramLiveEntity?>, response: Response<ProgramLiveEntity?>) {
                    if (response.isSuccessful) {
                        mOverlookCurrentPage = response.body()!!.now_page
                        mOverlookTotalPage = response.body()!!.total_page
                        mOverlookTotalCount = response.body()!!.count
                        // Lifted to 1 only by the first response, as for the schedule list.
                        if (mAllOverlookCurrentPage == 0) mAllOverlookCurrentPage = 1
                        if (!mOverlookList.isNullOrEmpty()) {
                            if (!response.body()!!.list.isNullOrEmpty()) {
                                val list = addOverlookList(response.body()!!.list as List<ProgramLiveList>)
                                mOverlookList = listOf()
                                mOverlookList = list
                            }
                        } else {
                            mOverlookList = response.body()!!.list
                        }
                    } else {
                        val gson = Gson()
                        val error = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        var apiErrorEntity = ApiErrorEntity("", "", "")
                        if (error != null) {
                            apiErrorEntity = ApiErrorEntity(error.status, error.code, error.message)
                        }
                        ApiErrorDialog().showDialog(requireActivity(), apiErrorEntity)
                    }
                    // This runs on error responses too, so the spinner and refresh indicator are
                    // cleared even when the overlook request fails. The schedule error path clears
                    // them directly.
                    setOverlookAdapter()
                }

                // A transport failure skips setOverlookAdapter, so this handler clears the spinner
                // and refresh indicator itself.
                override fun onFailure(call: Call<ProgramLiveEntity?>, t: Throwable) {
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
     * Builds the rows for the schedule list and attaches a new adapter with item, favorite and
     * footer listeners. The single-list mode shows every held item; the both-lists mode shows 3
     * rows on display page 1 and n*10-7 rows on page n.
     */
    private fun setScheduleAdapter() {
        var mList: ArrayList<ScheduleList> = ArrayList()
        // && binds tighter than ||. The spinner is cleared in SCHEDULE mode, or in NONE mode only
        // when mScheduleFooterFlag is true; otherwise the chained overlook response clears it.
        if (mTabMenu == FragmentTabMenuEnum.SCHEDULE || mTabMenu == FragmentTabMenuEnum.NONE && mScheduleFooterFlag) {
            mRefreshLayout.isRefreshing = false
            showProgressBar(false)
            checkEmptyList()
        }
        // An empty list leaves mList empty, and checkEmptyList above decides whether the empty
        // layout shows.
        if (!mScheduleList.isNullOrEmpty()) {
            mScheduleRecyclerView.setVisibility(View.VISIBLE)
            mScheduleHeader.setVisibility(View.VISIBLE)
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                // The footer appears while server pages remain, for example now_page 1 of
                // total_page 3.
                if (mScheduleCurrentPage < mScheduleTotalPage) {
                    mScheduleFooterFlag = false
                    mScheduleFooter.setVisibility(View.VISIBLE)
                } else {
                    mScheduleFooter.setVisibility(View.GONE)
                }
                mList = mScheduleList as ArrayList<ScheduleList>
            } else {
                // すべてタブでは1ページ目は3件、以降は10件ずつ表示
                if (mAllScheduleCurrentPage < mScheduleTotalPage) {
                    mScheduleFooterFlag = false
                    mScheduleFooter.setVisibility(View.VISIBLE)
                } else if (mAllScheduleCurrentPage * 10 - 7 < mScheduleTotalCount) {
                    mScheduleFooterFlag = false
                    mAllScheduleFooterFlag = true
                    mScheduleFooter.setVisibility(View.VISIBLE)
                } else {
                    mAllScheduleFooterFlag = false
                    mScheduleFooter.setVisibility(View.GONE)
                }
                // Page 1 copies at most the first three items; a list of one or two items is
                // copied whole.
                if (mAllScheduleCurrentPage == 1) {
                    mList = ArrayList()
                    if (mScheduleList!!.size <= 2) {
                        for (list in mScheduleList!!) {
                            mList.add(list)
                        }
                    } else {
                        for (i in 0..2) {
                            mList.add(mScheduleList!![i])
                        }
                    }
                } else {
                    // The row count is the whole held list on the last page once the flag is
                    // clear, otherwise n*10-7, so page 2 gives 13 rows. Indices at or above the
                    // server total count are skipped.
                    val currentPage: Int = if (mAllScheduleCurrentPage == mScheduleTotalPage && !mAllScheduleFooterFlag) {
                        mScheduleList!!.size
                    } else {
                        mAllScheduleCurrentPage * 10 - 7
                    }
                    mList = ArrayList()
                    for (i in 0 until currentPage) {
                        if (i < mScheduleTotalCount) {
                            mList.add(mScheduleList!![i])
                        }
                    }
                }
            }
        }
        // A new adapter is built on each call. It is null while the fragment is detached, which
        // leaves the list without an adapter.
        val adapter: MAI017ScheduleAdapter? = if (activity != null) MAI017ScheduleAdapter(requireActivity()) else null
        mScheduleRecyclerView.setAdapter(adapter)
        adapter?.setList(mList)
        adapter?.notifyDataSetChanged()
        // A row tap launches the detail screen through the activity's launcher with the program
        // code. If the activity is not MainActivity or has no launcher, nothing is launched, but
        // the tap event is still logged.
        adapter?.setItemClickListener(object : MAI017ScheduleAdapter.OnItemClickListener {
            override fun onClick(clickList: ScheduleList) {
                val mainActivity = requireActivity() as? MainActivity
                mainActivity?.prg003Launcher?.launch(
                        PRG003.ResultContract.Arguments(
                                clickList.code
                        ))
                //Firebase
                val screenName = clickList.code
                val code = clickList.category_code
                val name = clickList.category_name
                val group = clickList.program_group_code

                //配信予定サムネイル押下時
                val eventParam: MutableMap<String?, String?> = HashMap()
                eventParam[JODParam.PROGRAM_CODE] = screenName
                eventParam[JODParam.GENRE_CODE] = code
                eventParam[JODParam.GENRE_NAME] = name
                eventParam[JODParam.SUBGENRE_CODE] = group
                sendEvent("jodapp_comingsoon_contents_tap_mai017", eventParam)
            }
        })
        // The favorite button fetches program detail, and getDetailData opens the dialog on
        // success.
        adapter?.setFavoriteClickListener(object : MAI017ScheduleAdapter.OnFavoriteClickListener {
            override fun onClick(v: View, clickList: ScheduleList) {
                showProgressBar(true)
                getDetailData(clickList.code)
            }
        })
        // setOnClickListener replaces the footer handler from the previous rebuild, so only one
        // handler is active.
        mScheduleFooter.setOnClickListener(View.OnClickListener {
            showProgressBar(true)
            // The flag keeps a footer-driven fetch from also requesting the overlook list. The
            // footer stays hidden until the next rebuild decides again.
            mScheduleFooterFlag = true
            mScheduleFooter.setVisibility(View.GONE)
            // This is the count of full pages held, so 20 items gives 2. If the current page
            // equals this count, the tap fetches the next page; otherwise the held items already
            // cover it and only the row count grows. In the both-lists mode with 20 items, page 1
            // to 2 shows 13 rows, and page 2 to 3 fetches page 3.
            val responceScheduleCount: Int = if (!mScheduleList.isNullOrEmpty()) {
                mScheduleList!!.size / 10
            } else {
                1
            }
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                if (mScheduleCurrentPage == responceScheduleCount) {
                    mScheduleCurrentPage++
                    getScheduleData(mScheduleCurrentPage)
                } else {
                    mScheduleCurrentPage++
                    setScheduleAdapter()
                }
            } else {
                if (mAllScheduleCurrentPage == responceScheduleCount) {
                    mAllScheduleCurrentPage++
                    getScheduleData(mAllScheduleCurrentPage)
                } else {
                    mAllScheduleCurrentPage++
                    setScheduleAdapter()
                }
            }
            sendEvent("jodapp_click_continue", hashMapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_FREE_PROGRAM_DETAIL))
        })
    }

    /**
     * Counterpart of setScheduleAdapter for the second list, with the same row rules. The spinner,
     * refresh indicator and empty check are handled whenever the mode is not SCHEDULE, because in
     * the both-lists mode this response ends the chained load.
     */
    private fun setOverlookAdapter() {
        var mList: ArrayList<ProgramLiveList> = ArrayList()
        if (mTabMenu != FragmentTabMenuEnum.SCHEDULE) {
            showProgressBar(false)
            mRefreshLayout.isRefreshing = false
            checkEmptyList()
        }
        if (!mOverlookList.isNullOrEmpty()) {
            mOverlookRecyclerView.setVisibility(View.VISIBLE)
            mOverlookHeader.setVisibility(View.VISIBLE)
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                if (mOverlookCurrentPage < mOverlookTotalPage) {
                    mOverlookFooterFlag = false
                    mOverlookFooter.setVisibility(View.VISIBLE)
                } else {
                    mOverlookFooter.setVisibility(View.GONE)
                }
                mList = mOverlookList as ArrayList<ProgramLiveList>
            } else {
                // すべてタブでは1ページ目は3件、以降は10件ずつ表示
                if (mAllOverlookCurrentPage < mOverlookTotalPage) {
                    mOverlookFooterFlag = false
                    mOverlookFooter.setVisibility(View.VISIBLE)
                } else if (mAllOverlookCurrentPage * 10 - 7 < mOverlookTotalCount) {
                    mOverlookFooterFlag = false
                    mAllOverlookFooterFlag = true
                    mOverlookFooter.setVisibility(View.VISIBLE)
                } else {
                    mAllOverlookFooterFlag = false
                    mOverlookFooter.setVisibility(View.GONE)
                }
                if (mAllOverlookCurrentPage == 1) {
                    mList = ArrayList()
                    if (mOverlookList!!.size <= 2) {
                        for (list in mOverlookList!!) {
                            mList.add(list)
                        }
                    } else {
                        for (i in 0..2) {
                            mList.add(mOverlookList!![i])
                        }
                    }
                } else {
                    val currentPage: Int = if (mAllOverlookCurrentPage == mOverlookTotalPage && !mAllOverlookFooterFlag) {
                        mOverlookList!!.size
                    } else {
                        mAllOverlookCurrentPage * 10 - 7
                    }
                    mList = ArrayList()
                    for (i in 0 until currentPage) {
                        if (i < mOverlookTotalCount) {
                            mList.add(mOverlookList!![i])
                        }
                    }
                }
            }
        }
        val adapter: MAI017OverlookAdapter? = if (activity != null) MAI017OverlookAdapter(requireActivity()) else null
        mOverlookRecyclerView.setAdapter(adapter)
        adapter?.setList(mList)
        adapter?.notifyDataSetChanged()
        adapter?.setItemClickListener(object : MAI017OverlookAdapter.OnItemClickListener {
            override fun onClick(clickList: ProgramLiveList) {
                val mainActivity = requireActivity() as? MainActivity
                mainActivity?.prg003Launcher?.launch(
                        PRG003.ResultContract.Arguments(
                                clickList.code
                        ))

                val screenName = clickList.code
                val code = clickList.category_code
                val name = clickList.category_name
                val group = clickList.program_group_code
                val eventParam: MutableMap<String?, String?> = HashMap()
                eventParam[JODParam.PROGRAM_CODE] = screenName
                eventParam[JODParam.GENRE_CODE] = code
                eventParam[JODParam.GENRE_NAME] = name
                eventParam[JODParam.SUBGENRE_CODE] = group
                sendEvent("jodapp_newoverlooked_contents_tap_mai017", eventParam)
            }
        })
        adapter?.setFavoriteClickListener(object : MAI017OverlookAdapter.OnFavoriteClickListener {
            override fun onClick(v: View, clickList: ProgramLiveList) {
                showProgressBar(true)
                getDetailData(clickList.code)
            }
        })
        // Same paging rule as the schedule footer, using mOverlookList and the overlook counters;
        // getOverlookData never chains another request.
        mOverlookFooter.setOnClickListener(View.OnClickListener {
            showProgressBar(true)
            mOverlookFooterFlag = true
            mOverlookFooter.setVisibility(View.GONE)
            val responceOverlookCount: Int = if (!mOverlookList.isNullOrEmpty()) {
                mOverlookList!!.size / 10
            } else {
                1
            }
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                if (mOverlookCurrentPage == responceOverlookCount) {
                    mOverlookCurrentPage++
                    getOverlookData(mOverlookCurrentPage)
                } else {
                    mOverlookCurrentPage++
                    setOverlookAdapter()
                }
            } else {
                if (mAllOverlookCurrentPage == responceOverlookCount) {
                    mAllOverlookCurrentPage++
                    getOverlookData(mAllOverlookCurrentPage)
                } else {
                    mAllOverlookCurrentPage++
                    setOverlookAdapter()
                }
            }
            sendEvent("jodapp_click_continue", hashMapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_FREE_PROGRAM_DETAIL))
        })
    }

    /**
     * Reopens the screen for the new category. The bundle carries only category_code, so the new
     * instance starts in the both-lists mode; the existing free-program entry is removed and the
     * selected navigation item's stack is cleared before it is shown.
     */
    private fun moveFragment() {
        val bundle = Bundle()
        bundle.putString("category_code", mCategoryCode)
        FragmentUtility.Companion.removeFragmentMap("freeProgram_", requireActivity())
        FragmentUtility.Companion.clearStackFragment(mNavigationView.selectedItemId, requireActivity())
        FragmentUtility.Companion.show("freeProgram_", activity, bundle)
    }

    /**
     * Logs a Firebase event through the shared utility, tagged with the member id.
     */
    private fun sendEvent(firebaseEventName: String, firebaseEventParams: Map<String?, String?>) {
        val app = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), firebaseEventName, firebaseEventParams as Map<String, String>?, app.memberId)
    }

    /**
     * Sets the Firebase screen name as <free program detail>_<category or all>_<tabName>. For
     * example, no category with "overlooked" gives <free program detail>_all_overlooked.
     */
    private fun sendScreenName(tabName: String) {
        val genreName: String?
        genreName = if (!mCategoryCode.isNullOrEmpty()) {
            mCategoryCode
        } else {
            "all"
        }
        val screenName = JODParam.JODAPP_SCREEN_NAME_FREE_PROGRAM_DETAIL +
                "_" + genreName + "_" + tabName
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(requireActivity(), screenName)
    }

    /**
     * Does nothing while detached; otherwise toggles the activity's shared progress overlay.
     */
    private fun showProgressBar(isEnabled: Boolean) {
        if (activity == null || !isAdded) {
            return
        }
        val layoutProgressBar: FrameLayout = requireActivity().findViewById(R.id.progressbar_layout)
        MainActivity.Companion.showProgressBar(isEnabled, layoutProgressBar, requireActivity())
    }

    /**
     * Fetches detail for one program and opens the favorite dialog with it. The !! on programCode
     * throws inside the try when the code is null, so no request is made.
     */
    private fun getDetailData(programCode: String?) {
        try {
            val application = requireActivity().application as TalrotiaApplication
            val key = application.getString(R.string.api_key)
            val origin = application.getString(R.string.origin)
            val service = ApiServiceImp.service_tab

            service.getProgramDetailData(origin, programCode!!, key, application.apiToken)
                    .enqueue(object : Callback<DetailEntity?> {
                        override fun onResponse(call: Call<DetailEntity?>, response: Response<DetailEntity?>) {
                            // The dialog opens only when both the body and its list are present;
                            // the spinner is cleared either way.
                            if (response.isSuccessful) {
                                showProgressBar(false)
                                var list: DetailData? = null
                                if (response.body() != null) {
                                    list = response.body()!!.list
                                }
                                if (list != null) {
                                    showFavoriteView(list)
                                }
                            } else {
                                showProgressBar(false)
                                val gson = Gson()
                                val errorResponse = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                                var apiErrorEntity = ApiErrorEntity("", "", "")
                                if (errorResponse != null) {
                                    apiErrorEntity = ApiErrorEntity(errorResponse.status, errorResponse.code, errorResponse.message)
                                }
                                ApiErrorDialog().showDialog(activity, apiErrorEntity)
                            }
                        }

                        override fun onFailure(call: Call<DetailEntity?>, t: Throwable) {
                            showProgressBar(false)
                            // The dialog shows the throwable's message, or an empty one when it
                            // has none.
                            ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
                            t.stackTrace
                        }
                    })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * The tag check keeps a second dialog from opening while one exists; the click event is logged
     * in both cases.
     */
    private fun showFavoriteView(detailData: DetailData) {
        val dialogFragment = FavoriteDialogFragment.newInstance(detailData, "mai017")
        val fm = requireActivity().supportFragmentManager
        val fragment = fm.findFragmentByTag("FavoriteDialog")
        if (fragment == null) {
            dialogFragment.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        sendFavoriteClickEvent()
    }

    /**
     * Logs the ellipsis-button event with this screen's name and the member id.
     */
    private fun sendFavoriteClickEvent() {
        val application = requireActivity().application as TalrotiaApplication
        val eventParams: MutableMap<String, String> = HashMap()
        eventParams[JODParam.SCREEN_NAME] = JODParam.JODAPP_SCREEN_NAME_FREE_PROGRAM_DETAIL
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_ellipsis_button", eventParams, application.memberId)
    }

    /**
     * Hides both sections and shows the empty layout when the list the current mode needs is
     * empty; in the both-lists mode this happens only when both lists are empty. This method never
     * hides the empty layout; the mode buttons and dataAllClear do that.
     */
    private fun checkEmptyList() {
        if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
            if (mScheduleList.isNullOrEmpty()) {
                mScheduleHeader.setVisibility(View.GONE)
                mScheduleRecyclerView.setVisibility(View.GONE)
                mScheduleFooter.setVisibility(View.GONE)
                mOverlookHeader.setVisibility(View.GONE)
                mOverlookRecyclerView.setVisibility(View.GONE)
                mOverlookFooter.setVisibility(View.GONE)
                mEmptyLayout.setVisibility(View.VISIBLE)
                return
            }
        }
        if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
            if (mOverlookList.isNullOrEmpty()) {
                mScheduleHeader.setVisibility(View.GONE)
                mScheduleRecyclerView.setVisibility(View.GONE)
                mScheduleFooter.setVisibility(View.GONE)
                mOverlookHeader.setVisibility(View.GONE)
                mOverlookRecyclerView.setVisibility(View.GONE)
                mOverlookFooter.setVisibility(View.GONE)
                mEmptyLayout.setVisibility(View.VISIBLE)
                return
            }
        }
        if (mTabMenu == FragmentTabMenuEnum.NONE) {
            if (mScheduleList.isNullOrEmpty()) {
                if (mOverlookList.isNullOrEmpty()) {
                    mScheduleHeader.setVisibility(View.GONE)
                    mScheduleRecyclerView.setVisibility(View.GONE)
                    mScheduleFooter.setVisibility(View.GONE)
                    mOverlookHeader.setVisibility(View.GONE)
                    mOverlookRecyclerView.setVisibility(View.GONE)
                    mOverlookFooter.setVisibility(View.GONE)
                    mEmptyLayout.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Returns a new list of the held items followed by the new page. Neither source is changed,
     * and the caller assigns the result back to the field.
     */
    private fun addScheduleList(list: List<ScheduleList>): List<ScheduleList> {
        val newList: MutableList<ScheduleList> = ArrayList()
        if (!mScheduleList.isNullOrEmpty()) {
            for (mList in mScheduleList!!) {
                newList.add(mList)
            }
        }
        for (value in list) {
            newList.add(value)
        }
        return newList
    }

    /**
     * Same as addScheduleList, applied to the second list.
     */
    private fun addOverlookList(list: List<ProgramLiveList>): List<ProgramLiveList> {
        val newList: MutableList<ProgramLiveList> = ArrayList()
        if (!mOverlookList.isNullOrEmpty()) {
            for (mList in mOverlookList!!) {
                newList.add(mList)
            }
        }
        for (value in list) {
            newList.add(value)
        }
        return newList
    }

    /**
     * Factory required by BaseFragment. It sets no arguments, so the screen opens for all
     * categories in the both-lists mode.
     */
    companion object : BaseFragment {
        override fun newInstance(): MAI017 {
            return MAI017()
        }
    }
}
