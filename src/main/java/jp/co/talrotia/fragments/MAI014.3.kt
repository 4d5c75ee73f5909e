package jp.co.talrotia.fragments

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.FragmentTabMenuEnum

/**
 * Shows upcoming broadcasts and catch-up programs for one category under three tabs: all, schedule
 * and overlook. Lists and the last chosen tab are cached on the application per category key.
 */
class MAI014 : Fragment() {

    /**
     * Fragments are created through this factory rather than the constructor.
     */
    companion object : BaseFragment {
        override fun newInstance(): MAI014 = MAI014()
    }

    // タブメニュー
    private lateinit var mAllTab: Button
    private lateinit var mScheduleTab: Button
    private lateinit var mOverlookTab: Button
    /**
     * Mirrors the visible tab. Each click handler compares against it and returns early, so
     * tapping the current tab does nothing.
     */
    private var mTabMenu = FragmentTabMenuEnum.NONE

    // スクロールビュー
    private lateinit var mScrollView: NestedScrollView

    // 今後の放送予定
    private lateinit var mScheduleTextView: TextView
    private lateinit var mScheduleRecyclerView: RecyclerView
    private lateinit var mScheduleFooter: ImageView
    /**
     * Nullable because it is assigned from the cached entry's list through a safe call.
     */
    private var mScheduleList: List<ScheduleList>? = mutableListOf()

    // 見逃し配信
    private lateinit var mOverlookTextView: TextView
    private lateinit var mOverlookRecyclerView: RecyclerView
    private lateinit var mOverlookFooter: ImageView
    /**
     * Nullable for the same reason as the schedule list.
     */
    private var mOverlookList: List<ProgramLiveList>? = mutableListOf()

    // エンプティ
    private lateinit var mEmptyLayout: View

    /**
     * Set only when a cached ALL schedule entry exists but its list is empty, just before
     * refetching.
     */
    private var mScheduleFooterFlag = false

    // ページ
    private var mScheduleCurrentPage = 1
    /**
     * Single-tab and ALL views keep separate page counters because they read different caches
     * (homeScheduleEntity and homeOverlookEntity versus homeAllScheduleEntity and
     * homeAllOverlookEntity).
     */
    private var mScheduleTotalPage = 1
    private var mOverlookCurrentPage = 1
    private var mOverlookTotalPage = 1
    private var mAllScheduleCurrentPage = 1
    private var mAllScheduleTotalPage = 1
    private var mAllOverlookCurrentPage = 1
    private var mAllOverlookTotalPage = 1

    // 件数
    private var mAllScheduleTotalCount = 0
    /**
     * Totals are tracked only for the ALL view. The single-tab caches supply pages but no count
     * here.
     */
    private var mAllOverlookTotalCount = 0
    /**
     * Reset to 10 on every tab set-up and switch.
     */
    private var mCount = 10

    // カテゴリ
    private var mCategoryCode: String? = null

    /**
     * Expected values are "overlook" and "schedule". Any other value, including null after the
     * history lookup, selects the ALL tab.
     */
    private var mTabMenuValue: String? = null

