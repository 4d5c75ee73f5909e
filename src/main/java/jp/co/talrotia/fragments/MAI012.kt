/*
 * Shows a two-column grid of free new programs that are loaded page by page from the tab API
 * service, 50 items per request. onViewCreated sets up the grid, header icons, swipe refresh and
 * the scroll-to-top button, then calls getData. Each response either replaces mList (when it is
 * empty) or appends to it through addData; setAdapter then rebuilds the layout manager and adapter
 * from the whole list. The adapter reports a null item click as a request for more, which raises
 * mCurrentPage and fetches again. mList, mCurrentPage and mTotalPage are shared by the refresh,
 * the paging and the response handlers.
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
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI009Adapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentUtility
import jp.co.talrotia.util.RecyclerViewItemDecoration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 新着番組(無料)一覧
 */
class MAI012 : Fragment() {
    /**
     * Shown when a response leaves the list empty; hidden again on pull to refresh.
     */
    private lateinit var mNoDataMsg: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    /**
     * True from onViewCreated until the following onResume, so that resume skips the history
     * branch right after the view is built.
     */
    private var mOnCreateValue: Boolean = false
    /**
     * Items gathered across all loaded pages; emptied on refresh so the next response replaces it
     * instead of appending.
     */
    private var mList: List<ProgramLiveList>? = arrayListOf()
    /**
     * Page number sent to the API, starting at 1; read more raises it, and a network failure
     * lowers it again while it is above 1.
     */
    private var mCurrentPage: Int = 1
    /**
     * Set only when a response replaces the list (first page or after refresh), then handed to the
     * adapter along with the current page.
     */
    private var mTotalPage: Int = 0
    /**
     * Latest vertical offset of the NestedScrollView, checked when the finger lifts from the grid.
     */
    private var mScrollY = 0 // tab scroll position

