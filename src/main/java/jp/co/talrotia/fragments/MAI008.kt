/*
 * Shows a paged list of ResumeList entries fetched from the API, 50 per page, with
 * pull-to-refresh, a "more" action that loads the next page, item taps that launch PRG003, and
 * favorite taps that fetch program details for a dialog. onViewCreated wires the views and starts
 * the first getData call. Its callback either seeds or extends mList, then setAdapter rebuilds the
 * adapter from the whole list. mList, mCurrentPage and mTotalPage are shared by the refresh
 * listener, the "more" listener and both API callbacks. onResume may re-show a stacked fragment
 * and the BDash web reception message.
 */
package jp.co.talrotia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import com.google.gson.Gson
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI008Adapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.ResumeEntity
import jp.co.talrotia.data.ResumeList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.PhOffsetItemDecoration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds paging state across calls: an empty mList means the next successful response replaces the
 * list, and a non-empty one means it is appended.
 */
class MAI008 : Fragment() {
    private lateinit var mNoDataMsg:TextView

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mRefreshLayout: SwipeRefreshLayout
    /**
     * True from onViewCreated until the end of the following onResume, so that onResume skips
     * fragment restoration on the first display after the view is built.
     */
    private var mOnCreateValue = false
    /**
     * Last vertical offset reported by the scroll view; the touch listener reads it to decide
     * whether to show the scroll_initialization view on release.
     */
    private var mScrollY= 0
    /**
     * Set only when a response seeds an empty list, and passed to the adapter together with
     * mCurrentPage.
     */
    private var mTotalPage = 0
    private var mList: List<ResumeList> = ArrayList()
    /**
     * One-based page index sent to the API; raised by the "more" action and lowered again when
     * that request fails.
     */
    private var mCurrentPage = 1
    /**
     * Page size sent with every list request.
     */
    private val mCount = 50

    companion object : BaseFragment{
        override fun newInstance() = MAI008()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.mai008,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 復元時に残っているWebReceptionダイアログを閉じる
        if(savedInstanceState != null) {
            // A dialog restored by the fragment manager is found by its tag and stored back into
            // the application before being dismissed, so later code sees the same instance.
            val webReception = childFragmentManager.findFragmentByTag("--bdash-webview-webReception")
            if (webReception != null) {
                if (activity != null && isAdded) {
                    (requireActivity().application as TalrotiaApplication).bDashWebReception = webReception as BDashWebReception
                    (requireActivity().application as TalrotiaApplication).bDashWebReception!!.dismiss()
                }
            }
        }

        mOnCreateValue = true
        mRecyclerView = view.findViewById(R.id.mai008_list)
        mNoDataMsg = view.findViewById(R.id.no_data_message)
        mRecyclerView = view.findViewById(R.id.mai008_list)
        val phOffsetDecoration = PhOffsetItemDecoration(10)
        mRecyclerView.addItemDecoration(phOffsetDecoration)
        val llm = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = llm
        mRecyclerView.setHasFixedSize(true)
        MainActivity.showHeaderImage((requireActivity().findViewById(R.id.menu_icon)),
                (requireActivity().findViewById(R.id.back_icon)),(requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)).selectedItemId)

        // The progress overlay is hidden again in either getData callback.
        showProgressBar(true)
        getData()
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        // Clearing mList and resetting to page 1 makes the next response replace the list instead
        // of appending to it.
        mRefreshLayout.setOnRefreshListener {
            mList = listOf()
            mCurrentPage =1

            mRecyclerView.removeAllViewsInLayout()
            mNoDataMsg.visibility= View.GONE
            getData()
        }