    private fun setTabLayout(view: View) {
        // Caches and tab history live on the application so they outlive this fragment.
        val application = requireActivity().application as TalrotiaApplication
        // タブメニュー
        mAllTab = view.findViewById(R.id.mai014_tab_all)
        mScheduleTab = view.findViewById(R.id.mai014_tab_schedule)
        mOverlookTab = view.findViewById(R.id.mai014_tab_overlook)
        // カテゴリ
        val category = if (mCategoryCode.isNullOrEmpty()) {
            "all"
        } else {
            // This cannot be null here because the empty check above failed. A null or empty code
            // maps to the shared "all" key, and every cache and tab-history lookup below uses that
            // key.
            mCategoryCode!!
        }
        // タブメニュー（値がnullの場合、メニュー履歴を取得）
        if (mTabMenuValue.isNullOrEmpty()) {
            // The tab is restored from history only when no value was passed in. Any stored enum
            // other than OVERLOOK or SCHEDULE becomes "none", which falls through to the ALL
            // branch.
            if (!application.homeDetailTabMenu.isNullOrEmpty()) {
                if (application.homeDetailTabMenu!![category] != null) {
                    mTabMenuValue = when (application.homeDetailTabMenu!![category]) {
                        FragmentTabMenuEnum.OVERLOOK -> "overlook"
                        FragmentTabMenuEnum.SCHEDULE -> "schedule"
                        else -> "none"
                    }
                }
            }
        }
        // タブメニュー
        if (!mTabMenuValue.isNullOrEmpty() && mTabMenuValue == "overlook") {
            // 見逃し配信
            // タブメニュー
            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            // The choice is saved on every tab set-up, so reopening this category restores the
            // same tab from homeDetailTabMenu.
            saveTabMenu(mTabMenu)
            // タブ
            mAllTab.isSelected = false
            mScheduleTab.isSelected = false
            mOverlookTab.isSelected = true
            // On initial set-up only the selected tab gets its text colour. The others keep their
            // layout colour, while the click handlers grey out deselected tabs with #BBBBBB.
            mOverlookTab.setTextColor(Color.BLACK)
            // 件数
            mCount = 10
            // コンテンツ
            // 今後の放送予定
            mScheduleTextView.visibility = View.GONE
            mScheduleRecyclerView.visibility = View.GONE
            mScheduleFooter.visibility = View.GONE
            // 見逃し配信
            mOverlookTextView.visibility = View.VISIBLE
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookFooter.visibility = View.GONE
            // 番組一覧のデータが保持されているかどうか
            if (!application.homeOverlookEntity.isNullOrEmpty() && !application.homeOverlookEntity!![category]?.list.isNullOrEmpty()) {
                // プログレス
                showProgressBar(false)
                // A cached entry is reused only when its list is non-empty. The page counters are
                // restored with it so paging continues from where it stopped.
                mOverlookList = application.homeOverlookEntity!![category]?.list
                mOverlookCurrentPage = application.homeOverlookEntity!![category]!!.now_page
                mOverlookTotalPage = application.homeOverlookEntity!![category]!!.total_page
                setOverlookAdapter()
            } else {
                // データ取得
                getOverlookData()
            }
            // firebaseイベント
            sendScreenName("overlooked")
        } else if (!mTabMenuValue.isNullOrEmpty() && mTabMenuValue == "schedule") {
            // 今後の放送予定
            // タブメニュー
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            saveTabMenu(mTabMenu)
            // タブ
            mAllTab.isSelected = false
            mOverlookTab.isSelected = false
            mScheduleTab.isSelected = true
            mScheduleTab.setTextColor(Color.BLACK)
            // 件数
            mCount = 10
            // コンテンツ
            // 今後の放送予定
            mScheduleTextView.visibility = View.VISIBLE
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleFooter.visibility = View.GONE
            // 見逃し配信
            mOverlookTextView.visibility = View.GONE
            mOverlookRecyclerView.visibility = View.GONE
            mOverlookFooter.visibility = View.GONE
            // 番組一覧のデータが保持されているかどうか
            if (!application.homeScheduleEntity.isNullOrEmpty() && !application.homeScheduleEntity!![category]?.list.isNullOrEmpty()) {
                // プログレス
                showProgressBar(false)
                mScheduleList = application.homeScheduleEntity!![category]?.list
                mScheduleCurrentPage = application.homeScheduleEntity!![category]!!.now_page
                mScheduleTotalPage = application.homeScheduleEntity!![category]!!.total_page
                setScheduleAdapter()
            } else {
                // データ取得
                getScheduleData()
            }
            // firebaseイベント
            sendScreenName("comingsoon")
        } else {
            // ALL
            // タブメニュー
            mTabMenu = FragmentTabMenuEnum.NONE
            saveTabMenu(mTabMenu)
            // タブ
            mAllTab.isSelected = true
            mAllTab.setTextColor(Color.BLACK)
            mScheduleTab.isSelected = false
            mOverlookTab.isSelected = false
            // 件数
            mCount = 10
            // コンテンツ
            // 今後の放送予定
            mScheduleTextView.visibility = View.VISIBLE
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleFooter.visibility = View.GONE
            // 見逃し配信
            mOverlookTextView.visibility = View.VISIBLE
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookFooter.visibility = View.GONE
            // ALLのデータが保持されているかどうか
            if (application.homeAllScheduleEntity.isNullOrEmpty() && application.homeAllOverlookEntity.isNullOrEmpty()){
                // データ取得
                getAllScheduleData()
            } else if (application.homeAllScheduleEntity!![category] == null && application.homeAllOverlookEntity!![category] == null) {
                // データ取得
                getAllScheduleData()
            } else if (application.homeAllScheduleEntity!![category] != null && application.homeAllOverlookEntity!![category] == null){
                if (!application.homeAllScheduleEntity!![category]?.list.isNullOrEmpty()) {
                    // プログレス
                    showProgressBar(false)
                    mScheduleList = application.homeAllScheduleEntity!![category]?.list
                    mAllScheduleCurrentPage =
                        application.homeAllScheduleEntity!![category]!!.now_page
                    mAllScheduleTotalPage =
                        application.homeAllScheduleEntity!![category]!!.total_page
                    mAllScheduleTotalCount =
                        application.homeAllScheduleEntity!![category]!!.count
                    setScheduleAdapter()
                } else {
                    // A cached schedule entry with an empty list counts as a miss. The footer flag
                    // is raised before the refetch so the fetch can tell this case apart from a
                    // first load.
                    mScheduleFooterFlag = true
                    getAllScheduleData()
                }
            } else if (application.homeAllScheduleEntity!![category] == null && application.homeAllOverlookEntity!![category] != null){
                if (!application.homeAllOverlookEntity!![category]?.list.isNullOrEmpty()) {
                    // プログレス
                    showProgressBar(false)
                    mOverlookList = application.homeAllOverlookEntity!![category]?.list
                    mAllOverlookCurrentPage =
                        application.homeAllOverlookEntity!![category]!!.now_page
                    mAllOverlookTotalPage =
                        application.homeAllOverlookEntity!![category]!!.total_page
                    mAllOverlookTotalCount =
                        application.homeAllOverlookEntity!![category]!!.count
                    setOverlookAdapter()
                } else {
                    getAllOverlookData()
                }
            } else if (application.homeAllScheduleEntity!![category] != null && application.homeAllOverlookEntity!![category] != null){
                // プログレス
                showProgressBar(false)
                if (application.homeAllScheduleEntity!![category] != null) {
                    mScheduleList = application.homeAllScheduleEntity!![category]?.list
                    // The page falls back to 1 when the entry has no list state, which matches the
                    // initial value of the page fields.
                    mAllScheduleCurrentPage = application.homeAllScheduleEntity!![category]?.now_page?:1
                    mAllScheduleTotalPage = application.homeAllScheduleEntity!![category]!!.total_page
                    mAllScheduleTotalCount = application.homeAllScheduleEntity!![category]!!.count
                    setScheduleAdapter()
                }
                if (application.homeAllOverlookEntity!![category] != null) {
                    mOverlookList = application.homeAllOverlookEntity!![category]?.list
                    mAllOverlookCurrentPage = application.homeAllOverlookEntity!![category]?.now_page?:1
                    mAllOverlookTotalPage = application.homeAllOverlookEntity!![category]!!.total_page
                    mAllOverlookTotalCount = application.homeAllOverlookEntity!![category]!!.count
                    setOverlookAdapter()
                } else {
                    // プログレス
                    showProgressBar(false)
                    // リスト有無判定
                    checkEmptyList()
                }
            }
            // firebaseイベント
            sendScreenName("all")
        }
        // タブメニュークリック
        // 全て
        mAllTab.setOnClickListener {
            // タブが選択されていれば何もしない
            if (mTabMenu == FragmentTabMenuEnum.NONE) {
                // Returning early avoids clearing the lists, refetching and resending analytics
                // when the current tab is tapped again.
                return@setOnClickListener
            }
            // スクロール
            mScrollView.scrollTo(0, 0)
            // タブメニュー
            mTabMenu = FragmentTabMenuEnum.NONE
            saveTabMenu(mTabMenu)
            // タブ
            mAllTab.isSelected = true
            mAllTab.setTextColor(Color.BLACK)
            // コンテンツ
            // 今後の放送予定
            mScheduleTextView.visibility = View.VISIBLE
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleFooter.visibility = View.GONE
            // 見逃し配信
            mOverlookTextView.visibility = View.VISIBLE
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookFooter.visibility = View.GONE
            // エンプティ
            mEmptyLayout.visibility = View.GONE
            // Only a tab that was selected is deselected and greyed, so a tab that was never
            // active keeps its current colour.
            if (mScheduleTab.isSelected) {
                mScheduleTab.isSelected = false
                mScheduleTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mOverlookTab.isSelected) {
                mOverlookTab.isSelected = false
                mOverlookTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            // 件数
            mCount = 10
            // アダプタ、リスト
            mScheduleRecyclerView.removeAllViewsInLayout()
            mOverlookRecyclerView.removeAllViewsInLayout()
            mScheduleList = emptyList()
            mOverlookList = emptyList()
            // ALLのデータが保持されているかどうか
            if (application.homeAllScheduleEntity.isNullOrEmpty() && application.homeAllOverlookEntity.isNullOrEmpty()) {
                // プログレス
                showProgressBar(true)
                // データ取得
                getAllScheduleData()
            } else if(!application.homeAllScheduleEntity.isNullOrEmpty() && application.homeAllOverlookEntity.isNullOrEmpty()){
                if (!application.homeAllScheduleEntity!![category]?.list.isNullOrEmpty()) {
                    // プログレス
                    showProgressBar(false)
                    // 見逃し配信
                    mOverlookTextView.visibility = View.GONE
                    mOverlookRecyclerView.visibility = View.GONE
                    mOverlookFooter.visibility = View.GONE
                    mScheduleList = application.homeAllScheduleEntity!![category]?.list
                    mAllScheduleCurrentPage = application.homeAllScheduleEntity!![category]!!.now_page
                    mAllScheduleTotalPage =
                        application.homeAllScheduleEntity!![category]!!.total_page
                    mAllScheduleTotalCount =
                        application.homeAllScheduleEntity!![category]!!.count
                    setScheduleAdapter()
                } else {
                    // プログレス
                    showProgressBar(true)
                    mScheduleFooterFlag = true
                    // データ取得
                    getAllScheduleData()
                }
            } else if (application.homeAllScheduleEntity.isNullOrEmpty() && !application.homeAllOverlookEntity.isNullOrEmpty()){
                if (!application.homeAllOverlookEntity!![mCategoryCode]?.list.isNullOrEmpty()) {
                    // プログレス
                    showProgressBar(false)
                    // 今後の放送予定
                    mScheduleTextView.visibility = View.GONE
                    // The mirror case: with only an overlook cache, the schedule section is
                    // hidden.
                    mScheduleRecyclerView.visibility = View.GONE
                    mScheduleFooter.visibility = View.GONE
                    mOverlookList = application.homeAllOverlookEntity!![category]?.list
                    mAllOverlookCurrentPage = application.homeAllOverlookEntity!![category]!!.now_page
                    mAllOverlookTotalPage =
                        application.homeAllOverlookEntity!![category]!!.total_page
                    mAllOverlookTotalCount = application.homeAllOverlookEntity!![category]!!.count
                    setOverlookAdapter()
                } else {
                    // データ取得
                    getAllOverlookData()
                }
            } else {
                if (application.homeAllScheduleEntity!![category] != null) {
                    mScheduleList = application.homeAllScheduleEntity!![category]?.list
                    mAllScheduleCurrentPage = application.homeAllScheduleEntity!![category]?.now_page?:1
                    mAllScheduleTotalPage = application.homeAllScheduleEntity!![category]!!.total_page
                    mAllScheduleTotalCount = application.homeAllScheduleEntity!![category]!!.count
                    setScheduleAdapter()
                }
                if (application.homeAllOverlookEntity!![category] != null) {
                    mOverlookList = application.homeAllOverlookEntity!![category]?.list
                    mAllOverlookCurrentPage = application.homeAllOverlookEntity!![category]?.now_page?:1
                    mAllOverlookTotalPage = application.homeAllOverlookEntity!![category]!!.total_page
                    mAllOverlookTotalCount = application.homeAllOverlookEntity!![category]!!.count
                    setOverlookAdapter()
                }
                // A fetch starts only when neither ALL entry exists for the category. If either
                // one exists, the cached part has already been bound above, so only the progress
                // bar is hidden.
                if (application.homeAllScheduleEntity!![category] == null && application.homeAllOverlookEntity!![category] == null) {
                    // データ取得
                    getAllScheduleData()
                } else {
                    // プログレス
                    showProgressBar(false)
                }
            }
            // firebaseイベント
            sendScreenName("all")
            // Sent only after a real switch, labelled with the tab's display string. Initial
            // set-up records only the screen name.
            sendEvent("jodapp_click_switching_mai014", mapOf(JODParam.SWITCHING to getString(R.string.all)))
        }
        // 今後の放送予定
        mScheduleTab.setOnClickListener {
            // タブが選択されていれば何もしない
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                return@setOnClickListener
            }
            // スクロール
            mScrollView.scrollTo(0, 0)
            // タブメニュー
            mTabMenu = FragmentTabMenuEnum.SCHEDULE
            saveTabMenu(mTabMenu)
            // タブ
            mScheduleTab.isSelected = true
            mScheduleTab.setTextColor(Color.BLACK)
            // コンテンツ
            // 今後の放送予定
            mScheduleTextView.visibility = View.VISIBLE
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleFooter.visibility = View.GONE
            // 見逃し配信
            mOverlookTextView.visibility = View.GONE
            mOverlookRecyclerView.visibility = View.GONE
            mOverlookFooter.visibility = View.GONE
            // エンプティ
            mEmptyLayout.visibility = View.GONE
            if (mAllTab.isSelected) {
                mAllTab.isSelected = false
                mAllTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mOverlookTab.isSelected) {
                mOverlookTab.isSelected = false
                mOverlookTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            // 件数
            mCount = 10
            // アダプタ、リスト
            mScheduleRecyclerView.removeAllViewsInLayout()
            // Only the schedule side is cleared. The overlook list keeps its contents while its
            // views are hidden.
            mScheduleList = emptyList()
            // 番組一覧のデータが保持されているかどうか
            if (!application.homeScheduleEntity.isNullOrEmpty()) {
                // A present schedule entry is bound even when its list is empty. Only a missing
                // entry triggers getScheduleData, whereas the overlook tab also refetches on an
                // empty list.
                if (application.homeScheduleEntity!![category] == null) {
                    // データ取得
                    getScheduleData()
                } else {
                    // プログレス
                    showProgressBar(false)
                    mScheduleList = application.homeScheduleEntity!![category]?.list
                    mScheduleCurrentPage = application.homeScheduleEntity!![category]!!.now_page
                    mScheduleTotalPage = application.homeScheduleEntity!![category]!!.total_page
                    setScheduleAdapter()
                }
            } else {
                // データ取得
                getScheduleData()
            }
            // firebaseイベント
            sendScreenName("comingsoon")
            sendEvent("jodapp_click_switching_mai014", mapOf(JODParam.SWITCHING to getString(
                R.string.coming_soon
            )))
        }
        // 見逃し配信
        mOverlookTab.setOnClickListener {
            // タブが選択されていれば何もしない
            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                return@setOnClickListener
            }
            // スクロール
            mScrollView.scrollTo(0, 0)
            // タブメニュー
            mTabMenu = FragmentTabMenuEnum.OVERLOOK
            saveTabMenu(mTabMenu)
            // タブ
            mOverlookTab.isSelected = true
            mOverlookTab.setTextColor(Color.BLACK)
            // コンテンツ
            // 今後の放送予定
            mScheduleTextView.visibility = View.GONE
            mScheduleRecyclerView.visibility = View.GONE
            mScheduleFooter.visibility = View.GONE
            // 見逃し配信
            mOverlookTextView.visibility = View.VISIBLE
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookFooter.visibility = View.GONE
            // エンプティ
            mEmptyLayout.visibility = View.GONE
            if (mAllTab.isSelected) {
                mAllTab.isSelected = false
                mAllTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            if (mScheduleTab.isSelected) {
                mScheduleTab.isSelected = false
                mScheduleTab.setTextColor(Color.parseColor("#BBBBBB"))
            }
            // 件数
            mCount = 10
            // アダプタ、リスト
            mOverlookRecyclerView.removeAllViewsInLayout()
            mOverlookList = emptyList()
            // 番組一覧のデータが保持されているかどうか
            if (!application.homeOverlookEntity.isNullOrEmpty() && !application.homeOverlookEntity!![mCategoryCode]?.list.isNullOrEmpty()) {
                // プログレス
                showProgressBar(false)
                mOverlookList =
                    application.homeOverlookEntity!![category]?.list
                mOverlookCurrentPage =
                    application.homeOverlookEntity!![category]!!.now_page
                mOverlookTotalPage =
                    application.homeOverlookEntity!![category]!!.total_page
                setOverlookAdapter()
            } else {
                // データ取得
                getOverlookData()
            }
            // firebaseイベント
            sendScreenName("overlooked")
            sendEvent("jodapp_click_switching_mai014", mapOf(JODParam.SWITCHING to getString(
                R.string.overlooked
            )))
        }
    }
}