    companion object : BaseFragment {
        override fun newInstance(): MAI012 {
            return MAI012()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mai012, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mOnCreateValue = true
        mRecyclerView = view.findViewById(R.id.mai012_list)
        mNoDataMsg = view.findViewById(R.id.no_data_message)

        //set recyclerview
        val gridLayoutManager = GridLayoutManager(activity, 2)
        // Temporary; setAdapter installs its own layout manager once data arrives.
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.addItemDecoration(RecyclerViewItemDecoration(5))

        // The header icons and bottom navigation belong to the host activity, so they are looked
        // up there.
        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val backIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        val bottomNavigationView = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        MainActivity.showHeaderImage(menuIcon, backIcon, bottomNavigationView.selectedItemId)

        //show progressbar
        showProgressBar(true)

        //call api
        getData()

        //set swipe refresh
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        // A refresh resets paging: with mList empty, the next response takes the replace branch
        // and re-reads the total page count.
        mRefreshLayout.setOnRefreshListener {
            //init data
            mList = emptyList()
            mCurrentPage = 1

            //call api
            getData()

            //hide nodata message
            mNoDataMsg.visibility = View.GONE
        }

        //set up scroll to top button
        val btnScrollInitialization = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
        // The button starts hidden each time the view is created.
        btnScrollInitialization.visibility = View.GONE

        val mai012Scrollview = view.findViewById<NestedScrollView>(R.id.mai012_scrollview)

        // register to detect scroll
        mRecyclerView.setOnTouchListener{ view, motionEvent ->
            when(motionEvent?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> {
                    // top scroll initialization button invisible
                    btnScrollInitialization.visibility = View.GONE
                }
                // The button appears on release only if the scroll view is away from the top, e.g.
                // lifting after scrolling to 300 px shows it, but at 0 it stays hidden.
                MotionEvent.ACTION_UP -> {
                    // when a list item is scrolling on tab, the screen is scrolled out up
                    if (mScrollY > 0)
                        btnScrollInitialization.visibility = View.VISIBLE
                }
            }
            // Passes the event on to the view's own handler so the grid still reacts to touches;
            // returns true if the view is null.
            view?.onTouchEvent(motionEvent) ?: true
        }
        // This listener only hides the button at offset 0; showing it is left to the touch
        // listener.
        mai012Scrollview.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            mScrollY = scrollY
            // Show or hide the "Scroll to Top" button
            if (scrollY == 0) {
                btnScrollInitialization.visibility = View.GONE
            }
        })
        // "Scroll to Top" button is selected
        btnScrollInitialization.setOnClickListener {
            // Jumping to the top fires the scroll listener with scrollY 0, which also hides the
            // button.
            mai012Scrollview.fullScroll(View.FOCUS_UP)
            btnScrollInitialization.visibility = View.GONE
        }
    }

    /**
     * 番組一覧:無料会員新着番組一覧情報を取得する
     */
    private fun getData() {
        // Exceptions raised while building the request, such as requireActivity on a detached
        // fragment, are caught below.
        try {
            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val categoryCode = "vod"
            val apiToken  = app.apiToken
            val service = ApiServiceImp.service_tab
            // Asks for page mCurrentPage with 50 items in category "vod"; the remaining argument
            // is passed as is.
            val call = service.getNewProgramLiveListForFree(apiKey,categoryCode,apiToken,mCurrentPage,50,1)
            call.enqueue(object : Callback<ProgramLiveEntity> {
                override fun onResponse(
                    call: Call<ProgramLiveEntity>,
                    response: Response<ProgramLiveEntity>
                ) {
                    // Both spinners stop before the branch, so success and error responses both
                    // end them.
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false

                    if (response.isSuccessful) {
                        // A non-empty list means a follow-on page, so its items are appended; e.g.
                        // 50 items from page 1 plus 20 from page 2 give 70.
                        if (!mList.isNullOrEmpty()) {
                            addData(response.body()!!.list as ArrayList<ProgramLiveList>)
                        } else {
                            mList = response.body()!!.list
                            mTotalPage = response.body()!!.total_page
                        }

                        if (!mList.isNullOrEmpty()) {
                            setAdapter()
                        } else {
                            mNoDataMsg.visibility = View.VISIBLE
                            mRecyclerView.visibility = View.GONE
                        }

                    } else {
                        // A body that cannot be parsed becomes null, and the dialog then gets an
                        // entity with empty fields.
                        val errorEntity = runCatching { Gson().fromJson(
                            response.errorBody()?.string(),
                            ApiErrorEntity::class.java
                        ) }.getOrNull()
                        var apiErrorEntity = ApiErrorEntity("","","")
                        errorEntity?.let {
                            apiErrorEntity = ApiErrorEntity(it.status, it.code, it.message)
                        }
                        ApiErrorDialog().showDialog(activity, apiErrorEntity)
                    }
                }

                override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                    // Undoes the page step taken by read more, so a retry asks for the same page;
                    // page 1 is never lowered.
                    if (mCurrentPage > 1)
                        mCurrentPage -= 1
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val apiErrorEntity = ApiErrorEntity("","",t.message ?: "")
                    ApiErrorDialog().showDialog(activity, apiErrorEntity)
                    t.stackTrace
                }
            })
        } catch (e: java.lang.Exception) {
            e.stackTrace
        }
    }

    /**
     * 番組一覧:アダプタセット
     */
    private fun setAdapter() {
        //define grid item row and column count
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Each program cell takes one column; any position past the list, such as position
                // 70 with 70 items, spans both columns.
                return if (!mList.isNullOrEmpty() && position < mList!!.size) {
                    1
                } else {
                    //show more button 1line
                    2
                }
            }
        }
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.visibility = View.VISIBLE

        //create adapter
        val adapter = activity?.let {
            MAI009Adapter(
                it
            )
        }
        mRecyclerView.adapter = adapter
        adapter?.setList(mList!!)
        adapter?.setCurrentPage(mCurrentPage,mTotalPage)
        adapter?.notifyDataSetChanged()
        adapter?.setItemClickListener(object : MAI009Adapter.OnItemClickListener{
            override fun onClick(item: ProgramLiveList?) {
                // A null item comes from the read more cell, not from a program.
                if(item != null) {
                    //move PRG003
                    (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(programCode = item.code))
                } else {
                    //firebase analytics send
                    sendEvent()

                    //Read more is selected
                    mCurrentPage += 1

                    //show progressbar
                    showProgressBar(true)

                    //call api
                    getData()
                }
            }
        })
    }

    /**
     * 履歴による遷移の場合のみmHideFlgを見て分岐
     */
    override fun onResume() {
        // Runs only on a resume that was not preceded by view creation and while
        // MainActivity.mHideFlg is set; the stack entry for app.navigationId is shown with empty
        // arguments when its text before the first underscore is "freeNewProgram".
        if (!mOnCreateValue && MainActivity.mHideFlg) {
            val args = Bundle()
            val app = (activity?.application as TalrotiaApplication)
            val navigation = FragmentUtility.getStackFragment(app.navigationId)
            when (navigation?.split("_")?.get(0)) {
                "freeNewProgram" -> {
                    FragmentUtility.show(navigation, activity, args)
                }
            }
        }

        super.onResume()
        // Cleared after the first resume so that later resumes can take the history branch.
        mOnCreateValue = false
    }

    /**
     * データを追加する
     */
    private fun addData(infoDataList : ArrayList<ProgramLiveList>) : ArrayList<ProgramLiveList> {
        // Appends in place to mList, so the returned list is the same object; this cast needs
        // mList to be an ArrayList at runtime.
        val data = (mList as ArrayList<ProgramLiveList>)
        for (item in infoDataList) {
            data.add(item)
        }
        return data
    }

    /**
     * 続きを見る 押下時のユーザーアクションを送信します。
     */
    private fun sendEvent() {
        val app = requireActivity().application as TalrotiaApplication
        // Tags the read more click with the new program screen name and the member id.
        val param = mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_NEW_PROGRAM)
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), "jodapp_click_continue", param, app.memberId)
    }

    /**
     * progressbar
     */
    fun showProgressBar(show: Boolean) {
        // Guards late API callbacks, since requireActivity throws once the fragment is detached.
        if (activity != null && isAdded) {
            val progressBarLayout = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
            MainActivity.showProgressBar(show,progressBarLayout,requireActivity())
        }
    }
}
