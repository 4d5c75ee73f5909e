/*
 * Shows a category-filtered screen that is built at run time: a row of category tabs at the top
 * and, below it, up to four titled horizontal lists (live, schedule, latest VOD, viewing history)
 * appended to one LinearLayout. Categories come from the application-wide cache or a network call,
 * get a leading 'すべて' entry with an empty code, and become tabs. Choosing a tab, pulling to
 * refresh or starting in the 'all' state clears the rows and calls getFirstData, which chains
 * getSecondData, getThirdData and getFourthData one after another. That chain shares
 * mCategoryCode, which filters the requests, and mLoadId, which lets callbacks from an older chain
 * stop themselves. Item taps log analytics and open a program or list screen, and favorite taps
 * fetch program details to show a dialog.
 */
package jp.co.talrotia.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.notification.BDashNotification
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI001LiveProgramAdapter
import jp.co.talrotia.adapter.MAI001ResumeAdapter
import jp.co.talrotia.adapter.MAI013NewProgramAdapter
import jp.co.talrotia.adapter.MAI013ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ResumeEntity
import jp.co.talrotia.data.ResumeList
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil.Companion.logEvent
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil.Companion.setFirebaseScreenName
import jp.co.talrotia.firebaseanalytics.JODParam.Companion.GENRE_CODE
import jp.co.talrotia.firebaseanalytics.JODParam.Companion.GENRE_NAME
import jp.co.talrotia.firebaseanalytics.JODParam.Companion.JODAPP_SCREEN_NAME_FREE_PROGRAM
import jp.co.talrotia.firebaseanalytics.JODParam.Companion.JODAPP_SCREEN_NAME_HOME
import jp.co.talrotia.firebaseanalytics.JODParam.Companion.PROGRAM_CODE
import jp.co.talrotia.firebaseanalytics.JODParam.Companion.SCREEN_NAME
import jp.co.talrotia.firebaseanalytics.JODParam.Companion.SUBGENRE_CODE
import jp.co.talrotia.firebaseanalytics.JODParam.Companion.TAB_NAME
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.RecyclerViewItemDecoration

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MAI011:Fragment() {
    /**
     * Last vertical offset reported by the scroll listener. The touch listener reads it on
     * finger-up, so the scroll_initialization layout is shown only when the content is scrolled
     * away from the top.
     */
    private var mScrollY: Int = 0   //Scroll位置
    /**
     * Container that receives every section row. setTitle and setRecyclerView append to it in call
     * order, and setListClear empties it before each reload, so its children are always title,
     * list, title, list and so on.
     */
    private lateinit var mLinearLayout: LinearLayout
    /**
     * Made visible by checkEmptyData only when the live, schedule and latest lists all came back
     * empty. History data does not count toward this.
     */
    private lateinit var mEmptyLayout: View
    /**
     * Holds one tab per entry of the list built by addCategoryList, added in the same order, so a
     * tab position indexes straight into that list.
     */
    lateinit var mCategoryTab: TabLayout
    private var mLiveList: List<ProgramLiveList> = listOf()
    private var mScheduleList: List<ScheduleList> = listOf()
    private var mNewProgramList: List<ProgramLiveList> = listOf()
    private var mResumeList: List<ResumeList> = listOf()
    /**
     * Receives its own copy of the tab list in setCategoryData. setListClear resets it to empty.
     */
    private var mCategoryList: List<jp.co.talrotia.data.CategoryList> = listOf()
    /**
     * Page size passed to the schedule, latest-VOD and history requests. The live request asks for
     * 50 instead.
     */
    private val mCount = 11
    /**
     * Error value shown by the chained loaders. It is replaced only when an error body parses, and
     * it is reset in onResume. When parsing fails, the dialog gets whatever value the field last
     * held.
     */
    private var mApiErrorData = ApiErrorEntity("", "", "")
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    /**
     * The empty string is the code of the first tab ('すべて') built in addCategoryList. The
     * analytics helpers report it as 'all'. Every loader sends this value as its category filter,
     * except the history request.
     */
    private var mCategoryCode = ""
    private lateinit var mNavigation: BottomNavigationView
    /**
     * Generation counter for the four-step load chain. Only getFirstData increments it; the later
     * steps capture the current value, and every callback returns early when its captured id no
     * longer matches. Example: tab A starts load 1, then the user switches to tab B, which starts
     * load 2. A's pending responses compare 1 with 2, add no rows and start no next step.
     */
    private var mLoadId = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mai011, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a recreated view, the web-reception fragment restored in childFragmentManager under
        // this tag is stored back into the application field and dismissed. onResume can then show
        // a new message through that same reference.
        if (savedInstanceState != null) {
            val fragment =
                childFragmentManager.findFragmentByTag("--bdash-webview-tag")
            if (fragment != null && activity != null && isAdded) {
                val application = requireActivity().application as TalrotiaApplication
                application.bDashWebReception = fragment as BDashWebReception
                application.bDashWebReception?.dismiss()
            }
        }
        // If the argument bundle or its key is missing, mCategoryCode stays empty, which selects
        // the 'all' tab.
        val bundle = arguments
        if (bundle != null) {
            mCategoryCode = bundle.getString("category_code") ?: ""
        }
        mLinearLayout = view.findViewById(R.id.linear_layout)
        // The header icons and bottom navigation belong to the host activity, so they are looked
        // up there rather than in this fragment's view. The selected navigation item is passed on
        // to decide the header images.
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        val imageLeftIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val headerTitle = requireActivity().findViewById<ImageView>(R.id.back_icon)
        MainActivity.showHeaderImage(imageLeftIcon, headerTitle, mNavigation.selectedItemId)
        mCategoryTab = view.findViewById(R.id.category_tab)
        mEmptyLayout = view.findViewById(R.id.empty_display_layout)

        // The progress bar stays up until a loader error path, getFourthData or checkEmptyData
        // hides it. If the category step ends early, its own paths hide it.
        showProgressBar(true)
        val mApplication = requireActivity().application as TalrotiaApplication
        // A cached, non-empty category list skips the network request. A null or empty cache calls
        // getCategoryData, which fills the cache on success and then builds the same tabs.
        if (!mApplication.categoryList.isNullOrEmpty()) {   //Dataがあったら実行させる。
            setCategoryData(mApplication.categoryList!!)
        } else {
            getCategoryData()
        }
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        // Refresh clears the rows first because the loaders only append. Without the clear, every
        // refresh would stack a second copy of each section. The spinner is stopped by the error
        // paths and by getFourthData, not here.
        mRefreshLayout.setOnRefreshListener {
            setListClear()
            getFirstData()
            sendTracker()
        }
        // This activity layout starts hidden. It is hidden again while the user drags or scrolls
        // and whenever the offset returns to 0. It is shown on finger-up only if mScrollY is above
        // 0.
        val constraintLayout: ConstraintLayout =
            requireActivity().findViewById(R.id.scroll_initialization)
        constraintLayout.visibility = View.GONE
        val scrollView = view.findViewById<NestedScrollView>(R.id.mai011_scrollview)
        MainActivity.initializationScroll(mApplication.navigationId, requireActivity())
        // The listener passes each event on to the scroll view's own onTouchEvent and returns that
        // result, so scrolling keeps working while the visibility is toggled.
        scrollView.setOnTouchListener { view, motionEvent ->
            val nAction = motionEvent?.action
            if (nAction == MotionEvent.ACTION_SCROLL || nAction == MotionEvent.ACTION_MOVE) {
                constraintLayout.visibility = View.GONE
            } else if (nAction == MotionEvent.ACTION_UP) {
                if (mScrollY > 0) {
                    constraintLayout.visibility = View.VISIBLE
                }
            }
            view?.onTouchEvent(motionEvent) ?: true
        }
        // Keeps mScrollY current for the finger-up check in the touch listener. Reaching offset 0
        // hides the layout at once, without waiting for a touch.
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, nScrollY, _, _ ->
            mScrollY = nScrollY
            if (mScrollY == 0) {
                constraintLayout.visibility = View.GONE
            }
        })
    }

    override fun onResume() {
        // Cleared on each resume, so an error kept from an earlier visit is not shown again by a
        // loader whose error body fails to parse.
        mApiErrorData = ApiErrorEntity("", "", "")
        // When the activity flag is set, the free-program tab is current and no fragment is
        // stacked for it, the 'freeProgram_' screen is shown with an empty bundle.
        if (MainActivity.mHideFlg) {
            val application =
                activity?.application as TalrotiaApplication
            val bundle = Bundle()
            val stackFragment =
                FragmentUtility.getStackFragment(application.navigationId)
            if (application.navigationId == R.id.free_program_tab && stackFragment == null) {
                FragmentUtility.show("freeProgram_", activity, bundle)
            }
        }
        // The report names this screen by joining the free-program name and mCategoryCode as it
        // stands. It skips the 'all' substitution used by the analytics helpers, so on the first
        // tab the name ends in an underscore.
        if (activity != null && isAdded) {
            val application = (requireActivity().application as TalrotiaApplication)
            val bDashReport = BDashReport()
            bDashReport.targets = arrayOf(getString(R.string.web_service_target))
            bDashReport.trigger = "default"
            bDashReport.view = "${JODAPP_SCREEN_NAME_FREE_PROGRAM}_$mCategoryCode"
            bDashReport.page = null
            bDashReport.preView = null
            bDashReport.prePage = null
            bDashReport.eventFunc = null
            bDashReport.customProperty = null

            // Nothing is shown unless an instance was stored on the application. A message still
            // showing from before is dismissed before showMessage is called with this fragment's
            // child manager.
            val webReception = application.bDashWebReception
            if (webReception != null) {
                if (webReception.isShowing) webReception.dismiss()
                webReception.showMessage(bDashReport, activity, childFragmentManager)
            }
        }
        super.onResume()
    }

    /**
     * clear lists
     */
    private fun setListClear() {
        // Must run before getFirstData on a tab change or refresh. The loaders only append rows,
        // so without this step old sections would stay above the new ones and the empty view could
        // stay visible.
        mCategoryList = listOf()
        mLinearLayout.removeAllViews()
        mEmptyLayout.visibility = View.GONE
    }

    /**
     * Companion
     */
    companion object : BaseFragment {
        /**
         * Factory required by BaseFragment. It sets no arguments, so a fragment made here starts
         * on the 'all' tab unless arguments are supplied separately.
         */
        override fun newInstance(): MAI011 {
            return MAI011()
        }
    }


    /**
     * Category一覧取得
     */
    private fun getCategoryData() {
        // The try covers only building and enqueuing the call. The callbacks run later on the
        // response, outside this block.
        try{
            val apiKey = getString(R.string.api_key)
            val application = requireActivity().application as TalrotiaApplication
            val apiToken = application.apiToken
            ApiServiceImp.service_tab.getCategoryList(apiKey,apiToken).enqueue(object: Callback<CategoryEntity>{
                override fun onResponse(
                    call: Call<CategoryEntity>,
                    response: Response<CategoryEntity>,
                ) {
                    // A non-empty list is written to the application cache before the tabs are
                    // built, so later views reuse it. An empty list hides the tab bar and starts
                    // no list loading, because getFirstData is reached only through
                    // setCategoryData.
                    if(response.isSuccessful){
                        val categoryList = response.body()?.list
                        if(categoryList!!.isNotEmpty()){
                            application.categoryList = categoryList
                            setCategoryData(categoryList)
                        }else{
                            mCategoryTab.visibility = View.GONE
                            showProgressBar(false)
                        }

                    }else{
                        mCategoryTab.visibility = View.GONE
                        showProgressBar(false)
                        val error = response.errorBody()
                        val gson = Gson()
                        // runCatching turns a missing or malformed error body into null. The
                        // dialog then gets three empty fields.
                        val entity: ApiErrorEntity? =
                            runCatching { gson.fromJson(error?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        // This is a local variable with the same name as the field, so category
                        // errors never change what the list loaders show later.
                        var mApiErrorData = ApiErrorEntity("", "", "")
                        if(entity != null){
                            mApiErrorData = ApiErrorEntity(entity.status, entity.code, entity.message)
                        }
                        ApiErrorDialog().showDialog(activity,mApiErrorData)
                    }
                }

                // Network or conversion failures show the throwable's message, or an empty message
                // when it has none. The tab bar is hidden in this case too.
                override fun onFailure(call: Call<CategoryEntity>, t: Throwable) {
                    mCategoryTab.visibility = View.GONE
                    showProgressBar(false)
                    val apiErrorEntity = ApiErrorEntity(
                        "",
                        "",
                        t.message?:""
                    )
                    ApiErrorDialog().showDialog(activity,apiErrorEntity)
                    t.stackTrace
                }

            })
        }catch (e: Exception){
            mCategoryTab.visibility = View.GONE
            showProgressBar(false)
            e.stackTrace
        }
    }

    /**
     * 番組詳細取得
     */
    private fun getDetailData(programCode: String?) {
        // Requests one program's detail for the favorite dialog. The click handlers show the
        // progress bar before calling this, and each callback path hides it again.
        try {
            val application = requireActivity().application as TalrotiaApplication
            val mApiKey = application.getString(R.string.api_key)
            val mapiSite = application.getString(R.string.origin)
            val call =
                ApiServiceImp.service_tab.getProgramDetailData(
                    mapiSite!!,
                    programCode!!,
                    mApiKey,
                    application.apiToken
                )
            call.enqueue(object : Callback<DetailEntity> {
                override fun onResponse(call: Call<DetailEntity>, response: Response<DetailEntity>) {
                    // A successful response whose list is null only hides the progress bar, and no
                    // dialog appears.
                    if (response.isSuccessful) {
                        showProgressBar(false)
                        val data = response.body()?.list
                        if (data != null) {
                            showFavoriteView(data)
                        }
                    } else {
                        showProgressBar(false)
                        val error = response.errorBody()
                        val gson = Gson()
                        val entity: ApiErrorEntity? =
                            runCatching { gson.fromJson(error?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        var mApiErrorData = ApiErrorEntity("", "", "")
                        if (entity != null) {
                            mApiErrorData =
                                ApiErrorEntity(entity.status, entity.code, entity.message)
                        }
                        ApiErrorDialog().showDialog(activity, mApiErrorData)
                    }
                }

                override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                    showProgressBar(false)
                    val apiErrorEntity = ApiErrorEntity(
                        "",
                        "",
                        t.message ?: ""
                    )
                    ApiErrorDialog().showDialog(activity, apiErrorEntity)
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun showFavoriteView(detailData: DetailData) {
        // The tag lookup keeps a second dialog from stacking when the favorite button is tapped
        // again before the first one closes. The analytics event is sent either way.
        val fragment = FavoriteDialogFragment.newInstance(detailData, "mai011")
        if(requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog") == null){
            fragment.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        sendFavoriteClickEvent()
    }

    //Google Analytics set Tag
    private fun sendFavoriteClickEvent() {
        val application = requireActivity().application as TalrotiaApplication
        // Example: with an empty mCategoryCode the screen name is the free-program name followed
        // by '_all'; with code 'A' it ends in '_A'.
        val code = mCategoryCode.ifEmpty { "all" }
        val screenName = "${JODAPP_SCREEN_NAME_FREE_PROGRAM}_$code"
        val params = mapOf(
            SCREEN_NAME to screenName
        )
        logEvent(requireActivity(), "jodapp_ellipsis_button", params, application.memberId)
    }


    /**
     * Category Set
     */
    fun setCategoryData(categoryList: List<jp.co.talrotia.data.CategoryList>) {
        // Two separate lists are built from the same input. newCategoryList drives the tabs and is
        // captured by the listener for position lookup, while mCategoryList gets its own copy.
        val newCategoryList = addCategoryList(categoryList)
        mCategoryList = addCategoryList(categoryList)
        for (item in newCategoryList) {
            // Jsoup.clean with an empty Whitelist removes every HTML tag from the name.
            // prettyPrint(false) keeps the result on one line with no added indentation, so the
            // tab shows plain text.
            val title = Jsoup.clean(
                item.category_name,
                "",
                Whitelist(),
                Document.OutputSettings().prettyPrint(false)
            )
            mCategoryTab.addTab(mCategoryTab.newTab().setText(title))
        }

        // This listener is registered after the tabs are added. TabLayout selects the first tab
        // added without the listener seeing it, so the initial 'all' state is loaded by a direct
        // call below instead.
        mCategoryTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                showProgressBar(true)
                // tab.position indexes newCategoryList because the tabs were added in its order.
                // Position 0 gives the empty 'all' code. The rows are cleared before loading so
                // the new category replaces the old sections.
                mCategoryCode = newCategoryList[tab.position].category_code
                setListClear()
                getFirstData()
                // The chosen code is also stored on the application object, and the Firebase
                // screen name is set with the same 'all' substitution used for events.
                val app = requireActivity().application as TalrotiaApplication
                app.freeTabCategoryCode = mCategoryCode
                val code = mCategoryCode.ifEmpty { "all" }
                val screenName = "${JODAPP_SCREEN_NAME_FREE_PROGRAM}_$code"
                setFirebaseScreenName(requireActivity(), screenName)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // A preset code is turned into a tab selection, and its listener then clears the rows and
        // loads. The loop stops at the first match. Example: codes ['', 'A', 'B'] with
        // mCategoryCode 'B' select position 2. A code with no match selects nothing, so no load
        // starts.
        if(mCategoryCode.isNotEmpty()){
            for(i in newCategoryList.indices){ //選択されたカテゴリになるまでループ
                if(mCategoryCode == newCategoryList[i].category_code) {
                    scrollTabPosition(i)
                    break
                }
            }
        }else {
            // An empty code means the first tab, which is already selected and would fire no
            // select callback. Loading therefore starts directly.
            getFirstData()
        }
    }

    /**
     * 選択されたtabまで自動スクロールさせる
     */
    private fun scrollTabPosition(position: Int) {
        // The selection is posted to the main looper to run 100 ms later, instead of inline.
        // getTabAt returns null for an index out of range, and then nothing is selected.
        val h = Handler(Looper.getMainLooper())
        h.postDelayed({
            val scrollTab = mCategoryTab.getTabAt(position)
            scrollTab?.select()
        }, 100)
    }

    /**
     * カテゴリーリストタイトルを追加
     */
    private fun addCategoryList(categoryList: List<jp.co.talrotia.data.CategoryList>): ArrayList<jp.co.talrotia.data.CategoryList> {
        // Example: input [A, B] returns ['すべて', A, B]. The added entry has only a name and an
        // empty code, so every tab index is one above the index in the input.
        val newCategoryList: ArrayList<jp.co.talrotia.data.CategoryList> = ArrayList()
        val categoryItemList = CategoryList("", "すべて", "", "", "")
        newCategoryList.add(categoryItemList)
        for (item in categoryList) {
            newCategoryList.add(item)
        }
        return newCategoryList
    }

    /**
     * ライブリスト取得
     */
    private fun getFirstData() {
        try {

            val application = requireActivity().application as TalrotiaApplication
            val key = application.getString(R.string.api_key)
            // The pre-increment starts a new generation before the request goes out. Any chain
            // still running from an earlier tab or refresh then ends at its next callback.
            val loadId = ++mLoadId
            // Requests up to 50 'live' programs for the current category code. The remaining
            // numeric argument is passed as given.
            ApiServiceImp.service_tab.getProgramLiveListForFree(
                key,
                "live",
                application.apiToken,
                50,
                mCategoryCode,
                1
            ).enqueue(object : Callback<ProgramLiveEntity> {
                override fun onResponse(
                    call: Call<ProgramLiveEntity>,
                    response: Response<ProgramLiveEntity>
                ) {
                    // Drops responses from an older generation. It also drops responses that
                    // arrive after the view is destroyed, because requireView would then throw and
                    // there are no rows to append to.
                    if (loadId != mLoadId || view == null) return
                    if (response.isSuccessful) {
                        mLiveList = response.body()!!.list!!
                        // An empty list adds no row, but the chain still continues. The sections
                        // therefore always appear in the order live, schedule, latest, history,
                        // whichever of them have data.
                        if (mLiveList.isNotEmpty()) {
                            var title = requireView().context.getString(R.string.liveProgram)
                            // The value 'null' passed as where keeps the live row without a link
                            // to a full list.
                            setTitle(title, "null")
                            val recyclerView = setRecyclerView()

                            setAdapter(recyclerView, "LiveProgram")
                        }
                        getSecondData()

                    } else {
                        // An error ends the chain at this step. Sections already added stay, later
                        // steps are not requested, both progress indicators are cleared and
                        // checkEmptyData does not run.
                        val error = response.errorBody()
                        val gson = Gson()
                        val entity: ApiErrorEntity? =
                            runCatching { gson.fromJson(error?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        if (entity != null) {
                            mApiErrorData =
                                ApiErrorEntity(entity.status, entity.code, entity.message)
                        }
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        ApiErrorDialog().showDialog(activity, mApiErrorData)
                    }
                }

                override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                    // Only the generation is checked on failure, not the view. showProgressBar has
                    // its own attached check.
                    if (loadId != mLoadId) return
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val apiErrorEntity = ApiErrorEntity(
                        "",
                        "",
                        t.message ?: ""
                    )
                    ApiErrorDialog().showDialog(activity, apiErrorEntity)
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * スケジュールリスト取得
     */
    private fun getSecondData() {
        try {
            val application = requireActivity().application as TalrotiaApplication
            val key = application.getString(R.string.api_key)
            // Captures the current id without incrementing, so this step belongs to the chain that
            // getFirstData started and is dropped together with it.
            val loadId = mLoadId
            // Asks for mCount (11) schedule entries for the current category. The other numeric
            // arguments are passed as given.
            ApiServiceImp.service_tab.getScheduleListForFree(key, application.apiToken, 1, mCount, mCategoryCode,1)
                .enqueue(object : Callback<ScheduleEntity> {
                    override fun onResponse(
                        call: Call<ScheduleEntity>,
                        response: Response<ScheduleEntity>
                    ) {
                        if (loadId != mLoadId || view == null) return
                        if (response.isSuccessful) {
                            mScheduleList = response.body()!!.list!!
                            if (mScheduleList.isNotEmpty()) {
                                val title = requireView().context.getString(R.string.schedule)
                                setTitle(title, "Schedule")
                                val recyclerView = setRecyclerView()
                                setAdapter(recyclerView, "Schedule")
                            }
                            // The next step is requested only after this response is handled,
                            // which keeps the schedule row above the latest row.
                            getThirdData()
                        } else {
                            mRefreshLayout.isRefreshing = false
                            showProgressBar(false)
                            val error = response.errorBody()
                            val gson = Gson()
                            val entity: ApiErrorEntity? =
                                runCatching { gson.fromJson(error?.string(), ApiErrorEntity::class.java) }.getOrNull()
                            if (entity != null) {
                                mApiErrorData = ApiErrorEntity(
                                    entity.status, entity.code,
                                    entity.message
                                )
                            }
                            ApiErrorDialog().showDialog(activity, mApiErrorData)
                        }
                    }

                    override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                        if (loadId != mLoadId) return
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        val apiErrorEntity = ApiErrorEntity(
                            "",
                            "",
                            t.message ?: ""
                        )
                        ApiErrorDialog().showDialog(activity, apiErrorEntity)
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * 最新ダイジェストリスト取得
     */
    private fun getThirdData() {
        try {
            val application = requireActivity().application as TalrotiaApplication
            val key = application.getString(R.string.api_key)
            // Uses the same generation capture as getSecondData. The request below is the
            // live-list call again, with type 'vod' and mCount items.
            val loadId = mLoadId
            ApiServiceImp.service_tab.getProgramLiveListForFree(
                key,
                "vod",
                application.apiToken,
                mCount,
                mCategoryCode,
                1
            )
                .enqueue(object : Callback<ProgramLiveEntity> {
                    override fun onResponse(
                        call: Call<ProgramLiveEntity>,
                        response: Response<ProgramLiveEntity>
                    ) {
                        if (loadId != mLoadId || view == null) return
                        if (response.isSuccessful) {
                            mNewProgramList = response.body()!!.list!!
                            if (mNewProgramList.isNotEmpty()) {
                                val title = requireView().context.getString(R.string.NewProgram)
                                setTitle(title, "NewProgram")
                                val recyclerView = setRecyclerView()

                                setAdapter(recyclerView, "NewProgram")
                            }
                            // The next step starts whether or not this list had items.
                            getFourthData()
                        } else {
                            mRefreshLayout.isRefreshing = false
                            showProgressBar(false)
                            val error = response.errorBody()
                            val gson = Gson()
                            val entity: ApiErrorEntity? =
                                runCatching { gson.fromJson(error?.string(), ApiErrorEntity::class.java) }.getOrNull()
                            if (entity != null) {
                                mApiErrorData = ApiErrorEntity(
                                    entity.status, entity.code,
                                    entity.message
                                )
                            }
                            ApiErrorDialog().showDialog(activity, mApiErrorData)
                        }
                    }

                    override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                        if (loadId != mLoadId) return
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        val apiErrorEntity = ApiErrorEntity(
                            "",
                            "",
                            t.message ?: ""
                        )
                        ApiErrorDialog().showDialog(activity, apiErrorEntity)
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * 視聴履歴リスト取得
     */
    private fun getFourthData() {
        try {
            val application = requireActivity().application as TalrotiaApplication
            val key = application.getString(R.string.api_key)
            val loadId = mLoadId
            // The history request takes no category code, so the same history row appears under
            // every tab.
            ApiServiceImp.service_tab.getResumeList(key, application.apiToken, mCount)
                .enqueue(object : Callback<ResumeEntity> {
                    override fun onResponse(
                        call: Call<ResumeEntity>,
                        response: Response<ResumeEntity>
                    ) {
                        // As the last step, any response of the current generation hides the
                        // progress bar and the refresh spinner before success is checked.
                        if (loadId != mLoadId || view == null) return
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        if (response.isSuccessful) {
                            mResumeList = response.body()!!.list
                            if (mResumeList.isNotEmpty()) {
                                val title = requireView().context.getString(R.string.Resume)
                                setTitle(title, "Resume")
                                val recyclerView = setRecyclerView()
                                setAdapter(recyclerView, "Resume")
                            }
                            // Runs only when every step succeeded. An error at any step skips the
                            // empty check, so the empty view keeps the state that setListClear
                            // left.
                            checkEmptyData()
                        } else {
                            val error = response.errorBody()
                            val gson = Gson()
                            val entity: ApiErrorEntity? =
                                runCatching { gson.fromJson(error?.string(), ApiErrorEntity::class.java) }.getOrNull()
                            if (entity != null) {
                                mApiErrorData = ApiErrorEntity(
                                    entity.status, entity.code,
                                    entity.message
                                )
                            }
                            ApiErrorDialog().showDialog(activity, mApiErrorData)
                        }
                    }

                    override fun onFailure(call: Call<ResumeEntity>, t: Throwable) {
                        if (loadId != mLoadId) return
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        val apiErrorEntity = ApiErrorEntity(
                            "",
                            "",
                            t.message ?: ""
                        )
                        ApiErrorDialog().showDialog(activity, apiErrorEntity)
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * set Title
     */
    private fun setTitle(listTitle: String, where: String) {
        // Returns without adding anything when the fragment is detached, because network callbacks
        // can arrive after that.
        if (activity == null || !isAdded) {
            return
        }
        val newRelativeLayout = RelativeLayout(requireActivity())
        val layoutParam = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val topMargin =
            resources.getDimensionPixelSize(R.dimen.home_title_layout_top_margin)
        // The row gets the dimension-based top margin and a fixed 10-pixel bottom margin. The
        // 20-pixel offsets below are also raw pixels, not density-scaled values.
        layoutParam.setMargins(0, topMargin, 0, 10)
        newRelativeLayout.layoutParams = layoutParam
        val mTextTitle = TextView(activity)
        val mImageView = ImageView(activity)
        val mTextRight = TextView(activity)

        val textTitleLayoutParam = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textTitleLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        textTitleLayoutParam.addRule(RelativeLayout.ALIGN_BOTTOM)
        textTitleLayoutParam.setMargins(20, 0, 0, 0)
        mTextTitle.layoutParams = textTitleLayoutParam
        mTextTitle.text = listTitle
        mTextTitle.typeface = Typeface.DEFAULT_BOLD
        mTextTitle.setTextColor(Color.WHITE)
        mTextTitle.textSize = 18f
        newRelativeLayout.addView(mTextTitle)
        // && binds tighter than ||, so no link is drawn when where contains 'null', or when a
        // specific category is selected and the section is not 'Resume'. Examples: the live row
        // never has a link; schedule has one on the all tab but not on category 'A'; history has
        // one on every tab.
        if (where.contains("null") || mCategoryCode != "" && where.contains("Resume").not()) {
            //一覧へのリンクを表示しない場合
        } else {
            val mImageLayoutParam = RelativeLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.home_title_right_width),
                resources.getDimensionPixelSize(R.dimen.home_title_right_height)
            )
            mImageLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            mImageLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            val topMarginRight =
                resources.getDimensionPixelSize(R.dimen.home_title_right_top_margin)
            mImageLayoutParam.setMargins(
                0, topMarginRight,
                20, 0
            )
            mImageView.layoutParams = mImageLayoutParam
            mImageView.setImageResource(R.drawable.collection_section_arrow)
            // The fixed id 100 lets the text below be placed LEFT_OF the arrow inside this row.
            mImageView.id = 100
            newRelativeLayout.addView(mImageView)

            val recyclerArrowLayoutParam = RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            recyclerArrowLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            recyclerArrowLayoutParam.addRule(RelativeLayout.LEFT_OF, mImageView.id)
            recyclerArrowLayoutParam.setMargins(
                0, 0,
                resources.getDimensionPixelSize(R.dimen.home_title_right_img_right_margin), 0
            )
            mTextRight.layoutParams = recyclerArrowLayoutParam
            mTextRight.text = getString(R.string.to_list)
            mTextRight.typeface = Typeface.DEFAULT_BOLD
            mTextRight.setTextColor(Color.WHITE)
            mTextRight.textSize = 14f
            newRelativeLayout.addView(mTextRight)
        }
        mLinearLayout.addView(newRelativeLayout)
        // The whole row is clickable. The handler checks the same condition again with
        // mCategoryCode as it is at click time; rows are rebuilt on every tab change, so this
        // matches the drawn link. Clicking a row without a link does nothing.
        newRelativeLayout.setOnClickListener {
            if (where.contains("null") || mCategoryCode != "" && where.contains("Resume").not()) {
                //一覧へのリンクを表示しない場合
            } else {
                // Schedule and NewProgram both open 'freeProgramDetail_', with tab_menu set to
                // 'schedule' or 'overlook'. Resume opens 'Resume' with no tab_menu. Each case
                // first logs its own event name.
                when (where) {
                    "Schedule" -> {
                        sendEvent("jodapp_comingsoon_list_tap_mai011")
                        moveFragment("freeProgramDetail_", null, "schedule")
                    }
                    "NewProgram" -> {
                        sendEvent("jodapp_newoverlooked_list_tap_mai011")
                        moveFragment("freeProgramDetail_", null, "overlook")
                    }
                    "Resume" -> {
                        sendEvent("jodapp_history_list_tap")
                        moveFragment("Resume", null, null)
                    }
                }
            }
        }
    }

    /**
     * リサイクラービューセット
     */
    private fun setRecyclerView(): RecyclerView {
        // The list is attached to mLinearLayout at once, right after the title row that the caller
        // added just before it, so each section reads as title then list.
        val newRecyclerView = RecyclerView(requireActivity())
        try {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 0, 10)
            newRecyclerView.layoutParams = layoutParams
            mLinearLayout.addView(newRecyclerView)

            val layoutManager = LinearLayoutManager(activity)
            // A horizontal LinearLayoutManager with fixed size makes each section one
            // side-scrolling strip. The decoration spaces items by 20 pixels.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            newRecyclerView.layoutManager = layoutManager
            newRecyclerView.setHasFixedSize(true)

            //every item spacing
            val itemSpacingPixel = 20
            val itemDecoration: RecyclerView.ItemDecoration =
                RecyclerViewItemDecoration(
                    itemSpacingPixel
                )
            newRecyclerView.addItemDecoration(itemDecoration)
        } catch (e: Exception) {
            e.stackTrace
        }

        return newRecyclerView
    }

    /**
     * Adapter Set
     */
    private fun setAdapter(newRecyclerView: RecyclerView, where: String) {
        // Each case builds an adapter only while an activity is attached. With no activity the
        // adapter stays null, every ?. call is skipped and the row is left without an adapter.
        // mApplication is captured here and used by the click handlers later.
        val mApplication = requireActivity().application as TalrotiaApplication
        when (where) {
            "NewProgram" -> {
                if (mNewProgramList.isNotEmpty()) {
                    var mAdapter: MAI013NewProgramAdapter? = null
                    activity?.let {
                        mAdapter = MAI013NewProgramAdapter(it)
                    }
                    newRecyclerView.adapter = mAdapter
                    mAdapter?.setList(mNewProgramList, mCategoryCode)
                    mAdapter?.notifyDataSetChanged()
                    //各リスト一覧の各アイテムタップ時
                    mAdapter?.setItemClickListener(object : MAI013NewProgramAdapter.OnItemClickListener {
                        override fun onClick(view: View, newProgramResult: ProgramLiveList?) {
                            val mainActivity = requireActivity() as? MainActivity
                            // A null item is treated like the section link: it logs
                            // 'jodapp_click_continue' and opens the overlook list. A real item
                            // logs its program, genre and subgenre codes with the tab name, then
                            // opens the program screen through the activity's launcher.
                            if (newProgramResult == null) {
                                sendEvent("jodapp_click_continue")
                                moveFragment("freeProgramDetail_",
                                    null,
                                    "overlook")
                            } else {
                                val category = mCategoryCode.ifEmpty { "all" }
                                val params = mapOf(
                                    PROGRAM_CODE to newProgramResult.code,
                                    GENRE_CODE to newProgramResult.category_code,
                                    GENRE_NAME to newProgramResult.category_name,
                                    SUBGENRE_CODE to newProgramResult.program_group_code,
                                    TAB_NAME to category
                                )
                                logEvent(requireActivity(),
                                    "jodapp_newoverlooked_contents_tap_mai011",
                                    params,
                                    mApplication.memberId
                                )
                                // If the activity is not a MainActivity or its launcher is null,
                                // nothing is launched, but the event has already been logged.
                                mainActivity?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(newProgramResult.code))
                            }
                        }
                    })
                    //お気に入りダイアログ表示
                    mAdapter?.setOnClickListener(object : MAI013NewProgramAdapter.OnClickListener {
                        // The favorite button shows the progress bar and fetches the detail first.
                        // The dialog opens from getDetailData's success callback.
                        override fun onClick(view: View, newProgramResult: jp.co.talrotia.data.ProgramLiveList?) {
                            showProgressBar(true)
                            getDetailData(newProgramResult!!.code)
                        }
                    })
                }
            }
            "Resume" -> {
                if (mResumeList.isNotEmpty()) {
                    var mResumeAdapter: MAI001ResumeAdapter? = null

                    activity?.let {
                        mResumeAdapter = MAI001ResumeAdapter(it)
                    }
                    newRecyclerView.adapter = mResumeAdapter
                    mResumeAdapter?.setList(mResumeList)
                    mResumeAdapter?.notifyDataSetChanged()

                    //各リスト一覧の各アイテムタップ時
                    mResumeAdapter?.setItemClickListener(object : MAI001ResumeAdapter.OnItemClickListener {
                        override fun onClick(view: View, resumeList: ResumeList?) {
                            val mainActivity = requireActivity() as? MainActivity
                            if (resumeList == null) {
                                sendEvent("jodapp_click_continue")
                                // A null history item opens 'Resume_', while the row link in
                                // setTitle opens 'Resume'.
                                moveFragment("Resume_",
                                    null,
                                    null
                                )
                            } else {
                                // History items log only the program code and tab name, with no
                                // genre fields.
                                val category = mCategoryCode.ifEmpty { "all" }
                                val params = mapOf(
                                    PROGRAM_CODE to resumeList.programCode,
                                    TAB_NAME to category
                                )
                                logEvent(requireActivity(),
                                    "jodapp_history_contents_tap",
                                    params,
                                    mApplication.memberId
                                )
                                mainActivity?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(resumeList.programCode))
                            }
                        }
                    })
                    //お気に入りダイアログ表示
                    mResumeAdapter?.setOnClickListener(object : MAI001ResumeAdapter.OnClickListener {
                        override fun onClick(view: View, resumeList: ResumeList?) {
                            showProgressBar(true)
                            getDetailData(resumeList!!.programCode)
                        }
                    })
                }
            }
            "Schedule" -> {
                if (mScheduleList.isNotEmpty()) {
                    var mAdapter: MAI013ScheduleAdapter? = null
                    activity?.let {
                        mAdapter = MAI013ScheduleAdapter(it)
                    }
                    newRecyclerView.adapter = mAdapter
                    mAdapter?.setList(mScheduleList, mCategoryCode)
                    mAdapter?.notifyDataSetChanged()
                    //各リスト一覧の各アイテムタップ時
                    mAdapter?.setItemClickListener(object : MAI013ScheduleAdapter.OnItemClickListener {
                        override fun onClick(view: View, scheduleResult: ScheduleList?) {
                            val mainActivity = requireActivity() as? MainActivity
                            // Same split as the latest list: null opens the full schedule list,
                            // and a real item logs its codes and opens the program screen.
                            if (scheduleResult == null) {
                                sendEvent("jodapp_click_continue")
                                moveFragment("freeProgramDetail_",
                                    null,
                                    "schedule")
                            } else {
                                val category = mCategoryCode.ifEmpty { "all" }
                                val params = mapOf(
                                    PROGRAM_CODE to scheduleResult.code,
                                    GENRE_CODE to scheduleResult.category_code,
                                    GENRE_NAME to scheduleResult.category_name,
                                    SUBGENRE_CODE to scheduleResult.program_group_code,
                                    TAB_NAME to category
                                )
                                logEvent(requireActivity(),
                                    "jodapp_comingsoon_contents_tap_mai011",
                                    params,
                                    mApplication.memberId
                                )
                                mainActivity?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(scheduleResult.code))
                            }
                        }
                    })

                    //お気に入りダイアログ表示
                    mAdapter?.setOnClickListener(object : MAI013ScheduleAdapter.OnClickListener {
                        // This listener's item parameter is non-null, so the code is read directly
                        // without a null check.
                        override fun onClick(view: View, scheduleResult: ScheduleList) {
                            showProgressBar(true)
                            getDetailData(scheduleResult.code)
                        }
                    })
                }
            }
            "LiveProgram" -> {
                if (mLiveList.isNotEmpty()) {
                    var mLiveProgramAdapter: MAI001LiveProgramAdapter? = null
                    activity?.let {
                        mLiveProgramAdapter =  MAI001LiveProgramAdapter(it)
                    }
                    newRecyclerView.adapter = mLiveProgramAdapter
                    mLiveProgramAdapter?.setList(mLiveList)
                    mLiveProgramAdapter?.notifyDataSetChanged()
                    //各リスト一覧の各アイテムタップ時
                    mLiveProgramAdapter?.setItemClickListener(object : MAI001LiveProgramAdapter.OnItemClickListener {
                        // Live items have no null case. Every tap logs 'jodapp_live_contents_tap'
                        // with the item's codes and launches the program screen.
                        override fun onClick(view: View, liveResult: ProgramLiveList) {
                            val category = mCategoryCode.ifEmpty { "all" }
                            val params = mapOf(
                                PROGRAM_CODE to liveResult.code,
                                GENRE_CODE to liveResult.category_code,
                                GENRE_NAME to liveResult.category_name,
                                SUBGENRE_CODE to liveResult.program_group_code,
                                TAB_NAME to category
                            )
                            logEvent(requireActivity(),
                                "jodapp_live_contents_tap",
                                params,
                                mApplication.memberId
                            )
                            (requireActivity() as? MainActivity)?.prg003Launcher?.launch(
                                PRG003.ResultContract.Arguments(liveResult.code)
                            )
                        }
                    })

                    //お気に入りダイアログ表示
                    mLiveProgramAdapter?.setOnClickListener(object : MAI001LiveProgramAdapter.OnClickListener {
                        override fun onClick(view: View, liveResult: ProgramLiveList) {
                            showProgressBar(true)
                            getDetailData(liveResult.code)
                        }
                    })
                }
            }
        }
    }

    /**
     * 指定のフラグメントへ遷移
     */
    private fun moveFragment(fragmentName: String, programCode: String?, tabMenu: String?) {
        val mApplication = requireActivity().application as TalrotiaApplication
        val bundle = Bundle()
        if(programCode != null){
            bundle.putString("program_code",programCode)
            FragmentUtility.removeFragmentMap(fragmentName,requireActivity())
        }
        // category_code is sent only together with tab_menu. Example: ('freeProgramDetail_', null,
        // 'schedule') on category 'A' sends {tab_menu: schedule, category_code: A}; ('Resume',
        // null, null) sends an empty bundle.
        if(!tabMenu.isNullOrEmpty()) {
            bundle.putString("tab_menu", tabMenu)
            bundle.putString("category_code",mCategoryCode)
        }
        // The name is pushed onto the stack of the current navigation tab before it is shown, so
        // onResume's stack check sees it.
        FragmentUtility.addStackFragment(mApplication.navigationId, fragmentName)
        FragmentUtility.show(fragmentName,activity,bundle)
    }

    private fun sendEvent(eventName: String) {
        // Only the tab name is attached, with 'all' standing for the empty code.
        val category = mCategoryCode.ifEmpty { "all" }
        val params = mapOf(
            TAB_NAME to category
        )
        val application = requireActivity().application as TalrotiaApplication
        logEvent(requireActivity(), eventName, params, application.memberId)
    }

    private fun showProgressBar(isShow:Boolean){
        // The guard is needed because network callbacks may call this after the fragment is
        // detached, when requireActivity would throw.
        if (activity == null || !isAdded) {
            return
        }
        val progressBarLayout = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
        MainActivity.showProgressBar(isShow,progressBarLayout,requireActivity())
    }

    private fun checkEmptyData(){
        showProgressBar(false)
        // Only the live, schedule and latest lists decide emptiness; history is ignored. With all
        // three empty, the selected tab's text turns gray (#757575). Otherwise the selected and
        // unselected text are both white.
        if(mLiveList.isEmpty() && mScheduleList.isEmpty() && mNewProgramList.isEmpty()){
            mEmptyLayout.visibility = View.VISIBLE
            mCategoryTab.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#757575"))
        }else{
            mEmptyLayout.visibility = View.GONE
            mCategoryTab.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"))
        }

    }

    //tracker
    private fun sendTracker() {
        // Called on pull-to-refresh. It reports the screen under the home screen name, with the
        // notification registration id as relational key and the member id as login user, then
        // sends a screen view and syncs.
        val application = requireActivity().application as TalrotiaApplication
        val tracker = Tracker.getInstance(requireContext())
        tracker.setScreenName(JODAPP_SCREEN_NAME_HOME)
        tracker.setRelationalKey(
            "notificationId",
            BDashNotification.getInstance(requireActivity()).registrationId
        )
        tracker.setLoginUser(application.memberId)
        tracker.send(ScreenViewBuilder().build())
        tracker.sync()
    }
}
