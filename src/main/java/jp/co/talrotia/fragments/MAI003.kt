/*
 * Shows the favorites screen, with a tab bar for all, schedule and overlook, and loads the user's
 * wanted programs through two list requests into two RecyclerViews. dataAllClear is the one reload
 * path: it resets views, lists, counts and the request size, then starts the request for the
 * current tab. onResume, swipe refresh and each tab click all go through it. On the all tab the
 * schedule response chains into the overlook request, and only the overlook response decides
 * whether the empty layout appears. Footer taps refetch one list at a larger size, and favorite
 * taps fetch program detail to open a dialog.
 */
package jp.co.talrotia.fragments

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.gson.Gson
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI003OverlookAdapter
import jp.co.talrotia.adapter.MAI003ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.WantProgramEntity
import jp.co.talrotia.data.WantProgramList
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
 * All screen state lives in fields shared by the tab handlers and the asynchronous Retrofit
 * callbacks, so a callback reads mTabMenu when it arrives, not when its request was sent.
 */
class MAI003 : Fragment() {
    private lateinit var mScheduleTextView: TextView
    private lateinit var mOverlookTextView: TextView
    /**
     * Request size sent to both list APIs. dataAllClear sets it to 3 on the all tab and 100 on a
     * single tab, and a footer tap raises it to 100.
     */
    private var mCount: Int = 3

    /**
     * Totals taken from the count field of the last successful response. They feed the tab titles
     * and the footer visibility test, and dataAllClear and footer taps reset them to 0.
     */
    private var mScheduleCount: Int = 0
    private var mOverlookCount: Int = 0

    private lateinit var mEmptyLayout: View
    private lateinit var mEmptyLink: ImageView

    private lateinit var mTabLayoutPortrait: ConstraintLayout

    private lateinit var mAllTabPortrait: Button
    private lateinit var mScheduleTabPortrait: Button
    private lateinit var mOverlookTabPortrait: Button

    private lateinit var mScheduleRecyclerView: RecyclerView
    private lateinit var mOverlookRecyclerView: RecyclerView

    /**
     * Nullable because programList from the response body is assigned as is, and every read goes
     * through isNullOrEmpty. dataAllClear replaces these lists with emptyList().
     */
    private var mScheduleList: List<WantProgramList>? = mutableListOf()
    private var mOverlookList: List<WantProgramList>? = mutableListOf()

    /**
     * Set when a footer is tapped and cleared only by dataAllClear. While either flag is true, the
     * overlook response on the all tab skips checkEmptyList.
     */
    private var mScheduleFooterFlag: Boolean = false
    private var mOverlookFooterFlag: Boolean = false

    private lateinit var mScheduleFooter: ImageView
    private lateinit var mOverlookFooter: ImageView

    /**
     * Current tab, where NONE is the all tab. It starts as NONE, which matches the all button that
     * setTabLayout marks as selected.
     */
    private var mTabMenu: FragmentTabMenuEnum = FragmentTabMenuEnum.NONE

    /**
     * Last vertical offset of mai003_scrollview. The list touch listeners read it on ACTION_UP.
     */
    private var mScrollY: Int = 0

    private lateinit var mRefreshLayout: SwipeRefreshLayout

    companion object : BaseFragment {
        override fun newInstance() = MAI003()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mai003, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On recreation, a BDashWebReception child fragment still registered under this tag is
        // stored back into the application and dismissed. The application field then points at the
        // restored instance, which is closed before onResume shows a message.
        if(savedInstanceState != null) {
            val webReception = childFragmentManager.findFragmentByTag("--bdash-webview-webReception")
            if(webReception != null) {
                if(activity != null && isAdded) {
                    val application = requireActivity().application as TalrotiaApplication
                    application.bDashWebReception = webReception as BDashWebReception
                    application.bDashWebReception!!.dismiss()
                }
            }
        }

        mEmptyLayout = view.findViewById(R.id.empty_display_layout)
        mEmptyLink = view.findViewById(R.id.empty_link)

        mScheduleTextView = view.findViewById(R.id.schedule_text)
        mOverlookTextView = view.findViewById(R.id.overlook_text)

        mScheduleFooter = view.findViewById(R.id.schedule_footer)
        mOverlookFooter = view.findViewById(R.id.overlook_footer)

        //indicator表示
        showProgressBar(true)

        //RecyclerViewのinit
        val space = PhOffsetItemDecoration(10) // 間隔
        mScheduleRecyclerView = view.findViewById(R.id.mai003_schedule_recycler)

        mScheduleRecyclerView.addItemDecoration(space)
        val scheduleManager = LinearLayoutManager(requireContext())
        mScheduleRecyclerView.layoutManager = scheduleManager

        mOverlookRecyclerView = view.findViewById(R.id.mai003_overlook_recycler)
        mOverlookRecyclerView.addItemDecoration(space)
        val overlookManager = LinearLayoutManager(requireContext())
        mOverlookRecyclerView.layoutManager = overlookManager

        //タブ切替レイアウト
        mTabLayoutPortrait = view.findViewById(R.id.tab_layout_portrait)
        setTabLayout(view)

        //ヘッダー
        val scrollInitialization = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)

