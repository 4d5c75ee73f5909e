/*
 * Shows one category and program group pair as a two-tab grid: upcoming scheduled programs and
 * missed programs, each fetched from the tab API service in 50-item pages. On view creation the
 * fragment reads its arguments and resolves the header title, fetching category or program group
 * details when a name is missing. It then requests schedule page 1, and that response chains into
 * the missed-program request so both lists and both tab counts load together. Tab clicks only
 * rebind a stored list, pull-to-refresh clears both lists and page counters and reruns the chain,
 * and a null-item click from either adapter fetches the next page for that tab alone. mTabMenu,
 * the two lists, their page and count fields and mResetValue are shared by every callback; on a
 * deep-link launch, an error status or two empty lists send the user back to the home tab.
 */
package jp.co.talrotia.fragments

import android.content.Context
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
import androidx.recyclerview.widget.GridLayoutManager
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
import jp.co.talrotia.adapter.CommonGridOverlookAdapter
import jp.co.talrotia.adapter.CommonGridScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryDetailEntity
import jp.co.talrotia.data.ProgramGroupDetailEntity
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
 * The companion implements BaseFragment with a no-argument newInstance; all of this screen's
 * inputs come from the arguments bundle read in onViewCreated.
 */
class MAI006: Fragment() {
    companion object : BaseFragment {
        override fun newInstance(): MAI006 {
            return MAI006()
        }
    }

    /**
     * Both codes must be non-empty before any list request is made. They are also concatenated
     * into analytics screen names, where a null value appears as the text null.
     */
    private var mCategoryCode: String? = null
    private var mProgramGroupCode: String? = null
    /**
     * Raw tab_menu argument: only the exact value "overlook" starts on the missed-program tab, and
     * any other value or null keeps SCHEDULE. onResume passes it back unchanged when it re-shows a
     * stacked fragment.
     */
    private var mTabMenuValue: String? = null
    /**
     * Only checked for emptiness. When it is non-empty, an ERROR status or two empty lists lead to
     * goHome instead of the no-data message.
     */
    private var mDeepLinkUrl: String? = null
    /**
     * These hold the items accumulated so far for each tab. They start as ArrayList instances
     * because addScheduleData and addOverlookData cast them to ArrayList and append in place. A
     * refresh swaps in emptyList(), and the append path never sees that value because an empty
     * list takes the replace branch.
     */
    private var mScheduleList: List<ScheduleList>? = ArrayList()
    private var mOverlookList: List<ProgramLiveList>? = ArrayList()
    /**
     * setTabTitle rewrites these with the item count. They are assigned in onViewCreated before
     * any request is enqueued.
     */
    private lateinit var mScheduleTextView: TextView
    private lateinit var mOverlookTextView: TextView
    private lateinit var mNoDataMsg: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    /**
     * The tab currently shown. Callbacks read it when a response arrives to decide whether the
     * visible list should change, and the span lookup reads it at layout time.
     */
    private var mTabMenu: FragmentTabMenuEnum = FragmentTabMenuEnum.SCHEDULE
    /**
     * Page numbers start at 1 and go with each 50-item request. A load-more click increments the
     * page before its request, and onFailure decrements it again so a retry asks for the same
     * page. Total pages go to the adapters and counts go to the tab titles; both are taken only
     * from a response that replaces an empty list.
     */
    private var mScheduleCurrentPage = 1
    private var mOverlookCurrentPage = 1
    private var mScheduleTotalPage = 0
    private var mOverlookTotalPage = 0
    private var mScheduleCount = 0
    private var mOverlookCount = 0
    /**
     * True from onViewCreated until the end of the next onResume, so that first resume skips the
     * re-show path and later resumes take it.
     */
    private var mOnCreateValue: Boolean = false
    //番組予定APIエラー発生フラグ
    private var mResetValue: Boolean = false
    /**
     * Bottom navigation of the host activity. Its selected item chooses the header icons and
     * decides how goHome reaches the home tab.
     */
    private lateinit var mNavigation: BottomNavigationView
    /**
     * Last vertical offset of the NestedScrollView. The touch listener shows the scroll-to-top
     * button on finger lift only when this is above 0.
     */
    private var mScrollY = 0

