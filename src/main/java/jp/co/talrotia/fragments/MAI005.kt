/*
 * Shows one category's program groups in two tabs, upcoming schedule and overlooked programs, each
 * as a list of titled horizontal rows. onViewCreated reads the category arguments, then
 * getSubGenreData loads the category's groups into mProgramList and starts a callback chain that
 * requests one group at a time: a schedule pass walks mSchedulePos from the first group to the
 * last, then an overlook pass walks mOverlookPos the same way. Each answer is stored under its
 * group name in mScheduleList or mOverlookList and its count is added to a running total. When a
 * pass reaches the last group, setTabTitle shows the total and createRecyclerView builds that
 * pass's rows; after the overlook pass, setTabView picks the visible layout from mTabMenu.
 * Swipe-to-refresh clears positions, counts, maps and views, then restarts the chain from the
 * stored groups, and with a deep link several empty or ERROR answers lead to goHome instead of the
 * no-data message.
 */
package jp.co.talrotia.fragments

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI005OverlookAdapter
import jp.co.talrotia.adapter.MAI005ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryDetailEntity
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.ProgramList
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
import jp.co.talrotia.util.RecyclerViewItemDecoration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fields below are shared by the view setup, the request callbacks, the refresh handler and
 * the click handlers, so any change to when they are reset affects all of them.
 */
class MAI005 : Fragment() {

    /**
     * Made visible only through showTab(NONE); every showTab call hides it first, and a refresh
     * hides it too.
     */
    private lateinit var mNoDataMsg: TextView

    /**
     * Each program group adds a title TextView followed by a horizontal RecyclerView to one of
     * these; refresh removes all of their child views before the chain reloads.
     */
    private lateinit var mScheduleLayout: LinearLayout
    private lateinit var mOverlookLayout: LinearLayout

    /**
     * Read from the arguments; the name and code are copied into every bundle this fragment passes
     * on to another fragment.
     */
    private var mCategoryName: String? = null
    internal var mCategoryCode: String? = null
    /**
     * Raw tab_menu argument, set to an empty string when the argument is missing; only the value
     * overlook changes the starting tab.
     */
    private var mTabMenuValue: String? = null
    /**
     * When non-empty, several empty or ERROR answers call goHome instead of showing the no-data
     * message or an error dialog.
     */
    internal var mDeepLinkUrl: String? = null

    /**
     * True from onViewCreated until the end of the onResume that follows, so that first onResume
     * skips its re-show block.
     */
    private var  mOnCreateValue = false
    /**
     * Last vertical scroll offset, kept so a finger lift can decide whether to show the
     * back-to-top button.
     */
    private var  mScrollY: Int = 0
    /**
     * Selected tab; defaults to SCHEDULE, switched by the tab clicks, and read by setTabView, the
     * B-Dash page label and the tab_menu value passed on from row clicks.
     */
    private var  mTabMenu: FragmentTabMenuEnum = FragmentTabMenuEnum.SCHEDULE

    /**
     * Index into mProgramList of the group whose request is in flight in each pass; each pass must
     * end with its position at size - 1 for the rows to be built.
     */
    internal var mSchedulePos = 0
    private var mOverlookPos = 0
    /**
     * Sum of the count field of every group whose answer had a non-empty list; for example counts
     * 4 and 3 with one empty group give 7.
     */
    internal var mScheduleCount = 0
    private var mOverlookCount = 0

    private lateinit var mScheduleTextView: TextView
    private lateinit var mOverlookTextView: TextView