        //スクロール初期化
        val scheduleView = view.findViewById<NestedScrollView>(R.id.mai003_scrollview)

        //pull to refresh
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        // Pull to refresh reloads only the current tab. isRefreshing is cleared in the response
        // and failure callbacks, not here.
        mRefreshLayout.setOnRefreshListener {
            dataAllClear(mTabMenu)
        }

        //初期化（ヘッダーが表示されてアニメーションが完了）
        val navigationId = (requireActivity().application as TalrotiaApplication).navigationId
        MainActivity.initializationScroll(navigationId, requireActivity())

        //listにタッチ時処理
        mScheduleRecyclerView.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> {
                    scrollInitialization.isVisible = false
                }
                MotionEvent.ACTION_UP -> {
                    if (mScrollY == 0) {
                        scrollInitialization.isVisible = false
                    } else {
                        scrollInitialization.isVisible = true
                    }
                }
            }
            return@setOnTouchListener v?.onTouchEvent(event) ?: true
        }

        // Same header logic as the schedule list, so both lists behave alike inside the shared
        // scroll view.
        mOverlookRecyclerView.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> {
                    scrollInitialization.isVisible = false
                }
                MotionEvent.ACTION_UP -> {

                    if (mScrollY == 0) {
                        scrollInitialization.isVisible = false
                    } else {
                        scrollInitialization.isVisible = true
                    }
                }
            }
            return@setOnTouchListener v?.onTouchEvent(event) ?: true
        }

        // Records the scroll view's offset for the touch listeners. Reaching the top hides the
        // header right away, without waiting for a touch release.
        scheduleView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, y, _, _ ->
            mScrollY = y
            if (y == 0) {
                //スクロール初期化
                scrollInitialization.isVisible = false
            }
        })

        //チュートリアル
        val tutorialLayout = requireActivity().findViewById<View>(R.id.tutorial_layout)
        val tutorialTabOneLayout = requireActivity().findViewById<ConstraintLayout>(R.id.tutorial_tab_one)
        val tutorialTabTwoLayout = requireActivity().findViewById<ConstraintLayout>(R.id.tutorial_tab_two)
        val tutorialTabThreeLayout = requireActivity().findViewById<ConstraintLayout>(R.id.tutorial_tab_three)
        val tutorialNextImageViewTab2 = requireActivity().findViewById<ImageView>(R.id.tutorial_tab_two_next)
        val tutorialNextImageViewTab3 = requireActivity().findViewById<ImageView>(R.id.tutorial_tab_three_next)

        mEmptyLink.setOnClickListener {
            tutorialLayout.isClickable = true
            tutorialLayout.isVisible = true
            tutorialTabOneLayout.isVisible = false
            tutorialTabTwoLayout.isVisible = true
        }

        tutorialNextImageViewTab2.setOnClickListener {
            tutorialTabTwoLayout.isVisible = false
            tutorialTabThreeLayout.isVisible = true
        }

        tutorialNextImageViewTab3.setOnClickListener {
            tutorialLayout.isVisible = false
            tutorialTabThreeLayout.isVisible = false
        }
    }

    /*
     * BDash分析ログ
     */
    override fun onResume() {
        // When MainActivity.mHideFlg is set, the favorite tab is current and FragmentUtility has
        // no stacked fragment for it, FragmentUtility.show is called with "want_" and an empty
        // bundle.
        if (MainActivity.mHideFlg) {
            val bundle = Bundle()
            //TAB状態の取得
            val application = activity?.application as TalrotiaApplication
            val fragment = FragmentUtility.getStackFragment(application.navigationId)
            if( application.navigationId == R.id.favorite_tab ){
                if(fragment==null){
                    FragmentUtility.show("want_", activity, bundle)
                }
            }
        }

        // Builds a BDash report for this screen. If a reception is already showing, it is
        // dismissed before showMessage is called with the new report.
        if (activity != null && isAdded) {
            val application = this.requireActivity().application as TalrotiaApplication

            val bDashReport = BDashReport().apply {
                targets = arrayOf(getString(R.string.web_service_target))
                trigger = "default"
                view = JODParam.JODAPP_SCREEN_NAME_FAVORITE
                page = null
                preView = null
                prePage = null
                eventFunc = null
                customProperty = null
            }

            if(application.bDashWebReception != null) {
                val bDashWebReception = application.bDashWebReception!!
                if(bDashWebReception.isShowing) {
                    bDashWebReception.dismiss()
                }
                bDashWebReception.showMessage(bDashReport, activity, childFragmentManager)
            }
        }

        // Every resume reloads the current tab from scratch, so returning to this screen always
        // triggers new list requests.
        dataAllClear(mTabMenu)

        super.onResume()
    }

    /**
     * Resets the screen and starts loading for tab. NONE sets mCount to 3 and calls
     * getScheduleData, whose response then calls getOverlookData. SCHEDULE sets 100 and loads the
     * schedule list only, and OVERLOOK sets 100 and loads the overlook list only. Any other enum
     * value clears the screen and starts nothing.
     */
    private fun dataAllClear(tab: FragmentTabMenuEnum) {
        mScheduleTextView.isVisible = false
        mOverlookTextView.isVisible = false
        mScheduleRecyclerView.isVisible = false
        mOverlookRecyclerView.isVisible = false
        mScheduleFooter.isVisible = false
        mOverlookFooter.isVisible = false
        mEmptyLayout.isVisible = false

        // Emptying the lists matters because the callbacks assign a response's items only while
        // the list is empty.
        mScheduleList = emptyList()
        mOverlookList = emptyList()
        mScheduleCount = 0
        mOverlookCount = 0

        // removeAllViewsInLayout drops the old item views without requesting a layout pass. The
        // adapters are replaced when the new data arrives.
        mScheduleRecyclerView.removeAllViewsInLayout()
        mOverlookRecyclerView.removeAllViewsInLayout()

        mCount = if (tab == FragmentTabMenuEnum.NONE) 3 else 100
        mScheduleFooterFlag = false
        mOverlookFooterFlag = false

        when (tab) {
            FragmentTabMenuEnum.NONE -> {
                getScheduleData()
            }
            FragmentTabMenuEnum.SCHEDULE -> {
                getScheduleData()
            }
            FragmentTabMenuEnum.OVERLOOK -> {
                getOverlookData()
            }
            else -> {
            }
        }
    }

    /**
     * Makes the three buttons act like a radio group through isSelected and text color: black for
     * the selected tab, #BBBBBB for the others. At start only the all tab is selected, and the
     * other two buttons' colors are left as the layout defines them.
     */
    private fun setTabLayout(view: View) {

        //左
        mAllTabPortrait = view.findViewById(R.id.mai003_tab_all_portrait)
        mAllTabPortrait.isSelected = true
        mAllTabPortrait.setTextColor(Color.BLACK)

        //中
        mScheduleTabPortrait = view.findViewById(R.id.mai003_tab_schedule_portrait)
        mScheduleTabPortrait.isSelected = false

        //右
        mOverlookTabPortrait = view.findViewById(R.id.mai003_tab_overlook_portrait)
        mOverlookTabPortrait.isSelected = false

        mAllTabPortrait.setOnClickListener {

            //Check
            if (mTabMenu == FragmentTabMenuEnum.NONE) return@setOnClickListener

            mTabMenu = FragmentTabMenuEnum.NONE
            mAllTabPortrait.isSelected = true
            mAllTabPortrait.setTextColor(Color.BLACK)

            // The empty layout is hidden before the reload, and the new response decides whether
            // it comes back.
            mEmptyLayout.isVisible = false

            //中
            if (mScheduleTabPortrait.isSelected) {
                mScheduleTabPortrait.isSelected = false
                mScheduleTabPortrait.setTextColor(Color.parseColor("#BBBBBB"))
            }

            //右
            if (mOverlookTabPortrait.isSelected) {
                mOverlookTabPortrait.isSelected = false
                mOverlookTabPortrait.setTextColor(Color.parseColor("#BBBBBB"))
            }

            // The reload starts before the switching event is logged, and the event carries the
            // tab's display string.
            dataAllClear(mTabMenu)
            sendEvent(
                "jodapp_click_switching_mai003",
                mapOf(JODParam.SWITCHING to resources.getString(R.string.all))
            )
        }

        mScheduleTabPortrait.setOnClickListener {

            //Check
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) return@setOnClickListener
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            mScheduleTabPortrait.isSelected = true
            mScheduleTabPortrait.setTextColor(Color.BLACK)

            mEmptyLayout.isVisible = false

            //左
            if (mAllTabPortrait.isSelected) {
                mAllTabPortrait.isSelected = false
                mAllTabPortrait.setTextColor(Color.parseColor("#BBBBBB"))
            }

            //右
            if (mOverlookTabPortrait.isSelected) {
                mOverlookTabPortrait.isSelected = false
                mOverlookTabPortrait.setTextColor(Color.parseColor("#BBBBBB"))
            }

            dataAllClear(mTabMenu)
            sendEvent(
                "jodapp_click_switching_mai003",
                mapOf(JODParam.SWITCHING to resources.getString(R.string.coming_soon))
            )
        }

        mOverlookTabPortrait.setOnClickListener {

            //Check
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) return@setOnClickListener

            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            mOverlookTabPortrait.isSelected = true
            mOverlookTabPortrait.setTextColor(Color.BLACK)

            mEmptyLayout.isVisible = false

            //左
            if (mAllTabPortrait.isSelected) {
                mAllTabPortrait.isSelected = false
                mAllTabPortrait.setTextColor(Color.parseColor("#BBBBBB"))
            }

            //中
            if (mScheduleTabPortrait.isSelected) {
                mScheduleTabPortrait.isSelected = false
                mScheduleTabPortrait.setTextColor(Color.parseColor("#BBBBBB"))
            }

            dataAllClear(mTabMenu)
            sendEvent(
                "jodapp_click_switching_mai003",
                mapOf(JODParam.SWITCHING to resources.getString(R.string.overlooked))
            )
        }
    }

    /**
     * Requests the scheduled list with mCount as the size. The result arrives asynchronously in
     * the callback below.
     */
    private fun getScheduleData() {
        try {
            val application = requireActivity().application as TalrotiaApplication
            ApiServiceImp.service_tab.getWantProgramList(
                application.getString(R.string.api_key),
                application.apiToken,
                "live",
                1,
                mCount,
                "asc"
            ).enqueue(object : Callback<WantProgramEntity> {
                override fun onResponse(
                    call: Call<WantProgramEntity>,
                    response: Response<WantProgramEntity>
                ) {
                    // A response that arrives after the user switched to the overlook tab is
                    // dropped. Responses for the all and schedule tabs are still applied.
                    if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) return
                    if (response.isSuccessful) {
                        mScheduleCount = response.body()!!.count
                        // Items are taken only when the list is empty, so a later response
                        // refreshes the count but keeps the current items.
                        if (mScheduleList.isNullOrEmpty()) {
                            mScheduleList = response.body()!!.programList
                        }
                    }
                    //indicator表示
                    if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                    }

                    // Runs even for an unsuccessful response. The title and adapter then use
                    // whatever count and list dataAllClear left, such as 0 and an empty list.
                    setTabTitle(mScheduleCount, "schedule")
                    setScheduleAdapter()
                    if (mTabMenu == FragmentTabMenuEnum.NONE) {
                        getOverlookData()
                    }
                }

                // On failure the overlook request is not started, so on the all tab the overlook
                // section stays hidden until the next reload.
                override fun onFailure(call: Call<WantProgramEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    //エラー表示
                    ApiErrorDialog().showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        } catch (exception: Exception) {
            exception.stackTrace
        }
    }

    /**
     * Requests the overlook list with mCount as the size. Its response finishes an all-tab load
     * started by getScheduleData.
     */
    private fun getOverlookData() {
        try {
            val application = requireActivity().application as TalrotiaApplication
            ApiServiceImp.service_tab.getWantVodList(
                application.getString(R.string.api_key),
                application.apiToken,
                "vod",
                1,
                mCount,
                1
            ).enqueue(object : Callback<WantProgramEntity> {
                override fun onResponse(
                    call: Call<WantProgramEntity>,
                    response: Response<WantProgramEntity>
                ) {
                    // A response that arrives after the user switched to the schedule tab is
                    // dropped.
                    if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) return
                    // The indicator is hidden for every applied response, including the all-tab
                    // case where the schedule response left it showing.
                    showProgressBar(false)
                    if (response.isSuccessful) {
                        //indicator表示
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        mOverlookCount = response.body()!!.count
                        if (mOverlookList.isNullOrEmpty()) {
                            mOverlookList = response.body()!!.programList
                        }
                    } else {
                        mRefreshLayout.isRefreshing = false
                        val gson = Gson()
                        var parsedError = ApiErrorEntity("", "", "")
                        val errorModel = runCatching { gson.fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        ) }.getOrNull()
                        if (errorModel != null) {
                            //200番台以外のレスポンスの時の処理
                            parsedError = ApiErrorEntity(
                                errorModel.status,
                                errorModel.code,
                                errorModel.message
                            )
                        }

                        //エラー表示
                        ApiErrorDialog().showDialog(
                            activity,
                            parsedError
                        )
                    }
                    // The title and adapter are refreshed whether or not the response succeeded.
                    setTabTitle(mOverlookCount, "overlook")
                    setOverlookAdapter()
                    // Only the all tab runs the combined empty check, and only when no footer was
                    // tapped. A single tab shows its empty layout in its own adapter method.
                    if (mTabMenu == FragmentTabMenuEnum.NONE) {

                        if (!mScheduleFooterFlag && !mOverlookFooterFlag) {
                            checkEmptyList()
                        }

                    }
                }

                // On failure the title is refreshed with the current count, the adapter is left
                // unchanged, and no retry is made.
                override fun onFailure(call: Call<WantProgramEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    //エラー表示
                    ApiErrorDialog().showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )

                    setTabTitle(mOverlookCount, "overlook")
                    t.stackTrace
                }
            })
        } catch (exception: Exception) {
            exception.stackTrace
        }
    }

    /**
     * Writes the count into the matching section title. For example, where "schedule" and count 5
     * give 配信予定（5件）. Any other value of where changes nothing.
     */
    private fun setTabTitle(count: Int ,where: String){

        if(where == "schedule"){
            mScheduleTextView.text = "配信予定（${count}件）"
        }else if(where == "overlook"){
            mOverlookTextView.text = "見逃し配信（${count}件）"
        }
    }

    /**
     * Shows or hides the schedule section from mScheduleList. A new adapter and new listeners are
     * created on every call.
     */
    private fun setScheduleAdapter(){

        if(!mScheduleList.isNullOrEmpty()){
            mScheduleRecyclerView.isVisible = true
            mScheduleTextView.isVisible = true

            if (mTabMenu == FragmentTabMenuEnum.NONE) {
                // The footer appears only on the all tab, and only when the total is above 3 and
                // above the loaded size. For example, count 5 with 3 items shows it, and count 3
                // with 3 items does not.
                mScheduleFooter.isVisible = mScheduleCount > 3 && mScheduleCount > mScheduleList!!.size
            } else {
                mScheduleFooter.isVisible = false
            }

            // If activity is null, no adapter is created, and the section stays visible but shows
            // no items.
            val adapter = activity?.let { MAI003ScheduleAdapter(it) }
            mScheduleRecyclerView.adapter = adapter
            adapter?.setList(mScheduleList!!)
            adapter?.setTotalCount(mScheduleCount)

            adapter?.notifyDataSetChanged()

            // An item tap launches PRG003 through the host's launcher. If the host is not
            // MainActivity or the launcher is null, nothing launches, but the event is still
            // logged.
            adapter?.setItemClickListener(object : MAI003ScheduleAdapter.OnItemClickListener {
                override fun onClick(item: WantProgramList) {
                    (requireActivity() as? MainActivity)?.prg003Launcher?.launch(
                        PRG003.ResultContract.Arguments(item.programCode)
                    )
                    sendEvent(
                        "jodapp_comingsoon_contents_tap_mai003",
                        mapOf(
                            JODParam.PROGRAM_CODE to item.programCode,
                            JODParam.GENRE_CODE to item.categoryCode,
                            JODParam.GENRE_NAME to item.categoryName,
                            JODParam.SUBGENRE_CODE to item.programGroupCode
                        )
                    )
                }
            })

            // A favorite tap shows the indicator and fetches program detail. getDetailData's
            // callbacks hide the indicator.
            adapter?.setFavoriteClickListener(object : MAI003ScheduleAdapter.OnFavoriteClickListener {
                override fun onClick(v: View, item: WantProgramList) {
                    showProgressBar(true)
                    getDetailData(item.programCode)
                }
            })

            // A footer tap clears the list and count so the next response is accepted, and raises
            // mCount to 100. The tab stays NONE, so the schedule response starts getOverlookData
            // again. That call keeps the existing overlook items, refreshes their count and hides
            // the indicator. The footer flag makes it skip checkEmptyList.
            mScheduleFooter.setOnClickListener {
                showProgressBar(true)
                mScheduleFooterFlag = true
                mScheduleFooter.isVisible = false

                mScheduleRecyclerView.removeAllViewsInLayout()
                mScheduleList = emptyList()
                mScheduleCount = 0
                mCount = 100
                getScheduleData()
                sendEvent(
                    "jodapp_click_continue",
                    mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_FAVORITE)
                )
            }
        }else{
            // An empty or null list hides the section. The empty layout appears here only on the
            // schedule tab, and on the all tab checkEmptyList decides instead.
            mScheduleTextView.isVisible = false
            mScheduleRecyclerView.isVisible = false
            mScheduleFooter.isVisible = false
            if(mTabMenu == FragmentTabMenuEnum.SCHEDULE){
                mEmptyLayout.isVisible = true
            }
        }
    }

    /**
     * Shows or hides the overlook section from mOverlookList, in the same way as
     * setScheduleAdapter, and also sorts the items.
     */
    private fun setOverlookAdapter(){

        if(!mOverlookList.isNullOrEmpty()){
            mOverlookRecyclerView.isVisible = true
            mOverlookTextView.isVisible = true

            if (mTabMenu == FragmentTabMenuEnum.NONE) {
                // Same footer rule as the schedule section: total above 3 and above the loaded
                // size, on the all tab only.
                mOverlookFooter.isVisible = mOverlookCount > 3 && mOverlookCount > mOverlookList!!.size
            } else {
                mOverlookFooter.isVisible = false
            }

            // 配信開始日時の新しい順に並べ替え
            val adapterList = mOverlookList as ArrayList<WantProgramList>
            if (adapterList.size > 1) {
                adapterList.sortByDescending { it.displayStartDatetime }
            }

            // A new adapter is created on every call and receives the sorted list.
            val adapter = activity?.let { MAI003OverlookAdapter(it) }
            mOverlookRecyclerView.adapter = adapter
            adapter?.setList(adapterList)
            adapter?.setTotalCount(mOverlookCount)

            adapter?.notifyDataSetChanged()

            adapter?.setItemClickListener(object : MAI003OverlookAdapter.OnItemClickListener {
                override fun onClick(item: WantProgramList) {
                    (requireActivity() as? MainActivity)?.prg003Launcher?.launch(
                        PRG003.ResultContract.Arguments(item.programCode)
                    )
                    sendEvent(
                        "jodapp_overlooked_contents_tap_mai003",
                        mapOf(
                            JODParam.PROGRAM_CODE to item.programCode,
                            JODParam.GENRE_CODE to item.categoryCode,
                            JODParam.GENRE_NAME to item.categoryName,
                            JODParam.SUBGENRE_CODE to item.programGroupCode
                        )
                    )
                }
            })

            // Same favorite flow as the schedule list: show the indicator, then fetch detail for
            // the dialog.
            adapter?.setFavoriteClickListener(object : MAI003OverlookAdapter.OnFavoriteClickListener {
                override fun onClick(v: View, item: WantProgramList) {
                    showProgressBar(true)
                    getDetailData(item.programCode)
                }
            })

            // Refetches only the overlook list at size 100. Unlike the schedule footer, this
            // response does not chain to another request, and it hides the indicator itself.
            mOverlookFooter.setOnClickListener {
                showProgressBar(true)
                mOverlookFooterFlag = true
                mOverlookFooter.isVisible = false

                mOverlookRecyclerView.removeAllViewsInLayout()
                mOverlookList = emptyList()
                mOverlookCount = 0
                mCount = 100
                getOverlookData()
                sendEvent(
                    "jodapp_click_continue",
                    mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_FAVORITE)
                )
            }
        }else{
            // Empty overlook data hides the section, and the empty layout appears here only on the
            // overlook tab.
            mOverlookTextView.isVisible = false
            mOverlookRecyclerView.isVisible = false
            mOverlookFooter.isVisible = false
            if(mTabMenu == FragmentTabMenuEnum.OVERLOOK){
                mEmptyLayout.isVisible = true
            }
        }
    }

    /**
     * Attaches the application's memberId to every event. requireActivity throws if this runs
     * while the fragment is detached.
     */
    private fun sendEvent(eventName: String, eventParam: Map<String, String>) {
        val memberId = (requireActivity().application as TalrotiaApplication).memberId
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), eventName, eventParam, memberId)
    }

    private fun showProgressBar(flag: Boolean) {
        // The guard lets callbacks that arrive after the fragment is detached skip the indicator
        // instead of throwing.
        if (activity != null && isAdded) {
            val progressBarLayout = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
            MainActivity.showProgressBar(flag, progressBarLayout, requireActivity())
        }
    }

    /**
     * Fetches one program's detail and opens the favorite dialog on success. A null programCode
     * throws at the !! before any request, and the catch below swallows it.
     */
    private fun getDetailData(programCode: String?) {
        try {
            var detailData: DetailData? = null
            val application = requireActivity().application as TalrotiaApplication
            ApiServiceImp.service_tab.getProgramDetailData(
                application.getString(R.string.origin),
                programCode!!,
                application.getString(R.string.api_key),
                application.apiToken
            ).enqueue(object : Callback<DetailEntity> {
                override fun onResponse(
                    call: Call<DetailEntity>,
                    response: Response<DetailEntity>
                ) {
                    if (response.isSuccessful) {
                        //indicator表示
                        showProgressBar(false)
                        detailData = response.body()?.list

                        // A successful response with no body or list opens no dialog. The
                        // indicator is already hidden.
                        if (detailData != null) {
                            showFavoriteView(detailData!!)
                        }
                    } else {
                        //indicator表示
                        showProgressBar(false)
                        // Same error parsing as getOverlookData: Gson into ApiErrorEntity, falling
                        // back to empty strings when parsing fails.
                        val gson = Gson()
                        var parsedError = ApiErrorEntity("", "", "")

                        val errorModel = runCatching { gson.fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        ) }.getOrNull()
                        if (errorModel != null) {
                            //200番台以外のレスポンスの時の処理
                            parsedError = ApiErrorEntity(
                                errorModel.status,
                                errorModel.code,
                                errorModel.message
                            )
                        }
                        //エラー表示
                        ApiErrorDialog().showDialog(activity, parsedError)
                    }
                }

                override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                    showProgressBar(false)
                    //エラー表示
                    ApiErrorDialog().showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        } catch (exception: Exception) {
            exception.stackTrace
        }
    }

    /**
     * The dialog is shown on the activity's supportFragmentManager, despite the variable name. The
     * tag lookup skips show while a FavoriteDialog is already registered, for example after a fast
     * second tap. The click event is logged either way.
     */
    private fun showFavoriteView(detailData: DetailData) {
        val dialog = FavoriteDialogFragment.newInstance(detailData, "mai003")
        val tag = "FavoriteDialog"
        val childManager = requireActivity().supportFragmentManager
        if (childManager.findFragmentByTag(tag) == null) {
            dialog.show(requireActivity().supportFragmentManager, tag)
        }
        //Firebaseイベントログ作成
        sendFavoriteClickEvent()
    }

    /**
     * Logs the ellipsis-button event with this screen's name as the only parameter.
     */
    private fun sendFavoriteClickEvent() {
        val memberId = (requireActivity().application as TalrotiaApplication).memberId
        val params = mapOf(
            JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_FAVORITE
        )
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_ellipsis_button",
            params,
            memberId
        )
    }

    /**
     * Called only from the all-tab overlook response. When both lists are null or empty, it hides
     * both sections with their footers and shows the empty layout. If either list has items, it
     * changes nothing.
     */
    private fun checkEmptyList(){
        if(mScheduleList.isNullOrEmpty()){
            if(mOverlookList.isNullOrEmpty()){
                mScheduleTextView.isVisible = false
                mScheduleRecyclerView.isVisible = false
                mScheduleFooter.isVisible = false
                mOverlookTextView.isVisible = false
                mOverlookRecyclerView.isVisible = false
                mOverlookFooter.isVisible = false
                mEmptyLayout.isVisible = true
            }
        }
    }
}