    /**
     * Inflated without attaching; the container adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mai006, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // On state restore, a web-reception dialog may already exist as a child fragment under
        // this tag. It is stored back into the application field and dismissed, so onResume shows
        // its new message through the same reference.
        if (savedInstanceState != null) {
            val fragment = childFragmentManager.findFragmentByTag("--bdash-webview-tag")
            if (fragment != null) {
                if (activity != null && this.isAdded) {
                    val mApplication = requireActivity().application as TalrotiaApplication
                    mApplication.bDashWebReception = (fragment as BDashWebReception)
                    mApplication.bDashWebReception!!.dismiss()
                }
            }
        }

        // Marks a fresh view so the following onResume does not re-show a hidden fragment.
        mOnCreateValue = true
        val args = arguments
        var categoryName: String? = null
        var programGroupName: String? = null
        if (args != null) {
            categoryName = args.getString("category_name")
            mCategoryCode = args.getString("category_code")
            programGroupName = args.getString("program_group_name")
            mProgramGroupCode = args.getString("program_group_code")
            mTabMenuValue = args.getString("tab_menu")
            mDeepLinkUrl = args.getString("deeplink_url")
        }

        //タイトル
        val txtProgramName = v.findViewById<TextView>(R.id.mai006_title)
        val categoryCode = mCategoryCode
        val programGroupCode = mProgramGroupCode
        // A missing category name triggers a category lookup, which also chains a group lookup if
        // the group name is missing too. Otherwise a missing group name triggers only the group
        // lookup. Otherwise both names are joined directly, e.g. names A and B give "A ＞ B".
        if (!categoryCode.isNullOrEmpty() && categoryName.isNullOrEmpty()) {
            getCategoryDetail(categoryCode, programGroupName, txtProgramName)
        } else if (!programGroupCode.isNullOrEmpty() && programGroupName.isNullOrEmpty()) {
            getProgramGroupDetail(programGroupCode, categoryName, txtProgramName)
        } else {
            txtProgramName.text ="$categoryName ＞ $programGroupName"
        }

        //下部Tabメニュー関連
        val scheduleLayout = v.findViewById<LinearLayout>(R.id.mai006_tab_schedule_layout)
        val overlookLayout = v.findViewById<LinearLayout>(R.id.mai006_tab_overlook_layout)
        mScheduleTextView = v.findViewById(R.id.mai006_tab_schedule_txt)
        mOverlookTextView = v.findViewById(R.id.mai006_tab_overlook_txt)
        mNoDataMsg = v.findViewById(R.id.no_data_message)
        // Only "overlook" changes the initial state; the schedule default leaves the tab
        // backgrounds as inflated.
        val tabMenu = mTabMenuValue
        if (tabMenu != null) {
            if (tabMenu == "overlook") {
                mTabMenu = FragmentTabMenuEnum.OVERLOOK
                scheduleLayout.setBackgroundResource(R.color.tab_unselect_color)
                overlookLayout.setBackgroundResource(R.color.tab_selected_color)
            }
        }

        //recyclerView定義
        mRecyclerView = v.findViewById(R.id.mai006_list)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.addItemDecoration(RecyclerViewItemDecoration(5))

        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val back = requireActivity().findViewById<ImageView>(R.id.back_icon)
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        // The header icons follow the bottom tab currently selected in the activity.
        MainActivity.showHeaderImage(menuIcon,back,mNavigation.selectedItemId)

        // The bar stays up until a callback calls showProgressBar(false). Both the title lookups
        // and the missed-program response do so.
        showProgressBar(true)

        //スクロール位置が0でない場合アイコン表示
        val mScrollTop = requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
        // The scroll-to-top button starts hidden because a new screen begins at offset 0.
        mScrollTop.visibility = View.GONE

        //レイアウト定義
        val mScrollView = v.findViewById<NestedScrollView>(R.id.mai006_scrollview)

        //初期設定
        val categoryCode2 = mCategoryCode
        val programGroupCode2 = mProgramGroupCode
        // The schedule-then-missed chain starts only when both codes are present; otherwise both
        // lists stay empty.
        if (!categoryCode2.isNullOrEmpty() && !programGroupCode2.isNullOrEmpty()) {
            getScheduleData(categoryCode2, programGroupCode2, "allData")
        }

        //番組予定タブクリック処理
        scheduleLayout.setOnClickListener {
            // The analytics tap event is sent before the early return, so tapping the tab already
            // shown still logs an event but does not rebind.
            sendTabMenuEvent(FragmentTabMenuEnum.SCHEDULE)
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                return@setOnClickListener
            }
            val screenName = requireActivity().resources.getString(R.string.coming_soon)
            sendScreenName(screenName)
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            scheduleLayout.setBackgroundResource(R.color.tab_selected_color)
            overlookLayout.setBackgroundResource(R.color.tab_unselect_color)
            // Moves the outer scroll view to the top so the newly bound list is seen from its
            // first row.
            mScrollView.fullScroll(View.FOCUS_UP)
            // Rebinds from the stored list without any request; an empty list shows the no-data
            // message instead.
            setAdapter("schedule")
        }

        //見逃し番組タブクリック処理
        overlookLayout.setOnClickListener {
            sendTabMenuEvent(FragmentTabMenuEnum.OVERLOOK)
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                return@setOnClickListener
            }
            val screenName = requireActivity().resources.getString(R.string.overlooked)
            sendScreenName(screenName)
            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            overlookLayout.setBackgroundResource(R.color.tab_selected_color)
            scheduleLayout.setBackgroundResource(R.color.tab_unselect_color)
            mScrollView.fullScroll(View.FOCUS_UP)
            setAdapter("overlook")
        }

        //プルリロード・リフレッシュ処理
        mRefreshLayout = v.findViewById(R.id.refreshLayout)
        // Emptied lists make the next responses take the replace branch, which reloads total pages
        // and counts. With pages and counts reset, the full allData chain reruns from page 1 for
        // both tabs.
        mRefreshLayout.setOnRefreshListener {
            //リストクリア
            mScheduleList = emptyList()
            mOverlookList = emptyList()
            //ページリセット
            mScheduleCurrentPage = 1
            mOverlookCurrentPage = 1
            //件数リセット
            mScheduleCount = 0
            mOverlookCount = 0
            val categoryCode3 = mCategoryCode
            val programGroupCode3 = mProgramGroupCode
            if (!categoryCode3.isNullOrEmpty() && !programGroupCode3.isNullOrEmpty()) {
                getScheduleData(categoryCode3, programGroupCode3, "allData")
            }
        }

        //recyclerViewスクロール状態確認
        mRecyclerView.setOnTouchListener { view, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> {
                    mScrollTop.visibility = View.GONE
                }
                MotionEvent.ACTION_UP -> {
                    if (mScrollY > 0) {
                        mScrollTop.visibility = View.VISIBLE
                    }
                }
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        // Records the outer offset for the touch listener and hides the button once the view is
        // back at the top.
        mScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            mScrollY = scrollY
            if (scrollY == 0) {
                mScrollTop.visibility = View.GONE
            }
        })

        mScrollTop.setOnClickListener {
            mScrollView.fullScroll(View.FOCUS_UP)
            mScrollTop.visibility = View.GONE
        }
    }

    /**
     * First, on resumes after the first one and while MainActivity.mHideFlg is set, the stacked
     * fragment name for the application's navigationId is checked and may be shown again with the
     * codes and raw tab value. Second, a BDashReport is built for the current tab and shown
     * through the application's web reception, after dismissing any message already showing.
     */
    override fun onResume() {

        if (!mOnCreateValue && MainActivity.mHideFlg) {
            val args = Bundle()
            args.putString("category_code", mCategoryCode)
            args.putString("program_group_code", mProgramGroupCode)
            args.putString("tab_menu", mTabMenuValue)

            val app = activity?.application as TalrotiaApplication?
            val hideFragment = FragmentUtility.getStackFragment(app!!.navigationId)
            val hideFragmentName = hideFragment?.split("_")
            val fragmentId = hideFragmentName?.get(0)
            // A name such as "subGenre_x" splits to "subGenre" and is shown again. A null stack
            // entry leaves fragmentId null, and this branch is skipped.
            if (fragmentId == "subGenre") {
                FragmentUtility.show(hideFragment!!, activity, args)
            }
        }
        val tab = if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
            requireActivity().resources.getString(R.string.overlooked)
        } else {
            requireActivity().resources.getString(R.string.coming_soon)
        }
        if (activity != null && this.isAdded) {
            val mApplication = requireActivity().application as TalrotiaApplication
            val bDashreport = BDashReport()
            bDashreport.targets = arrayOf(getString(R.string.web_service_target))
            bDashreport.trigger = "default"
            // Joins the screen constant, both codes and the tab label with underscores, e.g. codes
            // c1 and g1 on the schedule tab give <screen>_c1_g1_<coming_soon text>. sendScreenName
            // builds the same shape.
            bDashreport.view = JODParam.JODAPP_SCREEN_NAME_SUB_GENRE + "_" + mCategoryCode + "_" + mProgramGroupCode + "_" + tab
            bDashreport.page = null
            bDashreport.preView = null
            bDashreport.prePage = null
            bDashreport.eventFunc = null
            bDashreport.customProperty = null
            if (mApplication.bDashWebReception != null) {
                if (mApplication.bDashWebReception!!.isShowing) {
                    mApplication.bDashWebReception!!.dismiss()
                }
                // The message is shown only when the application already holds a reception object;
                // none is created here.
                mApplication.bDashWebReception!!.showMessage(bDashreport, activity, childFragmentManager)
            }
        }

