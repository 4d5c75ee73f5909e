/*
 * A fragment showing new programs in a two-column grid, fetched from the tab service with the
 * "vod" type, 50 items per page. onViewCreated sets up the grid, header icons, pull-to-refresh and
 * a return-to-top button, then calls getData. getData's callback either replaces or extends mList,
 * and setAdapter then rebuilds the layout manager and adapter from it. mList, mCurrentPage and
 * mTotalPage are shared by the callback, the refresh listener and the adapter's click handler. The
 * page is raised before a next-page request and lowered again when that request fails.
 */
package jp.co.talrotia.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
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
 * 新着番組
 */
class MAI009 : Fragment() {
    /**
     * Companion satisfies BaseFragment by returning a fresh MAI009 from newInstance.
     */
    companion object: BaseFragment {
        override fun newInstance() = MAI009()
    }

    /** リストビュー */
    private lateinit var mRecyclerView: RecyclerView
    /** リフレッシュレイアウト */
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    /** レコードデータ０時の表示メッセージ */
    private lateinit var mNoDataMsg: TextView
    /** onViewCreated直後かどうか */
    private var mOnCreateValue = false
    /** リストデータ */
    private var mList: List<ProgramLiveList>? = mutableListOf()
    /**
     * One-based page number sent with each request. mTotalPage is read only when a response
     * replaces the list, and both are handed to the adapter.
     */
    private var mCurrentPage = 1
    private var mTotalPage = 0

    /** スクロール位置 */
    private var mScrollY = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mai009, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the resume that directly follows view creation, so onResume skips its fragment
        // re-show check that one time.
        mOnCreateValue = true
        /** recyclerViewの定義 */
        mRecyclerView = view.findViewById(R.id.mai009_list)
        mNoDataMsg = view.findViewById(R.id.no_data_message)
        // Temporary plain grid; setAdapter replaces it with one that has a span lookup.
        val glm = GridLayoutManager(activity,2)
        mRecyclerView.layoutManager = glm

        mRecyclerView.setHasFixedSize(true)
        // The decoration is added only here, because setAdapter reuses this RecyclerView and never
        // adds another.
        mRecyclerView.addItemDecoration(RecyclerViewItemDecoration(5))

        //ヘッダー編集
        val mMenuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val mBackIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        val mBottomNavigationView = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Sets the header icons for whichever bottom navigation item is selected.
        MainActivity.showHeaderImage(mMenuIcon, mBackIcon, mBottomNavigationView.selectedItemId)

        //プログレスバーローディング開始
        showProgressBar(true)
        // リストデータ取得
        getData()
        //引っ張ってリフレッシュ
        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        // Clearing mList sends the next response down the replace branch, which also rereads
        // total_page, instead of appending. The no-data message is hidden here and shown again
        // only if the new result is empty.
        mRefreshLayout.setOnRefreshListener {
            mList = emptyList()
            mCurrentPage = 1
            getData()
            mNoDataMsg.visibility = View.GONE
        }
        //スクロールして上に戻る
        val mReturn2Top: ConstraintLayout = requireActivity().findViewById(R.id.scroll_initialization)
        mReturn2Top.visibility =View.GONE
        val mScrollView: NestedScrollView = view.findViewById(R.id.mai009_scrollview)
        // Any drag hides the return-to-top button. On lift it reappears only if the outer scroll
        // view is below the top. The view's own onTouchEvent result is returned, so normal touch
        // handling still runs.
        mRecyclerView.setOnTouchListener { v, event ->
            when(event?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> mReturn2Top.visibility =View.GONE
                MotionEvent.ACTION_UP -> {
                    if (mScrollY > 0) {
                        mReturn2Top.visibility =View.VISIBLE
                    }
                }
            }
            v?.onTouchEvent(event) ?: true
        }

