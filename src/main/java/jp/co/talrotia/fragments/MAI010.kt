/*
 * Searches the keyword passed in the "title" argument against two targets, schedule and vod,
 * fetching each page by page through the search API and appending results to two lists. getAllData
 * clears both lists, restarts at page 1 and bumps a generation counter, so responses to requests
 * made before a refresh or filter change are dropped. Each successful response calls setAdapter,
 * which redraws for the selected tab: the "all" tab shows the first ALL_COUNT items of each list,
 * and the schedule and overlook tabs show a two-column grid whose extra trailing cell requests the
 * next page. Filters confirmed in the narrow panel are merged into every later search request.
 * mRequestCount is shared by all requests through showProgressBar and drives the progress bar, the
 * refresh indicator and the empty view.
 */
package jp.co.talrotia.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI010GenreSpinnerAdapter
import jp.co.talrotia.adapter.MAI010GridAdapter
import jp.co.talrotia.adapter.MAI010OverlookAdapter
import jp.co.talrotia.adapter.MAI010ScheduleAdapter
import jp.co.talrotia.adapter.MAI010SubGenreSpinnerAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.ProgramEntity
import jp.co.talrotia.data.ProgramList
import jp.co.talrotia.data.SearchEntity
import jp.co.talrotia.data.SearchItemList
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.databinding.Mai010Binding
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.FragmentTabMenuEnum
import jp.co.talrotia.util.FragmentUtility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 検索結果
 * bundle "title" の検索語で配信予定(target=schedule)と見逃し(target=vod)を検索する。
 * すべてタブは各先頭 ALL_COUNT 件をリストで、配信予定・見逃しタブは全件をグリッド(続き読み込み)で表示。
 * 絞り込み(ジャンル・サブジャンル・ライブ/初回配信/会員無料)は検索条件に加える。
 */
class MAI010 : Fragment() {
    /**
     * ALL_COUNT caps each section on the "all" tab, PAGE_COUNT is sent as "count" in every search
     * request, and the two targets are the API values that select which list a response fills.
     */
    companion object : BaseFragment {
        private const val ALL_COUNT = 3
        private const val PAGE_COUNT = 20
        private const val TARGET_SCHEDULE = "schedule"
        private const val TARGET_OVERLOOK = "vod"

        override fun newInstance() = MAI010()
    }

    private lateinit var mBinding: Mai010Binding
    /** 検索語 */
    private var mTitle = ""
    /** 選択中のタブ (NONE = すべて) */
    private var mTabMenu = FragmentTabMenuEnum.NONE
    /**
     * Results accumulated per target; each successful page is appended, and only getAllData clears
     * them.
     */
    private val mScheduleList = ArrayList<SearchItemList>()
    private val mOverlookList = ArrayList<SearchItemList>()
    /**
     * Total hit counts reported by the server (body.count), not list sizes; they feed the section
     * headings and the footer checks against ALL_COUNT.
     */
    private var mScheduleCount = 0
    private var mOverlookCount = 0
    /**
     * The current page is raised before a next-page request and lowered again if that request
     * fails, so it holds the last page requested successfully or still pending; total pages come
     * from the latest response and go to the grid adapter.
     */
    private var mScheduleCurrentPage = 1
    private var mScheduleTotalPage = 0
    private var mOverlookCurrentPage = 1
    private var mOverlookTotalPage = 0
    /** 応答待ちのリクエスト数 */
    private var mRequestCount = 0
    /** 取得し直しの世代 */
    private var mGeneration = 0
    /** 絞り込み条件 (narrow_result で確定) */
    private val mNarrowFilter = HashMap<String, Any>()
    /**
     * Index 0 of each list is a synthetic "all" entry with an empty code, so spinner positions
     * index straight into these lists.
     */
    private var mCategoryList: List<CategoryList> = emptyList()
    private var mProgramList: List<ProgramList> = emptyList()
    /** onViewCreated直後かどうか */
    private var mOnCreateValue = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = Mai010Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * mOnCreateValue is set here so the onResume that follows creation skips the re-show path;
     * listeners and the filter panel are wired before the first fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mOnCreateValue = true
        // A missing argument leaves an empty keyword, which is still sent to the search API.
        mTitle = arguments?.getString("title") ?: ""
        mBinding.mai010Title.text = mTitle

        //ヘッダー編集
        val mMenuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val mBackIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        val mBottomNavigationView = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        MainActivity.showHeaderImage(mMenuIcon, mBackIcon, mBottomNavigationView.selectedItemId)