        // The initialization view starts hidden and only reappears after a touch release while
        // scrolled below the top.
        val initialization = (requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization))
        initialization.visibility = View.GONE
        val scrollView = view.findViewById<NestedScrollView>(R.id.mai008_scrollview)
        val navigationFlg = (requireActivity().application as TalrotiaApplication).navigationId
        MainActivity.initializationScroll(navigationFlg, requireActivity())

        // Hides the view while a finger moves and shows it on release if mScrollY is above 0.
        // Returning v.onTouchEvent keeps the list's normal touch handling.
        mRecyclerView.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE ->{
                    initialization.visibility = View.GONE
                }
                MotionEvent.ACTION_UP ->{
                    if (mScrollY > 0){
                        initialization.visibility = View.VISIBLE
                    }
                }
                else -> {
                }
            }
            v?.onTouchEvent(event) ?: true
        }

        // At scroll offset 0 the view is hidden, because there is nothing to scroll back to.
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            mScrollY = scrollY
            if (scrollY == 0){
                initialization.visibility = View.GONE
            }
        }
    }

    /**
     * Requests page mCurrentPage with mCount entries, then updates mList and redraws in the
     * callback. Failures show an error dialog and stop the refresh spinner.
     */
    private fun getData(){
        try {
            val key = (requireActivity().application as TalrotiaApplication).getString(R.string.api_key)
            val jsApplication = (requireActivity().application as TalrotiaApplication)
            ApiServiceImp.service_tab.getResumeAllList(key, jsApplication.apiToken, mCurrentPage, mCount).
            enqueue(object : Callback<ResumeEntity> {
                override fun onResponse( call: Call<ResumeEntity>, response: Response<ResumeEntity>) {
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    if (response.isSuccessful) {
                        // The first page sets both the list and the total page count. Later pages
                        // are appended, for example page 2 adds up to 50 more rows to the first
                        // 50.
                        if (mList.isEmpty()){
                            mList = response.body()!!.list
                            mTotalPage = response.body()!!.totalPage
                        } else {
                            addData(response.body()!!.list as java.util.ArrayList<ResumeList>)
                        }

                       // The adapter is recreated on every successful load, so it always receives
                       // the full accumulated list.
                       if (mList.isNotEmpty()) {
                            mRecyclerView.visibility = View.VISIBLE
                            setAdapter()
                        } else {
                            mNoDataMsg.visibility = View.VISIBLE
                            mRecyclerView.visibility = View.GONE
                        }

                    } else {
                        // Undoes the increment from the "more" action so a retry asks for the same
                        // page. For example, if page 2 fails, mCurrentPage returns to 1 and the
                        // next tap requests 2 again. With an empty list the page stays 1.
                        if (mList.isNotEmpty()) mCurrentPage--
                        val gson = Gson()
                        // An unreadable or empty error body falls back to an entity with empty
                        // fields.
                        val result = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()?.let {
                            ApiErrorEntity(it.status, it.code, it.message)
                        } ?: ApiErrorEntity("", "", "")
                        ApiErrorDialog().showDialog(activity, result)
                    }
                }
                override fun onFailure(call: Call<ResumeEntity>, t: Throwable) {
                    showProgressBar(false)
                    ApiErrorDialog().showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: ""))
                    mRefreshLayout.isRefreshing = false
                    // Applies the same page rollback as an unsuccessful response.
                    if (mList.isNotEmpty()) mCurrentPage--
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * When not right after view creation and MainActivity.mHideFlg is set, re-shows the fragment
     * stacked for the current navigation id, but only if its name starts with "Resume" before the
     * first underscore.
     */
    override fun onResume() {

        if (!mOnCreateValue) {
            if (MainActivity.mHideFlg) {
                val bundle = Bundle()
                val activity = activity
                val application = activity?.application as TalrotiaApplication
                val fragment = FragmentUtility.getStackFragment(application.navigationId)
                val fragments = fragment?.split("_")
                if (fragments?.get(0) == "Resume") {
                    FragmentUtility.show(fragment, activity, bundle)
                }
            }
        }

        if (activity != null && isAdded) {
            // The report identifies this screen to the BDash web reception service.
            var screenReport = BDashReport().apply {
                targets = arrayOf(getString(R.string.web_service_target))
                trigger = "default"
                view = JODParam.JODAPP_SCREEN_NAME_HISTORY
                page = null
                preView = null
                prePage = null
                eventFunc = null
                customProperty = null
            }
            // Does nothing without a stored reception. Otherwise any showing dialog is dismissed
            // before the message is requested again.
            if ((requireActivity().application as TalrotiaApplication).bDashWebReception == null) {
            } else {
                if ((requireActivity().application as TalrotiaApplication).bDashWebReception!!.isShowing) {
                    (requireActivity().application as TalrotiaApplication).bDashWebReception!!.dismiss()
                }
                (requireActivity().application as TalrotiaApplication).bDashWebReception!!.showMessage(
                    screenReport, activity, childFragmentManager)
            }
        }

        super.onResume()
        // Reset after the first resume so later resumes, such as returning from another screen,
        // run the restoration above.
        mOnCreateValue = false
    }

    private fun setAdapter() {
        if (mList.isEmpty()){
            return
        }

        // With no activity the adapter is null, and the safe calls below become no-ops.
        val adapter = if (activity != null) MAI008Adapter(requireActivity()) else null
        mRecyclerView.adapter = adapter
        adapter?.setList(mList)
        adapter?.setCurrentPage(mCurrentPage, mTotalPage)
        adapter?.notifyDataSetChanged()
        adapter?.setItemClickListener(object : MAI008Adapter.OnItemClickListener {
                override fun onClick(data: ResumeList) {
                    // Logs the tap, then launches PRG003 only when the host is MainActivity.
                    sendDetailClickEvent(data)
                    (requireActivity() as? MainActivity)?.prg003Launcher?.launch(
                        PRG003.ResultContract.Arguments(programCode = data.programCode)
                    )
                }
        })
        adapter?.setFavoriteClickListener(object : MAI008Adapter.OnFavoriteClickListener{
            override fun onClick(v:View,data: ResumeList) {
                // The overlay stays up until the detail request completes, and a successful
                // response opens the favorite dialog.
                showProgressBar(true)
                getDetailData(data.programCode)
            }
        })
        adapter?.setMoreClickListener( object :MAI008Adapter.OnMoreClickListener{
            override fun onClick() {
                // Increments the page before fetching. Because mList is not empty, the response is
                // appended.
                sendEvent()
                mCurrentPage ++
                showProgressBar(true)
                getData()
            }
        })
    }

    /**
     * 取得データを既存データに追加
     *
     * @param list 取得データ
     */

    private fun addData(list: java.util.ArrayList<ResumeList>): java.util.ArrayList<ResumeList> {
        // Appends in place to the list that mList already references, so mList itself grows;
        // getData ignores the return value.
        val newList = mList as java.util.ArrayList<ResumeList>
        list.forEach{
            newList.add(it)}
        return newList
    }

    private fun sendEvent(){
        val jsApplication = (requireActivity().application as TalrotiaApplication)
        val parameters = mapOf(
            JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_HISTORY
        )
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_click_continue",
            parameters,
            jsApplication.memberId)
    }
    /**
     * プログレス表示
     */
    fun showProgressBar(enable:Boolean) {
        // Activityが破棄状態でないことの確認
        if (activity != null && isAdded) {
            MainActivity.showProgressBar(enable,
                requireActivity().findViewById(R.id.progressbar_layout), requireActivity())
        }
    }

    /**
     * Fetches details for one program code. On success, showFavoriteView receives the body's list
     * when it is present, and errors are reported the same way as in getData.
     */
    private fun getDetailData(programCode: String?) {
        try {
            val key = (requireActivity().application as TalrotiaApplication).getString(R.string.api_key)
            val origin = (requireActivity().application as TalrotiaApplication).getString(R.string.origin)
            val jsApplication = (requireActivity().application as TalrotiaApplication)
            ApiServiceImp.service_tab.getProgramDetailData(origin, programCode!!, key, jsApplication.apiToken).
            enqueue(object : Callback<DetailEntity> {
                override fun onResponse(call: Call<DetailEntity>, response: Response<DetailEntity>) {

                    if (response.isSuccessful) {
                        showProgressBar(false)
                        response.body()?.list?.let{
                            showFavoriteView(it)
                        }
                    } else {
                        showProgressBar(false)
                        val gson = Gson()
                        val result = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()?.let {
                            ApiErrorEntity(it.status, it.code, it.message)
                        } ?: ApiErrorEntity("", "", "")
                        ApiErrorDialog().showDialog(activity, result)
                    }
                }

                override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                    showProgressBar(false)
                    ApiErrorDialog().showDialog(
                        activity,
                        ApiErrorEntity("", "", t.message ?: ""))
                    t.stackTrace
                }
            })

        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun showFavoriteView(detailList:DetailData) {
        val fragment = FavoriteDialogFragment.newInstance(detailList, "mai008")
        // The tag check keeps at most one FavoriteDialog open, while the analytics event below is
        // sent on every call.
        if (requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog") == null) {
            fragment.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        sendFavoriteClickEvent()
    }

    private fun sendFavoriteClickEvent() {
        // Logs the favorite (ellipsis) tap with this screen's name.
        val application = requireActivity().application as TalrotiaApplication
        val param = mapOf(
            JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_HISTORY)
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_ellipsis_button",
            param,
            application.memberId)
    }

    private fun sendDetailClickEvent(data: ResumeList) {
        // Logs an item tap with the tapped entry's program code.
        val application = requireActivity().application as TalrotiaApplication
        val param = mapOf(
            JODParam.PROGRAM_CODE to data.programCode)
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(),
            "jodapp_history_contents_tap_mai008",
            param,
            application.memberId)
    }

}
