/*
 * Shows a program group's top page: a header image, logo and title, followed by a vertical stack
 * of titled horizontal rows built at run time inside mLinearLayout. Loading runs as a chain of
 * Retrofit calls in which each success callback starts the next one: live programs, then schedule,
 * then newly available on-demand programs, then the category's other program groups, then resume
 * history. Rows are therefore appended in that order. The program group row sends one detail
 * request per group and is filled only after every group has reported into mProgramGroupMap.
 * Pull-to-refresh clears the rows and restarts the chain. Taps open a detail screen, a favorites
 * dialog or list pages through FragmentUtility, and screen views and taps are reported to
 * analytics.
 */
package jp.co.talrotia.fragments

import android.app.Activity
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI001LiveProgramAdapter
import jp.co.talrotia.adapter.MAI001NewProgramAdapter
import jp.co.talrotia.adapter.MAI001ProgramGroupAdapter
import jp.co.talrotia.adapter.MAI001ResumeAdapter
import jp.co.talrotia.adapter.MAI001ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.ProgramGroupDetailEntity
import jp.co.talrotia.data.ProgramGroupDetailList
import jp.co.talrotia.data.ProgramList
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ResumeEntity
import jp.co.talrotia.data.ResumeList
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.RecyclerViewItemDecoration
import java.io.InputStream
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The layout R.layout.mai015 is inflated by the Fragment constructor, so onViewCreated can look up
 * views directly. All network callbacks below touch fragment state, and most of them first check
 * that the fragment is still attached.
 */
class MAI015 : Fragment(R.layout.mai015) {

