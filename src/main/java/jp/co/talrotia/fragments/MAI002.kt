/*
 * Drives a schedule screen: a horizontal strip of dates from today to the end of next month, each
 * with a program count, a category spinner, and a vertical list of scheduled programs for the
 * selected date, with live programs put first when that date is today. Startup runs as a chain of
 * callbacks: categories reach setCategoryData, getDate builds the date queue, count requests add
 * one date at a time through addDateData, and after seven dates setDateRecyclerView loads the list
 * through getLiveData or getData into setRecyclerView. Results are cached per date in
 * mScheduleMap, and mDateRequestId marks stale count replies. A timer armed in onResume and
 * cancelled in onPause calls allClearData at 04:00, which restarts the whole chain for the new
 * schedule day.
 */
package jp.co.talrotia.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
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
import jp.co.talrotia.adapter.MAI002Adapter
import jp.co.talrotia.adapter.MAI002CalenderAdapter
import jp.co.talrotia.adapter.MAI002SpinnerAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.DateData
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.LiveCountCheck
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ScheduleCheck
import jp.co.talrotia.data.ScheduleData
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.PhOffsetItemDecoration
import jp.co.talrotia.util.RecyclerViewItemDecoration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Holds all screen state in fields; allClearData resets all of it and clearContentsData resets
 * only the selected date's list. Retrofit's enqueue delivers callbacks on the Android main thread,
 * so the fields are read and written from one thread, apart from the timer task, which posts back
 * to the UI thread before touching them.
 */
class MAI002 : Fragment() {

    /**
     * Bound in onViewCreated; being lateinit, any method that reaches these views before then
     * throws.
     */
    private lateinit var mSpinner: Spinner
    private lateinit var mCalendarRecyclerView: RecyclerView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmptyLink: ImageView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mEmptyLayout: View
    /**
     * Rebuilt on every setRecyclerView call and set to null when the list is cleared or restored
     * from the cache.
     */
    private var mAdapter: MAI002Adapter? = null
    /**
     * Items currently shown in the vertical list; addData appends into this same object, and
     * nothing in this class assigns null to it.
     */
    private var mScheduleList: java.util.ArrayList<ScheduleList>? = java.util.ArrayList()
    /**
     * Live programs copied into ScheduleList form by addLiveData; filled only when the selected
     * date is today, and placed ahead of the scheduled items.
     */
    private var mScheduleListForLive: java.util.ArrayList<ScheduleList>? = java.util.ArrayList()
    /**
     * Spinner entries; index 0 is the "all" entry with an empty category code added by
     * addCategoryData.
     */
    private var mCategoryList = ArrayList<CategoryList>()
    private var mLiveList = java.util.ArrayList<ProgramLiveList>()
    private var mLiveDataFlag = false
    /**
     * Page count from the latest schedule response; paired with mCurrentPage, which is 1-based,
     * raised by the "more" button and lowered again when that request fails.
     */
    private var mTotalPage: Int = 0
    private var mCurrentPage: Int = 1
    /**
     * True from onViewCreated until the end of the first onResume, so onResume can tell a fresh
     * view from a return to this screen.
     */
    private var mOnCreateValue: Boolean = false              //Viewの生成判定
    /**
     * How many dates the current paging batch has added; addLoadDateData ends a batch at 7 and
     * resets this to 0.
     */
    private var mLoadIndex: Int = 0
    /**
     * Every date from today to the end of next month; after getDateList, mPagingDateList points at
     * this same list object, so removing a date from one removes it from both.
     */
    private val mAllDateList = ArrayList<DateData>()
    /**
     * Queue of dates not yet shown in the strip; its head is the next date whose count gets
     * requested.
     */
    private var mPagingDateList = ArrayList<DateData>()
    /**
     * Dates shown in the strip with their counts; mDateListAdapter holds this same list, so adding
     * to it and notifying the adapter updates the strip.
     */
    private val mWeekDateList = ArrayList<DateData>()
    private val mDateListAdapter = MAI002CalenderAdapter(mWeekDateList)
    /**
     * Empty means all categories; requests either pass it on or, when it is empty, use their
     * unfiltered endpoint.
     */
    private var mCategoryCode = ""
    private var mCategoryName = "all"
    /**
     * Fires allClearData at the next 04:00; null when no timer is armed.
     */
    private var mTimerTask: Timer? = null
    /**
     * Generation counter: count callbacks capture it when enqueued and drop their result if it has
     * changed since, and allClearData bumps it, so replies from before a reset never reach
     * addDateData or addLoadDateData.
     */
    private var mDateRequestId = 0
    /**
     * ISO date text as produced by LocalDate.toString(); comparing these strings lexically orders
     * them like the dates themselves, which startTimer relies on.
     */
    private var mSelectedDate = LocalDate.now().toString()
    /**
     * Index of the selected date in the strip, handed to mDateListAdapter and used as the smooth
     * scroll target.
     */
    private var mSelectedDatePos: Int = 0
    /**
     * Cache keyed by ISO date holding the page reached, the total pages and the combined live plus
     * scheduled list; a null list marks a date known to have no programs.
     */
    private var mScheduleMap: HashMap<String, ScheduleData>? = null
    /**
     * Number of live programs from the last live response for today; handed to the adapter when
     * the live list itself is empty.
     */
    private var mLiveDataSize: Int = 0
    /**
     * Latest vertical scroll offset of the scroll view; the touch listener shows the activity's
     * button on finger up only when this is above 0.
     */
    private var mScrollY = 0
    private lateinit var mRefreshLayout: SwipeRefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; all views are looked up later in
        // onViewCreated.
        return inflater.inflate(R.layout.mai002, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After a recreation the child fragment manager may restore the BDash reception under this
        // tag; it is stored on the application and dismissed so onResume can show a fresh message
        // through it.
        if (savedInstanceState != null) {
            val fm = childFragmentManager
            val bDashFragment = fm.findFragmentByTag("--bdash-webview-tag")
            if (bDashFragment != null && activity != null && isAdded) {
                val application = requireActivity().application as TalrotiaApplication
                // 存在すれば破棄
                application.bDashWebReception = bDashFragment as BDashWebReception
                application.bDashWebReception!!.dismiss()
            }
        }
        // A fresh cache for each view, so dates cached by an earlier view are never reused.
        mScheduleMap = HashMap()
        mOnCreateValue = true
        val application = requireActivity().application as TalrotiaApplication
        mCalendarRecyclerView = view.findViewById(R.id.mai002_calendar_list)
        mSpinner = view.findViewById(R.id.mai002_spinner)
        mEmptyLayout = view.findViewById(R.id.empty_display_layout)
        mEmptyLink = view.findViewById(R.id.empty_link)
        mRecyclerView = view.findViewById(R.id.mai002_recyclerview)

        val itemDecoration = PhOffsetItemDecoration(10)
        mRecyclerView.addItemDecoration(itemDecoration)

        //縦の設定
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Tells RecyclerView that adapter changes do not alter its own size, so updates skip a
        // re-layout of the list's bounds.
        mRecyclerView.setHasFixedSize(true)

        //横の設定
        mLayoutManager = LinearLayoutManager(requireContext())
        // The date strip scrolls sideways; its end is what triggers paging in getDate.
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mCalendarRecyclerView.layoutManager = mLayoutManager
        mCalendarRecyclerView.addItemDecoration(RecyclerViewItemDecoration(5))

        // ローダー開始
        showProgressBar(true)

        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        // Pull to refresh reloads only the selected date: clearContentsData drops its cache entry,
        // and the getData callbacks stop the refresh spinner on every outcome.
        mRefreshLayout.setOnRefreshListener {
            clearContentsData()
        }

        // This view belongs to the activity layout, not to this fragment; it starts hidden and the
        // two listeners below toggle it.
        val fab = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
        fab.visibility = View.GONE

        val mScrollView = view.findViewById<NestedScrollView>(R.id.mai002_scrollview)
        MainActivity.initializationScroll(
            application.navigationId,
            requireActivity()
        )
        // Hidden while the finger moves or scrolls, shown on finger up only when the content is
        // scrolled away from the top. The scroll view's own onTouchEvent is called here because a
        // listener that returns true stops the view from handling the event itself.
        mScrollView.setOnTouchListener { v, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_SCROLL -> {
                    fab.visibility = View.GONE
                }
                MotionEvent.ACTION_MOVE -> {
                    fab.visibility = View.GONE
                }
                MotionEvent.ACTION_UP -> {
                    if (mScrollY > 0) fab.visibility = View.VISIBLE
                }
            }
            v?.onTouchEvent(motionEvent) ?: true
        }