        // The grid sits inside this NestedScrollView, so the offset is tracked here. Reaching
        // offset 0 hides the button.
        mScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            mScrollY = scrollY
            if (scrollY == 0) {
                mReturn2Top.visibility =View.GONE
            }

        })
        //リスト一番上にスクロール
        mReturn2Top.setOnClickListener {
            // Jumps the outer scroll view to its top, which brings the grid back to its first row.
            mScrollView.fullScroll(ScrollView.FOCUS_UP)
            mReturn2Top.visibility =View.GONE
        }
    }

    override fun onResume() {
        // Runs only on a later resume (not the first one after onViewCreated) and only while
        // MainActivity.mHideFlg is set. The stacked tag for the current navigation id is split on
        // "_", so a tag such as "newProgram_1" gives "newProgram" and that fragment is shown
        // again.
        if (!mOnCreateValue && MainActivity.mHideFlg) {
            // 選択したFragmentを表示する
            var fragment: String? = ""
            val arg = Bundle()
            val mApp = this.activity?.application as TalrotiaApplication
            fragment = FragmentUtility.getStackFragment(mApp.navigationId)
            val tagInfo = fragment?.split("_")

            val strCheck = tagInfo?.get(0)
            if (strCheck != null && strCheck == "newProgram") {
                FragmentUtility.show(fragment, activity, arg)
            }
        }
        super.onResume()
        // Cleared after the check so every later resume performs it.
        mOnCreateValue = false
    }

    /**
     * Requests page mCurrentPage asynchronously. Exceptions thrown while building the call, such
     * as requireActivity on a detached fragment, are caught and dropped.
     */
    private fun getData() {
        try {
            val mApp = requireActivity().application as TalrotiaApplication
            val apiKey = mApp.getString(R.string.api_key)
            ApiServiceImp.service_tab.getNewProgramLiveList(apiKey, "vod",mApp.apiToken,mCurrentPage, 50)
                .enqueue(object : Callback<ProgramLiveEntity> {
                    override fun onResponse(
                        call: Call<ProgramLiveEntity>,
                        response: Response<ProgramLiveEntity>
                    ) {
                        // Progress and refresh indicators stop before the branch, so both success
                        // and error end the loading state.
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        if(response.isSuccessful){
                            // A non-empty list means this response is a further page, so its items
                            // are appended in place. An empty list means a first load or refresh,
                            // so the body's list and total_page replace the current values.
                            if (!mList.isNullOrEmpty()) {
                                addData(response.body().let { it!!.list } as java.util.ArrayList<ProgramLiveList>)
                            } else {
                                mList = response.body().let { it!!.list }
                                mTotalPage = response.body().let { it!!.total_page }
                            }
                            // If nothing was returned the grid is hidden and the no-data message
                            // shown. Otherwise the adapter is rebuilt with the whole list.
                            if (!mList.isNullOrEmpty()) {
                                mRecyclerView.visibility = View.VISIBLE
                                setAdapter()
                            } else {
                                mNoDataMsg.visibility = View.VISIBLE
                                mRecyclerView.visibility = View.GONE
                            }
                        }else{
                            // Undoes the page increment made before a "next page" request.
                            if (mCurrentPage > 1) {
                                mCurrentPage -= 1
                            }
                            // The error body is parsed as JSON. A null body or a parse failure
                            // gives null through runCatching instead of throwing.
                            val errorBody = response.errorBody()
                            //APIエラーダイアログの表示
                            val errorEntity: ApiErrorEntity? =
                                runCatching { Gson().fromJson(
                                    errorBody?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                            // A parsed error is passed on field by field; otherwise the dialog
                            // receives blank fields.
                            val apiErrorEntity: ApiErrorEntity = if (errorEntity != null) {
                                // APIエラーが存在する場合
                                ApiErrorEntity(
                                    errorEntity.status,
                                    errorEntity.code,
                                    errorEntity.message
                                )
                            } else {
                                // APIエラーが存在しない場合(空のエラーダイアログを表示)
                                ApiErrorEntity("", "", "")
                            }
                            val apiErrorDialog = ApiErrorDialog()
                            apiErrorDialog.showDialog(activity, apiErrorEntity)
                        }
                    }
                    // Transport failures roll the page back the same way, and the dialog shows
                    // only the throwable's message, or blank if it has none.
                    override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                        if (mCurrentPage > 1) {
                            mCurrentPage -= 1
                        }
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false

                        //APIエラーダイアログの表示
                        val apiErrorEntity = ApiErrorEntity("", "", t.message ?:"")
                        val apiErrorDialog = ApiErrorDialog()
                        apiErrorDialog.showDialog(activity, apiErrorEntity)
                        t.stackTrace
                    } }
                )
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    // リストデータを使ってリストの生成
    private fun setAdapter() {
        // A new layout manager is built on every load. Positions inside mList take one column,
        // while positions at or past its size span both. With 50 items, positions 0–49 take one
        // column each and position 50 spans two.
        val glm = GridLayoutManager(activity, 2)
        glm.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if(!mList.isNullOrEmpty()){
                    if (position < mList!!.size) {
                        1
                    } else {
                        2
                    }
                }else{
                    2
                }
            }
        }
        mRecyclerView.layoutManager = glm
        // Adapterをセットします。
        val adapter = activity?.let { MAI009Adapter(it) }
        mRecyclerView.adapter = adapter
        adapter?.setList(mList!!)
        adapter?.setCurrentPage(mCurrentPage, mTotalPage)
        adapter?.notifyDataSetChanged()

        // 番組選択時はPRG003を起動し、itemがnullの場合は次のページを取得する
        adapter?.setItemClickListener(object: MAI009Adapter.OnItemClickListener {
            // A null item is the adapter's request for the next page. It logs the analytics event,
            // raises mCurrentPage, shows progress and fetches; the callback then appends the
            // result.
            override fun onClick(item: ProgramLiveList?) {
                if(item != null){
                    val activity = requireActivity() as? MainActivity
                    activity?.prg003Launcher?.launch(
                        PRG003.ResultContract.Arguments(
                            item.code
                        )
                    )
                }else{
                    sendEvent()
                    mCurrentPage += 1
                    showProgressBar(true)
                    getData()
                }
            }
        })
    }
    
    /**
     * Appends to mList itself through the ArrayList cast. The caller ignores the returned list and
     * relies on that in-place change.
     */
    private fun addData(newList: java.util.ArrayList<ProgramLiveList>): java.util.ArrayList<ProgramLiveList>{
        val addList = mList as java.util.ArrayList<ProgramLiveList>
        for (liveList in newList) {
            addList.add(liveList)
        }
        return addList
    }

    /**
     * Firebase アナリティクスイベント送信
     */
    private fun sendEvent() {
        //Firebase Analyticsにイベント送信
        val mApp = requireActivity().application as TalrotiaApplication
        // The event is tagged with the new-program screen name and sent with the member id under
        // "jodapp_click_continue".
        val keys = mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_NEW_PROGRAM)
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            "jodapp_click_continue",
            keys,
            mApp.memberId
        )
    }

    /**
     * プログレスバーの表示・非表示
     *
     * @param showFlg 表示フラグ(true : 表示、false : 非表示)
     */
    fun showProgressBar(showFlg: Boolean) {
        // Callbacks can arrive after the fragment is detached, and requireActivity would then
        // throw, so the call is skipped.
        if (activity == null || !isAdded) return
        val mProgressFrameLayout = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
        // Toggles the activity-wide progress overlay through MainActivity.
        MainActivity.showProgressBar(showFlg, mProgressFrameLayout, requireActivity())
    }
}