    /**
     * Route values read from the arguments bundle in onViewCreated. Rows load only when both codes
     * are non-empty, and the codes are copied into screen names, analytics and the bundles built
     * by moveFragment.
     */
    private var mCategoryCode: String? = null
    private var mCategoryName: String? = null
    private var mProgramGroupCode: String? = null
    private var mProgramGroupName: String? = null
    /**
     * When this is set, an unsuccessful logo response in getLogoData sends the user home through
     * goHome instead of showing an error dialog.
     */
    private var mDeepLinkUrl: String? = null
    /**
     * Pull-to-refresh container. Every end of the loading chain turns its spinner off, whether the
     * step succeeded or failed.
     */
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    /**
     * Vertical container that receives every section title and RecyclerView, in the order the
     * callbacks run. setListClear removes all of them.
     */
    private var mLinearLayout: LinearLayout? = null
    /**
     * Placeholder shown when the codes are missing, or when checkEmptyData finds the live,
     * schedule and new program lists all empty.
     */
    private lateinit var mEmptyLayout:View
    /**
     * Section data. Each list is replaced by the body of its request just before its row's adapter
     * is set, and setAdapter reads these fields rather than the local responses.
     */
    private var mLiveList: List<ProgramLiveList> = arrayListOf()
    private var mScheduleList: List<ScheduleList> = arrayListOf()
    private var mNewProgramList: List<ProgramLiveList> = arrayListOf()
    private var mResumeList: List<ResumeList> = arrayListOf()
    /**
     * Passed as the count argument to the schedule, on-demand and resume requests. The live
     * request passes 50 instead.
     */
    private val mCount = 11
    /**
     * Last parsed error body for the chained requests. If a later error body cannot be parsed, the
     * dialog shows this earlier value. onResume resets it to empty strings.
     */
    private var mApiErrorData:ApiErrorEntity = ApiErrorEntity("","","")
    /**
     * Other program groups of the same category, with the current group removed. Its order sets
     * the order of the program group row.
     */
    private var mProgramGroupList: List<ProgramList> = arrayListOf()
    /**
     * Details collected from the per-group requests in arrival order. sortProgramGroupData then
     * rebuilds the list in mProgramGroupList order.
     */
    private var mProgramGroupDetailList = arrayListOf<ProgramGroupDetailList>()
    /**
     * Keyed by program group code, with one entry per finished detail request and null for a
     * failed one. When its size reaches the size of mProgramGroupList, every request has finished.
     */
    private val mProgramGroupMap = HashMap<String,ProgramGroupDetailEntity?>()
    private lateinit var mNavigation:BottomNavigationView
    private lateinit var mEmptyLink:ImageView
    /**
     * Created together with the program group title. This keeps the row above resume history even
     * though its adapter is set later.
     */
    private var mProgramGroupRecyclerView:RecyclerView? = null
    /**
     * Latest vertical scroll offset of the NestedScrollView. On finger release it decides whether
     * the scroll-to-top view should appear.
     */
    private var mScrollY = 0
    private lateinit var mHeaderBackGround:ImageView
    private lateinit var mHeaderLogo:ImageView
    private lateinit var mHeaderTitle:TextView


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, an already attached web reception dialog is found by its tag, stored
        // on the application and dismissed, so onResume can show a fresh one without a duplicate.
        savedInstanceState?.apply {
            childFragmentManager.apply {
                findFragmentByTag("--bdash-webview-tag")?.let {
                    if (activity != null && isAdded) {
                        val app = requireActivity().application as TalrotiaApplication
                        val reception = it as BDashWebReception
                        app.bDashWebReception = reception
                        app.bDashWebReception!!.dismiss()
                    }
                }
            }
        }
        // Any key missing from the bundle leaves its field null, and a null code sends the screen
        // to the empty layout below.
        arguments?.apply {
            mCategoryCode = getString("category_code")
            mCategoryName = getString("category_name")
            mProgramGroupCode = getString("program_group_code")
            mProgramGroupName = getString("program_group_name")
            mDeepLinkUrl = getString("deeplink_url")
        }
        // The header icons and bottom navigation belong to the activity. showHeaderImage receives
        // the selected tab id to choose which icons appear.
        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val backIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)

        MainActivity.showHeaderImage(menuIcon,backIcon,mNavigation.selectedItemId)

        mLinearLayout = view.findViewById(R.id.linear_layout)
        mEmptyLayout = view.findViewById(R.id.empty_display_layout)
        mEmptyLink = view.findViewById(R.id.empty_link)
        mHeaderBackGround = view.findViewById(R.id.header_img_background)
        mHeaderLogo = view.findViewById(R.id.header_img_logo)
        mHeaderTitle = view.findViewById(R.id.header_title)
        // With no name argument the title stays blank until getLogoData fills it from the server
        // response.
        mHeaderTitle.text = mProgramGroupName ?: ""

        // Every branch below ends by hiding the progress bar again: directly when a code is
        // missing, otherwise at the end or failure point of the request chain.
        showProgressBar(true)
        // When either code is null or empty, the empty layout is shown and no request is made.
        if(mCategoryCode.isNullOrEmpty() || mProgramGroupCode.isNullOrEmpty()){
            mEmptyLayout.visibility = View.VISIBLE
            showProgressBar(false)
        }else{
            mEmptyLayout.visibility = View.GONE
            // The header image and logo load independently of the row chain, so both run at the
            // same time as getFirstData.
            getHeaderImageData(mCategoryCode!!,mProgramGroupCode!!)
            getFirstData(mCategoryCode!!,mProgramGroupCode!!)
        }
        // This is assigned after the requests above are enqueued, yet their callbacks use it. That
        // works because Retrofit on Android delivers callbacks on the main thread, after this
        // method has returned.
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        mRefreshLayout.setOnRefreshListener {
            // A refresh reloads only the rows. The header image and logo are not requested again.
            setListClear()
            // The same code check as on first load, so a refresh with a missing code just shows
            // the placeholder and makes no request.
            if(mCategoryCode.isNullOrEmpty() || mProgramGroupCode.isNullOrEmpty()){
                mEmptyLayout.visibility = View.VISIBLE
            }else{
                mEmptyLayout.visibility = View.GONE
                getFirstData(mCategoryCode!!,mProgramGroupCode!!)
            }
        }

        // Activity-level scroll-to-top view. It starts hidden and is toggled by the touch and
        // scroll listeners below.
        val initialization = requireActivity().findViewById(R.id.scroll_initialization) as ConstraintLayout
        initialization.visibility = View.GONE

        val scrollView = view.findViewById<NestedScrollView>(R.id.mai015_scrollview)

        // While the finger moves, the view stays hidden. On release it appears only if the content
        // is scrolled down, for example when mScrollY is 240, and it stays hidden at 0.
        scrollView.setOnTouchListener{v, event ->
            when (event?.action) {
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_SCROLL -> {
                    initialization.visibility = View.GONE
                }
                MotionEvent.ACTION_UP -> {
                    if(mScrollY > 0){
                        initialization.visibility = View.VISIBLE
                    }
                }
            }
            // The listener returns the view's own onTouchEvent result, so the NestedScrollView
            // still scrolls normally. The listener only watches the gesture.
            v?.onTouchEvent(event) ?: true
        }

        // Records the offset used by the touch listener, and hides the scroll-to-top view as soon
        // as a fling or programmatic scroll reaches the top.
        scrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                mScrollY = scrollY
                if (scrollY == 0) {
                    initialization.visibility = View.GONE
                }
            }
        })

        // fullScroll(View.FOCUS_UP) jumps to the top. The view is hidden at once rather than
        // waiting for the scroll callback.
        initialization.setOnClickListener {
            scrollView.fullScroll(View.FOCUS_UP)
            initialization.visibility = View.GONE
        }

        // The empty-layout link leaves this screen the same way the back key does.
        mEmptyLink.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onResume() {
        // Screen views are reported on every resume, including a return from another screen, not
        // only on creation.
        sendScreenView()
        sendTracker()
        mApiErrorData = ApiErrorEntity("","","")
        // When MainActivity.mHideFlg is set, the top entry of this tab's fragment stack is shown
        // again with the current codes, but only if its name begins with programGroupTop. For
        // example, programGroupTop_7 splits into programGroupTop and 7, and matches.
        if(MainActivity.mHideFlg){
            val arguments = Bundle()
            arguments.putString("category_code", mCategoryCode)
            arguments.putString("program_group_code", mProgramGroupCode)
            val app = activity?.application as TalrotiaApplication
            FragmentUtility.getStackFragment(app.navigationId)?.apply {
                val firstFragment = split("_")
                if (firstFragment[0] == "programGroupTop") {
                    FragmentUtility.show(this, activity, arguments)
                }
            }
        }

        // The web reception report uses the same view name as the screen view, for example
        // prefix_c1_g2_top for category c1 and group g2. The remaining fields are cleared
        // explicitly.
        if (activity != null && isAdded) {
            val app = requireActivity().application as TalrotiaApplication
            val report = BDashReport()
            report.targets = arrayOf(getString(R.string.web_service_target))
            report.trigger = "default"
            report.view = "${JODParam.JODAPP_SCREEN_NAME_PROGRAM_GROUP_TOP}_${mCategoryCode}_${mProgramGroupCode}_top"
            report.page = null
            report.preView = null
            report.prePage = null
            report.eventFunc = null
            report.customProperty = null
            val reception = app.bDashWebReception
            // A dialog already on screen is dismissed before showMessage, so at most one is
            // displayed. Nothing is shown when the application holds no reception.
            reception?.apply {
                if (isShowing) {
                    dismiss()
                }
                reception.showMessage(report, this@MAI015.activity, this@MAI015.childFragmentManager)
            }
        }
        // super.onResume runs last, after analytics and the report have been sent.
        super.onResume()
    }

    private fun sendScreenView() {
        // The name is the screen prefix, category code, group code and "top" joined by
        // underscores. A null code becomes the text "null", for example prefix_null_g2_top.
        val screenName = StringBuilder()
        screenName.append(JODParam.JODAPP_SCREEN_NAME_PROGRAM_GROUP_TOP)
            .append("_")
            .append(mCategoryCode.toString())
            .append("_")
            .append(mProgramGroupCode.toString())
            .append("_")
            .append("top")
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(requireActivity(), screenName.toString())
    }

    private fun sendTracker() {
        // Builds the same name as sendScreenView and sends it to the tracker with the member id as
        // login user. sync then pushes the queued data.
        val screenName = StringBuilder()
        screenName.append(JODParam.JODAPP_SCREEN_NAME_PROGRAM_GROUP_TOP)
            .append("_")
            .append(mCategoryCode.toString())
            .append("_")
            .append(mProgramGroupCode.toString())
            .append("_")
            .append("top")
        if (activity != null && isAdded) {
            val app = requireActivity().application as TalrotiaApplication
            val tracker = Tracker.getInstance(activity)
            tracker.setScreenName(screenName.toString())
            tracker.setLoginUser(app.memberId)
            tracker.send(ScreenViewBuilder().build())
            tracker.sync()
        }
    }

    private fun setListClear(){
        // Only the program group state is reset here. The live, schedule, new and resume lists are
        // overwritten when their requests succeed again.
        requireNotNull(mLinearLayout).removeAllViews()
        mProgramGroupList = listOf()
        mProgramGroupDetailList.clear()
        mProgramGroupMap.clear()
    }

    private fun getHeaderImageData(categoryCode:String,programGroupCode:String) {
        // It returns early when the fragment is not attached, because resources and getString need
        // a context.
        if (!isAdded) return
        val config = resources.configuration
        // Large and extra-large screen layouts get the tablet image tb_base.jpg, and all others
        // get sp_base.jpg. The URL is the configured base plus the category code, for example base
        // + c1/tb_base.jpg.
        val screenSize = config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        var setUrl = ""
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            val tbUrl =
                "${getString(R.string.program_group_top_header_url)}${categoryCode}/tb_base.jpg"
            setUrl = tbUrl
        } else {
            val spUrl =
                "${getString(R.string.program_group_top_header_url)}${categoryCode}/sp_base.jpg"
            setUrl = spUrl
        }
        imageLoader(setUrl, mHeaderBackGround)
        // The logo request starts right after the image download is handed to its background
        // thread, without waiting for it.
        getLogoData(programGroupCode)
    }

    /**
     * Requests the current group's detail and uses only its first entry: its thumbnail becomes the
     * header logo, and its name becomes the title when no name argument was given.
     */
    private fun getLogoData(programGroupCode:String){
        try{
            val apiKey = getString(R.string.api_key)
            val app = requireActivity().application as TalrotiaApplication
            val apiToken = app.apiToken
            val info = ApiServiceImp.service_tab.getProgramGroupDetail(programGroupCode, apiKey, apiToken)
            info.enqueue(object : Callback<ProgramGroupDetailEntity> {
                override fun onResponse(
                    call: Call<ProgramGroupDetailEntity>,
                    response: Response<ProgramGroupDetailEntity>
                ) {
                    if (response.isSuccessful) {
                        // Assumes a non-null body with at least one entry. Any exception thrown
                        // here happens inside the callback, outside the surrounding try.
                        val list = response.body()!!.list
                        if (!list[0].thumbnail_url.isNullOrEmpty()) {
                            // Picasso loads the thumbnail asynchronously into the logo view. An
                            // empty or null URL leaves the logo unchanged.
                            val request = Picasso.get().load(list[0].thumbnail_url)
                            request.into(mHeaderLogo)
                        }
                        // A title from the arguments takes priority, and the server name fills in
                        // only for an empty or missing argument.
                        if (mProgramGroupName.isNullOrEmpty()) mHeaderTitle.text = list[0].program_group_name
                    } else {
                        // A screen opened through a deep link falls back to the home tab when its
                        // group cannot be loaded, instead of showing an error.
                        if (!mDeepLinkUrl.isNullOrEmpty()) {
                            goHome()
                        } else {
                            mRefreshLayout.isRefreshing = false
                            showProgressBar(false)
                            val gson = Gson()
                            val body = response.errorBody()
                            // runCatching turns a malformed or missing error body into null. In
                            // that case the dialog gets an entity with three empty strings.
                            val errorData =
                                runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                            val apiErrorData = errorData?.let {
                                ApiErrorEntity(it.status, it.code, it.message)
                            } ?: ApiErrorEntity("", "", "")
                            val errorDialog = ApiErrorDialog()
                            errorDialog.showDialog(activity, apiErrorData)
                        }
                    }
                }

                override fun onFailure(call: Call<ProgramGroupDetailEntity>, t: Throwable) {
                    // On a transport failure only the progress bar is hidden here. The dialog
                    // shows the throwable's message, or an empty string if it has none.
                    showProgressBar(false)
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        }catch (e:Exception){
            // Exceptions thrown while building the request, such as requireActivity on a detached
            // fragment, end the method without a dialog.
            e.stackTrace
        }
    }

    /**
     * First step of the row chain. It asks for live programs of this category and group, with 50
     * passed as the count. Only a successful response moves on to getSecondData.
     */
    private fun getFirstData(categoryCode:String,programGroupCode:String){
        try{
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val apiToken = app.apiToken
            val info = ApiServiceImp.service_tab.getProgramLiveListForCategoryAndProgramGroup(
                apiKey, "live", categoryCode, programGroupCode, apiToken, 50
            )
            info.enqueue(object : Callback<ProgramLiveEntity> {
                override fun onResponse(
                    call: Call<ProgramLiveEntity>,
                    response: Response<ProgramLiveEntity>
                ) {
                    if (response.isSuccessful) {
                        // Both the body and its list are assumed non-null on success.
                        mLiveList = response.body()!!.list!!
                        // An empty list adds no title or row, but the chain still continues to the
                        // schedule.
                        if (mLiveList.isNotEmpty()) {
                            val title = app.getString(R.string.liveProgram)
                            // The where value "null" makes setTitle add no list link and gives the
                            // header no tap action.
                            setTitle(title, "null")
                            val recyclerView = setRecyclerView()
                            setAdapter(recyclerView, "LiveProgram")
                        }
                        getSecondData(categoryCode,programGroupCode)
                    } else {

                        // On an error response the chain stops here, so schedule, new programs,
                        // groups and resume history are not requested for this load.
                        val gson = Gson()
                        val body = response.errorBody()
                        val errorData = runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        // When the error body parses, it replaces mApiErrorData. When it does not,
                        // the previous value is shown.
                        errorData?.apply {
                            mApiErrorData =
                                ApiErrorEntity(errorData.status, errorData.code, errorData.message)
                        }
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        val errorDialog = ApiErrorDialog()
                        errorDialog.showDialog(activity, mApiErrorData)
                    }
                }

                // A transport failure also ends the chain, after the spinner and progress bar are
                // hidden.
                override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        }catch (e:Exception){
            e.stackTrace
        }
    }

    /**
     * Second step. It requests the schedule for the category and group, passing the literal 1 and
     * mCount as the service declares them. Only success continues to getThirdData.
     */
    private fun getSecondData(categoryCode:String,programGroupCode:String){
        try{
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val apiToken = app.apiToken
            // The group code comes from the mProgramGroupCode field, with "" for null, rather than
            // from the programGroupCode parameter. Both hold the same value when called from
            // getFirstData.
            val info = ApiServiceImp.service_tab.getScheduleListForCategoryAndProgramGroup(
                apiKey,apiToken,categoryCode,mProgramGroupCode ?: "",1,mCount
            )
            info.enqueue(object : Callback<ScheduleEntity> {
                override fun onResponse(
                    call: Call<ScheduleEntity>,
                    response: Response<ScheduleEntity>
                ) {
                    if (response.isSuccessful) {
                        mScheduleList = response.body()!!.list!!
                        if (mScheduleList.isNotEmpty()) {
                            val title = app.getString(R.string.schedule)
                            // "Schedule" gives the header a list link that opens the schedule tab
                            // of the program group detail page.
                            setTitle(title, "Schedule")
                            val recyclerView = setRecyclerView()
                            setAdapter(recyclerView, "Schedule")
                        }
                        getThirdData(categoryCode,programGroupCode)
                    } else {

                        // As in the first step, an error response ends the chain and shows the
                        // last known or newly parsed error.
                        val gson = Gson()
                        val body = response.errorBody()
                        val errorData = runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        errorData?.apply {
                            mApiErrorData =
                                ApiErrorEntity(errorData.status, errorData.code, errorData.message)
                        }
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        val errorDialog = ApiErrorDialog()
                        errorDialog.showDialog(activity, mApiErrorData)
                    }
                }

                override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Third step. It requests on-demand ("vod") programs for the category and group, limited by
     * mCount, and fills the new program row.
     */
    private fun getThirdData(categoryCode:String,programGroupCode:String){
        try{
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val apiToken = app.apiToken
            val info = ApiServiceImp.service_tab.getProgramLiveListForCategoryAndProgramGroup(
                apiKey,
                "vod",
                categoryCode,
                programGroupCode,
                apiToken,
                mCount
            )
            info.enqueue(object : Callback<ProgramLiveEntity> {
                override fun onResponse(
                    call: Call<ProgramLiveEntity>,
                    response: Response<ProgramLiveEntity>
                ) {
                    if (response.isSuccessful) {
                        mNewProgramList = response.body()!!.list!!
                        if (mNewProgramList.isNotEmpty()) {
                            val title = app.getString(R.string.NewProgram)
                            setTitle(title, "NewProgram")
                            val recyclerView = setRecyclerView()
                            setAdapter(recyclerView, "NewProgram")
                        }
                        // The placeholder is decided here, once the live, schedule and new lists
                        // are known. The program group and resume rows that follow do not affect
                        // it.
                        checkEmptyData()
                        // Only the category code is passed on, because the group list covers the
                        // whole category.
                        getFourthData(categoryCode)
                    } else {
                        // An error response ends the chain after the first three rows, and
                        // checkEmptyData is not run.
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        val gson = Gson()
                        val body = response.errorBody()
                        val errorData = runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        errorData?.apply {
                            mApiErrorData =
                                ApiErrorEntity(errorData.status, errorData.code, errorData.message)
                        }
                        val errorDialog = ApiErrorDialog()
                        errorDialog.showDialog(activity, mApiErrorData)
                    }
                }

                override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        }catch (e:Exception){
            e.stackTrace
        }
    }

    /**
     * Fourth step. It loads all program groups of the category, drops the current one, adds the
     * section title, and starts one detail request per remaining group.
     */
    private fun  getFourthData(categoryCode: String){
        try{
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val apiToken = app.apiToken
            ApiServiceImp.service_tab.getProgramList(apiKey, apiToken, categoryCode).enqueue(object : Callback<ProgramEntity> {
                override fun onResponse(
                    call: Call<ProgramEntity>,
                    response: Response<ProgramEntity>
                ) {
                    if(response.isSuccessful){
                        // A missing or empty list takes the error-dialog path and ends the chain,
                        // so resume history is not requested. The dialog uses the error body,
                        // which may be empty on a successful response.
                        if(!response.body()?.list.isNullOrEmpty()){
                            mProgramGroupList = response.body()!!.list
                            // The current group is filtered out so that the row lists only other
                            // groups.
                            mProgramGroupList = removeSameProgramData(mProgramGroupList)
                            // If the current group was the only one returned, the filtered list is
                            // empty: no title, no row and no detail requests, but resume history
                            // still loads.
                            if(mProgramGroupList.isNotEmpty()){
                                val title = app.getString(R.string.Program)
                                setTitle(title,"programGroup")
                                // The row view is created now, right under its title, so its place
                                // is kept while the detail requests are still running.
                                mProgramGroupRecyclerView = setRecyclerView()
                                getSubGenreDetail()
                            }
                            // Resume history is requested immediately, without waiting for the
                            // group detail requests.
                            getFifthData()
                        }else {

                            val gson = Gson()
                            val body = response.errorBody()
                            val errorData =
                                runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                            errorData?.apply {
                                mApiErrorData =
                                    ApiErrorEntity(
                                        errorData.status,
                                        errorData.code,
                                        errorData.message
                                    )
                            }
                            mRefreshLayout.isRefreshing = false
                            showProgressBar(false)
                            val errorDialog = ApiErrorDialog()
                            errorDialog.showDialog(activity, mApiErrorData)
                        }
                    }else {
                        // A non-successful status shows a dialog from the parsed error body, or
                        // empty strings. The chain ends here.
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        val gson = Gson()
                        val body = response.errorBody()
                        val errorData = runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        val apiErrorData = errorData?.let {
                            ApiErrorEntity(it.status, it.code, it.message)
                        } ?: ApiErrorEntity("", "", "")
                        val errorDialog = ApiErrorDialog()
                        errorDialog.showDialog(activity, apiErrorData)
                    }
                }

                override fun onFailure(call: Call<ProgramEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        }catch (e:Exception){
            e.stackTrace
        }

    }

    /**
     * Returns a new list with every entry whose code equals mProgramGroupCode removed, keeping the
     * original order. For codes X, Y, Z with current group Y, the result is X, Z. An empty input
     * gives an empty list.
     */
    private fun removeSameProgramData(programList: List<ProgramList>): List<ProgramList>{
        val list = arrayListOf<ProgramList>()
        if (programList.isNotEmpty()) {
            for (i in programList) {
                if (i.program_group_code != mProgramGroupCode) {
                    list.add(i)
                }
            }
        }
        return list
    }

    /**
     * Starts one request per group at once. Responses can arrive in any order, which is why
     * sortProgramGroupData restores the order afterwards.
     */
    private fun getSubGenreDetail(){
        if(mProgramGroupList.isNotEmpty()){
            val size = mProgramGroupList.size
            for(i in 0 until size){
                getSubGenreDetailData(mProgramGroupList[i].program_group_code)
            }
        }
    }

    /**
     * Fetches one group's detail and records its completion in mProgramGroupMap. Each completion
     * triggers the check that fills the row.
     */
    private fun getSubGenreDetailData(programGroupCode: String){
        try{
        val apiKey = getString(R.string.api_key)
        val app = requireActivity().application as TalrotiaApplication
        val apiToken = app.apiToken
            ApiServiceImp.service_tab.getProgramGroupDetail(programGroupCode, apiKey, apiToken)
            .enqueue(object : Callback<ProgramGroupDetailEntity> {
                override fun onResponse(
                    call: Call<ProgramGroupDetailEntity>,
                    response: Response<ProgramGroupDetailEntity>
                ) {
                    // The entry is stored before the status is checked, so an error response also
                    // counts as finished. For an error, body() is null and is stored as null.
                    mProgramGroupMap.put(programGroupCode,response.body())
                    if (response.isSuccessful) {
                        val list = response.body()!!.list
                        // Only a non-empty list contributes an entry to the row, so a group with
                        // no details is left out of it.
                        if (!list.isNullOrEmpty()) {
                            addProgramGroupData(list)
                        }
                    } else {
                        // Each failing group shows its own dialog, so several failures produce
                        // several dialogs. The spinner and progress bar stop as well.
                        val gson = Gson()
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        val body = response.errorBody()
                        val errorData = runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        val apiErrorData = errorData?.let {
                            ApiErrorEntity(it.status, it.code, it.message)
                        } ?: ApiErrorEntity("", "", "")
                        val errorDialog = ApiErrorDialog()
                        errorDialog.showDialog(activity, apiErrorData)
                    }
                    // Runs after every response, success or not. Only the response that completes
                    // the set builds the row.
                    fillProgramGroupRowIfDone()
                }

                override fun onFailure(call: Call<ProgramGroupDetailEntity>, t: Throwable) {
                    // A transport failure is recorded as a null entry, so the completion count
                    // still advances.
                    mProgramGroupMap.put(programGroupCode,null)
                    fillProgramGroupRowIfDone()
                    showProgressBar(false)
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        }catch (e:Exception){
            // An exception before enqueue records the group as finished with no detail.
            mProgramGroupMap.put(programGroupCode,null)
            e.stackTrace
        }
    }

    /**
     * Fills the program group row once the number of recorded responses equals the number of
     * groups. For 3 groups, the third response makes the map size 3 and triggers the fill. The map
     * is keyed by code, so this relies on the codes in mProgramGroupList being distinct.
     */
    private fun fillProgramGroupRowIfDone(){
        if(mProgramGroupList.size == mProgramGroupMap.size){
            // setRecyclerView returns null when the fragment was detached as the title was added,
            // so creation is attempted again here.
            if(mProgramGroupRecyclerView == null) {
                mProgramGroupRecyclerView = setRecyclerView()
            }
            sortProgramGroupData()
        }
    }

    /**
     * Builds one row entry from only the first detail item, with a null or empty thumbnail
     * replaced by "". The entry is appended in arrival order.
     */
    private fun addProgramGroupData(list:List<ProgramGroupDetailList>){
        val obj = if (!list[0].thumbnail_url.isNullOrEmpty()) {
            ProgramGroupDetailList(
                list[0].program_group_code,
                list[0].program_group_name,
                list[0].thumbnail_url,
                list[0].display_start_datetime,
                list[0].display_end_datetime)
        }else{
           ProgramGroupDetailList(
               list[0].program_group_code,
               list[0].program_group_name,
               "",
               list[0].display_start_datetime,
               list[0].display_end_datetime)
        }
        // The entry is kept only when the current group code is non-empty and differs from the
        // entry's code.
        if(!mProgramGroupCode.isNullOrEmpty()) {
            if (mProgramGroupCode != obj.program_group_code){
                mProgramGroupDetailList.add(obj)
            }
        }
    }

    /**
     * Puts details into the order of mProgramGroupList. For groups A, B, C and details that
     * arrived as C, A, the result is A, C. Groups without a detail are dropped.
     */
    private fun sortProgramGroupData(){
        val list = arrayListOf<ProgramGroupDetailList>()
        if(mProgramGroupList.isNotEmpty()){
            if(mProgramGroupDetailList.isNotEmpty()) {
                for (i in mProgramGroupList) {
                    for (j in mProgramGroupDetailList) {
                        if(i.program_group_code == j.program_group_code){
                            list.add(j)
                        }
                    }
                }
            }
        }
        // The collected list replaces the field, so mProgramGroupDetailList holds only the sorted
        // entries afterwards.
        mProgramGroupDetailList.clear()
        mProgramGroupDetailList = list
        // When no group produced details, setAdapter does nothing and the row view stays empty
        // under its title.
        setAdapter(mProgramGroupRecyclerView,"programGroup")
    }

    /**
     * Last step. It loads resume history using only the key, token and mCount, with no category or
     * group filter, and shows it as the final row.
     */
    private fun getFifthData(){
        try{
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val apiToken = app.apiToken
            val info = ApiServiceImp.service_tab.getResumeList(
                apiKey,apiToken,mCount
            )
            info.enqueue(object : Callback<ResumeEntity> {
                override fun onResponse(
                    call: Call<ResumeEntity>,
                    response: Response<ResumeEntity>
                ) {
                    // As the end of the chain, this stops the progress bar and refresh spinner for
                    // any response, before the status is checked.
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    if (response.isSuccessful) {
                        // On success the body is assumed non-null. An empty list adds no title or
                        // row.
                        mResumeList = response.body()!!.list
                        if (mResumeList.isNotEmpty()) {
                            val title = app.getString(R.string.Resume)
                            setTitle(title, "Resume")
                            val recyclerView = setRecyclerView()
                            setAdapter(recyclerView, "Resume")
                        }
                    } else {
                        // An error response shows a dialog and nothing else; the earlier rows stay
                        // in place.
                        val gson = Gson()
                        val body = response.errorBody()
                        val errorData = runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                        errorData?.apply {
                            mApiErrorData = ApiErrorEntity(errorData.status, errorData.code, errorData.message)
                        }
                        val errorDialog = ApiErrorDialog()
                        errorDialog.showDialog(activity, mApiErrorData)
                    }
                }

                override fun onFailure(call: Call<ResumeEntity>, t: Throwable) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: "")
                    )
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    //タイトルセット
    private fun setTitle(listTitle: String, where: String) {
        // Adds a section header to mLinearLayout, made of a RelativeLayout with a bold white
        // title. The where value chooses whether a list link is added and what a tap does. Nothing
        // happens when the fragment is detached.
        if(activity != null && isAdded) {
            //親レイアウト
            val layout = RelativeLayout(activity)
            val layoutParam = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The top margin comes from a dimension resource, while the bottom margin of 10 and
            // the title's left margin of 20 are raw pixels.
            layoutParam.setMargins(
                0,
                resources.getDimensionPixelSize(R.dimen.home_title_layout_top_margin),
                0,
                10
            )
            layout.layoutParams = layoutParam
            //タイトル
            val title = TextView(activity)
            val titleParam = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            titleParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            titleParam.addRule(RelativeLayout.ALIGN_BOTTOM)
            titleParam.setMargins(20, 0, 0, 0)
            title.layoutParams = titleParam
            title.text = listTitle
            title.typeface = Typeface.DEFAULT_BOLD
            title.setTextColor(Color.WHITE)
            // TextView.textSize is set in scaled pixels, so 18 and 14 follow the user's font
            // scale.
            title.textSize = 18.0f
            layout.addView(title)
            //グループリスト以外
            if (!where.contains("null") && !where.contains("programGroup")) {
                //画像
                val titleRightImg = ImageView(activity)
                // This part is reached only when where contains neither "null" nor "programGroup".
                // The live and program group headers therefore have no arrow or list text. The
                // check uses contains, so any value holding either word is excluded.
                val titleRightImgParam = RelativeLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.home_title_right_width),
                    resources.getDimensionPixelSize(R.dimen.home_title_right_height)
                )
                titleRightImgParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                titleRightImgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                titleRightImgParam.setMargins(
                    0,
                    resources.getDimensionPixelSize(R.dimen.home_title_right_top_margin),
                    20,
                    0
                )
                titleRightImg.layoutParams = titleRightImgParam
                // The arrow gets id 100 so that the list text can be placed LEFT_OF it.
                // RelativeLayout rules refer to sibling views by id.
                titleRightImg.id = 100
                titleRightImg.setImageResource(R.drawable.collection_section_arrow)
                layout.addView(titleRightImg)
                //文字
                val titleRight = TextView(activity)
                val titleRightParam = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                titleRightParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                titleRightParam.addRule(RelativeLayout.LEFT_OF, titleRightImg.id)
                titleRightParam.setMargins(
                    0, 0,
                    resources.getDimensionPixelSize(R.dimen.home_title_right_img_right_margin), 0
                )
                titleRight.layoutParams = titleRightParam
                // The list text sits left of the arrow, with a right margin taken from a dimension
                // resource.
                titleRight.text = getString(R.string.to_list)
                titleRight.typeface = Typeface.DEFAULT_BOLD
                titleRight.setTextColor(Color.WHITE)
                titleRight.textSize = 14.0f
                layout.addView(titleRight)
            }
            // The header is appended right after the existing views. Callers add their
            // RecyclerView afterwards so it appears below the header.
            requireNotNull(mLinearLayout).addView(layout)
            // "NewProgram" and "Schedule" open the program group detail page on the overlook or
            // schedule tab, and "Resume" opens its own screen. Any other where value, such as
            // "null" or "programGroup", does nothing on tap.
            layout.setOnClickListener {
                when (where) {
                    "NewProgram" -> {
                        sendEvent("jodapp_overlooked_list_tap_mai015", null)
                        moveFragment("programGroupDetail_", null, "overlook")
                    }
                    "Schedule" -> {
                        sendEvent("jodapp_comingsoon_list_tap_mai015", null)
                        moveFragment("programGroupDetail_", null, "schedule")
                    }
                    "Resume" -> {
                        // The one-argument sendEvent attaches the category code as tab name, and
                        // skips logging when there is no category code.
                        sendEvent("jodapp_history_list_tap")
                        moveFragment("Resume", null, null)
                    }
                }
            }
        }
    }

    //リストレイアウト作成
    private fun setRecyclerView(): RecyclerView? {
        // Creates a horizontal RecyclerView, appends it to mLinearLayout and returns it, or
        // returns null when the fragment is not attached. Callers keep the returned view to set
        // its adapter.
        if(activity != null && isAdded) {
            val recyclerView = RecyclerView(requireActivity())
            try {
                val listLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                listLayoutParams.setMargins(0, 0, 0, 10)
                recyclerView.layoutParams = listLayoutParams
                // The view is added to the container before it is configured, so a failure in the
                // later setup still leaves it on screen.
                requireNotNull(mLinearLayout).addView(recyclerView)
                val linearLayoutManager = LinearLayoutManager(activity)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                recyclerView.layoutManager = linearLayoutManager
                // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
                // size. The decoration adds spacing with the value 20 between items.
                recyclerView.setHasFixedSize(true)
                recyclerView.addItemDecoration(
                    RecyclerViewItemDecoration(20)
                )
            } catch (e: Exception) {
                // Even when setup fails partway, the partly configured view is returned.
                e.stackTrace
            }
            return recyclerView
        }else{
            return null
        }
    }

    //アダプターセット
    private fun setAdapter(recyclerView: RecyclerView?, where: String) {
        // Binds the list named by where to recyclerView and wires its two click listeners. An
        // empty list, an unknown where, or a detached fragment that gives no adapter leaves the
        // view without an adapter.
        when (where) {
            "LiveProgram" -> if (mLiveList.isNotEmpty()) {
                // The adapter is created only while the fragment has an activity. Through the safe
                // calls, a null adapter makes the following lines no-ops.
                val adapter = activity?.let { MAI001LiveProgramAdapter(it) }
                recyclerView?.adapter = adapter
                adapter?.setList(mLiveList)
                adapter?.notifyDataSetChanged()
                // Tapping a live program logs its program, genre and subgenre codes, then opens
                // the program screen through MainActivity's launcher with the program code. If the
                // activity is not a MainActivity, only the event is logged.
                adapter?.setItemClickListener(object : MAI001LiveProgramAdapter.OnItemClickListener {
                    override fun onClick(
                        v: View,
                        item: ProgramLiveList
                    ) {
                        // prg003
                        val trackerMap = mapOf(
                            JODParam.PROGRAM_CODE to item.code,
                            JODParam.GENRE_CODE to item.category_code,
                            JODParam.GENRE_NAME to item.category_name,
                            JODParam.SUBGENRE_CODE to item.program_group_code)
                        sendEvent("jodapp_live_contents_tap_mai015",trackerMap)
                        (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code!!))
                    }
                })
                // The second listener opens the favorites dialog: it shows the progress bar and
                // fetches the program detail, and getDetailData hides the bar again.
                adapter?.setOnClickListener(object : MAI001LiveProgramAdapter.OnClickListener {
                    override fun onClick(
                        v: View,
                        item: ProgramLiveList
                    ) {
                        showProgressBar(true)
                        getDetailData(item.code)
                    }
                })
            }
            "Schedule" -> if (mScheduleList.isNotEmpty()) {
                val adapter = activity?.let { MAI001ScheduleAdapter(it) }
                recyclerView?.adapter = adapter
                adapter?.setList(mScheduleList)
                adapter?.notifyDataSetChanged()
                adapter?.setItemClickListener(object : MAI001ScheduleAdapter.OnItemClickListener {
                    override fun onClick(
                        v: View,
                        item: ScheduleList?
                    ) {
                        // A null item is the adapter's trailing more entry, and it goes to the
                        // same schedule list page as the section header.
                        if (item == null) {
                            // もっと見る
                            sendEvent("jodapp_click_continue")
                            moveFragment("programGroupDetail_", null, "schedule")
                        } else {
                            // 画像タップ
                            val trackerMap = mapOf(
                                JODParam.PROGRAM_CODE to item.code,
                                JODParam.GENRE_CODE to item.category_code,
                                JODParam.GENRE_NAME to item.category_name,
                                JODParam.SUBGENRE_CODE to item.program_group_code)
                            sendEvent("jodapp_comingsoon_contents_tap_mai015",trackerMap)
                            (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code!!))
                        }
                    }
                })
                adapter?.setOnClickListener(object : MAI001ScheduleAdapter.OnClickListener {
                    override fun onClick(
                        v: View,
                        item: ScheduleList?
                    ) {
                        showProgressBar(true)
                        // The item is assumed non-null for this listener.
                        getDetailData(item!!.code)
                    }
                })
            }
            "NewProgram" -> if (mNewProgramList.isNotEmpty()) {
                val adapter = activity?.let { MAI001NewProgramAdapter(it) }
                recyclerView?.adapter = adapter
                adapter?.setList(mNewProgramList)
                adapter?.notifyDataSetChanged()
                adapter?.setItemClickListener(object : MAI001NewProgramAdapter.OnItemClickListener {
                    override fun onClick(
                        v: View,
                        item: ProgramLiveList?
                    ) {
                        // The null more entry goes to the overlook list page, the same destination
                        // as the NewProgram header.
                        if (item == null) {
                            // もっと見る
                            sendEvent("jodapp_click_continue")
                            moveFragment("programGroupDetail_", null, "overlook")
                        } else {
                            // 画像タップ
                            val trackerMap = mapOf(
                                JODParam.PROGRAM_CODE to item.code,
                                JODParam.GENRE_CODE to item.category_code,
                                JODParam.GENRE_NAME to item.category_name,
                                JODParam.SUBGENRE_CODE to item.program_group_code)
                            sendEvent("jodapp_newoverlooked_contents_tap_mai015",trackerMap)
                            (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code!!))
                        }
                    }
                })
                adapter?.setOnClickListener(object : MAI001NewProgramAdapter.OnClickListener {
                    override fun onClick(
                        v: View,
                        item: ProgramLiveList?
                    ) {
                        showProgressBar(true)
                        getDetailData(item!!.code)
                    }
                })
            }
            "Resume" -> if (mResumeList.isNotEmpty()) {
                val adapter = activity?.let { MAI001ResumeAdapter(it) }
                recyclerView?.adapter = adapter
                adapter?.setList(mResumeList)
                adapter?.notifyDataSetChanged()
                adapter?.setItemClickListener(object : MAI001ResumeAdapter.OnItemClickListener {
                    override fun onClick(
                        v: View,
                        item: ResumeList?
                    ) {
                        if (item == null) {
                            // もっと見る
                            sendEvent("jodapp_click_continue")
                            moveFragment("Resume_", null, null)
                        } else {
                            // 画像タップ
                            val trackerMap = mapOf(
                                JODParam.PROGRAM_CODE to item.programCode)
                            sendEvent("jodapp_history_contents_tap_mai015", trackerMap)
                            (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.programCode!!))
                        }
                    }
                })
                adapter?.setOnClickListener(object : MAI001ResumeAdapter.OnClickListener {
                    override fun onClick(
                        v: View,
                        item: ResumeList?
                    ) {
                        showProgressBar(true)
                        getDetailData(item!!.programCode)
                    }
                })
            }
            "programGroup" -> if (mProgramGroupDetailList.isNotEmpty()) {
                val adapter = activity?.let { MAI001ProgramGroupAdapter(it) }
                recyclerView?.adapter = adapter
                adapter?.setList(mProgramGroupDetailList)
                adapter?.notifyDataSetChanged()
                // A tap opens the selected group's top page first, then logs the group code and
                // name.
                adapter?.setItemClickListener(object :MAI001ProgramGroupAdapter.OnItemClickListener {
                    override fun onClick(v: View, item: ProgramGroupDetailList) {
                        moveFragment(item)
                        val trackerMap = mapOf(
                            JODParam.PROGRAM_GROUP_CODE to item.program_group_code,
                            JODParam.PROGRAM_GROUP_NAME to item.program_group_name)
                        sendEvent("jodapp_program_group_tap_mai015",trackerMap)

                    }
                })
            }
        }
    }

    /**
     * Opens fragmentName in the current tab. With a tab menu, it passes the full route (tab,
     * category and group codes and names) in the bundle. Without one, the bundle is empty apart
     * from an optional program code.
     */
    private fun moveFragment(fragmentName:String,programCode:String?,tabMenu:String?){
        val app = requireActivity().application as TalrotiaApplication
        val arguments = Bundle()
        // A program code also clears any stored fragment of that name through removeFragmentMap.
        if (programCode != null) {
            arguments.putString("program_code", programCode)
            FragmentUtility.removeFragmentMap(fragmentName, requireActivity())
        }
        if (!tabMenu.isNullOrEmpty()) {
            arguments.putString("tab_menu", tabMenu)
            arguments.putString("category_name", mCategoryName)
            arguments.putString("category_code", mCategoryCode)
            arguments.putString("program_group_code", mProgramGroupCode)
            arguments.putString("program_group_name", mProgramGroupName)
        }
        // The name is pushed on the stack of the application's current navigation id before it is
        // shown, which onResume later reads back through getStackFragment.
        FragmentUtility.addStackFragment(app.navigationId, fragmentName)
        FragmentUtility.show(fragmentName, activity, arguments)
    }

    /**
     * Opens another group's top page in the same tab, with the current category and the tapped
     * group's code and name.
     */
    private fun moveFragment(programGroupDetail:ProgramGroupDetailList){
        val app = requireActivity().application as TalrotiaApplication
        val arguments = Bundle()
        arguments.putString("category_code", mCategoryCode)
        arguments.putString("category_name", mCategoryName)
        arguments.putString("program_group_code", programGroupDetail.program_group_code)
        arguments.putString("program_group_name", programGroupDetail.program_group_name)
        // The name joins programGroupTop_ with the selected bottom tab id, for example
        // programGroupTop_7. onResume recognises it by the part before the first underscore.
        val name = StringBuilder()
            .append("programGroupTop_")
            .append(mNavigation.selectedItemId)
            .toString()
        // Any stored fragment under this name is removed first, so the page is shown with the new
        // arguments rather than a kept instance.
        FragmentUtility.removeFragmentMap(name, requireActivity())
        FragmentUtility.addStackFragment(app.navigationId, name)
        FragmentUtility.show(name, activity, arguments)
    }

    /**
     * Logs eventName with the category code as tab name and the member id. Nothing is logged when
     * the category code is null or empty.
     */
    private fun sendEvent(eventName: String){
        val app = requireActivity().application as TalrotiaApplication
        if (!mCategoryCode.isNullOrEmpty()) {
            val name = StringBuilder()
                .append(mCategoryCode)
                .toString()
            JODFirebaseAnalyticsUtil.logEvent(requireActivity(),eventName,
                mapOf(JODParam.TAB_NAME to name), app.memberId)
        }
    }

    /**
     * Logs eventName with the given parameter map, which may be null, and the member id. Unlike
     * the one-argument form, it logs whatever the category code is.
     */
    private fun sendEvent(eventName: String, eventParam: Map<String, String>?) {
        val app = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            eventName,
            eventParam,
            app.memberId
        )
    }

    private fun showProgressBar(show: Boolean) {
        // The activity-level progress view is looked up on each call. When the fragment is
        // detached the call does nothing, so late callbacks cannot reach a missing activity.
        if (activity != null && isAdded) {
            val frameLayout =
                requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
            MainActivity.showProgressBar(show, frameLayout, requireActivity())
        }
    }

    private fun checkEmptyData(){
        // Only the live, schedule and new program lists decide the placeholder. For example, a
        // group with live programs but no schedule keeps the placeholder hidden.
        if(mLiveList.isEmpty() && mScheduleList.isEmpty() && mNewProgramList.isEmpty() && mScheduleList.isEmpty()){
            mEmptyLayout.visibility = View.VISIBLE
        }else{
            mEmptyLayout.visibility = View.GONE
        }
    }

    /**
     * Loads one program's detail and opens the favorites dialog with it. Both the success and
     * error paths hide the progress bar that the caller showed.
     */
    private fun getDetailData(programCode: String?){
        try{
        val app = requireActivity().application as TalrotiaApplication
        val apiKey = app.getString(R.string.api_key)
        val origin = app.getString(R.string.origin)
        val 	apiToken = app.apiToken
        // A null programCode throws inside the try and is swallowed, so no request is sent.
        val info = ApiServiceImp.service_tab.getProgramDetailData(
                origin, programCode!!, apiKey, apiToken
        )
        info.enqueue(object : Callback<DetailEntity> {
            override fun onResponse(
                call: Call<DetailEntity>,
                response: Response<DetailEntity>
            ) {
                if (response.isSuccessful) {
                    showProgressBar(false)
                    // A successful response with no list hides the progress bar and shows nothing.
                    val detailData = response.body()?.list
                    if (detailData != null) {
                        showFavoriteView(detailData)
                    }
                } else {
                    showProgressBar(false)
                    val gson = Gson()
                    val body = response.errorBody()
                    val errorData =
                        runCatching { gson.fromJson(body?.string(), ApiErrorEntity::class.java) }.getOrNull()
                    val apiErrorData = errorData?.let {
                        ApiErrorEntity(
                            it.status,
                            it.code,
                            it.message
                        )
                    } ?: ApiErrorEntity("", "", "")
                    val errorDialog = ApiErrorDialog()
                    errorDialog.showDialog(activity, apiErrorData)
                }
            }

            override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                showProgressBar(false)
                val errorDialog = ApiErrorDialog()
                errorDialog.showDialog(
                    activity,
                    ApiErrorEntity("", "", t.message ?: "")
                )
                t.stackTrace
            }
        })
    }catch (e:Exception){
            e.stackTrace
        }
    }

    /**
     * The fragment tag check means that a second tap while the dialog is open adds no second copy.
     * The click event is logged either way.
     */
    private fun showFavoriteView(detailData: DetailData) {
        val fragment = FavoriteDialogFragment.newInstance(detailData, "mai015")
        if (requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog") == null) {
            fragment.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        sendFavoriteClickEvent()
    }

    private fun sendFavoriteClickEvent() {
        val app = requireActivity().application as TalrotiaApplication
        // This event's screen name holds only the prefix and the category code, for example
        // prefix_c1, without the group code or "top".
        val name = StringBuilder()
            .append(JODParam.JODAPP_SCREEN_NAME_PROGRAM_GROUP_TOP)
            .append("_")
            .append(mCategoryCode)
            .toString()
        val eventParam = mapOf(JODParam.SCREEN_NAME to name)
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_ellipsis_button", eventParam, app.memberId)
    }

    /**
     * Downloads and decodes the image on a new single-thread executor created for each call, then
     * sets the bitmap on the main thread. The executor is shut down on every path, so its thread
     * ends after this one task.
     */
    private fun imageLoader(url: String,iv:ImageView) {
        val executorService: ExecutorService = Executors.newSingleThreadExecutor()
        var img: Bitmap? = null
        val handler = Handler(Looper.getMainLooper())
        executorService.execute {
            try {
                val inputStream: InputStream = URL(url).openStream()
                // use closes the stream after decoding. decodeStream returns null for data it
                // cannot decode, which leaves the view unchanged.
                img = inputStream.use { BitmapFactory.decodeStream(it) }
                if (img != null) {
                    Thread(Runnable {
                        // Posting through a handler on the main looper makes setImageBitmap run on
                        // the UI thread, as views require.
                        handler.post {
                            iv.setImageBitmap(img)
                        }
                    }).start()
                    executorService.shutdown()
                }else{
                    executorService.shutdown()
                }
            } catch (e: java.lang.Exception) {
                executorService.shutdown()
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the user to the home tab after a failed deep link. It shows the category tab again,
     * forgets the saved tab category, hides and clears the stored fragments, and refreshes the
     * header icons.
     */
    private fun goHome(){
        val categoryTab = requireActivity().findViewById<TabLayout>(R.id.category_tab)
        categoryTab.visibility = View.VISIBLE
        // Removing tab_category from the pref file clears the saved category tab choice.
        val shp: SharedPreferences = requireActivity().getSharedPreferences("pref", Activity.MODE_PRIVATE)
        val ed: SharedPreferences.Editor = shp.edit()
        ed.remove("tab_category")
        ed.apply()
        FragmentUtility.hide(requireActivity())
        FragmentUtility.removeFragmentMap("home_", requireActivity())
        FragmentUtility.allClear()
        val arguments = Bundle()
        // If home is already the selected tab, the home fragment is shown directly with an empty
        // bundle. Otherwise only the selected tab is changed here.
        if (mNavigation.selectedItemId == R.id.home_tab) {
            FragmentUtility.show("home_", requireActivity(), arguments)
        } else {
            mNavigation.selectedItemId = R.id.home_tab
        }
        // The category tab strip is moved back to its first tab.
        categoryTab.setScrollPosition(0, 0f, true)
        val menuIcon = requireActivity().findViewById<View?>(R.id.menu_icon) as ImageView
        val backIcon = requireActivity().findViewById<View?>(R.id.back_icon) as ImageView
        // The navigation view is looked up again, so showHeaderImage receives the tab id as it is
        // after the switch.
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        MainActivity.showHeaderImage(menuIcon, backIcon, mNavigation.selectedItemId)
    }

    /**
     * Returns a fresh instance with no arguments. The caller must supply the bundle, because
     * onViewCreated shows the empty layout when the codes are absent.
     */
    companion object:BaseFragment {
        override fun  newInstance(): MAI015 {
            return MAI015()
        }
    }
}