    private  lateinit var mNavigation: BottomNavigationView
    internal  lateinit var mRefreshLayout: SwipeRefreshLayout
    /**
     * Groups for the category from getSubGenreData; its size ends each pass and its names match
     * the map keys when rows are built.
     */
    internal var mProgramList: MutableList<ProgramList>? = ArrayList()
    /**
     * mutableMapOf keeps insertion order, and the sequential chain inserts groups in mProgramList
     * order, so rows appear in that order; a repeated group name overwrites the earlier list.
     */
    internal var mScheduleList = mutableMapOf<String, List<ScheduleList>>()
    private var mOverlookList = mutableMapOf<String, List<ProgramLiveList>>()
    /**
     * NONE at start and after refresh, OVERLOOK once the overlook pass has finished; the end of
     * the schedule pass starts the overlook pass only while it is NONE.
     */
    internal var mAllDataValue: FragmentTabMenuEnum = FragmentTabMenuEnum.NONE
    /**
     * Set when the first schedule answer is an ERROR that does not go home, so the first
     * successful overlook answer can go home for a deep link; goHome paths here set it back to
     * false.
     */
    internal var mResetValue = false


    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mai005, container, false)
    }

    // (目的)fragmentの初期化処理をする
    // (動作)
    // 　(1)引数(選択したカテゴリ名、選択したカテゴリコード)を取得する
    // 　(2)引数のカテゴリコードを利用し、カテゴリ詳細取得APIを実行する
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation, a B-Dash dialog restored under this tag is stored back on the
        // application and dismissed, so the onResume that follows can ask it for a new message.
        if (savedInstanceState != null) {
            val webview = childFragmentManager.findFragmentByTag("--bdash-webview-tag")
            if (webview != null) {
                if (activity != null) {
                    if (isAdded) {
                        (requireActivity().application as TalrotiaApplication).bDashWebReception = (webview as BDashWebReception)
                        (requireActivity().application as TalrotiaApplication).bDashWebReception!!.dismiss()
                    }
                }
            }
        }

        // Checked and then cleared by onResume, which runs after this method.
        mOnCreateValue = true

        //受け取ったパラメータをセットする
        val args = arguments
        // Without arguments every value stays null, and the empty category code below sends the
        // user home.
        if (args != null) {
            mCategoryName = args.getString("category_name")
            mCategoryCode = args.getString("category_code")
            mTabMenuValue = args.getString("tab_menu") ?: ""
            mDeepLinkUrl = args.getString("deeplink_url")
        }

        // A deep-link entry calls removeFragmentMap for home_ before the screen is built.
        if(!mDeepLinkUrl.isNullOrEmpty()){
            FragmentUtility.removeFragmentMap("home_", requireActivity())
        }

        val mTitle = view.findViewById<TextView>(R.id.mai005_title)
        //選択したカテゴリのタイトルを表示
        if (!mCategoryCode.isNullOrEmpty()) {
                // A passed name is shown at once; with only a code, getCategoryDetail fetches the
                // name and sets the title when its answer arrives.
                if (mCategoryName.isNullOrEmpty()) {
                getCategoryDetail(mCategoryCode!!, mTitle)
            } else {
                mTitle.text = mCategoryName.toString()
            }
        } else {
            // Reached only without a category code, in which case goHome below leaves this screen.
            mTitle.text = mCategoryName.toString()
        }

        // The selected item id of this bar is used for header icons and for the subGenre_ fragment
        // names built on row clicks.
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        // There is no return after goHome, so the rest of the view setup still runs on this
        // fragment.
        if (mCategoryCode.isNullOrEmpty()) {
            goHome()
        }

        mScheduleLayout = view.findViewById(R.id.scheduled_layout)
        mOverlookLayout = view.findViewById(R.id.overlook_layout)

        mNoDataMsg = view.findViewById(R.id.no_data_message)
        mNoDataMsg.visibility = View.GONE

        val scheduleTabLayout: LinearLayout = view.findViewById(R.id.mai005_tab_schedule_layout)
        val overlookTabLayout: LinearLayout = view.findViewById(R.id.mai005_tab_overlook_layout)

        mScheduleTextView = view.findViewById(R.id.mai005_tab_schedule_txt)

        mOverlookTextView = view.findViewById(R.id.mai005_tab_overlook_txt)

        val mMainScrollView = view.findViewById<NestedScrollView>(R.id.mai005_scrollview)


        //ヘッダーアイコン表示
        val mMenuIcon:ImageView = requireActivity().findViewById(R.id.menu_icon)
        // The header icons follow the bottom bar selection as read at this point.
        val mBackIcon:ImageView = requireActivity().findViewById(R.id.back_icon)
        MainActivity.showHeaderImage(mMenuIcon, mBackIcon, mNavigation.selectedItemId)

        // Only the tab backgrounds change here; the layouts' visibility is chosen later by
        // setTabView from mTabMenu.
        if(!mTabMenuValue.isNullOrEmpty()){
            if(mTabMenuValue == "overlook"){
                mTabMenu = FragmentTabMenuEnum.OVERLOOK

                scheduleTabLayout.setBackgroundResource(R.color.tab_unselect_color)
                overlookTabLayout.setBackgroundResource(R.color.tab_selected_color)
            }
        }

        //選択したカテゴリのプログラム詳細情報を表示
        if (!mCategoryCode.isNullOrEmpty()) {
            // The progress overlay stays up until a pass ends in setTabView or a request fails.
            showProgressBar(true)
            getSubGenreData(mCategoryCode!!)
        }

        //予定/見逃しタブメニュークリック処理
        //予定 タブメニュークリック
        scheduleTabLayout.setOnClickListener {
            // The click is logged before the same-tab check, so tapping the tab already selected
            // is still reported but changes nothing else.
            sendTabMenuEvent(FragmentTabMenuEnum.SCHEDULE)
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                return@setOnClickListener
            }
            sendScreenName(requireActivity().resources.getString(R.string.coming_soon))
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            scheduleTabLayout.setBackgroundResource(R.color.tab_selected_color)
            overlookTabLayout.setBackgroundResource(R.color.tab_unselect_color)
            //トップにスクロールさせる
            mMainScrollView.fullScroll(View.FOCUS_UP)
            // The map decides, not the rows: maps fill per answer while rows are built only at the
            // end of a pass, so during loading this can show an empty layout or the no-data
            // message.
            if (mScheduleList.isEmpty()) {
                showTab(FragmentTabMenuEnum.NONE)
            } else {
                showTab(FragmentTabMenuEnum.SCHEDULE)
            }
        }

        //見逃し タブメニュークリック
        overlookTabLayout.setOnClickListener {
            // Mirrors the schedule tab click with the overlook map and screen name.
            sendTabMenuEvent(FragmentTabMenuEnum.OVERLOOK)
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                return@setOnClickListener
            }
            sendScreenName(requireActivity().resources.getString(R.string.overlooked))
            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            overlookTabLayout.setBackgroundResource(R.color.tab_selected_color)
            scheduleTabLayout.setBackgroundResource(R.color.tab_unselect_color)
            //トップにスクロールさせる
            mMainScrollView.fullScroll(View.FOCUS_UP)
            if (mOverlookList.isEmpty()) {
                showTab(FragmentTabMenuEnum.NONE)
            } else {
                showTab(FragmentTabMenuEnum.OVERLOOK)
            }
        }

        //SwipeRefreshLayout設定
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        // Refresh reuses mProgramList instead of fetching the groups again, and resets
        // mAllDataValue so the schedule pass will start the overlook pass.
        mRefreshLayout.setOnRefreshListener {
            mAllDataValue = FragmentTabMenuEnum.NONE
            if (!mCategoryCode.isNullOrEmpty()) {
                // Positions, counts, maps and row views are reset together; leaving any of them
                // would append rows twice or add to old totals.
                if (!mProgramList.isNullOrEmpty()) {
                    mSchedulePos = 0
                    mOverlookPos = 0
                    mScheduleCount = 0
                    mOverlookCount = 0
                    mScheduleList.clear()
                    mOverlookList.clear()
                    mScheduleLayout.removeAllViews()
                    mOverlookLayout.removeAllViews()
                    // Restarts from group 0 with tab NONE, the same entry as the first load.
                    getSubGenreDetailData(mProgramList, mCategoryCode!!, FragmentTabMenuEnum.NONE)
                    mNoDataMsg.visibility = View.GONE
                } else {
                    // With no groups there is nothing to reload, so the spinner is stopped at
                    // once.
                    mRefreshLayout.isRefreshing = false
                }
            } else {
                mRefreshLayout.isRefreshing = false
            }
        }

        //画面一番下に行って上に戻るアイコン表示処理
        val scrollImageBtn = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
        // The back-to-top button belongs to the activity, so it is hidden when this screen is set
        // up.
        scrollImageBtn.visibility = View.GONE
        // Any drag hides the button and a finger lift shows it if the view is not at the top,
        // using the offset saved by the scroll listener.
        mMainScrollView.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_SCROLL -> {
                    scrollImageBtn.visibility = View.GONE
                }
                MotionEvent.ACTION_MOVE -> {
                    scrollImageBtn.visibility = View.GONE
                }
                MotionEvent.ACTION_UP -> {
                    if (mScrollY > 0) {
                        scrollImageBtn.visibility = View.VISIBLE
                    }
                }
            }
            // Returning the scroll view's own touch result keeps normal scrolling working while
            // this listener watches the events.
            v?.onTouchEvent(event) ?: true
        }

        // Stores the offset for the touch listener and hides the button once the view is back at
        // the top.
        mMainScrollView.setOnScrollChangeListener { _: View?, _: Int, scrollY: Int, _: Int, _: Int ->
            mScrollY = scrollY
            if (scrollY == 0) {
                scrollImageBtn.visibility = View.GONE
            }
        }

        // Scrolls to the top and hides the button itself, since the scroll listener hides it only
        // once the offset reaches 0.
        scrollImageBtn.setOnClickListener {
            mMainScrollView.fullScroll(View.FOCUS_UP)
            scrollImageBtn.visibility = View.GONE
        }
    }

    companion object:BaseFragment{
        /**
         * Returns an instance without arguments; unless arguments are set on it before it is
         * shown, onViewCreated finds no category code and calls goHome.
         */
        override fun newInstance() = MAI005()
    }

    override fun onResume() {
        // Skipped on the first resume after onViewCreated; on later resumes with
        // MainActivity.mHideFlg set, the current category and tab are passed back to a topGenre
        // fragment.
        if (!mOnCreateValue) {
            if (MainActivity.mHideFlg) {
            val result = Bundle()
            result.putString("category_name", mCategoryName)
            result.putString("category_code", mCategoryCode)
            result.putString("tab_menu", mTabMenuValue)

            val fragmentName: String? = FragmentUtility.getStackFragment((activity?.application as TalrotiaApplication).navigationId)
            val splitFragment = fragmentName?.split("_")

            // The stack name is split on underscores, so a name such as topGenre_3 gives topGenre
            // as its first part and the fragment is shown again with the bundle.
            if (splitFragment?.get(0) == "topGenre") {
                FragmentUtility.show(fragmentName, activity, result)
            }
            }
        }

        //画面遷移イベント送信
        val trackedPage: String =
                if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                    // The tab selected at this moment picks the page label used in the B-Dash view
                    // name.
                    requireActivity().resources.getString(R.string.overlooked)
                } else {
                    requireActivity().resources.getString(R.string.coming_soon)
                }

        // Both checks guard the requireActivity and getString calls below, which need an attached
        // fragment.
        if (activity != null) {
            if (isAdded) {
                val app = requireActivity().application as TalrotiaApplication

                val bDashReport = BDashReport()
                bDashReport.targets = arrayOf(getString(R.string.web_service_target))
                bDashReport.trigger = "default"
                // Built as the top-genre screen name, the category code and the page label joined
                // with underscores, the same shape as sendScreenName.
                bDashReport.view = "${JODParam.JODAPP_SCREEN_NAME_TOP_GENRE}_${mCategoryCode}_$trackedPage"
                bDashReport.page = null
                bDashReport.preView = null
                bDashReport.prePage = null
                bDashReport.eventFunc = null
                bDashReport.customProperty = null

                // A dialog still showing is dismissed before a new message is requested for this
                // view.
                if (app.bDashWebReception != null) {
                    if (app.bDashWebReception!!.isShowing) {
                        app.bDashWebReception!!.dismiss()
                    }

                    app.bDashWebReception!!.showMessage(bDashReport, requireActivity(), childFragmentManager)
                }
            }

        }

        // super.onResume runs after the re-show and report work, and the flag is cleared last so
        // only the first resume sees it set.
        super.onResume()

        mOnCreateValue = false
    }

    /**
     * First step of the load: on a non-empty group list it hands off to the schedule pass; every
     * other outcome ends loading here.
     */
    private fun getSubGenreData(categoryCode: String) {

        try {
            val app = requireActivity().application as TalrotiaApplication

            val apiKey = app.getString(R.string.api_key)
            val apiToken = app.apiToken

            ApiServiceImp.service_tab.getProgramList(apiKey, apiToken, categoryCode)
                    .enqueue(object : Callback<ProgramEntity> {
                        override fun onResponse(call: Call<ProgramEntity>, response: Response<ProgramEntity>) {
                            if (response.isSuccessful) {
                                // An absent body or list leaves mProgramList null, which the check
                                // below treats as empty.
                                mProgramList = response.body()?.list?.toMutableList()
                                if (!mProgramList.isNullOrEmpty()) {
                                    getSubGenreDetailData(mProgramList, categoryCode, FragmentTabMenuEnum.NONE)
                                } else {
                                    // An ERROR status with no groups shows the no-data message
                                    // and, if the body has a message, an error dialog; with a deep
                                    // link it goes home instead.
                                    if (!response.body()!!.status.isNullOrEmpty() && response.body()!!.status == "ERROR") {
                                        if (!mDeepLinkUrl.isNullOrEmpty()) {
                                            goHome()
                                        } else {
                                            mRefreshLayout.isRefreshing = false
                                            showProgressBar(false)
                                            showTab(FragmentTabMenuEnum.NONE)
                                            //Dialog表示判定

                                            if (response.body()!!.message.isNullOrEmpty()) {
                                                // Without a message there is nothing to show, so
                                                // only the no-data message remains.
                                                return
                                            }

                                            val errorMessage = ApiErrorEntity(response.body()!!.status,
                                                    response.body()!!.code,
                                                    response.body()!!.message)
                                            ApiErrorDialog().showDialog(activity, errorMessage)
                                        }
                                    } else {
                                        // An empty list without ERROR is handled the same way but
                                        // never shows a dialog.
                                        if (!mDeepLinkUrl.isNullOrEmpty()) {
                                            goHome()
                                        } else {
                                            mRefreshLayout.isRefreshing = false
                                            showProgressBar(false)
                                            showTab(FragmentTabMenuEnum.NONE)
                                        }
                                    }
                                }
                            } else {
                                // An HTTP error shows a dialog built from the error body; Gson
                                // parsing runs in runCatching, so an unreadable body falls back to
                                // an entity with empty fields.
                                mRefreshLayout.isRefreshing = false
                                showProgressBar(false)
                                val gson = Gson()
                                val errorBody = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                                val errorMessage = if (errorBody != null) {
                                    ApiErrorEntity(errorBody.status, errorBody.code, errorBody.message)
                                } else {
                                    ApiErrorEntity("", "", "")
                                }
                                ApiErrorDialog().showDialog(activity, errorMessage)
                            }
                        }

                        // A network failure shows the exception message and sets both tab titles
                        // to a count of 0.
                        override fun onFailure(call: Call<ProgramEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val errorMessage = t.message ?: ""
                            ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", errorMessage))
                            setTabTitle(0, FragmentTabMenuEnum.NONE)
                            t.stackTrace
                        }
                    })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Picks the group for the next request: SCHEDULE uses mSchedulePos, OVERLOOK uses
     * mOverlookPos, and any other tab uses group 0; the positions must be valid indexes into the
     * list.
     */
    private fun getSubGenreDetailData(programList: MutableList<ProgramList>?, categoryCode: String, tab: FragmentTabMenuEnum) {
        if (!programList.isNullOrEmpty()) {
            when (tab) {
                FragmentTabMenuEnum.SCHEDULE -> {
                    getSubGenreLiveDetail(categoryCode, programList[mSchedulePos].program_group_code, programList[mSchedulePos].program_group_name, FragmentTabMenuEnum.SCHEDULE)
                }
                FragmentTabMenuEnum.OVERLOOK -> {
                    getSubGenreVodDetail(categoryCode, programList[mOverlookPos].program_group_code, programList[mOverlookPos].program_group_name)
                }
                else -> {
                    // The tab is passed through unchanged, so the first schedule request of a load
                    // or refresh carries NONE and later ones carry SCHEDULE.
                    getSubGenreLiveDetail(categoryCode, programList[0].program_group_code, programList[0].program_group_name,tab)
                }
            }
        }
    }

    /**
     * Called with mTabMenu when the overlook pass ends; it hides the progress overlay, stops the
     * refresh spinner and shows the selected tab, or the no-data message when that tab's map is
     * empty.
     */
    private fun setTabView(tab: FragmentTabMenuEnum) {
        when (tab) {
            FragmentTabMenuEnum.SCHEDULE -> {
                showProgressBar(false)
                mRefreshLayout.isRefreshing = false
                if (mTabMenu == FragmentTabMenuEnum.SCHEDULE && mScheduleList.isEmpty()) {
                    showTab(FragmentTabMenuEnum.NONE)
                } else {
                    showTab(FragmentTabMenuEnum.SCHEDULE)
                }
            }
            FragmentTabMenuEnum.OVERLOOK -> {
                showProgressBar(false)
                mRefreshLayout.isRefreshing = false
                if (mOverlookList.isEmpty()) {
                    showTab(FragmentTabMenuEnum.NONE)
                } else {
                    showTab(FragmentTabMenuEnum.OVERLOOK)
                }
            }
            else -> return
        }
        return
    }

    /**
     * One step of the schedule pass: stores this group's list and either requests the next group
     * or, at the last group, builds the schedule rows and starts the overlook pass.
     */
    private fun getSubGenreLiveDetail(categoryCode: String, programGroupCode: String, title: String, tab: FragmentTabMenuEnum) {
        try {
            // Unlike the other requests this uses activity?, so with no activity the cast throws,
            // the catch below ends the method and no request is sent.
            val app = activity?.application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val apiToken = app.apiToken

            ApiServiceImp.service_tab.getSubGenreScheduleList(apiKey,
                    apiToken, categoryCode, programGroupCode, Integer.valueOf(1), Integer.valueOf(11))
                    .enqueue(object : Callback<ScheduleEntity> {
                        override fun onResponse(call: Call<ScheduleEntity>, response: Response<ScheduleEntity>) {
                            if (response.isSuccessful) {
                                // For an ERROR status only a SCHEDULE step with a deep link goes
                                // home; the first step carries NONE, so an ERROR there sets
                                // mResetValue and the pass continues.
                                if (!response.body()?.status.isNullOrEmpty() && response.body()!!.status == "ERROR") {
                                    if (tab == FragmentTabMenuEnum.SCHEDULE && !mDeepLinkUrl.isNullOrEmpty()) {
                                        mResetValue = false
                                        goHome()
                                        return
                                    } else {
                                        mResetValue = true
                                    }
                                }
                                // Empty lists add no map entry and no count, so a group with
                                // nothing scheduled gets no row.
                                if (!response.body()?.list.isNullOrEmpty()) {
                                    mScheduleList[title] = response.body()!!.list!!
                                    mScheduleCount += response.body()!!.count!!
                                }
                                // The schedule pass ends only when the last group has answered. An
                                // ERROR status that goes home, a failed response or a failure
                                // above stops the chain, so later groups and the overlook pass are
                                // never requested.
                                if (mSchedulePos == mProgramList!!.size - 1) {
                                    // The title total and rows come only from the groups that had
                                    // entries; for example three groups with counts 2, 0 and 5
                                    // give a total of 7 and two rows.
                                    setTabTitle(mScheduleCount, FragmentTabMenuEnum.SCHEDULE)
                                    createRecyclerView(FragmentTabMenuEnum.SCHEDULE)
                                    if (mAllDataValue == FragmentTabMenuEnum.NONE) {
                                        getSubGenreDetailData(mProgramList, mCategoryCode!!, FragmentTabMenuEnum.OVERLOOK)
                                    }
                                } else {
                                    // Advancing the position before the call makes
                                    // getSubGenreDetailData read the next group.
                                    mSchedulePos += 1
                                    getSubGenreDetailData(mProgramList, mCategoryCode!!, FragmentTabMenuEnum.SCHEDULE)
                                }
                            } else {
                                // An HTTP error ends the pass: a dialog is shown from the parsed
                                // error body and the schedule title shows 0, and no overlook
                                // request is made.
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false
                                val gson = Gson()
                                val errorBody = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                                val errorMessage = if (errorBody != null) {
                                    ApiErrorEntity(errorBody.status, errorBody.code, errorBody.message)
                                } else {
                                    ApiErrorEntity("", "", "")
                                }
                                ApiErrorDialog().showDialog(activity, errorMessage)
                                setTabTitle(0, FragmentTabMenuEnum.SCHEDULE)
                            }
                        }

                        // A failure likewise ends the chain with the schedule title at 0.
                        override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val errorMessage = t.message ?: ""
                            ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", errorMessage))
                            setTabTitle(0, FragmentTabMenuEnum.SCHEDULE)
                            t.stackTrace
                        }
                    })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * One step of the overlook pass; mirrors the schedule step but ends by marking all data loaded
     * and calling setTabView.
     */
    private fun getSubGenreVodDetail(categoryCode: String, programGroupCode: String, title: String) {

        try {
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val apiToken = app.apiToken


            ApiServiceImp.service_tab.getSubGenreProgramLiveList(apiKey,
                    apiToken, categoryCode, programGroupCode, Integer.valueOf(1), Integer.valueOf(11))
                    .enqueue(object : Callback<ProgramLiveEntity> {
                        override fun onResponse(call: Call<ProgramLiveEntity>, response: Response<ProgramLiveEntity>) {
                            if (response.isSuccessful) {
                                // A deferred home request from the first schedule step is honoured
                                // on the first successful overlook answer.
                                if (mResetValue && !mDeepLinkUrl.isNullOrEmpty()) {
                                    mResetValue = false
                                    goHome()
                                    return
                                }
                                // Without a deep link an ERROR status is not treated specially,
                                // and any list in the body is still used.
                                if (!response.body()?.status.isNullOrEmpty() && response.body()!!.status == "ERROR") {
                                    if (!mDeepLinkUrl.isNullOrEmpty()) {
                                        goHome()
                                        return
                                    }
                                }
                                // Unlike the schedule count, this count is added without a null
                                // check.
                                if (!response.body()?.list.isNullOrEmpty()) {
                                    mOverlookList[title] = response.body()!!.list!!
                                    mOverlookCount += response.body()!!.count
                                }
                                // At the last group the overlook rows are built and the layout for
                                // the selected tab is chosen, which also clears the progress
                                // overlay.
                                if (mOverlookPos == mProgramList!!.size - 1) {
                                    mAllDataValue = FragmentTabMenuEnum.OVERLOOK
                                    setTabTitle(mOverlookCount, FragmentTabMenuEnum.OVERLOOK)
                                    createRecyclerView(FragmentTabMenuEnum.OVERLOOK)
                                    setTabView(mTabMenu)
                                } else {
                                    mOverlookPos += 1
                                    getSubGenreDetailData(mProgramList, mCategoryCode!!, FragmentTabMenuEnum.OVERLOOK)
                                }
                            } else {
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false
                                val gson = Gson()
                                val errorBody = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                                val errorMessage = if (errorBody != null) {
                                    ApiErrorEntity(errorBody.status, errorBody.code, errorBody.message)
                                } else {
                                    ApiErrorEntity("", "", "")
                                }
                                ApiErrorDialog().showDialog(activity, errorMessage)
                                setTabTitle(0, FragmentTabMenuEnum.OVERLOOK)
                                // When the last group fails over HTTP, setTabView still runs so
                                // the rows already loaded become visible; an earlier group's
                                // failure stops the pass with the overlay cleared but no tab
                                // chosen.
                                if (mOverlookPos == mProgramList!!.size - 1) {
                                    setTabView(mTabMenu)
                                }
                            }
                        }

                        // A failure shows the message and sets the overlook title to 0 but does
                        // not call setTabView.
                        override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val errorMessage = t.message ?: ""
                            ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", errorMessage))
                            setTabTitle(0, FragmentTabMenuEnum.OVERLOOK)
                            t.stackTrace
                        }
                    })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Appends one title and one row per map entry for each program group whose name matches the
     * entry key, so a name shared by two groups yields its rows twice; existing child views are
     * not removed here.
     */
    internal fun createRecyclerView(tab: FragmentTabMenuEnum) {
        when (tab) {
            FragmentTabMenuEnum.SCHEDULE -> {
                if (mScheduleList.isNotEmpty()) {
                    for ((key, scheduleList) in mScheduleList) {
                        for (programData in mProgramList!!) {
                            if (programData.program_group_name == key) {
                                setRecyclerViewTitle(key, tab)
                                setAdapter(setRecyclerView(FragmentTabMenuEnum.SCHEDULE), scheduleList, null, programData)
                            }
                        }
                    }
                }
            }
            FragmentTabMenuEnum.OVERLOOK -> {
                if (mOverlookList.isNotEmpty()) {
                    for ((key, overlookList) in mOverlookList) {
                        for (programData in mProgramList!!) {
                            if (programData.program_group_name == key) {
                                setRecyclerViewTitle(key, tab)
                                setAdapter(setRecyclerView(FragmentTabMenuEnum.OVERLOOK), null, overlookList, programData)
                            }
                        }
                    }
                } else {
                    // With a deep link and both maps empty there is nothing to show, so the user
                    // is sent home.
                    if (!mDeepLinkUrl.isNullOrEmpty() && mScheduleList.isEmpty()) {
                        goHome()
                    }
                }
            }
            else -> return
        }
        return
    }

    /**
     * Hiding the no-data message first means only the NONE case leaves it visible.
     */
    private fun showTab(tab: FragmentTabMenuEnum) {
        mNoDataMsg.visibility = View.GONE
        when (tab) {
            FragmentTabMenuEnum.SCHEDULE -> {
                mScheduleLayout.visibility = View.VISIBLE
                mOverlookLayout.visibility = View.GONE
            }
            FragmentTabMenuEnum.OVERLOOK -> {
                mScheduleLayout.visibility = View.GONE
                mOverlookLayout.visibility = View.VISIBLE
            }
            FragmentTabMenuEnum.NONE -> {
                mNoDataMsg.visibility = View.VISIBLE
                mScheduleLayout.visibility = View.GONE
                mOverlookLayout.visibility = View.GONE
            }
            else -> {}
        }
        return
    }

    /**
     * Creates one horizontal row and adds it to the tab's container right away, so rows appear in
     * the order this is called; without an activity it returns null.
     */
    private fun setRecyclerView(tab: FragmentTabMenuEnum): RecyclerView? {
        var recyclerView: RecyclerView? = null
        if(activity != null){
            recyclerView = RecyclerView(activity!!)
        }
        try{
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Margins here are in pixels, as LayoutParams take them.
            params.setMargins(0, 0, 0, 10)
            recyclerView?.layoutParams = params
            if (tab == FragmentTabMenuEnum.SCHEDULE) {
                mScheduleLayout.addView(recyclerView)
            } else {
                mOverlookLayout.addView(recyclerView)
            }

            val layoutManager = LinearLayoutManager(this.activity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView?.layoutManager = layoutManager
            // Fixed size tells the RecyclerView that adapter changes do not change its own size.
            recyclerView?.setHasFixedSize(true)

            recyclerView?.addItemDecoration(RecyclerViewItemDecoration(20))

        }catch (e: Exception){
            e.stackTrace
        }
        return recyclerView
    }

    /**
     * Exactly one of the two lists is non-null in each call from createRecyclerView; programData
     * supplies the group code and name passed on from clicks.
     */
    private fun setAdapter(recyclerView: RecyclerView?, scheduleList: List<ScheduleList>?, overlookList: List<ProgramLiveList>?, programData: ProgramList) {
        if (!scheduleList.isNullOrEmpty()) {
            var adapter: MAI005ScheduleAdapter? = null
            if(activity != null){
                adapter = MAI005ScheduleAdapter(activity!!)
            }
            recyclerView?.adapter = adapter
            adapter?.setList(scheduleList)
            adapter?.notifyDataSetChanged()
            adapter?.setItemClickListener(object : MAI005ScheduleAdapter.OnItemClickListener {
                override fun onClick(item: ScheduleList?) {
                    // A non-null item opens PRG003 with its code through the activity's launcher;
                    // the launch is skipped if the activity is not MainActivity or has no
                    // launcher.
                    if (item != null) {
                        //Fragment内からMainActivity::class.java取得してActivityに実装されているメソッドにアクセスする
                        (requireActivity() as? MainActivity)?.let { mainActivity ->
                            mainActivity.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
                        }
                    } else {
                        // A click reporting no item logs the continue event and opens the group's
                        // subGenre screen with the group and category.
                        val result = Bundle()

                        sendContinueEvent()
                        result.putString("program_group_name", programData.program_group_name)
                        result.putString("program_group_code", programData.program_group_code)
                        result.putString("category_name", mCategoryName)
                        result.putString("category_code", mCategoryCode)
                        // The fragment name includes the selected bottom bar item id, so each
                        // bottom tab keeps its own subGenre entry.
                        val fragmentName = ("subGenre_" + mNavigation.selectedItemId)
                        moveFragment(result, fragmentName)
                    }
                }
            })
        }

        // Same handling for overlook rows.
        if (!overlookList.isNullOrEmpty()) {
            var adapter: MAI005OverlookAdapter? = null
            if(activity != null){
                adapter = MAI005OverlookAdapter(activity!!)
            }
            recyclerView?.adapter = adapter
            adapter?.setList(overlookList)
            adapter?.notifyDataSetChanged()
            adapter?.setItemClickListener(object : MAI005OverlookAdapter.OnItemClickListener {
                override fun onClick(item: ProgramLiveList?) {
                    if (item != null) {
                        //Fragment内からMainActivity::class.java取得してActivityに実装されているメソッドにアクセスする
                        (requireActivity() as? MainActivity)?.let { mainActivity ->
                            mainActivity.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
                        }
                    } else {
                        val result = Bundle()
                        sendContinueEvent()
                        result.putString("program_group_name", programData.program_group_name)
                        result.putString("program_group_code", programData.program_group_code)
                        result.putString("category_name", mCategoryName)
                        result.putString("category_code", mCategoryCode)
                        // The overlook tab is passed on only while it is selected, so the next
                        // screen can open on that tab.
                        if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                            result.putString("tab_menu", "overlook")
                        }
                        val fragmentName = ("subGenre_" + mNavigation.selectedItemId)
                        moveFragment(result, fragmentName)
                    }
                }
            })
        }
        return
    }

    private fun setRecyclerViewTitle(listTitle: String, tab: FragmentTabMenuEnum?) {
        try {
            val textView = TextView(this.activity)
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.home_title_height))
            // The title text is the group name followed by a space and a full-width mark, and the
            // click handler splits on that same suffix.
            params.setMargins(10, 10, 0, 0)
            textView.layoutParams = params
            textView.text = "$listTitle ＞"
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.setTextColor(Color.WHITE)
            if (tab == FragmentTabMenuEnum.SCHEDULE) {
                mScheduleLayout.addView(textView)
            } else {
                mOverlookLayout.addView(textView)
            }
            textView.setOnClickListener {
                val bundle = Bundle()

                // The text before the suffix is matched against group names; for example a title
                // of Sports followed by the suffix splits into Sports and an empty string.
                val mText = textView.text.split(" ＞")
                if (!mProgramList.isNullOrEmpty()) {
                    for (list in mProgramList!!) {
                        // With several matching groups the last one wins; with none, the bundle
                        // carries only the category keys.
                        if (mText[0] == list.program_group_name) {
                            bundle.putString("program_group_name", list.program_group_name)
                            bundle.putString("program_group_code", list.program_group_code)
                        }
                    }
                }

                bundle.putString("category_name", mCategoryName)
                bundle.putString("category_code", mCategoryCode)
                if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                    bundle.putString("tab_menu", "overlook")
                }
                val fragmentName = ("subGenre_" + mNavigation.selectedItemId)

                moveFragment(bundle, fragmentName)
            }

        }catch (e: Exception){
            e.stackTrace
        }
    }

    /**
     * The name is removed from FragmentUtility's map, pushed onto the stack for the current bottom
     * item, then shown with the bundle, in that order.
     */
    private fun moveFragment(bundle: Bundle, fragmentName: String) {
        FragmentUtility.removeFragmentMap(fragmentName, requireActivity())
        FragmentUtility.addStackFragment(mNavigation.selectedItemId, fragmentName)
        FragmentUtility.show(fragmentName, activity, bundle)
    }

    //Set Tab's title    @param   int count : 件数　ComingSoon      mScheduleTextView    OVERLOOK mOverlookTextView
    internal fun setTabTitle(count: Int, tab: FragmentTabMenuEnum?) {
        // Label text is the tab's resource string followed by the count in parentheses and 件; for
        // example a count of 12 on the schedule tab gives the schedule label followed by (12件).
        try {
            when (tab) {
                FragmentTabMenuEnum.SCHEDULE -> {
                    mScheduleTextView.text = "${resources.getString(R.string.common_tab_schedule)}($count" + "件)"
                }
                FragmentTabMenuEnum.OVERLOOK -> {

                    mOverlookTextView.text = "${resources.getString(R.string.common_tab_overlook)}($count" + "件)"
                }
                else -> {
                    // NONE or null updates both tabs with the same count, as the program list
                    // failure does with 0.
                    mScheduleTextView.text = "${resources.getString(R.string.common_tab_schedule)}($count" + "件)"

                    mOverlookTextView.text = "${resources.getString(R.string.common_tab_overlook)}($count" + "件)"
                }
            }
        }catch (e: Exception){
            e.stackTrace
        }
        return
    }

    private fun sendTabMenuEvent(tab: FragmentTabMenuEnum?) {
        // Any tab other than SCHEDULE, including null, is logged as the overlook tab.
        val tabMenu = if (tab == FragmentTabMenuEnum.SCHEDULE) JODParam.TAB_YOTEI else JODParam.TAB_MINOGASHI
        sendEvent("jodapp_click_yotei_minogashi", mapOf(
                JODParam.TAB_MENU to tabMenu,
                JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_TOP_GENRE
        ))
    }

    private fun sendContinueEvent() {
        sendEvent("jodapp_click_continue", mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_TOP_GENRE))
    }

    /**
     * Every analytics event here passes through this method with the member id from the
     * application.
     */
    private fun sendEvent(eventName: String, eventParam: Map<String, String>) {
        val app = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), eventName, eventParam, app.memberId)
    }

    /**
     * Public so it can be called from outside; it does nothing when the fragment is not attached.
     */
    fun showProgressBar(show: Boolean){
        if (activity != null) {
            if (isAdded) {
                var frameLayout = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
                MainActivity.showProgressBar(show, frameLayout, requireActivity())
            }
        }
    }

    // (目的)カテゴリ詳細取得APIを実行する
    // (動作)引数のカテゴリコードを元に、カテゴリ詳細を取得する
    // 　　　取得結果をレイアウトにセットする
    private fun getCategoryDetail(categoryCode: String, textView: TextView) {

        // Fetches the category name for the title when only the code was passed.
        try {
            val apiKey = getString(R.string.api_key)
            val app = requireActivity().application as TalrotiaApplication
            val apiToken = app.apiToken

            ApiServiceImp.service_tab.getCategoryDetail(categoryCode, apiKey, apiToken).enqueue(object : Callback<CategoryDetailEntity> {

                override fun onResponse(call: Call<CategoryDetailEntity>, response: Response<CategoryDetailEntity>) {
                    // The progress overlay is shared with the program requests, so this answer
                    // hides it whichever state those requests are in.
                    showProgressBar(false)

                    if (response.isSuccessful) {
                        val list = response.body()!!.list
                        // Uses the first category in the list as the title.
                        textView.text = list[0].category_name
                    } else {
                        val gson = Gson()
                        val errorBody = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        val errorMessage = if (errorBody != null) {
                            ApiErrorEntity(errorBody.status, errorBody.code, errorBody.message)
                        } else {
                            ApiErrorEntity("", "", "")
                        }
                        ApiErrorDialog().showDialog(activity, errorMessage)
                    }
                }

                override fun onFailure(call: Call<CategoryDetailEntity>, t: Throwable) {
                    showProgressBar(false)
                    val errorMessage = t.message ?: ""
                    ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", errorMessage))
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun sendScreenName(tabName: String?) {
        // The screen name joins the top-genre screen name, the category code and the tab label
        // with underscores.
        val screenName = "${JODParam.JODAPP_SCREEN_NAME_TOP_GENRE}_${mCategoryCode}_$tabName"
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(requireActivity(), screenName)
    }


    internal fun goHome() {
        //TabLayout表示
        val tabLayout = requireActivity().findViewById<TabLayout>(R.id.category_tab)
        // Brings back the category tabs of the home screen before leaving.
        tabLayout.visibility = View.VISIBLE

        // Removing tab_category from the pref file takes the saved category tab out of shared
        // preferences.
        val pref = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.remove("tab_category")
        editor.apply()

        // Hides the current fragments, drops the home_ entry and clears FragmentUtility before
        // showing home.
        FragmentUtility.hide(requireActivity())
        FragmentUtility.removeFragmentMap("home_", requireActivity())
        FragmentUtility.allClear()
        val bundle = Bundle()
        // If home is already selected the home_ fragment is shown directly; otherwise the bottom
        // bar selection is changed to the home tab.
        if (mNavigation.selectedItemId == R.id.home_tab) {
            FragmentUtility.show("home_", requireActivity(), bundle)
        } else {
            mNavigation.selectedItemId = R.id.home_tab
        }

        // The category tabs scroll back to the first tab.
        tabLayout.setScrollPosition(0, 0f, true)
        val mMenuIcon: ImageView = requireActivity().findViewById(R.id.menu_icon)
        val mBackIcon: ImageView = requireActivity().findViewById(R.id.back_icon)
        // mNavigation is read again so the header icons follow the selection after the change
        // above.
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        MainActivity.showHeaderImage(mMenuIcon, mBackIcon, mNavigation.selectedItemId)
    }
}