        mBinding.mai010ScheduleRecycler.isNestedScrollingEnabled = false
        mBinding.mai010OverlookRecycler.isNestedScrollingEnabled = false

        // タブ
        mBinding.mai010TabAll.setOnClickListener { selectTab(FragmentTabMenuEnum.NONE) }
        mBinding.mai010TabSchedule.setOnClickListener { selectTab(FragmentTabMenuEnum.SCHEDULE) }
        mBinding.mai010TabOverlook.setOnClickListener { selectTab(FragmentTabMenuEnum.OVERLOOK) }
        // すべてタブの「もっと見る」は各タブへ
        mBinding.scheduleFooter.setOnClickListener { selectTab(FragmentTabMenuEnum.SCHEDULE) }
        mBinding.overlookFooter.setOnClickListener { selectTab(FragmentTabMenuEnum.OVERLOOK) }

        // 検索結果なしのリンク
        mBinding.emptyDisplayLayout.emptyLink.setOnClickListener {
            // The analytics event records the bare URL, while the browser opens it with tracking
            // query parameters appended.
            sendEvent("jodapp_open_sysbrowser", mapOf(JODParam.BROWSER_URL to getString(R.string.empty_link_url)))
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.empty_link_url) + "?utm_source=App&utm_medium=search&utm_campaign=js_App_search")))
        }

        setNarrowView()

        //引っ張ってリフレッシュ
        mBinding.refreshLayout.setOnRefreshListener {
            getAllData()
        }
        // Fetching before selectTab matters: each getSearchData has already raised mRequestCount,
        // so the first setAdapter hides the empty view instead of flashing it while results load.
        getAllData()
        selectTab(FragmentTabMenuEnum.NONE)
    }

    /**
     * On resumes other than the first after view creation, and only while MainActivity.mHideFlg is
     * set, the fragment id stacked for the current navigation id is shown again if it is a search
     * result id; super.onResume still runs in every case.
     */
    override fun onResume() {
        if (!mOnCreateValue && MainActivity.mHideFlg) {
            // 選択したFragmentを表示する
            val mApp = this.activity?.application as TalrotiaApplication
            val fragment = FragmentUtility.getStackFragment(mApp.navigationId)
            // Ids take the form "SearchResult_<navigationId>", so "SearchResult_123" yields the
            // prefix "SearchResult".
            if (fragment != null && fragment.split("_")[0] == "SearchResult") {
                FragmentUtility.show(fragment, activity, Bundle())
            }
        }
        super.onResume()
        mOnCreateValue = false
    }

    /**
     * 1ページ目から配信予定・見逃しを取得し直す
     */
    private fun getAllData() {
        // Callbacks compare their captured generation with this value, so a page from before the
        // reset is not appended to the freshly cleared lists.
        mGeneration += 1
        mScheduleList.clear()
        mOverlookList.clear()
        mScheduleCurrentPage = 1
        mOverlookCurrentPage = 1
        // The two targets load concurrently and each response redraws on its own, so one section
        // can appear before the other.
        getSearchData(TARGET_SCHEDULE, 1)
        getSearchData(TARGET_OVERLOOK, 1)
    }

    /**
     * Builds the query from a copy of the confirmed filters plus key, token, keyword, target, page
     * and count; the fixed keys are written last and overwrite any filter entry with the same
     * name.
     */
    private fun getSearchData(target: String, page: Int) {
        try {
            val mApp = requireActivity().application as TalrotiaApplication
            val filter = HashMap<String, Any>(mNarrowFilter)
            filter["api_key"] = mApp.getString(R.string.api_key)
            filter["api_token"] = mApp.apiToken
            filter["keyword"] = mTitle
            filter["target"] = target
            filter["page"] = page
            filter["count"] = PAGE_COUNT
            showProgressBar(true)
            // Captured at enqueue time; it no longer matches once getAllData runs again.
            val generation = mGeneration
            ApiServiceImp.service_tab.getSearchResult(filter).enqueue(object : Callback<SearchEntity> {
                override fun onResponse(call: Call<SearchEntity>, response: Response<SearchEntity>) {
                    // The counter is decremented before the attached check so it stays balanced
                    // even when the view is gone; showProgressBar skips view updates itself.
                    showProgressBar(false)
                    if (activity == null || !isAdded) return
                    if (generation != mGeneration) return
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        if (target == TARGET_SCHEDULE) {
                            // Pages are appended in arrival order; a null list appends nothing,
                            // but the count and total page still update.
                            mScheduleList.addAll(body.list ?: emptyList())
                            mScheduleCount = body.count
                            mScheduleTotalPage = body.total_page
                        } else {
                            mOverlookList.addAll(body.list ?: emptyList())
                            mOverlookCount = body.count
                            mOverlookTotalPage = body.total_page
                        }
                        setAdapter()
                    } else {
                        // After an HTTP error the page goes back one step, so tapping continue
                        // again requests the same page: from page 2 a tap raises it to 3, the
                        // error drops it to 2, and the next tap asks for 3 again. Page 1 never
                        // goes below 1.
                        if (target == TARGET_SCHEDULE && mScheduleCurrentPage > 1) mScheduleCurrentPage -= 1
                        if (target == TARGET_OVERLOOK && mOverlookCurrentPage > 1) mOverlookCurrentPage -= 1
                        showApiError(response.errorBody()?.string())
                    }
                }

                override fun onFailure(call: Call<SearchEntity>, t: Throwable) {
                    // A stale failure only balances the progress counter; it shows no dialog and
                    // leaves pages alone.
                    if (generation != mGeneration) { showProgressBar(false); return }
                    // 続き読み込みの失敗は同じページを再度取得できるよう戻す
                    if (target == TARGET_SCHEDULE && mScheduleCurrentPage > 1) mScheduleCurrentPage -= 1
                    if (target == TARGET_OVERLOOK && mOverlookCurrentPage > 1) mOverlookCurrentPage -= 1
                    showProgressBar(false)
                    ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            // Exceptions while building or enqueuing the request end the call with no request and
            // no dialog.
            e.stackTrace
        }
    }

    /**
     * タブ切り替え
     */
    private fun selectTab(tab: FragmentTabMenuEnum) {
        // Analytics fires only when switching to the schedule or overlook tab from a different
        // tab; choosing "all" or re-tapping the current tab logs nothing.
        if (tab != mTabMenu && tab != FragmentTabMenuEnum.NONE) {
            val eventParam = mapOf(
                JODParam.TAB_MENU to if (tab == FragmentTabMenuEnum.SCHEDULE) JODParam.TAB_YOTEI else JODParam.TAB_MINOGASHI,
                JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_SEARCH
            )
            sendEvent("jodapp_click_yotei_minogashi", eventParam)
        }
        // setAdapter reads mTabMenu, so it must be updated before the redraw below.
        mTabMenu = tab
        mBinding.mai010TabAll.isSelected = tab == FragmentTabMenuEnum.NONE
        mBinding.mai010TabSchedule.isSelected = tab == FragmentTabMenuEnum.SCHEDULE
        mBinding.mai010TabOverlook.isSelected = tab == FragmentTabMenuEnum.OVERLOOK
        setAdapter()
    }

    // 選択中のタブでリストを表示
    private fun setAdapter() {
        val isAll = mTabMenu == FragmentTabMenuEnum.NONE
        // A section shows only if the tab allows it and its list is non-empty; on the schedule tab
        // the overlook section stays hidden even when it has results.
        val showSchedule = mTabMenu != FragmentTabMenuEnum.OVERLOOK && mScheduleList.isNotEmpty()
        val showOverlook = mTabMenu != FragmentTabMenuEnum.SCHEDULE && mOverlookList.isNotEmpty()

        // Headings use the server count, e.g. 25 hits render as the tab label followed by "(25件)",
        // even when fewer items are loaded.
        mBinding.scheduleText.text = getString(R.string.common_tab_schedule) + "(" + mScheduleCount + "件)"
        mBinding.overlookText.text = getString(R.string.common_tab_overlook) + "(" + mOverlookCount + "件)"
        mBinding.scheduleText.visibility = if (showSchedule) View.VISIBLE else View.GONE
        mBinding.mai010ScheduleRecycler.visibility = if (showSchedule) View.VISIBLE else View.GONE
        mBinding.overlookText.visibility = if (showOverlook) View.VISIBLE else View.GONE
        mBinding.mai010OverlookRecycler.visibility = if (showOverlook) View.VISIBLE else View.GONE
        // Footers appear only on the "all" tab when the count exceeds ALL_COUNT: a count of 3
        // shows no footer, 4 shows one.
        mBinding.scheduleFooter.visibility = if (isAll && showSchedule && mScheduleCount > ALL_COUNT) View.VISIBLE else View.GONE
        mBinding.overlookFooter.visibility = if (isAll && showOverlook && mOverlookCount > ALL_COUNT) View.VISIBLE else View.GONE
        // The empty view shows only when both sections are hidden and no request is pending.
        mBinding.emptyDisplayLayout.root.visibility = if (showSchedule || showOverlook || mRequestCount > 0) View.GONE else View.VISIBLE

        // New adapters and layout managers are built on every call, that is on each successful
        // response and each tab switch.
        if (isAll) {
            setListAdapter()
        } else if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
            setGridAdapter(TARGET_SCHEDULE)
        } else {
            setGridAdapter(TARGET_OVERLOOK)
        }
    }

    // すべてタブ：先頭 ALL_COUNT 件ずつのリスト
    private fun setListAdapter() {
        // Both recyclers are rebound even when setAdapter hides one; take(ALL_COUNT) yields at
        // most 3 items, fewer if the list is shorter. Favorite taps fetch the item's detail for
        // the favorite dialog.
        val scheduleAdapter = MAI010ScheduleAdapter(requireActivity())
        mBinding.mai010ScheduleRecycler.layoutManager = LinearLayoutManager(requireActivity())
        mBinding.mai010ScheduleRecycler.adapter = scheduleAdapter
        scheduleAdapter.setList(mScheduleList.take(ALL_COUNT))
        scheduleAdapter.setItemClickListener(object : MAI010ScheduleAdapter.OnItemClickListener {
            override fun onClick(item: SearchItemList) = launchPrg003(item)
        })
        scheduleAdapter.setFavoriteClickListener(object : MAI010ScheduleAdapter.OnFavoriteClickListener {
            override fun onClick(v: View, item: SearchItemList) = getDetailData(item.code)
        })
        scheduleAdapter.notifyDataSetChanged()

        val overlookAdapter = MAI010OverlookAdapter(requireActivity())
        mBinding.mai010OverlookRecycler.layoutManager = LinearLayoutManager(requireActivity())
        mBinding.mai010OverlookRecycler.adapter = overlookAdapter
        overlookAdapter.setList(mOverlookList.take(ALL_COUNT))
        overlookAdapter.setItemClickListener(object : MAI010OverlookAdapter.OnItemClickListener {
            override fun onClick(item: SearchItemList) = launchPrg003(item)
        })
        overlookAdapter.setFavoriteClickListener(object : MAI010OverlookAdapter.OnFavoriteClickListener {
            override fun onClick(v: View, item: SearchItemList) = getDetailData(item.code)
        })
        overlookAdapter.notifyDataSetChanged()
    }

    // 配信予定・見逃しタブ：2列グリッド、末尾の続き読み込みで次ページ
    private fun setGridAdapter(target: String) {
        // Only the recycler of the selected target is rebuilt as a grid; setAdapter has already
        // hidden the other.
        val isSchedule = target == TARGET_SCHEDULE
        val list = if (isSchedule) mScheduleList else mOverlookList
        val recyclerView = if (isSchedule) mBinding.mai010ScheduleRecycler else mBinding.mai010OverlookRecycler
        val glm = GridLayoutManager(activity, 2)
        glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Positions inside the list take one column and any position at or past list.size
            // spans both; with 20 items, positions 0 to 19 take one column and position 20 spans
            // two.
            override fun getSpanSize(position: Int): Int = if (position < list.size) 1 else 2
        }
        recyclerView.layoutManager = glm
        val adapter = MAI010GridAdapter(requireActivity())
        recyclerView.adapter = adapter
        adapter.setList(list)
        if (isSchedule) {
            adapter.setCurrentPage(mScheduleCurrentPage, mScheduleTotalPage)
        } else {
            adapter.setCurrentPage(mOverlookCurrentPage, mOverlookTotalPage)
        }
        adapter.notifyDataSetChanged()
        adapter.setItemClickListener(object : MAI010GridAdapter.OnItemClickListener {
            override fun onClick(item: SearchItemList?) {
                // A null item is the grid's trailing cell: the page is raised first and that page
                // is requested, and getSearchData lowers it again if the request fails.
                if (item != null) {
                    launchPrg003(item)
                } else {
                    sendEvent("jodapp_click_continue", mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_SEARCH))
                    if (isSchedule) {
                        mScheduleCurrentPage += 1
                        getSearchData(target, mScheduleCurrentPage)
                    } else {
                        mOverlookCurrentPage += 1
                        getSearchData(target, mOverlookCurrentPage)
                    }
                }
            }
        })
    }

    private fun launchPrg003(item: SearchItemList) {
        // Nothing happens unless the host is MainActivity with a launcher; the item code is the
        // only value passed.
        val activity = requireActivity() as? MainActivity
        activity?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))
    }

    /**
     * 絞り込みパネル
     */
    private fun setNarrowView() {
        // The panel starts hidden; each opening retries the genre load while the list is still
        // empty, i.e. before the first success or after a failure.
        mBinding.narrowView.visibility = View.GONE
        mBinding.mai010Narrow.setOnClickListener {
            sendEvent("jodapp_filter", mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_SEARCH))
            mBinding.narrowView.visibility = View.VISIBLE
            if (mCategoryList.isEmpty()) getCategoryData()
        }
        mBinding.narrowCancel.setOnClickListener {
            mBinding.narrowView.visibility = View.GONE
        }
        mBinding.narrowResult.setOnClickListener {
            // Spinner positions map to list indexes; position 0, the "all" entry, gives an empty
            // code, and an unset spinner position of -1 also gives "" through getOrNull.
            val categoryCode = mCategoryList.getOrNull(mBinding.genreSpinner.selectedItemPosition)?.category_code ?: ""
            val programGroupCode = mProgramList.getOrNull(mBinding.subgenreSpinner.selectedItemPosition)?.program_group_code ?: ""
            // The filter is rebuilt on each confirm: a sub-genre is sent only together with a
            // genre, and each checkbox adds its key with 1 only when checked. A real genre with
            // sub-genre "all" and only live checked yields category_code plus op_live=1.
            mNarrowFilter.clear()
            if (categoryCode.isNotEmpty()) mNarrowFilter["category_code"] = categoryCode
            if (categoryCode.isNotEmpty() && programGroupCode.isNotEmpty()) mNarrowFilter["program_group_code"] = programGroupCode
            if (mBinding.checkboxLive.isChecked) mNarrowFilter["op_live"] = 1
            if (mBinding.checkboxFirst.isChecked) mNarrowFilter["op_first_delivery"] = 1
            if (mBinding.checkboxMember.isChecked) mNarrowFilter["op_member_free"] = 1
            // Analytics receives the filter values as strings.
            sendEvent("jodapp_search_filter", mNarrowFilter.mapValues { it.value.toString() })
            mBinding.narrowView.visibility = View.GONE
            // Confirming keeps the current tab but reloads both targets from page 1 with the new
            // filters.
            getAllData()
        }
        mBinding.subgenreSpinner.visibility = View.GONE
        mBinding.subgenreEmpty.visibility = View.VISIBLE
        // Every genre change resets the sub-genre list and hides its spinner; sub-genres load only
        // for a real genre, so "all" leaves the placeholder showing.
        mBinding.genreSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (mBinding.genreSpinner.adapter as? MAI010GenreSpinnerAdapter)?.setItemPosition(position)
                val categoryCode = mCategoryList.getOrNull(position)?.category_code ?: ""
                // すべて選択時はサブジャンルなし
                mProgramList = emptyList()
                mBinding.subgenreSpinner.visibility = View.GONE
                mBinding.subgenreEmpty.visibility = View.VISIBLE
                if (categoryCode.isNotEmpty()) getProgramData(categoryCode)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        mBinding.subgenreSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (mBinding.subgenreSpinner.adapter as? MAI010SubGenreSpinnerAdapter)?.setItemPosition(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    // ジャンル一覧 (先頭は「すべて」)
    private fun getCategoryData() {
        // Prepends the "all" entry with an empty code, so spinner index n above 0 maps to
        // body.list[n-1]. On error a dialog appears and the list stays empty, so the next panel
        // opening retries.
        val mApp = requireActivity().application as TalrotiaApplication
        ApiServiceImp.service_tab.getCategoryList(mApp.getString(R.string.api_key), mApp.apiToken)
            .enqueue(object : Callback<CategoryEntity> {
                override fun onResponse(call: Call<CategoryEntity>, response: Response<CategoryEntity>) {
                    if (activity == null || !isAdded) return
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        mCategoryList = listOf(CategoryList("", getString(R.string.all_data), "", "", "")) + body.list
                        mBinding.genreSpinner.adapter = MAI010GenreSpinnerAdapter(requireActivity(), mCategoryList)
                    } else {
                        showApiError(response.errorBody()?.string())
                    }
                }

                override fun onFailure(call: Call<CategoryEntity>, t: Throwable) {
                    ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
                }
            })
    }

    // サブジャンル一覧 (先頭は「すべて」)
    private fun getProgramData(categoryCode: String) {
        // The sub-genre spinner appears only when the response lists at least one entry; an empty
        // list, an error or a failure leave the placeholder showing without a dialog.
        val mApp = requireActivity().application as TalrotiaApplication
        ApiServiceImp.service_tab.getProgramList(mApp.getString(R.string.api_key), mApp.apiToken, categoryCode)
            .enqueue(object : Callback<ProgramEntity> {
                override fun onResponse(call: Call<ProgramEntity>, response: Response<ProgramEntity>) {
                    if (activity == null || !isAdded) return
                    val body = response.body()
                    if (response.isSuccessful && body != null && body.list.isNotEmpty()) {
                        mProgramList = listOf(ProgramList("", getString(R.string.all_data), "", "")) + body.list
                        mBinding.subgenreSpinner.adapter = MAI010SubGenreSpinnerAdapter(requireActivity(), mProgramList)
                        mBinding.subgenreSpinner.visibility = View.VISIBLE
                        mBinding.subgenreEmpty.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<ProgramEntity>, t: Throwable) {
                    t.stackTrace
                }
            })
    }

    /**
     * 見たい登録ダイアログ用に番組詳細を取得
     */
    private fun getDetailData(programCode: String) {
        // Loads the program detail that the favorite dialog needs; the dialog opens only if none
        // is already showing under its tag, but the analytics event is logged on every successful
        // detail. A success with a null list does nothing.
        val mApp = requireActivity().application as TalrotiaApplication
        showProgressBar(true)
        ApiServiceImp.service_tab.getProgramDetailData(
            mApp.getString(R.string.origin), programCode, mApp.getString(R.string.api_key), mApp.apiToken
        ).enqueue(object : Callback<DetailEntity> {
            override fun onResponse(call: Call<DetailEntity>, response: Response<DetailEntity>) {
                showProgressBar(false)
                if (activity == null || !isAdded) return
                val detailData = response.body()?.list
                if (response.isSuccessful) {
                    if (detailData != null) {
                        val fm = requireActivity().supportFragmentManager
                        if (fm.findFragmentByTag("FavoriteDialog") == null) {
                            FavoriteDialogFragment.newInstance(detailData, "mai010").show(fm, "FavoriteDialog")
                        }
                        val eventParam = mapOf(JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_SEARCH)
                        sendEvent("jodapp_ellipsis_button", eventParam)
                    }
                } else {
                    showApiError(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                showProgressBar(false)
                ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message ?: ""))
            }
        })
    }

    //APIエラーダイアログの表示 (エラー内容がなければ空のダイアログ)
    private fun showApiError(errorBody: String?) {
        // A null or unparsable error body falls back to an entity with empty fields, so a dialog
        // always appears.
        val errorEntity: ApiErrorEntity? = runCatching { Gson().fromJson(errorBody, ApiErrorEntity::class.java) }.getOrNull()
        ApiErrorDialog().showDialog(activity, errorEntity ?: ApiErrorEntity("", "", ""))
    }

    private fun sendEvent(eventName: String, eventParam: Map<String, String>) {
        // Attaches the member id to each event; requireActivity makes this usable only while
        // attached.
        val mApp = requireActivity().application as TalrotiaApplication
        JODFirebaseAnalyticsUtil.logEvent(requireActivity(), eventName, eventParam, mApp.memberId)
    }

    /**
     * プログレスバーの表示・非表示 (応答待ちがなくなったら非表示)
     */
    private fun showProgressBar(show: Boolean) {
        // Counts pending requests and never goes below 0: two searches in flight give 2, the first
        // response leaves 1 with the bar still shown, and the second reaches 0, hiding the bar and
        // stopping the refresh indicator.
        mRequestCount = if (show) mRequestCount + 1 else maxOf(mRequestCount - 1, 0)
        if (activity == null || !isAdded) return
        mBinding.progressBar.visibility = if (mRequestCount > 0) View.VISIBLE else View.GONE
        if (mRequestCount == 0) mBinding.refreshLayout.isRefreshing = false
    }
}