        super.onResume()
        // Cleared after super.onResume so that only later resumes take the re-show path above.
        mOnCreateValue = false
    }

    //番組予定データ取得
    private fun getScheduleData(categoryCode: String, programGroupCode: String, getData: String) {
        try {
            val mApplication = requireActivity().application as TalrotiaApplication
            val apikey: String = mApplication.getString(R.string.api_key)
            val apiToken: String = mApplication.apiToken

            val call = ApiServiceImp.service_tab.getSubGenreScheduleList(
                apikey,
                apiToken,
                categoryCode,
                programGroupCode,
                mScheduleCurrentPage,
                50
            )
            call.enqueue(object : Callback<ScheduleEntity> {
                override fun onResponse(call: Call<ScheduleEntity>, response: Response<ScheduleEntity>) {
                    // For page 1 the bar stays up, because the chained missed-program response
                    // hides it. For a load-more on the visible schedule tab it is hidden at once.
                    if (mScheduleCurrentPage > 1 && mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                        showProgressBar(false)
                    }

                    if (response.isSuccessful) {
                        //ステータスAPIエラー
                        if (!response.body()?.status.isNullOrEmpty() && response.body()!!.status == "ERROR") {
                            // A load-more error during a deep-link launch leaves this screen for
                            // home.
                            if (getData == "addData") {
                                if (!mDeepLinkUrl.isNullOrEmpty()) {
                                    mResetValue = false
                                    goHome()
                                    return
                                }
                            }
                            // On the schedule tab this shows the no-data message. If the user is
                            // on the missed tab, mResetValue is set instead, so the chained
                            // missed-program response shows no-data there.
                            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                                mRefreshLayout.isRefreshing = false
                                mRecyclerView.visibility = View.GONE
                                mNoDataMsg.visibility = View.VISIBLE
                            } else {
                                mResetValue = true
                            }
                        } else {
                            //追加読み込み処理
                            if (!mScheduleList.isNullOrEmpty()) {
                                val data = response.body()!!.list
                                mScheduleList = addScheduleData(data as ArrayList<ScheduleList>)
                            } else {
                                // First page or after refresh: the body's list replaces the field,
                                // and total pages and count are read from the same body.
                                mScheduleList = response.body()?.list
                                mScheduleTotalPage = response.body()!!.total_page
                                mScheduleCount = response.body()!!.count
                            }
                            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                                mRefreshLayout.isRefreshing = false
                                // The returned list can itself be empty, so the no-data message
                                // covers that case too.
                                if (!mScheduleList.isNullOrEmpty()) {
                                    setAdapter("schedule")
                                } else {
                                    mRecyclerView.visibility = View.GONE
                                    mNoDataMsg.visibility = View.VISIBLE
                                }
                            }

                            // A non-ERROR status clears the flag so missed-program responses
                            // process their bodies normally.
                            mResetValue = false
                        }
                        // 見逃し番組データ取得: an ERROR above is followed too, as its response reads mResetValue.
                        if (getData == "allData") {
                            getOverlookData(mCategoryCode!!,mProgramGroupCode!!)
                        } else {
                            showProgressBar(false)
                        }
                    } else {
                        // HTTP error: the error body is parsed as ApiErrorEntity. A parse failure
                        // or missing body falls back to an entity with blank fields, and the
                        // dialog is shown either way. The missed-program request is not chained on
                        // this path.
                        showProgressBar(false)
                        val gson = Gson()
                        val error = runCatching { gson.fromJson(response.errorBody()?.string(),ApiErrorEntity::class.java) }.getOrNull()
                        var errorData = ApiErrorEntity("","","")
                        if (error != null) {
                            errorData = ApiErrorEntity(error.status,error.code,error.message)
                        }

                        val dialog = ApiErrorDialog()
                        dialog.showDialog(activity, errorData)
                    }

                    // The count is written only for page 1. Later pages never change
                    // mScheduleCount, so the title would not change.
                    if (mScheduleCurrentPage == 1) {
                        setTabTitle(mScheduleCount,"schedule")
                    }
                }
                override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                    // Undoes the increment made before a load-more so the next attempt requests
                    // the same page. Page 1 never drops to 0.
                    if (mScheduleCurrentPage > 1) {
                        mScheduleCurrentPage--
                    }
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val errorData = ApiErrorEntity("","",t.message ?: "")
                    val dialog = ApiErrorDialog()
                    dialog.showDialog(activity, errorData)
                    if (mScheduleCurrentPage == 1) {
                        setTabTitle(mScheduleCount,"schedule")
                    }
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    //見逃し番組データ取得
    private fun getOverlookData(categoryCode: String, programGroupCode: String) {
        try {
            val mApplication = requireActivity().application as TalrotiaApplication
            val apikey: String = mApplication.getString(R.string.api_key)
            val apiToken: String = mApplication.apiToken

            val call = ApiServiceImp.service_tab.getSubGenreProgramLiveList(
                apikey,
                apiToken,
                categoryCode,
                programGroupCode,
                mOverlookCurrentPage,
                50
            )
            call.enqueue(object : Callback<ProgramLiveEntity> {
                override fun onResponse(call: Call<ProgramLiveEntity>, response: Response<ProgramLiveEntity>) {
                    showProgressBar(false)

                    if (response.isSuccessful) {
                        // mResetValue stays true until a schedule response with a non-ERROR status
                        // clears it. Load-more requests on this tab made in the meantime also take
                        // the error branch below.
                        if (!mResetValue) {
                            //ステータスAPIエラー
                            if (!response.body()?.status.isNullOrEmpty() && response.body()!!.status == "ERROR") {
                                //DeepLink対応
                                if (!mDeepLinkUrl.isNullOrEmpty()) {
                                    mResetValue = false
                                    goHome()
                                    return
                                }
                                if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                                    mRefreshLayout.isRefreshing = false
                                    mRecyclerView.visibility = View.GONE
                                    mNoDataMsg.visibility = View.VISIBLE
                                }
                            } else {
                                //追加読み込み処理
                                if (!mOverlookList.isNullOrEmpty()) {
                                    val data = response.body()!!.list
                                    mOverlookList = addOverlookData(data as ArrayList<ProgramLiveList>)
                                } else {
                                    mOverlookList = response.body()?.list
                                    mOverlookTotalPage = response.body()!!.total_page
                                    mOverlookCount = response.body()!!.count
                                }
                                if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                                    mRefreshLayout.isRefreshing = false
                                    if (!mOverlookList.isNullOrEmpty()) {
                                        setAdapter("overlook")
                                    } else {
                                        mRecyclerView.visibility = View.GONE
                                        mNoDataMsg.visibility = View.VISIBLE
                                    }
                                }

                                //DeepLink対応
                                if (!mDeepLinkUrl.isNullOrEmpty()) {
                                    if (mScheduleList.isNullOrEmpty() && mOverlookList.isNullOrEmpty()) {
                                        goHome()
                                    }
                                }
                            }
                        } else {
                            if (!mDeepLinkUrl.isNullOrEmpty()) {
                                mResetValue = false
                                goHome()
                                return
                            }
                            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                                mRefreshLayout.isRefreshing = false
                                mRecyclerView.visibility = View.GONE
                                mNoDataMsg.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // Same error-body parsing and blank-field fallback as the schedule
                        // callback.
                        showProgressBar(false)
                        val gson = Gson()
                        val error = runCatching { gson.fromJson(response.errorBody()?.string(),ApiErrorEntity::class.java) }.getOrNull()
                        var errorData = ApiErrorEntity("","","")
                        if (error != null) {
                            errorData = ApiErrorEntity(error.status,error.code,error.message)
                        }

                        val dialog = ApiErrorDialog()
                        dialog.showDialog(activity, errorData)
                    }

                    // As with the schedule tab, only a page-1 response rewrites the count.
                    if (mOverlookCurrentPage == 1) {
                        setTabTitle(mOverlookCount,"overlook")
                    }
                }
                override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                    if (mOverlookCurrentPage > 1) {
                        mOverlookCurrentPage--
                    }
                    showProgressBar(false)
                    mRefreshLayout.isRefreshing = false
                    val errorData = ApiErrorEntity("","",t.message ?: "")
                    val dialog = ApiErrorDialog()
                    dialog.showDialog(activity, errorData)
                    // Unlike the schedule failure, the title is rewritten for every page; a
                    // failure leaves the count itself unchanged.
                    setTabTitle(mOverlookCount, "overlook")
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    //tabタイトル挿入処理
    private fun setTabTitle(cnt: Int, tab: String) {
        // Appends the count in parentheses to the tab's base label, e.g. 123 gives the label
        // followed by "(123件)". Tab values other than schedule and overlook are ignored.
        // Exceptions, such as reading resources while detached, are swallowed.
        try {
            if (tab == "schedule") {
                mScheduleTextView.text = resources.getString(R.string.common_tab_schedule) + "(" + cnt + "件)"
            } else if (tab == "overlook") {
                mOverlookTextView.text = resources.getString(R.string.common_tab_overlook) + "(" + cnt + "件)"
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    //Tabごとのメニュー処理
    private fun setAdapter(tab: String) {
        //recyclerViewレイアウト定義
        val gridLayoutManager = GridLayoutManager(activity, 2)
        // Each call builds a new two-column GridLayoutManager and a new adapter. The lookup reads
        // mTabMenu at layout time, not the tab argument. Positions inside the current list take
        // one column, and any position past its end takes both. Example: with 50 items, positions
        // 0 to 49 pair into 25 rows and position 50 spans the whole row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                return if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                    if (!mScheduleList.isNullOrEmpty() && mScheduleList != null) {
                        if (position < mScheduleList!!.size) {
                            1
                        } else {
                            2 //追加読み込みバーのみフル幅表示
                        }
                    } else {
                        2
                    }
                } else {
                    if (!mOverlookList.isNullOrEmpty() && mOverlookList != null) {
                        if (position < mOverlookList!!.size) {
                            1
                        } else {
                            2 //追加読み込みバーのみフル幅表示
                        }
                    } else {
                        2
                    }
                }
            }
        }
        // The list is made visible and the no-data message hidden first, so the empty-list
        // branches below can switch them back.
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.visibility = View.VISIBLE
        mNoDataMsg.visibility = View.GONE
        if (tab == "schedule") {
            if (!mScheduleList.isNullOrEmpty() && mScheduleList != null) {
                val data = mScheduleList
                val adapter = activity?.let { CommonGridScheduleAdapter(it) }
                mRecyclerView.adapter = adapter
                adapter?.setList(data!!)
                // The adapter receives the list together with the current and total page counts.
                adapter?.setCurrentPage(mScheduleCurrentPage, mScheduleTotalPage)
                adapter?.notifyDataSetChanged()

                //リストクリック処理
                adapter?.setItemClickListener(object : CommonGridScheduleAdapter.OnItemClickListener {
                    // A non-null item opens its program through the activity's prg003Launcher with
                    // the item code. A null item is a load-more: it logs the event, advances the
                    // page, shows the bar and fetches with addData so only the schedule list
                    // grows. Nothing happens if the activity is not a MainActivity or has no
                    // launcher.
                    override fun onClick(item: ScheduleList?) {
                        if (item != null) {
                            val activity = requireActivity() as? MainActivity
                            activity?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
                        } else {
                            val categoryCode = mCategoryCode
                            val programGroupCode = mProgramGroupCode
                            if (!categoryCode.isNullOrEmpty() && !programGroupCode.isNullOrEmpty()) {
                                sendContinueEvent()
                                mScheduleCurrentPage++
                                showProgressBar(true)
                                getScheduleData(categoryCode, programGroupCode, "addData")
                            }
                        }
                    }
                })
            } else {
                mRecyclerView.visibility = View.GONE
                mNoDataMsg.visibility = View.VISIBLE
            }
        } else if (tab == "overlook") {
            if (!mOverlookList.isNullOrEmpty() && mOverlookList != null) {
                val data = mOverlookList
                val adapter = activity?.let { CommonGridOverlookAdapter(it) }
                mRecyclerView.adapter = adapter
                adapter?.setList(data!!)
                adapter?.setCurrentPage(mOverlookCurrentPage, mOverlookTotalPage)
                adapter?.notifyDataSetChanged()

                //リストクリック処理
                adapter?.setItemClickListener(object : CommonGridOverlookAdapter.OnItemClickListener {
                    // Same click rule for missed programs. Load-more calls getOverlookData
                    // directly, which never chains back to the schedule request.
                    override fun onClick(item: ProgramLiveList?) {
                        if (item != null) {
                            val activity = requireActivity() as? MainActivity
                            activity?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
                        } else {
                            val categoryCode = mCategoryCode
                            val programGroupCode = mProgramGroupCode
                            if (!categoryCode.isNullOrEmpty() && !programGroupCode.isNullOrEmpty()) {
                                sendContinueEvent()
                                mOverlookCurrentPage++
                                showProgressBar(true)
                                getOverlookData(categoryCode, programGroupCode)
                            }
                        }
                    }
                })
            } else {
                mRecyclerView.visibility = View.GONE
                mNoDataMsg.visibility = View.VISIBLE
            }
        }
    }

    //番組予定データ追加処理
    private fun addScheduleData(data: ArrayList<ScheduleList>): ArrayList<ScheduleList> {
        // Appends into the held list object and returns that same instance. The cast requires the
        // held list to be an ArrayList at runtime, and callers reach this only when the list is
        // non-empty.
        val addList = mScheduleList as ArrayList
        for (item in data) {
            addList.add(item)
        }
        return addList
    }

    //見逃し番組データ追加処理
    private fun addOverlookData(data: ArrayList<ProgramLiveList>): ArrayList<ProgramLiveList> {
        // Same in-place append for missed programs, e.g. 100 held plus 20 returned leaves 120 in
        // the same object.
        val addList = mOverlookList as ArrayList
        for (item in data) {
            addList.add(item)
        }
        return addList
    }

    //マーケティング用Tabクリックイベント
    private fun sendTabMenuEvent(tab: FragmentTabMenuEnum) {
        // Any tab other than SCHEDULE is reported with the missed-program value.
        val tabName =
            if (tab == FragmentTabMenuEnum.SCHEDULE) {
                JODParam.TAB_YOTEI
            } else {
                JODParam.TAB_MINOGASHI
            }
        val eventParam = mapOf(
            JODParam.TAB_MENU to tabName,
            JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_SUB_GENRE,
        )
        // The event name is fixed; the tab value and screen id go as parameters.
        sendEvent("jodapp_click_yotei_minogashi", eventParam)
    }

    //マーケティング用続き読み込みクリックイベント
    private fun sendContinueEvent() {
        val eventParam = mapOf(
            JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_SUB_GENRE,
        )
        // Sent on each load-more tap, before the page counter advances.
        sendEvent("jodapp_click_continue", eventParam)
    }

    /**
     * Every event carries the application's member id. requireActivity means this must run while
     * attached, and the click handlers that call it run only then.
     */
    private fun sendEvent(eventName: String, eventParam: Map<String, String>) {
        val mApplication = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), eventName, eventParam, mApplication.memberId)
    }

    //プログレスバーの表示非表示
    fun showProgressBar(show: Boolean) {
        // Network callbacks can arrive after the fragment is detached; returning here keeps
        // requireActivity from throwing.
        if (activity == null || !this.isAdded) {
            return
        }
        // The progress bar belongs to the activity's layout, not to this fragment's view.
        val progressbarLayout = requireActivity().findViewById<FrameLayout>(R.id.progressbar_layout)
        MainActivity.showProgressBar(show, progressbarLayout,requireActivity())
    }

    /**
     * Looks up the category name by code to build the title, reading only the first list element.
     * The parameter mCategoryCode shadows the field, but the chained group lookup reads the field
     * mProgramGroupCode. Any response or failure also hides the progress bar.
     */
    private fun getCategoryDetail(
        mCategoryCode: String,
        mProgramGroupName: String?,
        txtProgramName: TextView?
    ) {
        try {
            val apikey = getString(R.string.api_key)
            val mApplication = requireActivity().application as TalrotiaApplication
            val apiToken = mApplication.apiToken
            ApiServiceImp.service_tab.getCategoryDetail(mCategoryCode,apikey,apiToken).enqueue(object : Callback<CategoryDetailEntity> {
                override fun onResponse(call: Call<CategoryDetailEntity>,response: Response<CategoryDetailEntity>) {
                    showProgressBar(false)
                    if (response.isSuccessful) {
                        val res = response.body()!!
                        val data = res.list
                        if (!mProgramGroupName.isNullOrEmpty()) {
                            txtProgramName?.text = "${data[0].category_name} ＞ $mProgramGroupName"
                        } else {
                            // Both names were missing, so the group lookup completes the title
                            // with the category name found here. This branch needs the field
                            // mProgramGroupCode to be non-null.
                            getProgramGroupDetail(mProgramGroupCode!!,data[0].category_name,txtProgramName)
                        }
                    } else {
                        val gson = Gson()
                        val error = runCatching { gson.fromJson(response.errorBody()?.string(),ApiErrorEntity::class.java) }.getOrNull()
                        var errorData = ApiErrorEntity("","","")
                        if (error != null) {
                            errorData = ApiErrorEntity(error.status,error.code,error.message)
                        }

                        val dialog = ApiErrorDialog()
                        dialog.showDialog(activity, errorData)
                    }
                }
                override fun onFailure(call: Call<CategoryDetailEntity>, t: Throwable) {
                    showProgressBar(false)
                    val errorData = ApiErrorEntity("","",t.message ?: "")
                    val dialog = ApiErrorDialog()
                    dialog.showDialog(activity, errorData)
                    t.stackTrace
                }
            })
        } catch (e: java.lang.Exception) {
            e.stackTrace
        }
    }

    /**
     * Resolves the group name from the first list element and writes "category ＞ group" into the
     * title. Its mProgramGroupCode parameter shadows the field, and any response or failure hides
     * the progress bar.
     */
    private fun getProgramGroupDetail(
        mProgramGroupCode: String,
        mCategoryName: String?,
        txtProgramName: TextView?
    ) {
        try {
            val apikey = getString(R.string.api_key)
            val mApplication = requireActivity().application as TalrotiaApplication
            val apiToken = mApplication.apiToken
            ApiServiceImp.service_tab.getProgramGroupDetail(mProgramGroupCode,apikey,apiToken)
                .enqueue(object : Callback<ProgramGroupDetailEntity> {
                    override fun onResponse(call: Call<ProgramGroupDetailEntity>,response: Response<ProgramGroupDetailEntity>) {
                        showProgressBar(false)
                        if (response.isSuccessful) {
                            val res = response.body()!!
                            val data = res.list
                            txtProgramName?.text =
                                "$mCategoryName ＞ ${data[0].program_group_name}"
                        } else {
                            val gson = Gson()
                            val error = runCatching { gson.fromJson(response.errorBody()?.string(),ApiErrorEntity::class.java) }.getOrNull()
                            var errorData = ApiErrorEntity("","","")
                            if (error != null) {
                                errorData = ApiErrorEntity(error.status,error.code,error.message)
                            }

                            val dialog = ApiErrorDialog()
                            dialog.showDialog(activity, errorData)
                        }
                    }
                    override fun onFailure(call: Call<ProgramGroupDetailEntity>, t: Throwable) {
                        showProgressBar(false)
                        val errorData = ApiErrorEntity("","",t.message ?: "")
                        val dialog = ApiErrorDialog()
                        dialog.showDialog(activity, errorData)
                        t.stackTrace
                    }
                })
        } catch (e: java.lang.Exception) {
            e.stackTrace
        }

    }
    private fun sendScreenName(screenName: String) {
        // Same shape as the report view in onResume, e.g. codes c1 and g1 with the missed label
        // give <screen>_c1_g1_<label>.
        val mData = JODParam.JODAPP_SCREEN_NAME_SUB_GENRE + "_" + mCategoryCode + "_" + mProgramGroupCode + "_" + screenName
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(requireActivity(), mData)
    }

    //ホーム画面表示処理
    private fun goHome() {
        // Shows the category tab bar, drops the saved tab_category preference, and hides and
        // clears the stacked fragments. It then reaches home, scrolls the category bar to its
        // first tab and refreshes the header icons for the new selection.
        val categoryLayout = requireActivity().findViewById<TabLayout>(R.id.category_tab)
        categoryLayout.visibility = View.VISIBLE
        val prefs = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
        var editorFavorite = prefs.edit()
        editorFavorite.remove("tab_category")
        editorFavorite.apply()
        FragmentUtility.hide(requireActivity())
        FragmentUtility.removeFragmentMap("home_", requireActivity())
        FragmentUtility.allClear()
        val args = Bundle()
        // When home_tab is already selected, home_ is shown directly. Otherwise changing
        // selectedItemId leaves the switch to the navigation view's own selection handling.
        if (mNavigation.selectedItemId == R.id.home_tab) {
            FragmentUtility.show("home_", requireActivity(), args)
        } else {
            mNavigation.selectedItemId = R.id.home_tab
        }
        categoryLayout.setScrollPosition(0, 0f, true)

        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val back = requireActivity().findViewById<ImageView>(R.id.back_icon)
        // The icons are chosen from the selected item as it stands after the change above.
        mNavigation = requireActivity().findViewById(R.id.bottom_navigation)
        MainActivity.showHeaderImage(menuIcon, back, mNavigation.selectedItemId)
    }

}
