/*
 * Shows a two-column grid of schedule items loaded page by page from the schedule API, with
 * pull-to-refresh, a load-more entry and a scroll-to-top control. onViewCreated wires the views
 * and starts getData. Each response either replaces mList, when it is empty, or appends to it, and
 * then setAdapter rebuilds the adapter from the whole list. Clicking a null item advances
 * mCurrentPage and fetches again, while refreshing resets the list and the page to 1. mScrollY is
 * written by the scroll listener and decides whether releasing a touch reveals the scroll-to-top
 * control.
 */
package jp.co.talrotia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI013Adapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.RecyclerViewItemDecoration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MAI013: Fragment() {
    /**
     * Implements BaseFragment so callers can create this fragment through newInstance.
     */
    companion object : BaseFragment {
        override fun newInstance(): MAI013 = MAI013()
    }

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Items gathered across all loaded pages; when it is null or empty, the next response replaces
     * it instead of being appended.
     */
    private var mList: List<ScheduleList>? = ArrayList()
    /**
     * Page number sent with each request; it starts at 1, goes up on load-more and goes back down
     * on failure only while above 1.
     */
    private var mCurrentPage = 1
    /**
     * Total page count, set only from a response that replaced the list, and passed to the adapter
     * together with the current page.
     */
    private var mTotalPage = 0
    private lateinit var mNoDataMsg: TextView
    /**
     * Set here and cleared at the end of onResume, so the resume that follows view creation skips
     * the reopen check.
     */
    private var mOnCreateValue: Boolean = false
    private lateinit var mRefreshLayout:SwipeRefreshLayout
    /**
     * Latest vertical offset of the scroll view; 0 means it is at the top.
     */
    private var mScrollY: Int =0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.mai013, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mOnCreateValue = true
        mRecyclerView = view.findViewById(R.id.mai013_list)
        mNoDataMsg = view.findViewById(R.id.no_data_message)
        // Initial layout manager; setAdapter replaces it with one that has a span lookup.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.addItemDecoration(RecyclerViewItemDecoration(5))

        // The header icons and bottom navigation belong to the host activity's layout, so they are
        // looked up there.
        val headerMenu= requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val headerBack= requireActivity().findViewById<ImageView>(R.id.back_icon)
        val mBottomNav = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        MainActivity.showHeaderImage(headerMenu,headerBack,mBottomNav.selectedItemId)

        // The overlay stays until one of getData's callbacks hides it.
        showProgressBar(true)

        getData()

        val myPullToRefresh = view.findViewById<SwipeRefreshLayout> (R.id.refreshLayout)
        mRefreshLayout = myPullToRefresh
        // Clearing mList makes the next response take the replace branch and store total_page
        // again, instead of appending to old items.
        mRefreshLayout.setOnRefreshListener {
            mList = emptyList()
            mCurrentPage = 1
            getData()
            mNoDataMsg.visibility = View.GONE
        }
        // The scroll-to-top control is part of the activity layout and starts hidden.
        val scroll = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
        scroll.visibility = View.GONE

        val mScrollView=view.findViewById<NestedScrollView>(R.id.mai013_scrollview)
        // Moving hides the control and releasing shows it only when scrolled down, e.g. mScrollY
        // 300 at ACTION_UP shows it and mScrollY 0 leaves it hidden.
        mRecyclerView.setOnTouchListener { v, event ->
            val action = event?.action
            if (action == MotionEvent.ACTION_UP) {
                if (mScrollY > 0)
                    scroll.visibility = View.VISIBLE
            } else if (action == MotionEvent.ACTION_SCROLL || action == MotionEvent.ACTION_MOVE) {
                scroll.visibility = View.GONE
            }
            // Passes the event on so normal RecyclerView touch handling continues; true is
            // returned only when v is null.
            v?.onTouchEvent(event) ?: true
        }

        // Records the offset that the touch listener reads, and hides the control once the view is
        // back at the top.
        mScrollView.setOnScrollChangeListener(View.OnScrollChangeListener{ _, _, scrollY, _, _ ->
            mScrollY = scrollY
            if (scrollY== 0) {
                scroll.visibility = View.GONE
            }
        })

        // Tapping the control jumps to the top and hides it again.
        scroll.setOnClickListener {
            mScrollView.fullScroll(View.FOCUS_UP)
            scroll.visibility = View.GONE
        }
    }
    override fun onResume() {
        // reopen the stacked freeSchedule fragment when the hide flag is set
        if(!mOnCreateValue) {
            if(MainActivity.mHideFlg) {
                val args = Bundle()
                // The stacked segment for the current navigationId is shown again only when its
                // text before the first underscore is freeSchedule, e.g. freeSchedule_x.
                val segment =
                    FragmentUtility.getStackFragment((activity?.application as TalrotiaApplication).navigationId)
                val fragment = segment?.split("_")
                if (fragment?.get(0) == "freeSchedule") {
                    FragmentUtility.show(segment, activity, args)
                }
            }
        }
        super.onResume()
        // Reset after the check so that later resumes perform it.
        mOnCreateValue = false
    }
    // api call
    private fun getData() {
        try {
            val mApplication = requireActivity().application as TalrotiaApplication
            val key = mApplication.getString(R.string.api_key)
            val apiService = ApiServiceImp.service_tab
            // Requests page mCurrentPage asynchronously; the result is handled in the callbacks
            // below.
            apiService.getScheduleListForFree(key, mApplication.apiToken,mCurrentPage,50, 1)
                .enqueue(object : Callback<ScheduleEntity?> {
                    override fun onResponse(call: Call<ScheduleEntity?>, response: Response<ScheduleEntity?>) {
                        // Both the overlay and the pull-to-refresh spinner are cleared on every
                        // response, whether it succeeded or not.
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        if (response.isSuccessful) {
                            // A non-empty list means a later page has arrived, so its items are
                            // appended; otherwise this is the first page and its total_page is
                            // kept.
                            if(!mList.isNullOrEmpty()) {
                                addData(response.body()!!.list as ArrayList<ScheduleList>)
                            } else {
                                mList = response.body()!!.list
                                mTotalPage = response.body()!!.total_page
                            }

                            // An empty first page shows the no-data message instead of the grid.
                            if(!mList.isNullOrEmpty()) {
                                mRecyclerView.visibility = View.VISIBLE
                                setAdapter()
                            } else {
                                mNoDataMsg.visibility = View.VISIBLE
                                mRecyclerView.visibility = View.GONE
                            }
                        } else {
                            // Undoes the load-more increment so the next attempt asks for the same
                            // page again; page 1 is never decremented.
                            if (mCurrentPage > 1) {
                                --mCurrentPage
                            }
                            // A null or unparseable error body gives no entity, and the dialog
                            // then gets blank status, code and message.
                            val entity: ApiErrorEntity? = try {
                                Gson()
                                    .fromJson<ApiErrorEntity>(
                                        response.errorBody()?.string(),
                                        ApiErrorEntity::class.java
                                    )
                            } catch (e: JsonParseException) {
                                null
                            }
                            val diag = ApiErrorDialog()
                            if (entity != null) {
                                diag.showDialog(activity, ApiErrorEntity(entity.status , entity.code, entity.message))
                            } else diag.showDialog(activity, ApiErrorEntity("", "" , ""))
                        }
                    }
                    override fun onFailure(call: Call<ScheduleEntity?>, t: Throwable) {
                        // Transport failures roll the page back like an error response and show
                        // the throwable's message, or a blank one if it has none.
                        if (mCurrentPage > 1) {
                            --mCurrentPage
                        }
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
    //set adapter & addItem to List on Click
    private fun setAdapter() {
        // A new layout manager and adapter are built on every successful response, always from the
        // full list gathered so far.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        //full width
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Positions inside mList take one of the two columns and any later position takes
            // both, e.g. with 50 items position 50 spans the full width.
            override fun getSpanSize(position: Int): Int {
                if (!mList.isNullOrEmpty() && position < mList!!.size)
                    return 1
                return 2
            }
        }

        mRecyclerView.layoutManager = gridLayoutManager
        val mAdapter = activity?.let { MAI013Adapter(it) }
        mRecyclerView.adapter = mAdapter
        mAdapter?.setList(mList!!)
        mAdapter?.setCurrentPage(mCurrentPage,mTotalPage)
        mAdapter?.notifyDataSetChanged()
        mAdapter?.setItemClickListener(object : MAI013Adapter.OnItemClickListener {
            // A non-null item opens PRG003 with its code through the activity's launcher; a null
            // item is the load-more entry, which logs an event, moves to the next page and fetches
            // it.
            override fun onClick(item: ScheduleList?) {
                if (item != null)  {
                    val titleCode = item.code
                    (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(titleCode))
                } else {
                    sendEvent()
                    mCurrentPage++
                    showProgressBar(true)
                    getData()
                }
            }
        })
    }
    // mList for pagination
    private fun addData(moreItems: ArrayList<ScheduleList>): ArrayList<ScheduleList> {
        // Adds the new items into mList itself, so the returned list is the same object as mList.
        val updatingItems = mList as ArrayList<ScheduleList>
        for(i in moreItems) updatingItems.add(i)
        return updatingItems
    }

    private fun sendEvent(){
        val mApplication = requireActivity().application as TalrotiaApplication
        // Logs jodapp_click_continue with the screen id and the member id.
        val scid = mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_NEW_PROGRAM)
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_click_continue",
            scid,
            mApplication.memberId
        )
    }
    fun showProgressBar(show: Boolean) {
        // Returns without doing anything when the fragment is detached, since requireActivity
        // would throw then.
        if (activity != null && isAdded) {
            val progressBarLayout =
                requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
            MainActivity.showProgressBar(show, progressBarLayout, requireActivity())
        }
    }
}