        // Tracks the offset read on finger up and hides the button once scrolled back to the top.
        mScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            mScrollY = scrollY
            if (scrollY == 0) {
                fab.visibility = View.GONE
            }
        })

        mEmptyLink.setOnClickListener {
            // The browser target depends on the category: with code "abc" it is the base URL,
            // "abc", the tracking query and "#yearly_schedule"; with "all" (empty code) it is the
            // base URL and the query with no fragment. The analytics URL on the next line never
            // carries the query, and for "all" it is the base URL plus "#yearly_schedule".
            val intent =
                if (mCategoryCode.isEmpty()) Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.empty_link_url) + "?utm_source=App&utm_medium=schedule&utm_campaign=js_App_schedule"))
                else Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.empty_link_url) + mCategoryCode + "?utm_source=App&utm_medium=schedule&utm_campaign=js_App_schedule#yearly_schedule"))
            sendEvent(mapOf(JODParam.BROWSER_URL to getString(R.string.empty_link_url) + mCategoryCode +"#yearly_schedule"))
            startActivity(intent)
        }
        // Categories kept on the application from an earlier load are reused and setCategoryData
        // runs at once, starting the date loading; otherwise getCategoryData requests them.
        if (!application.categoryList.isNullOrEmpty()) {
            application.categoryList?.let {
                //APIのカテゴリリストデータをスピナーにセット
                setCategoryData(it)
            }
        } else {
            getCategoryData()
        }
    }

    override fun onResume() {
        // Only on a return to this screen, not the first resume after onViewCreated, and only
        // while MainActivity.mHideFlg is set: if the schedule tab is the active navigation item
        // and FragmentUtility holds no stacked fragment for it, the "schedule_" entry is shown
        // with an empty bundle.
        if (!mOnCreateValue && MainActivity.mHideFlg) {
            val bundle = Bundle()
            val application = activity?.application as TalrotiaApplication

            val fragmentStack = FragmentUtility.getStackFragment(application.navigationId)

            if (application.navigationId == R.id.scheduled_tab && fragmentStack == null) {
                FragmentUtility.show("schedule_", activity, bundle)
            }
        }
        // Rearmed on every resume; onPause cancels it, so no timer runs while the screen is
        // paused.
        startTimer()
        // ###BDASH
        val screenName = if (mCategoryCode.isEmpty()) {
            JODParam.JODAPP_SCREEN_NAME_SCHEDULED + "_all" + "_comingsoon"
        } else {
            JODParam.JODAPP_SCREEN_NAME_SCHEDULED + "_" + mCategoryCode + "_comingsoon"
        }
        if (activity != null && isAdded) {
            val application = requireActivity().application as TalrotiaApplication
            val bDashReport = BDashReport()
            bDashReport.targets = arrayOf(getString(R.string.web_service_target))
            bDashReport.trigger = "default"
            bDashReport.view = screenName
            bDashReport.page = null
            bDashReport.preView = null
            bDashReport.prePage = null
            bDashReport.eventFunc = null
            bDashReport.customProperty = null
            val bDashWebReception: BDashWebReception? = application.bDashWebReception
            // A reception still showing is dismissed first, so showMessage starts from a closed
            // state with this screen's report.
            bDashWebReception?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
                it.showMessage(bDashReport, activity, childFragmentManager)
            }

        }
        super.onResume()
        // Cleared only after the first resume, so each later resume takes the return path above.
        mOnCreateValue = false
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    private fun startTimer() {
        //現在のタイマーを解除
        if (mTimerTask != null) {
            stopTimer()
        }
        val localTime = LocalDateTime.now()
        val date = LocalDate.now()
        //表示中日付が過去日になっている場合
        if (mSelectedDate.isNotEmpty() && mSelectedDate < date.toString() && localTime.hour >= 4) {
            // The schedule day changes at 04:00, so a selected date earlier than today counts as
            // stale only from then on: with yesterday selected the screen resets at 05:00 but not
            // at 03:00. allClearData sets mSelectedDate to today, so the nested startTimer passes
            // this check and arms a timer instead of looping.
            requireActivity().runOnUiThread {
                allClearData()
                startTimer()
            }
            return
        }
        //タイマーを作成
        val now = LocalDateTime.now()
        val calendar = Calendar.getInstance()
        // Calendar is lenient by default, so a day past the end of the month rolls into the next
        // month. On the 31st, day 32 becomes the 1st of the following month. With the three lines
        // below, this aims the timer at the next 04:00:00 (today before 04:00, otherwise tomorrow),
        // when the schedule day changes.
        calendar.set(Calendar.DAY_OF_MONTH, if (now.hour < 4) now.dayOfMonth else now.dayOfMonth + 1)
        calendar.set(Calendar.HOUR_OF_DAY, 4)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        // java.util.Timer runs its task on its own background thread, so run posts back to the UI
        // thread before touching views. After the reset the timer is rearmed only while resumed; a
        // paused screen gets its new timer from onResume instead.
        mTimerTask = Timer()
        mTimerTask?.schedule(object : TimerTask() {
            override fun run() {
                requireActivity().runOnUiThread {
                    allClearData()
                    if (isResumed) startTimer()
                }
            }
        },
            calendar.time
        )
    }

    private fun stopTimer() {
        // Cancelling drops a pending task that has not yet run; clearing the field lets startTimer
        // see that no timer is armed.
        mTimerTask?.cancel()
        mTimerTask = null
    }

    private fun getCategoryData() {
        try {
            val apiKey = getString(R.string.api_key)
            val application =
                requireActivity().application as TalrotiaApplication


            // Enqueued with the api key resource and the application's token; CategoryCallback
            // receives the application and this fragment. An exception while building the call
            // only hides the progress shown by onViewCreated.
            ApiServiceImp.service_tab.getCategoryList(apiKey,application.apiToken).enqueue(
                CategoryCallback(application,this)
            )

        } catch (e: Exception) {
            showProgressBar(false)
            e.stackTrace
        }
    }

    internal fun setCategoryData(categoryList: List<CategoryList>) {
        //DBのチャンネルリストにすべてを追加
        mCategoryList = addCategoryData(categoryList)
        val adapter = MAI002SpinnerAdapter(
            requireActivity(), mCategoryList
        )
        // The adapter is set and position 0 chosen before the listener below is attached.
        mSpinner.adapter = adapter
        mSpinner.isSelected = false
        mSpinner.setSelection(0, false)
        val pref = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = pref.edit()

        mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A selection of the category already active is ignored, so a spinner reporting
                // its current item again causes no reload.
                if (mCategoryCode == mCategoryList[position].category_code) {
                    return
                } else {
                    mSpinner.isSelected = false
                    adapter.setItemPosition(position)
                    mCategoryCode = mCategoryList[position].category_code
                    mCategoryName = mCategoryList[position].category_name
                    // Both keys get the new code; "tab_category" is read back further down on the
                    // next setup, so the choice carries over to a new view.
                    editor.putString("tab_category", mCategoryCode)
                    editor.putString("schedule_category", mCategoryCode)
                    editor.apply()
                    sendSpinnerEvent(mCategoryList[position].category_name)
                    // Date counts depend on the category, so the whole strip and list are rebuilt,
                    // not just the list.
                    allClearData()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // コードなし
            }
        }
        // A missing key yields the default "", which stands for "all".
        mCategoryCode = pref.getString("tab_category", "").toString()
        // .カテゴリ選択が前回から引き継がれる
        editor.putString("schedule_category", mCategoryCode)
        editor.apply()
        if (mCategoryCode.isNotEmpty()) {
            // 一致するカテゴリがなければ先頭を選択
            var index = 0
            // Example: a stored "abc" that matches no code leaves index 0, so the code becomes the
            // "all" entry's empty code with its name; a match at position 2 selects that entry in
            // both adapter and spinner.
            for (i in 0 until mCategoryList.size) {
                if (mCategoryCode == mCategoryList[i].category_code) {
                    index = i
                    break
                }
            }
            mCategoryCode = mCategoryList[index].category_code
            mCategoryName = mCategoryList[index].category_name
            adapter.setItemPosition(index)
            mSpinner.setSelection(index, false)
        }
        // Runs whether or not a stored category was found, starting the date strip chain.
        getDate()
    }

    private fun getDate() {
        // On a date tap the same date is ignored; otherwise the list is cleared and either
        // restored from mScheduleMap without a request or reloaded through clearContentsData. The
        // tap is then logged and the strip scrolled toward the tapped item.
        mDateListAdapter.setItemClickListener(object : MAI002CalenderAdapter.OnItemClickListener {
            override fun onClick(dateData: DateData, position: Int) {
                if (mSelectedDate == dateData.allDate) {
                    return
                }
                mSelectedDatePos = position
                mSelectedDate = dateData.allDate
                mScheduleList?.clear()
                mScheduleListForLive?.clear()
                if (!mScheduleMap.isNullOrEmpty()) {
                    if (mScheduleMap!!.containsKey(dateData.allDate)) {
                        mRecyclerView.removeAllViewsInLayout()
                        mAdapter = null
                        val scheduleData = mScheduleMap!![dateData.allDate]

                        // Restoring the page counters lets "more" continue from the page the
                        // cached list reached; a date cached at page 2 of 5 asks for page 3 next.
                        mCurrentPage = scheduleData!!.currentPage
                        mTotalPage = scheduleData.totalPage
                        if (scheduleData.scheduleList.isNullOrEmpty()) {
                            //スケジュールデータがない場合
                            showNoDataLayout(null)
                        } else {
                            // The cached list already holds the live items and
                            // mScheduleListForLive was just cleared, so setRecyclerView shows it
                            // as is and, for today, takes the live count from mLiveDataSize.
                            setRecyclerView(scheduleData.scheduleList!!, null)
                        }
                    } else {
                        clearContentsData()
                    }
                } else {
                    clearContentsData()
                }
                sendCalenderEvent()
                val smoothScroller by lazy(ScrollerFactory(this@MAI002))
                // The target is the tapped index; the layout manager then animates the strip
                // toward it.
                smoothScroller.targetPosition = position
                mCalendarRecyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            }
        })

        // Paging for the strip: when it cannot scroll further right and the last completely
        // visible item is the adapter's last one, the next batch of dates is loaded. Example: 7
        // dates shown, last fully visible index 6 and item count 7 give 6 on both sides, so
        // loadDate runs. A visible progress layout is taken as a load in flight and blocks a
        // second one.
        mCalendarRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                //recyclerViewの最後のindexを取得
                val adapterLastIndex = (recyclerView.adapter?.itemCount ?: 0) - 1
                if(!recyclerView.canScrollHorizontally(1) && lastVisibleItem == adapterLastIndex) {
                    //    進捗表示
                    if (activity != null && isAdded) {
                        val progress = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
                        if (progress != null && progress.visibility != View.VISIBLE) {
                            // Nothing is requested once every date up to the end of next month is
                            // in the strip.
                            if (mPagingDateList.isNotEmpty()) {
                                showProgressBar(true)
                                loadDate()
                            }
                        }
                    }
                }
            }
        })
        getDateList()
    }

    private fun getDateList() {
        // Example: on the 20th of a 30-day month the first loop adds the 20th to the 30th (11
        // dates, earlier days skipped) and the second adds every day of next month. Next month's
        // day count comes from formatting its last day as "dd" and parsing that back to a number.
        val monthLastDay = LocalDate.now().with(TemporalAdjusters.lastDayOfMonth())    //今月の月末
        val nextLastDay = monthLastDay.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth())    //来月の月末
        val targetLastDay = nextLastDay.format(DateTimeFormatter.ofPattern("dd"))   //来月の月末日
        //今月の当日から当月末
        for (i in 1..monthLastDay.dayOfMonth) {
            val date = LocalDate.of(LocalDate.now().year, LocalDate.now().month, i)
            //本日以前のデータは追加しない
            if (date >= LocalDate.now()) {
                val dayOfWeek: DayOfWeek = date.dayOfWeek;
                // The week label is the first three letters of the DayOfWeek name, such as "MON".
                val week: String = dayOfWeek.toString().substring(0, 3)
                val day: String = i.toString()
                val allDay: String = date.toString()
                mAllDateList.add(DateData(week, day, allDay, 0))
            }
        }

        //来月の1日から来月末
        for (i in 1..targetLastDay.toInt()) {
            val date = LocalDate.of(nextLastDay.year, nextLastDay.month, i)
            val dayOfWeek: DayOfWeek = date.dayOfWeek;
            val week: String = dayOfWeek.toString().substring(0, 3)
            val day: String = i.toString()
            val allDay: String = date.toString()
            mAllDateList.add(DateData(week, day, allDay, 0))
        }

        // From here both fields refer to one list object, so taking dates off the queue also
        // removes them from mAllDateList.
        mPagingDateList = mAllDateList
        if (mPagingDateList.size > 0) {
            //番組ライブ情報から取得
            if (mSelectedDate == LocalDate.now().toString()) {
                checkLiveData(mPagingDateList[0].allDate)
            } else {
                checkScheduleDataForDate(mPagingDateList[0].allDate, 0)
            }
        }
    }

    private fun setDateRecyclerView() {
        // Called once the first batch of dates has counts; attaching the adapter here shows the
        // strip, and the list for the selected date loads next, for today through the live list
        // first.
        mCalendarRecyclerView.adapter = mDateListAdapter

        //番組スケジュール呼び出し
        if (mSelectedDate == LocalDate.now().toString()) {
            getLiveData()
        } else {
            getData(mCategoryCode)
        }
    }

    private fun addDateData(count: Int?) {
        //すべてのデータを取得していない場合は追加する
        if (mWeekDateList.isNullOrEmpty() || mWeekDateList.size <= 6) {
            // The head of the queue moves into the strip with the count just received, then the
            // next head's count is requested. Trace: at sizes 0 to 6 a date is added each time, so
            // 7 are added; the reply that arrives with 7 in the strip only calls
            // setDateRecyclerView, and its date stays at the head of the queue for paging. A null
            // count is stored as 0.
            val data = mPagingDateList[0]
            val value: Int = count ?: 0
            val setData = DateData(
                data.dayOfWeek, data.date,
                data.allDate, value
            )
            mWeekDateList.add(setData)
            mPagingDateList.remove(data)
            checkScheduleDataForDate(mPagingDateList[0].allDate, 0)
        } else {
            setDateRecyclerView()
        }
    }

    /**
     * 当日の番組表に表示するライブ情報の取得
     */
    private fun checkLiveData(date: String) {
        try {
            val application = requireActivity().application as TalrotiaApplication
            val apiKey = application.getString(R.string.api_key)

            // Captured now and compared in each callback, so a reply that arrives after
            // allClearData is dropped.
            val requestId = mDateRequestId
            // Only the count of live programs is read; it is carried on as the live part of the
            // first date's total.
            ApiServiceImp.service_tab.getProgramLiveListCheck(
                apiKey,
                "live",
                mCategoryCode,
                application.apiToken,
            50
            ).enqueue(object : Callback<LiveCountCheck> {
                override fun onResponse(
                    call: Call<LiveCountCheck>,
                    response: Response<LiveCountCheck>
                ) {
                    val data = response.body()
                    if (requestId != mDateRequestId) return
                    checkScheduleDataForDate(date, data?.count)
                }

                // A failed or thrown request still continues the chain with a live count of 0, so
                // the strip does not stall on it.
                override fun onFailure(call: Call<LiveCountCheck>, t: Throwable) {
                    if (requestId != mDateRequestId) return
                    checkScheduleDataForDate(date, 0)
                }

            })

        } catch (e: Exception) {
            checkScheduleDataForDate(date, 0)
            e.stackTrace
        }
    }

    /**
     * スケジュール情報の取得
     */
    private fun checkScheduleDataForDate(date: String, count: Int?) {
        //日付の修正
        val start = "$date 04:00:00"

        // A schedule day runs from 04:00:00 to 03:59:59 the next day: for date D the window is "D
        // 04:00:00" to "D+1 03:59:59", found by adding one day and taking off one second.
        val setStart = LocalDateTime.parse(
            start,
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        )

        // start holds no format specifiers, so String.format returns it unchanged and the
        // formatter argument is not used.
        val formatStart = String.format(start, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val formatEnd = setStart.plusDays(1)
            .minusSeconds(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val liveCount = count ?: 0
        val requestId = mDateRequestId
        // Once detached from its activity the method returns, and the chain of count requests
        // stops there.
        val application = (activity?.application as? TalrotiaApplication) ?: return
        val apiKey = application.getString(R.string.api_key)
        //カテゴリコードブランクの場合
        if (mCategoryCode.isEmpty()) {
            try {
                ApiServiceImp.service_tab.getScheduleDataCheckForDate(
                    apiKey,
                    application.apiToken,
                    formatStart,
                    formatEnd,
                    1,
                    1
                ).enqueue(
                    object : Callback<ScheduleCheck> {
                        override fun onResponse(
                            call: Call<ScheduleCheck>,
                            response: Response<ScheduleCheck>
                        ) {
                            val data = response.body()
                            val scheduleCount = data?.count ?: 0
                            //当日以降はライブ分も
                            val value = liveCount + scheduleCount
                            // The stale check sits before addDateData, the only step that changes
                            // state. Example: 3 live plus 12 scheduled programs give 15 for the
                            // first date.
                            if (requestId != mDateRequestId) return
                            addDateData(value)
                        }

                        override fun onFailure(call: Call<ScheduleCheck>, t: Throwable) {
                            if (requestId != mDateRequestId) return
                            // A failed count shows the date with 0 and keeps the chain going.
                            addDateData(0)
                        }
                    })
            } catch (e: Exception) {
                addDateData(0)
                e.stackTrace
            }
        } else {
            try {
                // The same count request narrowed to mCategoryCode, with the same handling as the
                // branch above.
                ApiServiceImp.service_tab.getScheduleDataCheckForDateAndCategory(
                    apiKey,
                    application.apiToken,
                    formatStart,
                    formatEnd,
                    mCategoryCode,
                    1,
                    1
                ).enqueue(
                    object : Callback<ScheduleCheck> {
                        override fun onResponse(
                            call: Call<ScheduleCheck>,
                            response: Response<ScheduleCheck>
                        ) {
                            val data = response.body()
                            val scheduleCount = data?.count ?: 0
                            //当日以降はライブ分も
                            val value = liveCount + scheduleCount
                            if (requestId != mDateRequestId) return
                            addDateData(value)
                        }

                        override fun onFailure(call: Call<ScheduleCheck>, t: Throwable) {
                            if (requestId != mDateRequestId) return
                            addDateData(0)
                        }
                    })

            } catch (e: Exception) {
                addDateData(0)
                e.stackTrace
            }
        }
    }

    /**
     * スケジュール情報の取得
     */
    private fun checkLoadSchedule(date: String) {
        //日付の修正
        val start = "$date 04:00:00"
        // Same 04:00 to 03:59:59 window as checkScheduleDataForDate, but for paging: live programs
        // never add to these counts, and each result goes to addLoadDateData.
        val setStart = LocalDateTime.parse(
            start,
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        )

        val formatStart = String.format(start, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val formatEnd = setStart.plusDays(1)
            .minusSeconds(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val application = (activity?.application as? TalrotiaApplication) ?: return
        val apiKey = application.getString(R.string.api_key)
        val requestId = mDateRequestId

        //カテゴリコードブランクの場合
        if (mCategoryCode.isEmpty()) {
            try {
                ApiServiceImp.service_tab.getScheduleDataCheckForDate(
                    apiKey,
                    application.apiToken,
                    formatStart,
                    formatEnd,
                    1,
                    1
                ).enqueue(
                    object : Callback<ScheduleCheck> {
                        override fun onResponse(
                            call: Call<ScheduleCheck>,
                            response: Response<ScheduleCheck>
                        ) {
                            val data = response.body()
                            val scheduleCount = data?.count ?: 0
                            if (requestId != mDateRequestId) return
                            addLoadDateData(scheduleCount)
                        }

                        override fun onFailure(call: Call<ScheduleCheck>, t: Throwable) {
                            if (requestId != mDateRequestId) return
                            // Failures add the date with 0 so the batch still advances.
                            addLoadDateData(0)
                        }
                    })
            } catch (e: Exception) {
                addLoadDateData(0)
                e.stackTrace
            }
        } else {
            try {
                ApiServiceImp.service_tab.getScheduleDataCheckForDateAndCategory(
                    apiKey,
                    application.apiToken,
                    formatStart,
                    formatEnd,
                    mCategoryCode,
                    1,
                    1
                ).enqueue(
                    object : Callback<ScheduleCheck> {
                        override fun onResponse(
                            call: Call<ScheduleCheck>,
                            response: Response<ScheduleCheck>
                        ) {
                            val data = response.body()
                            val scheduleCount = data?.count ?: 0
                            if (requestId != mDateRequestId) return
                            addLoadDateData(scheduleCount)
                        }

                        override fun onFailure(call: Call<ScheduleCheck>, t: Throwable) {
                            if (requestId != mDateRequestId) return
                            addLoadDateData(0)
                        }
                    })

            } catch (e: Exception) {
                addLoadDateData(0)
                e.stackTrace
            }
        }
    }


    private fun addLoadDateData(count: Int?) {
        //すべてのデータを取得していない場合は追加する
        if (mPagingDateList.isNotEmpty()) {
            // Counts dates in this batch; the batch ends after 7 or when the queue runs out, and
            // only then are the strip refreshed and the progress hidden. Example: with 10 dates
            // left, one scroll to the end adds 7 and leaves 3; the next adds those 3 and stops on
            // the empty queue.
            mLoadIndex++
            val data = mPagingDateList[0]
            val value: Int = count ?: 0
            val setData = DateData(
                data.dayOfWeek, data.date,
                data.allDate, value
            )
            mWeekDateList.add(setData)
            mPagingDateList.remove(data)
            if (mPagingDateList.isEmpty()) {
                mDateListAdapter.notifyDataSetChanged()
                showProgressBar(false)
                mLoadIndex = 0
            } else {
                if (mLoadIndex < 7) {
                    checkLoadSchedule(mPagingDateList[0].allDate)
                } else {
                    mDateListAdapter.notifyDataSetChanged()
                    showProgressBar(false)
                    mLoadIndex = 0
                }
            }
        }
    }

    private fun loadDate() {
        // Starts a paging batch from the queue head; the scroll listener has already checked that
        // the queue is not empty.
        if (mPagingDateList.size > 0) {
            checkLoadSchedule(mPagingDateList[0].allDate)
        }
    }

    private fun getData(categoryCode: String) {

        // Same 04:00 window for mSelectedDate as in checkScheduleDataForDate; the page asked for
        // is mCurrentPage.
        val start = "$mSelectedDate 04:00:00"
        val setStart = LocalDateTime.parse(
            start,
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        )

        val formatStart = String.format(start, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val formatEnd = setStart.plusDays(1)
            .minusSeconds(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        try {
            val application = (activity?.application as TalrotiaApplication)
            val apiKey = application.getString(R.string.api_key)

            if (categoryCode.isEmpty()) {
                ApiServiceImp.service_tab.getScheduleListForDate(
                    apiKey,
                    application.apiToken,
                    formatStart,
                    formatEnd,
                    mCurrentPage,
                    50
                )
                    .enqueue(object : Callback<ScheduleEntity> {
                        override fun onResponse(
                            call: Call<ScheduleEntity>,
                            response: Response<ScheduleEntity>
                        ) {
                            // Both the progress layout and the pull-to-refresh spinner are cleared
                            // on every outcome of this request.
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            if (response.isSuccessful) {
                                val scheduleList = response.body()?.list
                                // Kept for the adapter's page display and for moreLoad.
                                mTotalPage = response.body()!!.total_page
                                //スケジュールデータがない場合
                                if (scheduleList.isNullOrEmpty()) {
                                    // With all categories, an empty page shows the empty layout
                                    // whenever there are no live items; otherwise an empty list is
                                    // passed so setRecyclerView still shows and caches the live
                                    // items.
                                    if (mScheduleListForLive.isNullOrEmpty() || (mScheduleList.isNullOrEmpty() && mScheduleListForLive.isNullOrEmpty())) {
                                        showNoDataLayout(response)
                                    } else {
                                        setRecyclerView(
                                            ArrayList<ScheduleList>(),
                                            response
                                        )
                                    }
                                } else {
                                    setRecyclerView(
                                        scheduleList as java.util.ArrayList<ScheduleList>,
                                        response
                                    )
                                }
                            } else {
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false
                                val gson = Gson()
                                // runCatching turns an unreadable or non-JSON error body into
                                // null, and the dialog then gets an entity with blank fields.
                                val apiError: ApiErrorEntity? = runCatching { gson.fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                                var setError = ApiErrorEntity("", "", "")
                                apiError?.let {
                                    setError = ApiErrorEntity(
                                        apiError.status,
                                        apiError.code,
                                        apiError.message
                                    )
                                }
                                ApiErrorDialog().showDialog(
                                    activity,
                                    setError
                                )
                                // After an error the empty layout is shown and nothing is cached
                                // for the date.
                                showNoDataLayout(null)
                            }
                        }

                        override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            // Transport failures show the throwable's message, or a blank one when
                            // it has none.
                            ApiErrorDialog().showDialog(
                                activity,
                                ApiErrorEntity(
                                    "",
                                    "",
                                    t.message ?: ""
                                )
                            )
                            showNoDataLayout(null)
                            t.stackTrace
                        }
                    })
            } else {
                // Category branch with the same handling, except that an empty page shows the
                // empty layout only when both mScheduleList and mScheduleListForLive are empty.
                ApiServiceImp.service_tab.getScheduleListForDateToCategory(
                    apiKey,
                    application.apiToken,
                    mCategoryCode,
                    formatStart,
                    formatEnd,
                    mCurrentPage,
                    50
                )
                    .enqueue(object : Callback<ScheduleEntity> {
                        override fun onResponse(
                            call: Call<ScheduleEntity>,
                            response: Response<ScheduleEntity>
                        ) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            if (response.isSuccessful) {
                                val scheduleList = response.body()?.list
                                mTotalPage = response.body()!!.total_page
                                //スケジュールデータがない場合
                                if (scheduleList.isNullOrEmpty()) {
                                    if (mScheduleList.isNullOrEmpty() && mScheduleListForLive.isNullOrEmpty()) {
                                        showNoDataLayout(response)
                                    } else {
                                        setRecyclerView(
                                            ArrayList<ScheduleList>(),
                                            response
                                        )
                                    }
                                } else {
                                    setRecyclerView(
                                        scheduleList as java.util.ArrayList<ScheduleList>,
                                        response
                                    )
                                }
                            } else {
                                showProgressBar(false)
                                val gson = Gson()
                                val apiError: ApiErrorEntity? = runCatching { gson.fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                                var setError = ApiErrorEntity("", "", "")
                                apiError?.let {
                                    setError = ApiErrorEntity(
                                        apiError.status,
                                        apiError.code,
                                        apiError.message
                                    )
                                }
                                ApiErrorDialog().showDialog(
                                    activity,
                                    setError
                                )
                                showNoDataLayout(null)
                            }
                        }

                        override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            ApiErrorDialog().showDialog(
                                activity,
                                ApiErrorEntity(
                                    "",
                                    "",
                                    t.message ?: ""
                                )
                            )
                            showNoDataLayout(null)
                            t.stackTrace
                        }
                    })
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Caches the response for mSelectedDate in mScheduleMap, then rebuilds the adapter over the
     * accumulated mScheduleList. With a null response, as when restoring from the cache, only the
     * display part runs.
     */
    private fun setRecyclerView(
        scheduleList: java.util.ArrayList<ScheduleList>,
        response: Response<ScheduleEntity>?
    ) {
        var setScheduleList = java.util.ArrayList<ScheduleList>()
        //スケジュールを日付単位でマップに格納
        if (response != null && response.body() != null) {
            // Cache rules: an entry with an empty list is rebuilt from live items plus this page;
            // an entry with items gets this page appended to its own list object; no entry starts
            // from live items plus this page. Example: 3 live items and a first page of 50 cache
            // 53 items; a second page of 50 grows that same list to 103.
            if (mScheduleMap!!.containsKey(mSelectedDate)) {
                val data = mScheduleMap!![mSelectedDate]
                if (data?.scheduleList.isNullOrEmpty()) {
                    //ライブデータがあれば先に埋め込み
                    if (!mScheduleListForLive.isNullOrEmpty()) {
                        val scheduleListForLive =
                            mScheduleListForLive as java.util.ArrayList<ScheduleList>
                        for (i in 0 until scheduleListForLive.size) {
                            setScheduleList.add(scheduleListForLive[i])
                        }
                    }
                    if (!response.body()!!.list.isNullOrEmpty()) {
                        for (i in 0 until response.body()!!.list!!.size) {
                            setScheduleList.add(response.body()!!.list!![i])
                        }
                    }
                } else {
                    //すでにデータがある場合
                    setScheduleList = data?.scheduleList as java.util.ArrayList<ScheduleList>
                    if (!response.body()!!.list.isNullOrEmpty()) {
                        setScheduleList.addAll(response.body()!!.list!!)
                    }
                }
            } else {
                //ライブデータがあれば先に埋め込み
                if (!mScheduleListForLive.isNullOrEmpty()) {
                    val scheduleListForLive =
                        mScheduleListForLive as java.util.ArrayList<ScheduleList>
                    for (i in 0 until scheduleListForLive.size) {
                        setScheduleList.add(scheduleListForLive[i])
                    }
                }
                if (!response.body()!!.list.isNullOrEmpty()) {
                    for (i in 0 until response.body()!!.list!!.size) {
                        setScheduleList.add(response.body()!!.list!![i])
                    }
                }
            }
            // now_page and total_page come from the body, so the cached page state matches the
            // last page appended.
            val data = ScheduleData(
                response.body()!!.now_page,
                response.body()!!.total_page,
                setScheduleList
            )
            val scheduleMap = mapOf(mSelectedDate to data)
            mScheduleMap!!.putAll(scheduleMap)
        }


        val application = requireActivity().application as TalrotiaApplication

        mEmptyLayout.visibility = View.GONE
        mRecyclerView.visibility = View.VISIBLE
        //ライブ、スケジュールデータの埋め込み
        if (!mScheduleListForLive.isNullOrEmpty() && mScheduleList.isNullOrEmpty()) {
            mScheduleList = addData(mScheduleListForLive as java.util.ArrayList<ScheduleList>)
        }
        if (scheduleList.isNotEmpty()) {
            mScheduleList = addData(scheduleList)
        }

        // A new adapter is made on each call, so the click listeners below are attached afresh
        // each time.
        mAdapter = MAI002Adapter(requireActivity())
        mRecyclerView.adapter = mAdapter
        mAdapter!!.setList(mScheduleList!!)
        // The third argument is the live item count: the live list's size when present, else
        // mLiveDataSize for today, else 0.
        if (!mScheduleListForLive.isNullOrEmpty()) {
            mAdapter!!.setCurrentPage(
                mCurrentPage,
                mTotalPage,
                mScheduleListForLive!!.size
            )
        } else {
            if (mSelectedDate == LocalDate.now().toString()) {
                mAdapter!!.setCurrentPage(
                    mCurrentPage,
                    mTotalPage,
                    mLiveDataSize
                )
            } else {
                mAdapter!!.setCurrentPage(
                    mCurrentPage,
                    mTotalPage,
                    0
                )
            }
        }

        mAdapter!!.notifyDataSetChanged()
        //-クリックリスナー
        mAdapter!!.setItemClickListener(object : MAI002Adapter.OnItemClickListener {
            override fun onClick(view: View, item: ScheduleList?) {
                // Logs the tap with the program and its category data, then opens PRG003 with the
                // program code through MainActivity's launcher; under any other activity nothing
                // opens.
                val eventParam = mapOf(
                    JODParam.PROGRAM_CODE to item!!.code,
                    JODParam.GENRE_CODE to item.category_code,
                    JODParam.GENRE_NAME to item.category_name,
                    JODParam.SUBGENRE_CODE to item.program_group_code
                )
                JODFirebaseAnalyticsUtil.logEvent(
                    requireActivity(),
                    "jodapp_comingsoon_contents_mai002_tap",
                    eventParam,
                    application.memberId
                )

                val mainActivity = requireActivity() as? MainActivity
                val resultLauncher = mainActivity?.prg003Launcher
                resultLauncher?.launch(PRG003.ResultContract.Arguments(item.code))
            }
        })
        mAdapter!!.setFavoriteClickListener(object : MAI002Adapter.OnFavoriteClickListener {
            override fun onClick(view: View, item: ScheduleList?) {

                // Progress stays visible until the detail request in getDetailData answers.
                showProgressBar(true)
                getDetailData(item!!.code)
            }
        })
        //番組サマリの取得(もっと見るボタン)
        mAdapter!!.setMoreClickListener(object : MAI002Adapter.OnMoreClickListener {
            override fun onClick() {
                // The page is raised before moreLoad reads it; moreLoad lowers it again when the
                // request fails.
                mCurrentPage++
                moreLoad()
            }
        })
        val apiKey = application.getString(R.string.api_key)
        // The strip adapter gets the selected position, the cache and the request parameters, then
        // redraws.
        mDateListAdapter.setItemPosition(
            mSelectedDatePos,
            mScheduleMap,
            apiKey,
            application.apiToken,
            mCategoryCode
        )
        mDateListAdapter.notifyDataSetChanged()
    }

    //カテゴリーに「すべて」追加
    private fun addCategoryData(list: List<CategoryList>): ArrayList<CategoryList> {
        // Example: three categories from the API give four entries, the first with an empty code
        // and the R.string.all_data label; an empty input gives just that entry.
        val categoryList = ArrayList<CategoryList>()
        val allData = getString(R.string.all_data)
        categoryList.add(CategoryList("", allData, "", "", ""))
        if (list.isNotEmpty()) {
            for (i in 0 until list.size) {
                categoryList.add(list[i])
            }
        }
        return categoryList
    }

    internal fun showProgressBar(show: Boolean) {
        // Does nothing when the fragment is detached, so callbacks arriving late can call it. The
        // progress layout belongs to the activity, and its visibility also serves the strip's
        // scroll listener as a busy flag.
        if (activity != null && isAdded) {
            val progress = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
            MainActivity.showProgressBar(show, progress, requireActivity())
        }
    }

    private fun allClearData() {
        // Bumped first, so every count reply from before this reset is dropped.
        mDateRequestId++
        mLoadIndex = 0
        // Back to today at position 0, which makes the restarted chain load the live list first.
        mSelectedDate = LocalDate.now().toString()
        mSelectedDatePos = 0
        mLiveDataSize = 0
        mCalendarRecyclerView.removeAllViewsInLayout()
        mDateListAdapter.clearData()
        // mPagingDateList and mAllDateList are one object after getDateList, so this clear empties
        // both; clearing the week list drops the strip's dates.
        mPagingDateList.clear()
        mWeekDateList.clear()
        mAllDateList.clear()
        mCurrentPage = 1
        mScheduleList?.clear()
        mScheduleListForLive?.clear()
        mRecyclerView.removeAllViewsInLayout()
        mAdapter = null
        if (!mScheduleMap.isNullOrEmpty()) {
            mScheduleMap?.clear()
        }

        // getDate rebuilds the date list and starts the count chain again from today.
        getDate()
    }

    private fun clearContentsData() {
        // Reloads the selected date's list only; the strip and the other cached dates stay as they
        // are.
        showProgressBar(true)
        mCurrentPage = 1
        mScheduleList?.clear()
        mScheduleListForLive?.clear()
        mRecyclerView.removeAllViews()
        mAdapter = null
        if (!mScheduleMap.isNullOrEmpty()) {
            // Removing the entry makes setRecyclerView start a fresh cache entry instead of
            // appending to the old list.
            if (mScheduleMap!!.containsKey(mSelectedDate)) {
                //既にデータがあるか判定
                mScheduleMap!!.remove(mSelectedDate)
            }
        }
        //番組スケジュール呼び出し
        if (mSelectedDate == LocalDate.now().toString()) {
            getLiveData()
            // Reset after the live request is enqueued: its callback runs later on the main
            // thread, so addLiveData sets the new size after this reset.
            mLiveDataSize = 0
        } else {
            getData(mCategoryCode)
        }
    }

    private fun sendEvent(eventParam: Map<String, String>) {
        val application = requireActivity().application as TalrotiaApplication
        // Logs the system browser open with the given URL parameter and the member id.
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(), "jodapp_open_sysbrowser",
            eventParam, application.memberId
        )
    }

    //####お気に入りDialog
    private fun getDetailData(programCode: String?) {
        // Fetches the program detail for the favorite dialog; the progress shown by the favorite
        // tap is hidden on each outcome.
        try {
            val application = requireActivity().application as TalrotiaApplication
            val apiKey = application.getString(R.string.api_key)
            val origin = application.getString(R.string.origin)
            ApiServiceImp.service_tab.getProgramDetailData(
                origin, programCode!!, apiKey, application.apiToken
            )
                .enqueue(object : Callback<DetailEntity> {
                    override fun onResponse(
                        call: Call<DetailEntity>,
                        response: Response<DetailEntity>
                    ) {
                        if (response.isSuccessful) {
                            showProgressBar(false)
                            val data = response.body()?.list
                            // A body without a list shows no dialog.
                            data?.let {
                                showFavoriteView(it)
                            }
                        } else {
                            showProgressBar(false)
                            val gson = Gson()
                            // Same error body handling as getData: an unreadable body gives a
                            // dialog with blank fields.
                            val apiError: ApiErrorEntity? = runCatching { gson.fromJson(
                                response.errorBody()?.string(),
                                ApiErrorEntity::class.java
                            ) }.getOrNull()
                            var setError = ApiErrorEntity("", "", "")
                            apiError?.let {
                                setError = ApiErrorEntity(
                                    apiError.status,
                                    apiError.code,
                                    apiError.message
                                )
                            }
                            ApiErrorDialog().showDialog(
                                activity,
                                setError
                            )
                        }
                    }

                    override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                        showProgressBar(false)
                        ApiErrorDialog().showDialog(
                            activity,
                            ApiErrorEntity(
                                "",
                                "",
                                t.message ?: ""
                            )
                        )
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun showFavoriteView(
        detailData: DetailData
    ) {
        val fragment =
            FavoriteDialogFragment.newInstance(detailData, "mai002")
        // The tag check keeps a second dialog from opening while one is shown; the analytics event
        // is logged either way.
        if (requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog") == null) {
            fragment.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        sendFavoriteClickEvent()
    }

    private fun sendFavoriteClickEvent() {
        val application = requireActivity().application as TalrotiaApplication
        // Same screen name rule as onResume: an empty code is reported as "all".
        val screenName = if (mCategoryCode.isEmpty()) {
            JODParam.JODAPP_SCREEN_NAME_SCHEDULED + "_" + "all" + "_comingsoon"
        } else {
            JODParam.JODAPP_SCREEN_NAME_SCHEDULED + "_" + mCategoryCode + "_comingsoon"
        }
        val eventParam = mapOf(
            JODParam.SCREEN_NAME to screenName
        )
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_ellipsis_button",
            eventParam,
            application.memberId
        )
    }

    /**
     * 当日の番組表に表示するライブ情報の取得
     */
    private fun getLiveData() {
        try {
            val application = requireActivity().application as TalrotiaApplication
            val apiKey = application.getString(R.string.api_key)

            // On success addLiveData converts the items and calls getData, so the progress stays
            // visible until the schedule page answers; on an error or failure the schedule page is
            // not requested.
            ApiServiceImp.service_tab.getProgramLiveListForCategoryForSchedule(
                apiKey,
                "live",
                mCategoryCode,
                application.apiToken,
                50,
            ).enqueue(object : Callback<ProgramLiveEntity> {
                override fun onResponse(
                    call: Call<ProgramLiveEntity>,
                    response: Response<ProgramLiveEntity>
                ) {

                    if (response.isSuccessful) {
                        val data = response.body()!!.list
                        mLiveList = data as java.util.ArrayList<ProgramLiveList>
                        addLiveData(mLiveList)
                    } else {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        val gson = Gson()
                        val apiError: ApiErrorEntity? = runCatching { gson.fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        ) }.getOrNull()
                        var setError = ApiErrorEntity("", "", "")
                        apiError?.let {
                            setError = ApiErrorEntity(
                                apiError.status,
                                apiError.code,
                                apiError.message
                            )
                        }
                        ApiErrorDialog().showDialog(
                            activity,
                            setError
                        )
                    }
                }

                override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    ApiErrorDialog().showDialog(
                        activity,
                        ApiErrorEntity(
                            "",
                            "",
                            t.message ?: ""
                        )
                    )
                    t.stackTrace
                }
            })

        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun addLiveData(data: java.util.ArrayList<ProgramLiveList>) {
        if (data.isNotEmpty()) {

            // A fresh live list is started only while the shown list is empty; otherwise new items
            // are appended to the existing one.
            if (mScheduleList.isNullOrEmpty()) {
                mScheduleListForLive = java.util.ArrayList<ScheduleList>()
            }
            for (i in 0 until data.size) {
                // Copies each live item field by field into ScheduleList so the adapter gets one
                // item type.
                val setData = ScheduleList(
                    data[i].category_code,
                    data[i].category_name,
                    data[i].program_group_code,
                    data[i].program_group_name,
                    data[i].code,
                    data[i].name,
                    data[i].header,
                    data[i].show_header,
                    data[i].meta_keyword,
                    data[i].description,
                    data[i].cast,
                    data[i].image_copyright,
                    data[i].movie_copyright,
                    data[i].display_start_datetime,
                    data[i].display_end_datetime,
                    data[i].live_flag,
                    data[i].live_start_datetime,
                    data[i].live_end_datetime,
                    data[i].imageUrls,
                    data[i].links,
                    data[i].op_live,
                    data[i].op_first_delivery,
                    data[i].op_vod,
                    data[i].op_free,
                    data[i].op_member_free,
                    data[i].op_commentary,
                    data[i].op_english_only,
                    data[i].device_list
                )
                mScheduleListForLive!!.add(setData)
            }
            mLiveDataFlag = true
            // Example: 3 live items set mLiveDataSize to 3, the count the adapter gets when the
            // live list is later empty.
            mLiveDataSize = data.size
            //番組スケジュール呼び出し
            getData(mCategoryCode)
        } else {
            //番組スケジュール呼び出し
            getData(mCategoryCode)
        }
    }

    private fun showNoDataLayout(response: Response<ScheduleEntity>?) {
        mRecyclerView.visibility = View.GONE
        mEmptyLayout.visibility = View.VISIBLE
        // With a response, the date is cached with a null list, so tapping it again shows this
        // layout without a request; with null, as after errors or cache hits, nothing is cached.
        if (response != null && response.body() != null) {
            val data = ScheduleData(
                response.body()!!.now_page,
                response.body()!!.total_page,
                null
            )
            val scheduleMap = mapOf(mSelectedDate to data)
            mScheduleMap!!.putAll(scheduleMap)
        }
        val application = requireActivity().application as TalrotiaApplication
        val apiKey = application.getString(R.string.api_key)

        // The strip adapter is refreshed so the date's state is redrawn along with the empty
        // layout.
        mDateListAdapter.setItemPosition(
            mSelectedDatePos,
            mScheduleMap,
            apiKey,
            application.apiToken,
            mCategoryCode
        )
        mDateListAdapter.notifyDataSetChanged()
    }

    private fun moreLoad() {
        // Requests page mCurrentPage, already raised by the "more" listener, over the same window
        // as getData.
        val start = "$mSelectedDate 04:00:00"
        val setStart = LocalDateTime.parse(
            start,
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        )

        val formatStart = String.format(start, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val formatEnd = setStart.plusDays(1)
            .minusSeconds(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

        try {
            val application = (activity?.application as TalrotiaApplication)
            val apiKey = application.getString(R.string.api_key)

            if (mCategoryCode.isEmpty()) {
                ApiServiceImp.service_tab.getScheduleListForDate(
                    apiKey,
                    application.apiToken,
                    formatStart,
                    formatEnd,
                    mCurrentPage,
                    50
                )
                    .enqueue(object : Callback<ScheduleEntity> {
                        override fun onResponse(
                            call: Call<ScheduleEntity>,
                            response: Response<ScheduleEntity>
                        ) {
                            showProgressBar(false)
                            if (response.isSuccessful) {
                                val scheduleList = response.body()?.list
                                mTotalPage = response.body()!!.total_page
                                //スケジュールデータがない場合
                                if (scheduleList.isNullOrEmpty()) {
                                    // An empty page leaves the list as it is.
                                    return
                                } else {
                                    // setRecyclerView appends this page both to mScheduleList and
                                    // to the cached list for the date.
                                    setRecyclerView(scheduleList as java.util.ArrayList<ScheduleList>, response)
                                }
                            } else {
                                showProgressBar(false)
                                val gson = Gson()
                                val apiError: ApiErrorEntity? = runCatching { gson.fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                                var setError = ApiErrorEntity("", "", "")
                                apiError?.let {
                                    setError = ApiErrorEntity(
                                        apiError.status,
                                        apiError.code,
                                        apiError.message
                                    )
                                }
                                ApiErrorDialog().showDialog(
                                    activity,
                                    setError
                                )
                                // Lowered again so the next "more" tap asks for the same page.
                                mCurrentPage--
                            }
                        }

                        override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                            showProgressBar(false)
                            mCurrentPage--
                            ApiErrorDialog().showDialog(
                                activity,
                                ApiErrorEntity(
                                    "",
                                    "",
                                    t.message ?: ""
                                )
                            )
                            t.stackTrace
                        }
                    })
            } else {
                // Category branch with the same handling.
                ApiServiceImp.service_tab.getScheduleListForDateToCategory(
                    apiKey,
                    application.apiToken,
                    mCategoryCode,
                    formatStart,
                    formatEnd,
                    mCurrentPage,
                    50
                )
                    .enqueue(object : Callback<ScheduleEntity> {
                        override fun onResponse(
                            call: Call<ScheduleEntity>,
                            response: Response<ScheduleEntity>
                        ) {
                            showProgressBar(false)
                            if (response.isSuccessful) {
                                val scheduleList = response.body()?.list
                                mTotalPage = response.body()!!.total_page
                                //スケジュールデータがない場合
                                if (scheduleList.isNullOrEmpty()) {
                                    return
                                } else {
                                    setRecyclerView(scheduleList as java.util.ArrayList<ScheduleList>, response)
                                }
                            } else {
                                showProgressBar(false)
                                val gson = Gson()
                                val apiError: ApiErrorEntity? = runCatching { gson.fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                                var setError = ApiErrorEntity("", "", "")
                                apiError?.let {
                                    setError = ApiErrorEntity(
                                        apiError.status,
                                        apiError.code,
                                        apiError.message
                                    )
                                }
                                ApiErrorDialog().showDialog(
                                    activity,
                                    setError
                                )
                                mCurrentPage--
                            }
                        }

                        override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                            showProgressBar(false)
                            mCurrentPage--
                            ApiErrorDialog().showDialog(
                                activity,
                                ApiErrorEntity(
                                    "",
                                    "",
                                    t.message ?: ""
                                )
                            )
                            t.stackTrace
                        }
                    })
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun addData(list: java.util.ArrayList<ScheduleList>): java.util.ArrayList<ScheduleList> {
        // Appends into mScheduleList itself and returns that object, so callers assigning the
        // result back keep the same list; mScheduleList is never set to null in this class, which
        // keeps the !! from failing.
        var setList = mScheduleList!!
        for (i in 0 until list.size) {
            setList.add(list[i])
        }
        return setList
    }

    private fun sendSpinnerEvent(categoryName: String) {
        val application = requireActivity().application as TalrotiaApplication
        // Called after mCategoryCode has been updated, so the screen name and genre code describe
        // the new category; an empty code is reported as "all".
        val categoryCode = if (mCategoryCode.isEmpty()) {
            "all"
        } else {
            mCategoryCode
        }

        val screenName = if (mCategoryCode.isEmpty()) {
            JODParam.JODAPP_SCREEN_NAME_SCHEDULED + "_" + "all" + "_comingsoon"
        } else {
            JODParam.JODAPP_SCREEN_NAME_SCHEDULED + "_" + mCategoryCode + "_comingsoon"
        }

        // The Firebase screen name is set before the event is logged.
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(requireActivity(), screenName)
        // The week parameter here is the upper-case DayOfWeek name, such as "SATURDAY".
        val week = LocalDate.parse(mSelectedDate).dayOfWeek.toString()
        val eventParam = mapOf(
            JODParam.DATE to mSelectedDate,
            JODParam.WEEK to week,
            JODParam.GENRE_CODE to categoryCode,
            JODParam.GENRE_NAME to categoryName
        )
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_comingsoon_pulldown_tap",
            eventParam,
            application.memberId
        )
    }

    private fun sendCalenderEvent() {
        val application = requireActivity().application as TalrotiaApplication
        var week = LocalDate.parse(mSelectedDate).dayOfWeek.toString()
        // Turns the upper-case DayOfWeek name into lower case, for example "SATURDAY" into
        // "saturday".
        week =
            when (week) {
                "SUNDAY" -> "sunday"
                "MONDAY" -> "monday"
                "TUESDAY" -> "tuesday"
                "WEDNESDAY" -> "wednesday"
                "THURSDAY" -> "thursday"
                "FRIDAY" -> "friday"
                "SATURDAY" -> "saturday"
                else -> week
            }
        // The genre name comes from mCategoryName, set by the spinner or the stored category.
        val categoryCode = if (mCategoryCode.isEmpty()) "all" else mCategoryCode

        val eventParam = mapOf(
            JODParam.DATE to mSelectedDate,
            JODParam.WEEK to week,
            JODParam.GENRE_CODE to categoryCode,
            JODParam.GENRE_NAME to mCategoryName
        )
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_comingsoon_date_tap",
            eventParam,
            application.memberId
        )
    }

    /**
     * Satisfies BaseFragment with a no-argument factory; all state is set up in onViewCreated, not
     * from arguments.
     */
    companion object : BaseFragment {

        override fun newInstance(): MAI002 {
            return MAI002()
        }
    }
}
