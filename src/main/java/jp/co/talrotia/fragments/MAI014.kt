/*
 * Shows a home-screen listing for one category with two sections, a schedule list and an overlook
 * list, switched by three buttons: all, schedule only and overlook only. onViewCreated reads
 * category_code and tab_menu from the arguments, looks up the views and calls setTabLayout.
 * setTabLayout picks the starting tab and either restores rows from maps on TalrotiaApplication
 * keyed by category (or "all") or fetches them through ApiServiceImp.service_tab. Every fetch
 * callback merges the page into mScheduleList or mOverlookList, writes the entity back to the
 * application map, then calls setScheduleAdapter or setOverlookAdapter, which rebuild the adapter,
 * set footer visibility and run checkEmptyList. In the all view a schedule load is followed by an
 * overlook load unless mScheduleFooterFlag is set, and first pages are cut to three rows until a
 * footer tap.
 */
package jp.co.talrotia.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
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
import java.util.ArrayList
import java.util.HashMap
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.R
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.adapter.MAI014OverlookAdapter
import jp.co.talrotia.adapter.MAI014ScheduleAdapter
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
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
import jp.co.talrotia.util.PhOffsetItemDecoration
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * HOME画面クラス
 *
 * Shows one category's schedule and overlook lists. Paging, footer state and cached entities are
 * kept per category code, and "all" is used when no code is given.
 * Shows upcoming broadcasts and catch-up programs for one category under three tabs: all, schedule
 * and overlook. Lists and the last chosen tab are cached on the application per category key.
 */
class MAI014 : Fragment() {

    //スケジュールリストビュー
    private lateinit var mScheduleRecyclerView: RecyclerView

    //見逃し番組リストビュー
    private lateinit var mOverlookRecyclerView: RecyclerView

    //セクタブのテキスト
    private lateinit var mScheduleTextView: TextView
    private lateinit var mOverlookTextView: TextView
    /**
     * Both footer images work as "more" buttons. Their click listeners are attached again on every
     * adapter rebuild. A click either reveals rows already loaded but hidden in the all view, or
     * requests the next page.
     */
    private lateinit var mOverlookFooter: ImageView
    private lateinit var mScheduleFooter: ImageView

    /**
     * Pull-to-refresh container. The error and failure callbacks stop its spinner directly, and on
     * success the adapter setters stop it when their tab condition matches.
     */
    private lateinit var mRefreshLayout: SwipeRefreshLayout

    //カテゴリータブ
    private var mCategoryTab: TabLayout? = null
    private var mTabLayout: ConstraintLayout? = null

    //トップへ戻る処理のスクロールビュー
    private lateinit var mScrollView: NestedScrollView

    //空表示のレイアウト
    private lateinit var mEmptyLayout: View

    //空の時のリンク
    private lateinit var mEmptyLink: ImageView

    //空判定のリスト
    /**
     * Starts empty, so the first successful page replaces the list instead of being merged into
     * it.
     * Null is treated like an empty list, and the adapter then shows no rows.
     */
    private var mOverlookList: List<ProgramLiveList>? = ArrayList()
    /**
     * Starts empty, so the first successful response replaces the list outright. Later pages are
     * merged through addScheduleList.
     * Nullable because it is assigned from the cached entry's list through a safe call.
     */
    private var mScheduleList: List<ScheduleList>? = ArrayList()

    //セクタブ名
    private lateinit var mAllTab: Button
    private lateinit var mScheduleTab: Button
    private lateinit var mOverlookTab: Button

    //セクタブ全件数
    private var mOverlookTotalCount = 0
    private var mScheduleTotalCount = 0
    /**
     * The two all-view counts hold the server's count field. They cap how many rows the later-page
     * branches of the adapter setters copy, and they feed the footer test page * 10 - 7 < count
     * that sets the expansion flags.
     */
    private var mAllOverlookTotalCount = 0
    private var mAllScheduleTotalCount = 0

    //フッターフラグ
    private var mOverlookFooterFlag = false
    /**
     * Set true by a schedule footer tap and cleared whenever the schedule footer is shown. While
     * it is true, getAllScheduleData skips its chained overlook request, and setScheduleAdapter
     * stops progress and refresh and runs the empty check in the all view.
     */
    private var mScheduleFooterFlag = false
    /**
     * True while the all-view overlook list holds loaded rows that are not yet displayed.
     * setOverlookAdapter then shows the footer and truncates, and a footer tap only clears the
     * flag and re-renders.
     */
    private var mAllOverlookFooterFlag = false
    /**
     * The schedule counterpart of mAllOverlookFooterFlag. It is set only by getAllScheduleData on
     * the last page, and cleared by a footer tap or by dataAllClear.
     */
    private var mALlScheduleFooterFlag = false

    /**
     * NONE means the all view, where both sections are visible. Each tab button returns early when
     * this already holds its value, and saveTabMenu stores it per category for the next
     * setTabLayout.
     */
    private var mTabMenu: FragmentTabMenuEnum = FragmentTabMenuEnum.NONE

    //セクタブのタブ名文字列
    private var mTabMenuValue // スケジュール / アーカイブ
            : String? = null

    //カテゴリーコード
    private var mCategoryCode: String? = null

    //スケジュールセクタブの現在のページ
    /**
     * Single-tab and ALL views keep separate page counters because they read different caches
     * (homeScheduleEntity and homeOverlookEntity versus homeAllScheduleEntity and
     * homeAllOverlookEntity).
     * Pages are 1-based; mCount is the page size sent with each request.
     * Sent as the requested page. After each successful response it is overwritten with the
     * server's now_page.
     */
    private var mScheduleCurrentPage = 1

    //スケジュールセクタブの加載的総ページ
    private var mScheduleTotalPage = 1

    //見逃し番組セクタブの現在のページ
    private var mOverlookCurrentPage = 1

    //見逃し番組セクタブの加載的総ページ
    private var mOverlookTotalPage = 1

    //スケジュールセクタブの現在のページ(全タブ)
    private var mAllScheduleCurrentPage = 1

    //スケジュールセクタブの加載的総ページ(全タブ)
    private var mAllScheduleTotalPage = 1

    //見逃し番組セクタブの現在のページ(全タブ)
    private var mAllOverlookCurrentPage = 1

    //見逃し番組セクタブの加載的総ページ(全タブ)
    private var mAllOverlookTotalPage = 1

    //1ページに表示する件数の総数
    private var mCount = 10

    //スクロール位置
    private var mScrollY = 0

    /**
     * HOME画面　オーバーライドメソッド
     * 画面初期処理
     *
     * @param inflater           LayoutInflater
     * @param container          親のViewGroup
     * @param savedInstanceState 保持データ
     * @return 生成されたビューのインスタンス
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(
            R.layout.mai014,  // レイアウトリソースID
            container,  // 親のViewGroup
            false // 第3引数はaddViewの出力に関する設定(falseを設定することが推奨される)
        )

    }

    /**
     * Order matters here: every lateinit view must be assigned before setTabLayout runs, because
     * setTabLayout may render cached rows at once or start requests whose callbacks touch these
     * views. The touch, scroll and empty-link listeners are attached after the first data path has
     * already begun.
     */
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ){

        super.onViewCreated(view, savedInstanceState);

        // On recreation the BDashWebReception dialog is still registered in childFragmentManager
        // under its tag. It is put back on the application and dismissed, so the application again
        // holds the instance that onResume will show messages with.
        if (savedInstanceState != null) {

            val fragment = childFragmentManager.findFragmentByTag("--bdash-webview-tag")

            // requireActivity throws when the fragment is detached, so the activity and isAdded
            // checks come before it.
            if (fragment != null && activity != null && isAdded){

                (requireActivity().application as TalrotiaApplication).bDashWebReception = fragment as BDashWebReception

                (requireActivity().application as TalrotiaApplication).bDashWebReception!!.dismiss()


            }

        }



        // Arguments are optional. Without them mCategoryCode stays null, which every request and
        // cache key below treats as "all". mTabMenuValue also stays null, so setTabLayout falls
        // back to the tab saved for the category.
        val bundle = arguments
        if (bundle != null) {
            mCategoryCode = bundle.getString("category_code")
            mTabMenuValue = bundle.getString("tab_menu")
        }

        // These views belong to the host activity's layout, not to the inflated fragment view, so
        // they are looked up through requireActivity. showHeaderImage receives the selected bottom
        // navigation item.
        val menuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val backIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)

        val bottomNvigation =
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        mCategoryTab = requireActivity().findViewById<TabLayout>(R.id.category_tab)
        MainActivity.showHeaderImage(menuIcon, backIcon, bottomNvigation.selectedItemId)

        mEmptyLayout = view.findViewById<View>(R.id.empty_display_layout)
        mEmptyLink = view.findViewById<ImageView>(R.id.empty_link)

        mScheduleTextView = view.findViewById<TextView>(R.id.schedule_text)
        mOverlookTextView = view.findViewById<TextView>(R.id.overlook_text)

        mScheduleFooter = view.findViewById<ImageView>(R.id.schedule_footer)
        mOverlookFooter = view.findViewById<ImageView>(R.id.overlook_footer)


        // ローディング表示
        showProgressBar(true)

        // One decoration instance is added to both lists.
        val phOffsetItemDecoration = PhOffsetItemDecoration(10)

        mScheduleRecyclerView = view.findViewById<RecyclerView>(R.id.mai014_schedule_recycler)
        mScheduleRecyclerView.addItemDecoration(phOffsetItemDecoration)
        // Each list needs its own LinearLayoutManager, because a RecyclerView rejects a layout
        // manager that is already attached to another RecyclerView.
        mScheduleRecyclerView.layoutManager = LinearLayoutManager(this.requireContext())

        mOverlookRecyclerView = view.findViewById<RecyclerView>(R.id.mai014_overlook_recycler)
        mOverlookRecyclerView.addItemDecoration(phOffsetItemDecoration)
        mOverlookRecyclerView.layoutManager = LinearLayoutManager(this.requireContext())

        mTabLayout = view.findViewById<ConstraintLayout>(R.id.tab_layout_portrait)
        mRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)

        // scroll_initialization is an activity-level view used as a back-to-top button. The touch
        // listeners below hide it while a list is being dragged and show it again on release,
        // unless the scroll view is at its top.
        val scrollInitialization =
            requireActivity().findViewById<ConstraintLayout>(R.id.scroll_initialization)
        mScrollView = view.findViewById<NestedScrollView>(R.id.mai014_scrollview)


        /*
         * セクタブのセットアップ
         */
        setTabLayout(view)

        /*
         * 引っ張ってスクロールした時の処理
         */
        mRefreshLayout.setOnRefreshListener {

            // itemをClearする
            dataAllClear(mTabMenu)


        }


        //スケジュールタブのタッチリスナ
        mScheduleRecyclerView.setOnTouchListener(View.OnTouchListener { v, event ->

            when (event?.action) {

                // ACTION_SCROLL and ACTION_MOVE both hide the button immediately. Only ACTION_UP
                // can show it again.
                MotionEvent.ACTION_SCROLL -> {
                    // 少しでも動かしたらすぐ非表示にする
                    scrollInitialization.visibility = View.GONE

                }
                // リストスクロール
                MotionEvent.ACTION_MOVE -> {
                    // 少しでも動かしたらすぐ非表示にする
                    scrollInitialization.visibility = View.GONE
                }
                // タッチ解除
                MotionEvent.ACTION_UP -> {
                    // mScrollY is updated only by the NestedScrollView listener below, so the
                    // decision on release depends on the outer scroll offset, not on any
                    // RecyclerView offset.
                    if (mScrollY == 0) {
                        // トップ位置では非表示にする
                        scrollInitialization.visibility = View.GONE
                    } else {
                        scrollInitialization.visibility = View.VISIBLE
                    }

                }
            }
            // The event is passed on to the view's own onTouchEvent, so normal list handling
            // continues. Its result becomes the listener's result, and true is returned only when
            // the view is null.
            return@OnTouchListener v?.onTouchEvent(event) ?: true
        })


        //見逃しタブのタッチリスナ
        mOverlookRecyclerView.setOnTouchListener(View.OnTouchListener { v, event ->

            when (event?.action) {

                // Same handling as the schedule list, so the back-to-top button behaves alike
                // whichever list the finger is on.
                MotionEvent.ACTION_SCROLL -> {
                    // 少しでも動かしたらすぐ非表示にする
                    scrollInitialization.visibility = View.GONE

                }
                // リストスクロール
                MotionEvent.ACTION_MOVE -> {
                    // 少しでも動かしたらすぐ非表示にする
                    scrollInitialization.visibility = View.GONE
                }
                // タッチ解除
                MotionEvent.ACTION_UP -> {
                    if (mScrollY == 0) {
                        // トップ位置では非表示にする
                        scrollInitialization.visibility = View.GONE
                    } else {
                        scrollInitialization.visibility = View.VISIBLE
                    }

                }
            }
            // The return value comes from the overlook list's own onTouchEvent, exactly as for the
            // schedule list.
            return@OnTouchListener v?.onTouchEvent(event) ?: true
        })


        //スクロールビューのスクロール
        mScrollView.setOnScrollChangeListener(
            View.OnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->

                mScrollY = scrollY;

                // Reaching offset 0 hides the button even without a touch release, for example
                // after the fullScroll call below.
                if(scrollY == 0){
                    scrollInitialization.visibility = View.GONE
                }
            }
        )

        //トップへ戻るボタン
        scrollInitialization.setOnClickListener { v ->
            mScrollView.fullScroll(View.FOCUS_UP)
            // The button is hidden at once instead of waiting for the scroll listener to report
            // offset 0.
            scrollInitialization.visibility = View.GONE
        }

        // Opens the empty-state link in an external app and logs the opened URL to analytics.
        mEmptyLink.setOnClickListener { v ->

            val url: Uri
            val urlParam: Map<String, String>

            // A null, empty or "all" category opens the base empty_link_url plus the utm query.
            // Any other code is appended directly to the base before the query, followed by
            // #yearly_schedule. For code "abc" the result is base +
            // "abc?utm_source=...&utm_campaign=js_App_home#yearly_schedule".
            if (mCategoryCode
                    .isNullOrEmpty() || mCategoryCode == "all"
            ) {
                url = Uri.parse(
                    getString(R.string.empty_link_url) + "?utm_source=App&utm_medium=home&utm_campaign=js_App_home"
                )

                // The logged URL leaves out the utm query string but keeps the category and the
                // fragment part in the non-all case.
                urlParam = mapOf(
                    JODParam.BROWSER_URL to (getString(R.string.empty_link_url)),
                )
            } else {
                url = Uri.parse(
                    getString(R.string.empty_link_url) + mCategoryCode + "?utm_source=App&utm_medium=home&utm_campaign=js_App_home" + "#yearly_schedule"
                )

                urlParam = mapOf(
                    JODParam.BROWSER_URL to (getString(R.string.empty_link_url) + mCategoryCode + "#yearly_schedule"),
                )
            }
            // The named eventParam argument selects the single-argument overload, which always
            // logs the event name jodapp_open_sysbrowser.
            sendEvent(eventParam = urlParam)

            // ACTION_VIEW lets any installed app that handles the URL open it. startActivity
            // throws ActivityNotFoundException if no app does.
            startActivity(Intent(Intent.ACTION_VIEW, url))

        }

    }


    /**
     * ブラウザ起動イベント送信
     * @param eventParam map
     */
    private fun sendEvent(eventParam : Map<String, String>) {

        (requireActivity().application as TalrotiaApplication).let {

            // Firebaseアナリティクス
            JODFirebaseAnalyticsUtil.logEvent(
                requireActivity(),
                "jodapp_open_sysbrowser",
                eventParam,
                it.memberId
            )


        }
    }

    /**
     * The companion implements BaseFragment so callers create this screen through newInstance. No
     * arguments are set here, so category_code and tab_menu come only from a Bundle the caller
     * attaches.
     * No category is set here, so until one is assigned the saves use the "all" key.
     */
    companion object : BaseFragment {
        /**
         * 定数
         */
        private const val CATEGORY_CODE = "category_code"
        /**
         * Public, unlike CATEGORY_CODE. Both constants match the keys onViewCreated reads from the
         * arguments.
         */
        const val TAB_MENU = "tab_menu"

        /** フラグメント初期化用 */
        override fun newInstance(): MAI014 {
            return MAI014()
        }
    }

    /**
     * Does three things before calling super.onResume: reopens the home program detail when
     * MainActivity.mHideFlg is set, shows a BDash web reception message for this screen, and sends
     * a Tracker screen view.
     */
    override fun onResume() {
        // With the flag set, a bundle is built from the current tab and category.
        // FragmentUtility.show is asked for "homeProgramDetail_" only when the application's
        // navigationId is the home tab and FragmentUtility holds a stacked fragment for it.
        if (MainActivity.mHideFlg) {
            val bundle = Bundle()
            bundle.putString(TAB_MENU,
                when (mTabMenu) {
                    FragmentTabMenuEnum.NONE -> "all"
                    FragmentTabMenuEnum.SCHEDULE -> "schedule"
                    else -> "overlook"
                })
            bundle.putString(CATEGORY_CODE,if (!mCategoryCode.isNullOrEmpty()) mCategoryCode else "all")

            val activity = activity
            val application: TalrotiaApplication =
                activity?.application as TalrotiaApplication
            val navigationId = application.navigationId
            val fragment = FragmentUtility.getStackFragment(navigationId)
            if (navigationId == R.id.home_tab && fragment != null) {
                FragmentUtility.show("homeProgramDetail_", activity, bundle)
            }
        }

        // The screen name comes from mTabMenuValue, which is the argument or the restored value,
        // not the live mTabMenu, so tab clicks do not change it. Category "abc" with mTabMenuValue
        // "schedule" gives JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL + "_abc_" + the coming_soon
        // string.
        var categoryCode: String
        var tabMenu: String
        categoryCode = if (!mCategoryCode.isNullOrEmpty()) mCategoryCode as String else "all"
        tabMenu = if (!mTabMenuValue.isNullOrEmpty()) {
            when (mTabMenuValue) {
                "overlook" -> getString(R.string.overlooked)
                "schedule" -> getString(R.string.coming_soon)
                else -> getString(R.string.all)
            }
        } else getString(R.string.all)

        val viewName = "${JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL}_${categoryCode}_$tabMenu"

        if(activity != null && isAdded) {
            val application: TalrotiaApplication =
                requireActivity().application as TalrotiaApplication

            // Only targets, trigger and view carry values. The page, previous view and page, event
            // function and custom property fields are set to null explicitly.
            val bDashReport = BDashReport()
            bDashReport.targets = arrayOf(getString(R.string.web_service_target))
            bDashReport.trigger = "default"
            bDashReport.view = viewName
            bDashReport.page = null
            bDashReport.preView = null
            bDashReport.prePage = null
            bDashReport.eventFunc = null
            bDashReport.customProperty = null

            // 表示中のメッセージを閉じてから表示する
            val bDashWebReception: BDashWebReception? = application.bDashWebReception
            // Nothing is shown when the application holds no reception instance. That is the case
            // until something assigns one, such as the restore step in onViewCreated.
            if (bDashWebReception != null) {
                if (bDashWebReception.isShowing) {
                    bDashWebReception.dismiss()
                }
                bDashWebReception.showMessage(
                    bDashReport,
                    activity as Activity,
                    childFragmentManager
                )
            }
        }

        // Sent on every resume, so returning from another screen counts as a new screen view.
        sendTracker()

        // super.onResume runs last, after the detail, message and tracker work.
        super.onResume()
    }


    /**
     * アナリティクスにデータを連携する処理
     *
     */
    private fun sendTracker() {

        // Uses the same naming rule as onResume, so the BDash message and the Tracker view report
        // one identical screen name.
        var categoryCode: String = if (!mCategoryCode.isNullOrEmpty()) mCategoryCode as String else "all"
        val tabMenu: String = if (!mTabMenuValue.isNullOrEmpty()) {
            when (mTabMenuValue) {
                "overlook" -> getString(R.string.overlooked)
                "schedule" -> getString(R.string.coming_soon)
                else -> getString(R.string.all)
            }
        } else getString(R.string.all)

        val viewName = "${JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL}_${categoryCode}_$tabMenu"

        // Skipped while detached, because the Tracker instance and the member id both come through
        // the activity.
        if(activity != null && isAdded) {
            val application: TalrotiaApplication =
                requireActivity().application as TalrotiaApplication

            // アナリティクス初期化(名前)
            val tracker = Tracker.getInstance(activity as Context)
            // The login user is the application's memberId, attached before the screen view is
            // sent.
            tracker.setScreenName(viewName)
            tracker.setLoginUser(application.memberId)

            // アナリティクスにデータ送信
            tracker.send(ScreenViewBuilder().build())

            // データ送信を同期処理で実行する
            tracker.sync()
        }
    }

    /**
     * データをすべてクリアにする
     *
     * @param tab リストビューに指定したFragmentTabMenuEnum
     */
    private fun dataAllClear(tab: FragmentTabMenuEnum) {

        // Everything is hidden first, so no stale rows or footers show while the reload runs. The
        // adapter setters make sections visible again when data arrives.
        mScheduleTextView.visibility = View.GONE
        mOverlookTextView.visibility = View.GONE
        mScheduleRecyclerView.visibility = View.GONE
        mOverlookRecyclerView.visibility = View.GONE
        mScheduleFooter.visibility = View.GONE
        mOverlookFooter.visibility = View.GONE
        mEmptyLayout.visibility = View.GONE
        // All footer flags drop to false. As a result, the all-view reload chains into the
        // overlook request, and no first page is truncated until a response sets a flag again.
        mScheduleFooterFlag = false
        mOverlookFooterFlag = false
        mALlScheduleFooterFlag = false
        mAllOverlookFooterFlag = false
        // The lists become empty rather than null. Fetch callbacks merge only into a non-empty
        // list, so the first response after a refresh replaces the list.
        mScheduleList = emptyList()
        mOverlookList = emptyList()
        // Every page counter returns to 1, so the reload requests the first page. The total-page
        // fields keep their old values until the response overwrites them.
        mAllScheduleCurrentPage = 1
        mAllOverlookCurrentPage = 1
        mScheduleCurrentPage = 1
        mOverlookCurrentPage = 1

        // Row views are removed directly. The adapters themselves are replaced when the setters
        // run after the reload.
        mScheduleRecyclerView.removeAllViewsInLayout()
        mOverlookRecyclerView.removeAllViewsInLayout()
        // Only the current category's key is removed, and only from these four maps. Cached
        // entries for other categories survive a refresh.
        val categoryCode: String = if (!mCategoryCode.isNullOrEmpty()) mCategoryCode as String else "all"
        val application: TalrotiaApplication =
            requireActivity().application as TalrotiaApplication

        // The all-view schedule cache loses this key, so neither setTabLayout nor a tab click can
        // restore pre-refresh rows from it.
        val scheduleEntityMap = application.homeAllScheduleEntity
        if (!scheduleEntityMap.isNullOrEmpty()) {
            if (scheduleEntityMap[categoryCode] != null) {
                scheduleEntityMap.remove(categoryCode)
            }
        }

        val overlookEntityMap = application.homeAllOverlookEntity
        if (!overlookEntityMap.isNullOrEmpty()) {
            if (overlookEntityMap[categoryCode] != null) {
                overlookEntityMap.remove(categoryCode)
            }
        }


        // The single-tab caches are cleared as well, even though only one tab is refreshed, so
        // switching tabs afterwards also fetches fresh data.
        val homeScheduleEntityMap = application.homeScheduleEntity
        if (!homeScheduleEntityMap.isNullOrEmpty()) {
            if (homeScheduleEntityMap[categoryCode] != null) {
                homeScheduleEntityMap.remove(categoryCode)
            }
        }

        val homeOverlookEntityMap = application.homeOverlookEntity
        if (!homeOverlookEntityMap.isNullOrEmpty()) {
            if (homeOverlookEntityMap[categoryCode] != null) {
                homeOverlookEntityMap.remove(categoryCode)
            }
        }

        // The reload follows the current tab. The all view starts with getAllScheduleData, which
        // then chains into getAllOverlookData because mScheduleFooterFlag was just cleared.
        when (tab) {
            FragmentTabMenuEnum.SCHEDULE -> {
                getScheduleData()
            }
            FragmentTabMenuEnum.OVERLOOK -> {
                getOverlookData()
            }
            else -> {
                getAllScheduleData()
            }
        }
    }

    /**
     * Runs once from onViewCreated. It picks the starting tab (the argument, else the value saved
     * for the category, else all), applies visibility and cache-or-fetch logic for it, and sends
     * its screen name. It then installs the three button listeners, which repeat that logic on
     * each switch. The application captured here is reused inside the listeners.
     */
    private fun setTabLayout(view: View) {
        val application = requireActivity().application as TalrotiaApplication
        // タブメニュー
        mAllTab = view.findViewById(R.id.mai014_tab_all)
        mScheduleTab = view.findViewById(R.id.mai014_tab_schedule)
        mOverlookTab = view.findViewById(R.id.mai014_tab_overlook)
        // カテゴリ
        val category = if (mCategoryCode.isNullOrEmpty()) {
            "all"
        } else {
            // The key is "all" for a null or empty code, matching saveTabMenu and the cache keys.
            mCategoryCode!!
        }
        // タブメニュー（値がnullの場合、メニュー履歴を取得）
        if (mTabMenuValue.isNullOrEmpty()) {
            // A saved NONE maps to "none". It matches neither branch below, so it lands in the all
            // view, as a missing value does.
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
            // saveTabMenu runs on startup too, so an argument-given tab overwrites whatever was
            // saved for this category.
            saveTabMenu(mTabMenu)
            // タブ
            mAllTab.isSelected = false
            mScheduleTab.isSelected = false
            mOverlookTab.isSelected = true
            // On startup only the selected button's text colour is set. The click handlers later
            // give buttons that lose selection the #BBBBBB colour.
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
                // A cached list also restores its page counters, so the next footer tap continues
                // from the cached now_page instead of page 1. Example: a cached entity with
                // now_page 2 and total_page 4 makes the next tap request page 3.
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
                // Same restore rule for the schedule tab: the rows plus now_page and total_page
                // from homeScheduleEntity.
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
                // Only the schedule half is cached. A non-empty list is restored and drawn. An
                // empty cached list sets mScheduleFooterFlag before the fetch, and that flag makes
                // getAllScheduleData skip its chained overlook request.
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
                    mScheduleFooterFlag = true
                    getAllScheduleData()
                }
            } else if (application.homeAllScheduleEntity!![category] == null && application.homeAllOverlookEntity!![category] != null){
                // Only the overlook half is cached. The rows are restored, or only the overlook
                // half is fetched when the cached list is empty.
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
                // Both halves are cached. Each half is restored on its own, and now_page falls
                // back to 1 when the entity lookup yields null.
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
                    // setOverlookAdapter runs after setScheduleAdapter. With the all tab it stops
                    // progress and runs the empty check on both lists.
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
                // Tapping the active tab does nothing, so no scroll reset, cache lookup or
                // analytics event happens.
                return@setOnClickListener
            }
            // スクロール
            mScrollView.scrollTo(0, 0)
            // タブメニュー
            mTabMenu = FragmentTabMenuEnum.NONE
            // The selection is saved per category before any data work, so it persists even if the
            // fetch below fails.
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
            // A button loses selection and gets the #BBBBBB text only if it was selected, so the
            // colour always follows the selection state.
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
            // Both lists are emptied before restoring. A cache miss therefore leaves the all view
            // blank until the fetch arrives, and that fetch replaces the list rather than merging
            // into it.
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
                // Branches here test whether each map is empty as a whole. When the schedule map
                // holds other categories but not this one, the null-safe list check is true, so
                // the schedule alone is fetched with mScheduleFooterFlag set.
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
                    // Setting the flag before the call stops getAllScheduleData from chaining into
                    // the overlook request.
                    mScheduleFooterFlag = true
                    // データ取得
                    getAllScheduleData()
                }
            } else if (application.homeAllScheduleEntity.isNullOrEmpty() && !application.homeAllOverlookEntity.isNullOrEmpty()){
                // Mirror case: only overlook data is cached, so the schedule section is hidden and
                // the overlook rows are restored or fetched.
                if (!application.homeAllOverlookEntity!![category]?.list.isNullOrEmpty()) {
                    // プログレス
                    showProgressBar(false)
                    // 今後の放送予定
                    mScheduleTextView.visibility = View.GONE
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
                // Both maps have entries. Each half is restored only if this category is present,
                // and only when neither is present does the full all-view load run.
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
                // If at least one half was restored, its adapter setter has drawn it, and here
                // only the progress bar is hidden.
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
            // Tab switches use the two-argument sendEvent. The switching value is the localized
            // label of the chosen tab.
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
            // Saved before the cache check, as in the all-tab handler.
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
            // Only the schedule list is cleared. The overlook list keeps its content and is merely
            // hidden, so a later switch back to all clears both again.
            mScheduleList = emptyList()
            // 番組一覧のデータが保持されているかどうか
            if (!application.homeScheduleEntity.isNullOrEmpty()) {
                // Here an entry present for the category is restored even when its list is empty.
                // The overlook handler instead fetches when the cached list is empty.
                if (application.homeScheduleEntity!![category] == null) {
                    // データ取得
                    getScheduleData()
                } else {
                    // プログレス
                    showProgressBar(false)
                    mScheduleList = application.homeScheduleEntity!![category]?.list
                    // Restored page numbers let the footer continue paging from the cached
                    // position.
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
            // Logged after the screen name is set, with the coming_soon label as the switching
            // value.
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
            // The tab is saved before the list is rebuilt, as in the other handlers.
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
            // Cleared so that a fetch caused by a cache miss replaces the list instead of merging
            // into rows left over from the all view.
            mOverlookList = emptyList()
            // 番組一覧のデータが保持されているかどうか
            if (!application.homeOverlookEntity.isNullOrEmpty() && !application.homeOverlookEntity!![category]?.list.isNullOrEmpty()) {
                // プログレス
                showProgressBar(false)
                // The restored list comes from homeOverlookEntity, the single-tab cache, never
                // from the all-view cache.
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
            // Logged with the overlooked label, after the screen name event.
            sendEvent("jodapp_click_switching_mai014", mapOf(JODParam.SWITCHING to getString(
                R.string.overlooked
            )))
        }
    }

    /**
     * Stores the tab under the category key ("all" for a null or empty code) in homeDetailTabMenu.
     * setTabLayout reads that map when no tab_menu argument arrives.
     */
    private fun saveTabMenu(tabMenuEnum: FragmentTabMenuEnum) {
        val talrotiaApplication = requireActivity().application as TalrotiaApplication
        val tabMenuKey: String = if(!mCategoryCode.isNullOrEmpty()){
            mCategoryCode!!
        } else {
            "all"
        }
        // An empty map is also replaced with a new HashMap. Since it held nothing, no saved tab is
        // lost.
        if (talrotiaApplication!!.homeDetailTabMenu == null || talrotiaApplication!!.homeDetailTabMenu!!.isEmpty()) {
            talrotiaApplication!!.homeDetailTabMenu = HashMap()
        }
        if (talrotiaApplication!!.homeDetailTabMenu != null) {
            talrotiaApplication!!.homeDetailTabMenu!![tabMenuKey] = tabMenuEnum
        }
    }

    /************************** get api data save array and recycle view bind (all_schedule_list)*******************************/
    private fun getAllScheduleData() {

        // A null, empty or "all" code uses the unfiltered schedule endpoint and caches under
        // "all". Any other code uses the category endpoint and caches under the code itself. Both
        // request page mAllScheduleCurrentPage with mCount rows.
        if (mCategoryCode.isNullOrEmpty() || mCategoryCode == "all") {
            // Schedule API called.
            try {
                val talrotiaApplication = requireActivity().application as TalrotiaApplication
                val apiKey = talrotiaApplication!!.getString(R.string.api_key)
                // Retrofit on Android delivers enqueue callbacks on the main thread, which is why
                // the callbacks below touch views directly.
                ApiServiceImp.service_tab.getScheduleList(apiKey, talrotiaApplication.apiToken, mAllScheduleCurrentPage,mCount)
                    .enqueue(object : Callback<ScheduleEntity?> {
                        override fun onResponse(
                            call: Call<ScheduleEntity?>,
                            response: Response<ScheduleEntity?>
                        ) {
                            // The page fields are taken from the response, so the server's
                            // now_page becomes the position that the next footer tap increments.
                            if (response.isSuccessful) {
                                mAllScheduleCurrentPage = response.body()!!.now_page
                                mAllScheduleTotalPage = response.body()!!.total_page
                                mAllScheduleTotalCount = response.body()!!.count
                                // A non-empty current list gets the new page appended through
                                // addScheduleList, and an empty page leaves it unchanged. An empty
                                // current list is replaced outright, even by a null list.
                                if (!mScheduleList.isNullOrEmpty()) {
                                    if(!response.body()!!.list.isNullOrEmpty()){
                                        mScheduleList = addScheduleList(response.body()!!.list!!)
                                    }

                                } else {
                                    mScheduleList = response.body()!!.list
                                }

                                // Cache the schedule in the application.
                                if (talrotiaApplication!!.homeAllScheduleEntity == null || talrotiaApplication!!.homeAllScheduleEntity!!.isEmpty()) {
                                    talrotiaApplication!!.homeAllScheduleEntity = HashMap()
                                }
                                if (!talrotiaApplication!!.homeAllScheduleEntity!!.containsKey("all")) {
                                    talrotiaApplication!!.homeAllScheduleEntity!!["all"] = response.body()!!
                                } else {
                                    saveAllScheduleEntity(response.body()!!)
                                }

                                // On an initial, restore or refresh load the overlook request
                                // follows, so the two all-view requests run one after the other.
                                // After a schedule footer tap only the schedule is reloaded.
                                if (!mScheduleFooterFlag) {
                                    getAllOverlookData()
                                }

                                // The expansion flag is set only on the last page. With one page,
                                // a count above three marks hidden rows, e.g. count 8 sets it.
                                // With several pages the test is page * 10 - 7 < count: page 2 of
                                // 2 with count 20 gives 13 < 20, so it is set.
                                if (mAllScheduleCurrentPage == mAllScheduleTotalPage) {
                                    if (mAllScheduleTotalPage == 1) {
                                        if (mAllScheduleTotalCount > 3) {
                                            mALlScheduleFooterFlag = true
                                        }
                                    } else {
                                        if (mAllScheduleCurrentPage * 10 - 7 < mAllScheduleTotalCount) {
                                            mALlScheduleFooterFlag = true
                                        }
                                    }
                                }
                                setScheduleAdapter()
                            } else {
                                // Non-2xx responses stop the spinners and show a dialog. No
                                // adapter is rebuilt and no overlook request follows.
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false
                                val gson = Gson()
                                // Json Response error parsing here
                                val errorResponse: ApiErrorEntity? =runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                                var apiErrorEntity = ApiErrorEntity("", "", "")
                                apiErrorEntity = if (errorResponse != null) ApiErrorEntity(errorResponse.status,errorResponse.code,errorResponse.message) else apiErrorEntity
                                ApiErrorDialog().showDialog(requireActivity(), apiErrorEntity)
                            }
                        }

                        // Network or conversion failures show the throwable's message, or an empty
                        // string when it has none. The overlook half is not requested.
                        override fun onFailure(call: Call<ScheduleEntity?>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val errorEntity = ApiErrorEntity("", "", t.message ?: "")
                            ApiErrorDialog().showDialog(activity, errorEntity)
                            t.stackTrace
                        }
                    })
            } catch (e: Exception) {
                // Only exceptions thrown while building or enqueuing the call land here. Callback
                // exceptions happen later, outside this try.
                e.stackTrace
            }

        } else {
            //schedule by category api called.
            try {
                // Non-null copy of the code, used both as the request parameter and as the cache
                // key.
                var categoryCode = ""
                if (!mCategoryCode.isNullOrEmpty()) {
                    categoryCode = mCategoryCode!!
                }
                val talrotiaApplication = requireActivity().application as TalrotiaApplication
                val apiKey = talrotiaApplication!!.getString(R.string.api_key)
                ApiServiceImp.service_tab.getScheduleListForCategory(
                    apiKey,
                    talrotiaApplication.apiToken,
                    categoryCode,
                    mAllScheduleCurrentPage,mCount
                )
                    .enqueue(object : Callback<ScheduleEntity?> {
                        override fun onResponse(
                            call: Call<ScheduleEntity?>,
                            response: Response<ScheduleEntity?>
                        ) {
                            if (response.isSuccessful) {
                                mAllScheduleCurrentPage = response.body()!!.now_page
                                mAllScheduleTotalPage = response.body()!!.total_page
                                mAllScheduleTotalCount = response.body()!!.count
                                if (!mScheduleList.isNullOrEmpty()) {
                                    if(!response.body()!!.list.isNullOrEmpty()){
                                        mScheduleList = addScheduleList(response.body()!!.list!!)
                                    }

                                } else {
                                    mScheduleList = response.body()!!.list
                                }

                                // Cache the schedule in the application.
                                if (talrotiaApplication!!.homeAllScheduleEntity == null || talrotiaApplication!!.homeAllScheduleEntity!!.isEmpty()) {
                                    talrotiaApplication!!.homeAllScheduleEntity = HashMap()
                                }
                                // The cache key is the category code. saveAllScheduleEntity
                                // derives the same key from mCategoryCode, so the two stay
                                // consistent.
                                if (!talrotiaApplication!!.homeAllScheduleEntity!!.containsKey(categoryCode)) {
                                    talrotiaApplication!!.homeAllScheduleEntity!![categoryCode] =
                                        response.body()!!
                                } else {
                                    saveAllScheduleEntity(response.body()!!)
                                }
                                if (!mScheduleFooterFlag) {
                                    getAllOverlookData()
                                }
                                if (mAllScheduleCurrentPage == mAllScheduleTotalPage) {
                                    if (mAllScheduleTotalPage == 1) {
                                        // With a single page this branch tests the merged list
                                        // size, not the server count used in the unfiltered
                                        // branch. For example, one page with 5 rows sets the flag.
                                        if (mScheduleList!!.size > 3) {
                                            mALlScheduleFooterFlag = true
                                        }
                                    } else {
                                        if (mAllScheduleCurrentPage * 10 - 7 < mAllScheduleTotalCount) {
                                            mALlScheduleFooterFlag = true
                                        }
                                    }
                                }
                                setScheduleAdapter()
                            } else {
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false
                                val gson = Gson()
                                // Json Response error parsing here
                                val errorResponse: ApiErrorEntity? =runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                                var apiErrorEntity = ApiErrorEntity("", "", "")
                                apiErrorEntity = if (errorResponse != null) ApiErrorEntity(errorResponse.status,errorResponse.code,errorResponse.message) else apiErrorEntity
                                ApiErrorDialog().showDialog(requireActivity(), apiErrorEntity)
                            }
                        }

                        override fun onFailure(call: Call<ScheduleEntity?>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val errorEntity = ApiErrorEntity("", "", t.message ?: "")
                            ApiErrorDialog().showDialog(this@MAI014.activity, errorEntity)
                            t.stackTrace
                        }
                    })
            } catch (e: Exception) {
                e.stackTrace
            }

        }

    }

    /*--------------------------------------------------------------------------*/
    // 全て見るデータ取得
    /*--------------------------------------------------------------------------*/
    private fun getAllOverlookData() {
        // A code other than "all" uses the category endpoint. Note the argument order: the
        // overlook endpoints take the count before the page, while the schedule endpoints take the
        // page before the count.
        if (!mCategoryCode.isNullOrEmpty() && !mCategoryCode.isNullOrEmpty() && mCategoryCode != "all") {
            try {
                var categoryCode = ""
                if (!mCategoryCode.isNullOrEmpty()) {
                    categoryCode = mCategoryCode!!
                }

                val application = requireActivity().application as TalrotiaApplication
                val apiKey = application.getString(R.string.api_key)
                ApiServiceImp.service_tab.getProgramLiveListForCategoryAndPage(
                    apiKey,
                    "vod",
                    categoryCode,
                    application.apiToken,
                    mCount,
                    mAllOverlookCurrentPage
                ).enqueue(object : Callback<ProgramLiveEntity> {
                    override fun onResponse(
                        call: Call<ProgramLiveEntity>,
                        response: Response<ProgramLiveEntity>
                    ) {
                        // This branch stops the progress bar and refresh before checking success.
                        // The unfiltered branch leaves that to setOverlookAdapter, which does it
                        // for every tab except SCHEDULE.
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        if (response.isSuccessful) {
                            mAllOverlookCurrentPage = response.body()!!.now_page
                            mAllOverlookTotalPage = response.body()!!.total_page
                            mAllOverlookTotalCount = response.body()!!.count
                            // addOverlookList builds the merged copy from the current rows plus
                            // the page. For example, 13 rows held and 10 received gives 23.
                            if (!mOverlookList.isNullOrEmpty()) {
                                if (!response.body()!!.list.isNullOrEmpty()) {
                                    val liveList = addOverlookList(response.body()!!.list!!)
                                    mOverlookList = emptyList()
                                    mOverlookList = liveList
                                }
                            } else {
                                mOverlookList = response.body()!!.list
                            }
                            if (application.homeAllOverlookEntity == null || application.homeAllOverlookEntity!!.isEmpty()) {
                                application.homeAllOverlookEntity = HashMap()
                            }
                            // The first response for the code stores the entity. Later pages
                            // append through saveAllOverlookEntity, which finds the same key
                            // through mCategoryCode.
                            if (!application.homeAllOverlookEntity!!.containsKey(categoryCode)) {
                                if (application.homeAllOverlookEntity != null) {
                                    application.homeAllOverlookEntity!!.put(
                                        categoryCode,
                                        response.body()!!
                                    )
                                }
                            } else {
                                saveAllOverlookEntity(
                                    response.body()!!
                                )
                            }
                            // The footer rule mirrors the schedule's: the merged size when there
                            // is one page, otherwise page * 10 - 7 < count. Page 3 of 3 with count
                            // 30 gives 23 < 30, which sets the flag.
                            if (mAllOverlookCurrentPage == mAllOverlookTotalPage) {
                                if (mAllOverlookTotalPage == 1) {
                                    if (mOverlookList!!.size > 3) {
                                        mAllOverlookFooterFlag = true
                                    }
                                } else if ((mAllOverlookCurrentPage * 10 - 7) < mAllOverlookTotalCount) {
                                    mAllOverlookFooterFlag = true
                                }
                            }
                        } else {
                            val gson = Gson()
                            val parsedError =
                                runCatching { gson.fromJson<ApiErrorEntity>(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                            var errorEntity =
                                ApiErrorEntity("", "", "")

                            if (parsedError != null) {
                                errorEntity = ApiErrorEntity(
                                    parsedError.status,
                                    parsedError.code,
                                    parsedError.message

                                )
                            }

                            ApiErrorDialog().showDialog(requireActivity(), errorEntity)
                        }
                        // The adapter is rebuilt after errors too, so the section is redrawn with
                        // the rows it already had and the empty check runs.
                        setOverlookAdapter()
                    }

                    override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message?: ""))
                        t.stackTrace
                    }
                })
            } catch (e: java.lang.Exception) {
                e.stackTrace
            }
        } else {
            try {
                val application = requireActivity().application as TalrotiaApplication
                val apiKey = application.getString(R.string.api_key)
                // Unfiltered overlook request, cached under "all".
                ApiServiceImp.service_tab.getProgramLiveListForPage(
                    apiKey,
                    "vod",
                    application.apiToken,
                    mCount,
                    mAllOverlookCurrentPage
                ).enqueue(object : Callback<ProgramLiveEntity> {
                    override fun onResponse(
                        call: Call<ProgramLiveEntity>,
                        response: Response<ProgramLiveEntity>
                    ) {
                        // Here the progress bar is not touched before the success check.
                        // setOverlookAdapter below handles it for the all and overlook tabs.
                        if (response.isSuccessful) {
                            mAllOverlookCurrentPage = response.body()!!.now_page
                            mAllOverlookTotalPage = response.body()!!.total_page
                            mAllOverlookTotalCount = response.body()!!.count
                            if (!mOverlookList.isNullOrEmpty()) {
                                if (!response.body()!!.list.isNullOrEmpty()) {
                                    val liveList = addOverlookList(response.body()!!.list!!)
                                    mOverlookList = emptyList()
                                    mOverlookList = liveList
                                }
                            } else {
                                mOverlookList = response.body()!!.list
                            }
                            if (application.homeAllOverlookEntity == null || application.homeAllOverlookEntity!!.isEmpty()) {
                                application.homeAllOverlookEntity = HashMap()
                            }
                            if (!application.homeAllOverlookEntity!!.containsKey("all")) {
                                if (application.homeAllOverlookEntity != null) {
                                    application.homeAllOverlookEntity!!.put(
                                        "all",
                                        response.body()!!
                                    )
                                }
                            } else {
                                saveAllOverlookEntity(
                                    response.body()!!
                                )
                            }
                            if (mAllOverlookCurrentPage == mAllOverlookTotalPage) {
                                if (mAllOverlookTotalPage == 1) {
                                    if (mOverlookList!!.size > 3) {
                                        mAllOverlookFooterFlag = true
                                    }
                                } else if ((mAllOverlookCurrentPage * 10 - 7) < mAllOverlookTotalCount) {
                                    mAllOverlookFooterFlag = true
                                }
                            }
                        } else {
                            val gson = Gson()
                            val allOverlookNetErrorEntity =
                                runCatching { gson.fromJson<ApiErrorEntity>(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                            var errorEntity =
                                ApiErrorEntity("", "", "")

                            if (allOverlookNetErrorEntity != null) {
                                errorEntity = ApiErrorEntity(
                                    allOverlookNetErrorEntity.status,
                                    allOverlookNetErrorEntity.code,
                                    allOverlookNetErrorEntity.message

                                )
                            }

                            ApiErrorDialog().showDialog(requireActivity(), errorEntity)
                        }
                        // Rebuilt on both success and error, as in the category branch.
                        setOverlookAdapter()
                    }

                    override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", t.message?: ""))
                        t.stackTrace
                    }
                })
            } catch (e: java.lang.Exception) {
                e.stackTrace
            }
        }
    }

    /**
     * Loads one page of the schedule tab at mScheduleCurrentPage. It caches in homeScheduleEntity,
     * separate from the all view's homeAllScheduleEntity, and uses no footer expansion flag.
     */
    private fun getScheduleData() {
        // A set category other than "all" loads that category's schedule, otherwise the full schedule is loaded
        if (!mCategoryCode.isNullOrEmpty() && ("all" != mCategoryCode)) {
            try {
                // The elvis fallback is never reached, because the branch condition already
                // requires a non-empty code.
                val categoryCode = mCategoryCode?:""
                val app = requireActivity().application as TalrotiaApplication
                val apiKey = app.getString(R.string.api_key)
                val call = ApiServiceImp.service_tab
                        .getScheduleListForCategory(apiKey, app.apiToken, categoryCode, mScheduleCurrentPage, mCount)
                call.enqueue(object : Callback<ScheduleEntity> {
                    override fun onResponse(call: Call<ScheduleEntity>, response: Response<ScheduleEntity>) {
                        if (response.isSuccessful) {
                            mScheduleCurrentPage = response.body()!!.now_page
                            mScheduleTotalPage = response.body()!!.total_page
                            mScheduleTotalCount = response.body()!!.count
                            // Merge rule: append to a non-empty list, replace an empty one.
                            // Appending 10 rows to 20 gives 30.
                            if (!mScheduleList.isNullOrEmpty()) {
                                if (!response.body()!!.list.isNullOrEmpty()) {
                                    val arr: List<ScheduleList> = response.body()!!.list!!
                                    val merged = addScheduleList(arr)
                                    mScheduleList = emptyList()
                                    mScheduleList = merged
                                }
                            } else {
                                mScheduleList = response.body()!!.list
                            }
                            // isNullOrEmpty also swaps an empty map for a new HashMap, which drops
                            // nothing.
                            if (app.homeScheduleEntity.isNullOrEmpty()) {
                                app.homeScheduleEntity = HashMap()
                            }
                            // The first page for the key stores the entity. Later pages go through
                            // saveScheduleEntity, after the merge above.
                            if (!app.homeScheduleEntity!!.containsKey(categoryCode)) {
                                app.homeScheduleEntity?.set(categoryCode, response.body()!!)
                            } else {
                                saveScheduleEntity(response.body()!!)
                            }
                            // The adapter is rebuilt only on success. The error path stops the
                            // spinners itself and keeps the current rows.
                            setScheduleAdapter()
                        }
                        else{
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val  gson = Gson()
                            val  apiErrorEntity:ApiErrorEntity? = runCatching { gson.fromJson(response.errorBody()?.string(),ApiErrorEntity::class.java) }.getOrNull()
                            var entity = ApiErrorEntity("","","")
                            if (apiErrorEntity != null) {
                                entity = ApiErrorEntity(
                                    apiErrorEntity.status,
                                    apiErrorEntity.code,
                                    apiErrorEntity.message
                                )
                            }
                            val  apiErrorDiaLog = ApiErrorDialog()
                            apiErrorDiaLog.showDialog(requireActivity(), entity)
                        }

                    }

                    override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        // A null message becomes an empty string, so the dialog always receives a
                        // non-null message.
                        var message = t.message
                        if (message == null) {
                           message = ""
                        }
                        val  apiErrorDiaLog = ApiErrorDialog()
                        apiErrorDiaLog.showDialog(activity, ApiErrorEntity("","",message))
                        t.stackTrace
                    }
                })
            } catch (e: Exception) {
                e.stackTrace
            }

        }
        else {
            try {
                val app = requireActivity().application as TalrotiaApplication
                val apiKey = app.getString(R.string.api_key)
                val call = ApiServiceImp.service_tab
                        .getScheduleList(apiKey, app.apiToken, mScheduleCurrentPage, mCount)
                call.enqueue(object : Callback<ScheduleEntity> {
                    override fun onResponse(call: Call<ScheduleEntity>, response: Response<ScheduleEntity>) {
                        if (response.isSuccessful) {
                            // Unfiltered schedule: same flow as the category branch, with the
                            // "all" key.
                            mScheduleCurrentPage = response.body()!!.now_page
                            mScheduleTotalPage = response.body()!!.total_page
                            mScheduleTotalCount = response.body()!!.count
                            if (!mScheduleList.isNullOrEmpty()) {
                                if (!response.body()!!.list.isNullOrEmpty()) {
                                    val arr: List<ScheduleList> = response.body()!!.list!!
                                    val merged = addScheduleList(arr)
                                    mScheduleList = emptyList()
                                    mScheduleList = merged
                                }
                            } else {
                                mScheduleList = response.body()!!.list
                            }
                            if (app.homeScheduleEntity.isNullOrEmpty()) {
                                app.homeScheduleEntity = HashMap()
                            }
                            // Unfiltered pages are cached under the "all" key, the same key
                            // saveScheduleEntity uses when the category is null, empty or "all".
                            if (!app.homeScheduleEntity!!.containsKey("all")) {
                                app.homeScheduleEntity?.set("all", response.body()!!)
                            } else {
                                saveScheduleEntity(response.body()!!)
                            }
                            setScheduleAdapter()
                        }
                        else{
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            val  gson = Gson()
                            val  apiErrorEntity:ApiErrorEntity? = runCatching { gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java) }.getOrNull()
                            var entity = ApiErrorEntity("","","")
                            if (apiErrorEntity != null) {
                                entity = ApiErrorEntity(
                                    apiErrorEntity.status,
                                    apiErrorEntity.code,
                                    apiErrorEntity.message
                                )
                            }
                            val  apiErrorDiaLog = ApiErrorDialog()
                            apiErrorDiaLog.showDialog(requireActivity(), entity)
                        }

                    }

                    override fun onFailure(call: Call<ScheduleEntity>, t: Throwable) {
                        showProgressBar(false)
                        mRefreshLayout.isRefreshing = false
                        var message = t.message
                        if (message == null) {
                            message = ""
                        }
                        val  apiErrorDiaLog = ApiErrorDialog()
                        apiErrorDiaLog.showDialog(activity, ApiErrorEntity("","",message))
                        t.stackTrace
                    }
                })
            } catch (e: Exception) {
                e.stackTrace
            }
        }
    }

    /**
     * Overlook-tab counterpart of getScheduleData. It reads mOverlookCurrentPage and caches in
     * homeOverlookEntity, and unlike the schedule version it rebuilds the adapter on errors too.
     */
    private fun getOverlookData() {
        if (!mCategoryCode.isNullOrEmpty() && mCategoryCode != "all") {
            try {
                var categoryCode = ""
                if (!mCategoryCode.isNullOrEmpty())
                    categoryCode = mCategoryCode!!

                val application = requireActivity().application as TalrotiaApplication
                val apiKey = application.getString(R.string.api_key)

                val service = ApiServiceImp.service_tab
                service.getProgramLiveListForCategoryAndPage(
                    apiKey,
                    "vod",
                    categoryCode,
                    application.apiToken,
                    mCount,
                    mOverlookCurrentPage
                )
                    .enqueue(object : Callback<ProgramLiveEntity> {
                        override fun onResponse(
                            call: Call<ProgramLiveEntity>,
                            response: Response<ProgramLiveEntity>
                        ) {
                            // The spinners stop before the success check, so a failed response
                            // still clears the progress bar.
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            if (response.isSuccessful) {
                                mOverlookCurrentPage = response.body()!!.now_page
                                mOverlookTotalPage = response.body()!!.total_page
                                mOverlookTotalCount = response.body()!!.count
                                if (!mOverlookList.isNullOrEmpty()) {
                                    if (!response.body()!!.list.isNullOrEmpty()) {
                                        val newList = addOverlookList(response.body()!!.list!!)
                                        mOverlookList = emptyList()
                                        mOverlookList = newList
                                    }
                                } else {
                                    // An empty current list is replaced by the response list,
                                    // which may itself be null. setOverlookAdapter treats null
                                    // like an empty list.
                                    mOverlookList = response.body()!!.list
                                }
                                if (application.homeOverlookEntity.isNullOrEmpty())
                                    application.homeOverlookEntity = HashMap()
                                // The first page is stored under the code. Later pages append
                                // through saveOverlookEntity.
                                if (!application.homeOverlookEntity!!.containsKey(categoryCode)) {
                                    application.homeOverlookEntity?.put(
                                        categoryCode,
                                        response.body()!!
                                    )
                                } else {
                                    saveOverlookEntity(response.body()!!)
                                }
                            } else {
                                val gson = Gson()
                                val errorBody: ApiErrorEntity? = runCatching { gson.fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                                var tempError = ApiErrorEntity("", "", "")
                                if (errorBody != null) {
                                    tempError = ApiErrorEntity(
                                        errorBody.status, errorBody.code,
                                        errorBody.message
                                    )
                                }
                                ApiErrorDialog().showDialog(
                                    requireActivity(),
                                    tempError
                                )
                            }

                            // Runs after success and error alike. On this tab it also shows the
                            // empty layout when no rows exist.
                            setOverlookAdapter()
                        }

                        override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            ApiErrorDialog().showDialog(
                                activity,
                                ApiErrorEntity("", "", t.message ?: "")
                            )
                            t.stackTrace
                        }
                    })
            } catch (e: Exception) {
                e.stackTrace
            }

        } else {
            try {
                val application = requireActivity().application as TalrotiaApplication
                val apiKey = application.getString(R.string.api_key)
                val service = ApiServiceImp.service_tab
                service.getProgramLiveListForPage(
                    apiKey,
                    "vod",
                    application.apiToken,
                    mCount,
                    mOverlookCurrentPage
                )
                    .enqueue(object : Callback<ProgramLiveEntity> {
                        override fun onResponse(
                            call: Call<ProgramLiveEntity>,
                            response: Response<ProgramLiveEntity>
                        ) {
                            // The unfiltered branch stops no spinner before the check.
                            // setOverlookAdapter below does it, because the tab is not SCHEDULE.
                            if (response.isSuccessful) {
                                mOverlookCurrentPage = response.body()!!.now_page
                                mOverlookTotalPage = response.body()!!.total_page
                                mOverlookTotalCount = response.body()!!.count
                                if (!mOverlookList.isNullOrEmpty()) {
                                    if (!response.body()!!.list.isNullOrEmpty()) {
                                        val newList = addOverlookList(response.body()!!.list!!)
                                        mOverlookList = emptyList()
                                        mOverlookList = newList
                                    }
                                } else {
                                    mOverlookList = response.body()!!.list
                                }
                                if (application.homeOverlookEntity.isNullOrEmpty())
                                    application.homeOverlookEntity = HashMap()
                                // Unfiltered pages are cached under "all", matching the key
                                // saveOverlookEntity uses for a null, empty or "all" category.
                                if (!application.homeOverlookEntity!!.containsKey("all")) {
                                    application.homeOverlookEntity?.put(
                                        "all",
                                        response.body()!!
                                    )
                                } else {
                                    saveOverlookEntity(response.body()!!)
                                }
                            } else {
                                val gson = Gson()
                                val errorBody: ApiErrorEntity? = runCatching { gson.fromJson(
                                    response.errorBody()?.string(),
                                    ApiErrorEntity::class.java
                                ) }.getOrNull()
                                var tempError = ApiErrorEntity("", "", "")
                                if (errorBody != null) {
                                    tempError = ApiErrorEntity(
                                        errorBody.status, errorBody.code,
                                        errorBody.message
                                    )
                                }
                                ApiErrorDialog().showDialog(
                                    requireActivity(),
                                    tempError
                                )
                            }
                            setOverlookAdapter()
                        }

                        override fun onFailure(call: Call<ProgramLiveEntity>, t: Throwable) {
                            showProgressBar(false)
                            mRefreshLayout.isRefreshing = false
                            ApiErrorDialog().showDialog(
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
    }

    /**
     * Rebuilds the schedule adapter from mScheduleList on every call. It decides how many rows to
     * show and whether the footer appears, then reattaches the item, favorite and footer
     * listeners.
     */
    private fun setScheduleAdapter() {
        // Stopping spinners and the empty check happen on the schedule tab, or in the all view
        // only after a schedule footer tap. On an ordinary all-view load they are left to
        // setOverlookAdapter, which runs after the chained overlook response.
        if (mTabMenu == FragmentTabMenuEnum.SCHEDULE || (mTabMenu == FragmentTabMenuEnum.NONE && mScheduleFooterFlag)) {
            mRefreshLayout.isRefreshing = false
            showProgressBar(false)
            checkEmptyList()
        }
        var scheduleList = ArrayList<ScheduleList>()
        if (!mScheduleList.isNullOrEmpty()) {
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleTextView.visibility = View.VISIBLE
            // The schedule tab shows every loaded row. The cast needs an ArrayList instance;
            // addScheduleList builds one, and Gson creates ArrayList for List fields.
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                if (mScheduleCurrentPage < mScheduleTotalPage) {
                    mScheduleFooterFlag = false
                    mScheduleFooter.visibility = View.VISIBLE
                } else {
                    mScheduleFooter.visibility = View.GONE
                }
                scheduleList = mScheduleList as ArrayList<ScheduleList>
            } else {
                // In the all view the footer shows when more pages exist, or when
                // mALlScheduleFooterFlag marks loaded rows that are still hidden on the last page.
                if (mAllScheduleCurrentPage < mAllScheduleTotalPage) {
                    mScheduleFooterFlag = false
                    mScheduleFooter.visibility = View.VISIBLE
                } else if (!mALlScheduleFooterFlag) {
                    mScheduleFooter.visibility = View.GONE
                } else {
                    mScheduleFooterFlag = false
                    mScheduleFooter.visibility = View.VISIBLE
                }
                // On the first page of the full schedule only the first three items are shown
                // until the footer is tapped.
                if (mAllScheduleCurrentPage == 1) {
                    // With the flag set, at most three rows (indices 0 to 2) are copied, or all of
                    // them when there are two or fewer. Without the flag but with more pages,
                    // indices 0 to 2 are read, which needs at least three rows. Otherwise all rows
                    // show.
                    if (mALlScheduleFooterFlag) {
                        if (mScheduleList!!.size <= 2) {
                            for (item in mScheduleList!!) {
                                scheduleList.add(item)
                            }
                        } else {
                            for (i in 0..2) {
                                scheduleList.add(mScheduleList!![i])
                            }
                        }
                    } else if (mAllScheduleCurrentPage < mAllScheduleTotalPage) {
                        for (i in 0..2) {
                            scheduleList.add(mScheduleList!![i])
                        }
                    } else {
                        for (item in mScheduleList!!) {
                            scheduleList.add(item)
                        }
                    }

                } else {

                    // Later pages: on the last page with the flag, page * 10 + 3 - 10 rows show,
                    // e.g. page 2 gives 13. On the last page without the flag, all rows show.
                    // Midway, size minus 7 rows show: 20 loaded gives 13. Copying also stops at
                    // mAllScheduleTotalCount.
                    val scheduleListIndex = if (mAllScheduleCurrentPage == mAllScheduleTotalPage) {
                        if (!mALlScheduleFooterFlag) {
                            mScheduleList!!.size
                        } else {
                            (mAllScheduleCurrentPage * 10) + 3 - 10
                        }
                    } else {
                        mScheduleList!!.size - 7
                    }

                    for (i in 0 until scheduleListIndex) {
                        if (i < mAllScheduleTotalCount) {
                            scheduleList.add(mScheduleList!![i])
                        } else {
                            break
                        }
                    }
                }
            }
        }
        // A fresh adapter is created on every call. While detached, activity is null, so no
        // adapter is set and the ?. calls skip the list and the listeners.
        val mScheduleAdapter = activity?.let { MAI014ScheduleAdapter(it) }
        mScheduleRecyclerView.adapter = mScheduleAdapter
        mScheduleAdapter?.setList(scheduleList)
        mScheduleAdapter?.notifyDataSetChanged()
        // The program code is passed to MainActivity's prg003Launcher through as?, so a host that
        // is not MainActivity launches nothing. The tap is logged with the item's genre fields and
        // the category, or "all", as the tab name.
        mScheduleAdapter?.setItemClickListener(object : MAI014ScheduleAdapter.OnItemClickListener {
            override fun onClick(item: ScheduleList) {
                (requireActivity() as? MainActivity)?.prg003Launcher?.launch(
                    PRG003.ResultContract.Arguments(
                        item.code
                    )
                )
                val tabName = if (mCategoryCode.isNullOrEmpty()) "all" else mCategoryCode

                sendEvent(
                    "jodapp_comingsoon_contents_tap_mai014",
                    mapOf(
                        JODParam.PROGRAM_CODE to item.code,
                        JODParam.GENRE_CODE to item.category_code,
                        JODParam.GENRE_NAME to item.category_name,
                        JODParam.SUBGENRE_CODE to item.program_group_code,
                        JODParam.TAB_NAME to tabName!!
                    )
                )
            }
        })

        mScheduleAdapter?.setFavoriteClickListener(object :
            MAI014ScheduleAdapter.OnFavoriteClickListener {
            // The progress bar stays up until getDetailData's callback, and the favorite dialog
            // opens only from that callback's success path.
            override fun onClick(v: View, item: ScheduleList) {
                showProgressBar(true)
                getDetailData(item.code)
            }
        })

        // Re-registered on each rebuild, so the latest listener replaces the previous one.
        mScheduleFooter.setOnClickListener {
            showProgressBar(true)
            mScheduleFooterFlag = true
            mScheduleFooter.visibility = View.GONE
            mCount = 10

            // Schedule tab: request the next page. All view: when rows are hidden, clearing
            // mALlScheduleFooterFlag re-renders them locally without a request. Otherwise the next
            // page is fetched, and because mScheduleFooterFlag is now true, the overlook half is
            // not reloaded.
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                mScheduleCurrentPage++
                getScheduleData()
            } else {
                if (mALlScheduleFooterFlag) {
                    mALlScheduleFooterFlag = false
                    setScheduleAdapter()
                } else {
                    mAllScheduleCurrentPage++
                    getAllScheduleData()
                }
            }
            sendEvent(
                "jodapp_click_continue",
                mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL)
            )
        }
    }

    /**
     * 見逃し配信リストセット
     */
    private fun setOverlookAdapter() {
        // Mirror of setScheduleAdapter for the overlook list. Stopping spinners and the empty
        // check run for every tab except SCHEDULE, because in the all view the overlook response
        // ends the chained load.
        val list: ArrayList<ProgramLiveList>
        if (mTabMenu != FragmentTabMenuEnum.SCHEDULE) {
            showProgressBar(false)
            mRefreshLayout.isRefreshing = false
            checkEmptyList()
        }

        if (!mOverlookList.isNullOrEmpty()) {
            mOverlookRecyclerView.visibility = View.VISIBLE
            mOverlookTextView.visibility = View.VISIBLE

            when (mTabMenu) {
                FragmentTabMenuEnum.OVERLOOK -> {
                    if (mOverlookCurrentPage < mOverlookTotalPage) {
                        mOverlookFooterFlag = false
                        mOverlookFooter.visibility = View.VISIBLE
                    } else {
                        mOverlookFooter.visibility = View.GONE
                    }

                    // The overlook tab shows all loaded rows, with the same ArrayList requirement
                    // as the schedule cast.
                    list = mOverlookList as ArrayList<ProgramLiveList>
                }

                else -> {
                    // Same all-view footer rule as the schedule: more pages, or hidden rows marked
                    // by mAllOverlookFooterFlag.
                    if (mAllOverlookCurrentPage < mAllOverlookTotalPage) {
                        mOverlookFooterFlag = false
                        mOverlookFooter.visibility = View.VISIBLE
                    } else if (!mAllOverlookFooterFlag) {
                        mOverlookFooter.visibility = View.GONE
                    } else {
                        mOverlookFooterFlag = false
                        mOverlookFooter.visibility = View.VISIBLE
                    }

                    // Branches are tried in order, so a one-page result takes the first-page
                    // branch even though it is also the last page.
                    when (mAllOverlookCurrentPage) {
                        1 -> {
                            //１ページ目

                            list = arrayListOf()
                            // With the flag set, at most three rows show. Without it but with more
                            // pages, exactly three are read, which needs at least three rows.
                            if (mAllOverlookFooterFlag) {
                                if (mOverlookList!!.size <= 2) {
                                    for (data in mOverlookList!!) {
                                        list.add(data)
                                    }
                                } else {
                                    for (index in 0..2) {
                                        list.add(mOverlookList!![index])
                                    }
                                }
                            } else if (mAllOverlookCurrentPage < mAllOverlookTotalPage) {
                                for (index in 0..2) {
                                    list.add(mOverlookList!![index])
                                }
                            } else {
                                for (data in mOverlookList!!) {
                                    list.add(data)
                                }
                            }
                        }

                        // The branch value is compared with the current page, so this matches the
                        // last page when it is not page 1. With the flag, page * 10 - 7 rows show:
                        // page 3 gives 23.
                        mAllOverlookTotalPage -> {

                            val maxLoopCount: Int = if (!mAllOverlookFooterFlag) {
                                mOverlookList!!.size
                            } else {
                                mAllOverlookCurrentPage * 10 - 7
                            }

                            list = arrayListOf()
                            for (index in 0 until maxLoopCount) {

                                //取得したリストを追加
                                if (index < mAllOverlookTotalCount) list.add(mOverlookList!![index])
                            }
                        }

                        else -> {
                            // Intermediate page: all but the last seven loaded rows, e.g. 30
                            // loaded gives 23. The count guard below also caps the number of rows.
                            val maxLoopCount: Int = mOverlookList!!.size - 7

                            list = arrayListOf()
                            for (index in 0 until maxLoopCount) {

                                //取得したリストを追加
                                if (index < mAllOverlookTotalCount) list.add(mOverlookList!![index])
                            }
                        }
                    }
                }
            }
        } else {
            list = arrayListOf()
        }

        val adapter = activity?.let {
            MAI014OverlookAdapter(it)
        }
        // As with the schedule adapter, a detached fragment gets no adapter and the listener calls
        // are skipped.
        mOverlookRecyclerView.adapter = adapter
        adapter?.setList(list)
        adapter?.notifyDataSetChanged()
        adapter?.setItemClickListener(object : MAI014OverlookAdapter.OnItemClickListener {
            override fun onClick(item: ProgramLiveList) {
                (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))

                //Firebaseログ
                val eventName = "jodapp_newoverlooked_contents_tap_mai014"

                // The tab name is the category code, or "all" when the code is null or empty, as
                // in the schedule tap event.
                val categoryName =
                    if (!mCategoryCode.isNullOrEmpty()) mCategoryCode.orEmpty() else "all"
                val programCode = item.code
                val categoryCodef = item.category_code
                val categoryName2 = item.category_name
                val typeCode3 = item.program_group_code
                val categoryName3 = categoryName
                val itemMap = mapOf(
                    JODParam.PROGRAM_CODE to programCode,
                    JODParam.GENRE_CODE to categoryCodef,
                    JODParam.GENRE_NAME to categoryName2,
                    JODParam.SUBGENRE_CODE to typeCode3,
                    JODParam.TAB_NAME to categoryName3
                )

                sendEvent(eventName, itemMap)
            }
        })
        adapter?.setFavoriteClickListener(object : MAI014OverlookAdapter.OnFavoriteClickListener {
            override fun onClick(v: View, item: ProgramLiveList) {
                showProgressBar(true)
                getDetailData(item.code)
            }
        })

        // Overlook footer: the overlook tab fetches the next page. In the all view it either
        // reveals hidden rows locally or fetches the next page through getAllOverlookData.
        mOverlookFooter.setOnClickListener {
            showProgressBar(true)

            mOverlookFooterFlag = true
            mOverlookFooter.visibility = View.GONE
            mCount = 10

            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                mOverlookCurrentPage++
                getOverlookData()
            } else {
                // Clearing the flag and redrawing shows every loaded row. For example, on the last
                // page 3 of 3 with 30 rows, the redraw takes the all-rows path.
                if (mAllOverlookFooterFlag) {
                    mAllOverlookFooterFlag = false
                    setOverlookAdapter()
                } else {
                    mAllOverlookCurrentPage++
                    getAllOverlookData()
                }
            }

            // Firebaseログ
            val eventName = "jodapp_click_continue"
            val eventParam =
                mapOf(JODParam.SCREEN_ID to JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL)
            sendEvent(eventName, eventParam)
        }
    }

    //region 共通処理
//    Firebase Analytics
    /**
     * イベント送信（1）
     */
    private fun sendEvent(
        eventName: String,
        eventParam: Map<String, String>

    ) {
        // Every named event goes through this two-argument overload. The single-argument overload
        // above always uses jodapp_open_sysbrowser.
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(),
            eventName,
            eventParam,
            (requireActivity().application as TalrotiaApplication).memberId
        )
    }

    /**
     * スクリーンネームセット
     */
    private fun sendScreenName(tabName: String) {
        // Produces base + "_" + category or "all" + "_" + tab key, for example ..._all_comingsoon.
        // The tab key is a fixed English word, whereas the BDash and Tracker names built in
        // onResume end with a localized label.
        val categoryName =
            if (!mCategoryCode.isNullOrEmpty()) mCategoryCode.orEmpty() else "all"
        val screenName = JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL + "_" + categoryName + "_" + tabName
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(requireActivity(), screenName)


    }


    /**
     * ProgressBar表示・非表示
     *
     * @param isShow 表示するか
     */
    private fun showProgressBar(isShow: Boolean) {

        // Does nothing while detached. Network callbacks can arrive after the fragment has left,
        // and requireActivity would throw then.
        activity?.let {

            if (activity != null && isAdded) {
                // The overlay belongs to the activity layout, so it is found through the activity,
                // not the fragment view.
                MainActivity.showProgressBar(
                    isShow, requireActivity()
                        .findViewById<View>(R.id.progressbar_layout) as FrameLayout, requireActivity()
                )
            }
        }
    }

//    endregion

    /** 詳細情報 **/
    private fun getDetailData(programCode: String?) {
        // Fetches the program detail behind the favorite buttons. Only exceptions thrown while
        // building or enqueuing land in the catch; the callbacks run later.
        try {

            val app = requireActivity().application as TalrotiaApplication
            val apiKey = app.getString(R.string.api_key)
            val origin = app.getString(R.string.origin)
            val service = ApiServiceImp.service_tab
            // Arguments are passed in the order origin, program code, api key, token. The origin
            // comes from a string resource, like the key.
            service.getProgramDetailData(origin, programCode!!, apiKey, app.apiToken)
                .enqueue(object : Callback<DetailEntity> {

                    override fun onResponse(
                        call: Call<DetailEntity>,
                        response: Response<DetailEntity>
                    ) {
                        // The progress bar hides on both paths. The dialog opens only when both
                        // the body and its list are non-null, so a success without detail simply
                        // ends.
                        if (response.isSuccessful) {
                            showProgressBar(false)
                            val ret = response.body()
                            var detailData: DetailData? = null
                            if (ret != null) {
                                detailData = ret.list
                            }

                            if (detailData != null) {
                                showFavoriteView(detailData)
                            }

                        } else {
                            showProgressBar(false)
                            val gson = Gson()
                            val body: ResponseBody? = response.errorBody()
                            val apiError = runCatching { gson.fromJson<ApiErrorEntity>(
                                body?.string(),
                                ApiErrorEntity::class.java
                            ) }.getOrNull()
                            val emptyError = ApiErrorEntity("", "", "")
                            // Falls back to an entity with empty fields when the error body is
                            // missing or cannot be parsed.
                            val err = if (apiError != null) {
                                ApiErrorEntity(apiError.status, apiError.code, apiError.message)
                            } else {
                                emptyError
                            }
                            ApiErrorDialog().showDialog(activity, err)
                        }
                    }

                    override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                        showProgressBar(false)
                        ApiErrorDialog().showDialog(
                            activity, ApiErrorEntity(
                                "",
                                "", t.message ?: ""
                            )
                        )
                        t.stackTrace
                    }
                })
        } catch (ex: Exception) {
            ex.stackTrace
        }
    }

    /** お気に入り編集ダイアログ表示 **/
    private fun showFavoriteView(detailData: DetailData) {

        // The dialog is tagged FavoriteDialog in the activity's fragment manager. If one with that
        // tag already exists, no second dialog is shown, but the analytics event below is still
        // sent.
        val ft = FavoriteDialogFragment.newInstance(
            detailData,
            "mai014"
        )
        val prev = requireActivity().supportFragmentManager.findFragmentByTag("FavoriteDialog")
        if (prev == null) {
            ft.show(requireActivity().supportFragmentManager, "FavoriteDialog")
        }
        sendFavoriteClickEvent()
    }

    /** jodapp_ellipsis_button */
    private fun sendFavoriteClickEvent() {
        // Logs jodapp_ellipsis_button with this screen's name and the member id.
        val app = requireActivity().application as TalrotiaApplication
        val map = mapOf(
            JODParam.SCREEN_NAME to JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL
        )
        JODFirebaseAnalyticsUtil.logEvent(
            requireActivity(), "jodapp_ellipsis_button",
            map, app.memberId
        )
    }

    /** 一覧が空のときの表示切替 **/
    private fun checkEmptyList() {

        // On the schedule or overlook tab, an empty list hides both sections and shows the empty
        // layout. Returning early keeps the all-view rules below from running.
        if (mTabMenu == FragmentTabMenuEnum.SCHEDULE && mScheduleList.isNullOrEmpty()) {
            mScheduleTextView.visibility = View.GONE
            mScheduleRecyclerView.visibility = View.GONE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.GONE
            mOverlookRecyclerView.visibility = View.GONE
            mOverlookFooter.visibility = View.GONE
            mEmptyLayout.visibility = View.VISIBLE
            return
        } else if (mTabMenu == FragmentTabMenuEnum.OVERLOOK && mOverlookList.isNullOrEmpty()) {
            mScheduleTextView.visibility = View.GONE
            mScheduleRecyclerView.visibility = View.GONE
            mScheduleFooter.visibility = View.GONE
            mOverlookTextView.visibility = View.GONE
            mOverlookRecyclerView.visibility = View.GONE
            mOverlookFooter.visibility = View.GONE
            mEmptyLayout.visibility = View.VISIBLE
            return
        } else if (mTabMenu == FragmentTabMenuEnum.NONE) {
            // All view: the empty layout shows only when both lists are empty, and when just one
            // is empty only its section is hidden. This method never hides the empty layout;
            // dataAllClear and the tab handlers do that.
            if (mScheduleList.isNullOrEmpty() && mOverlookList.isNullOrEmpty()) {
                mScheduleTextView.visibility = View.GONE
                mScheduleRecyclerView.visibility = View.GONE
                mScheduleFooter.visibility = View.GONE
                mOverlookTextView.visibility = View.GONE
                mOverlookRecyclerView.visibility = View.GONE
                mOverlookFooter.visibility = View.GONE
                mEmptyLayout.visibility = View.VISIBLE
                return
            } else if (mScheduleList.isNullOrEmpty() && !mOverlookList.isNullOrEmpty()) {
                mScheduleTextView.visibility = View.GONE
                mScheduleRecyclerView.visibility = View.GONE
                mScheduleFooter.visibility = View.GONE

            } else if (!mScheduleList.isNullOrEmpty() && mOverlookList.isNullOrEmpty()) {
                mOverlookTextView.visibility = View.GONE
                mOverlookRecyclerView.visibility = View.GONE
                mOverlookFooter.visibility = View.GONE
            }
        }
    }

    /**
     * Appends a new page to the cached all-view schedule in place, then stores a fresh entity with
     * the response's count and page fields and that list. It does nothing when the cached list is
     * missing or empty, so the entity then keeps its old page values.
     */
    private fun saveAllScheduleEntity(entity: ScheduleEntity) {
        val application = requireActivity().application as TalrotiaApplication
        val category =
            if (mCategoryCode.isNullOrEmpty()) "all" else mCategoryCode
        val scheduleList =
            application.homeAllScheduleEntity?.get(category)?.list

        // The in-place append needs the cached list to be an ArrayList. The callers run their
        // merge into mScheduleList before this call, so a list shared with the fragment is copied
        // before it grows.
        if (!scheduleList.isNullOrEmpty()) {
            (scheduleList as ArrayList?)?.also { list ->
                if (!entity.list.isNullOrEmpty()) {
                    for (item in entity.list!!) {
                        list.add(item)
                    }
                }
            }
            // E.g. 10 rows cached and page 2 with 10 rows gives a stored entity of 20 rows,
            // now_page 2 and the response's total_page.
            val scheduleEntity = ScheduleEntity(
                count = entity.count,
                count_per_page = entity.count_per_page,
                total_page = entity.total_page,
                now_page = entity.now_page,
                list = scheduleList, // đã cập nhật
                status = entity.status
            )
            application.homeAllScheduleEntity?.put(category!!, scheduleEntity)
        }
    }

    /**
     * Overlook counterpart of saveAllScheduleEntity, writing to homeAllOverlookEntity under the
     * same category rule.
     */
    private fun saveAllOverlookEntity(entity: ProgramLiveEntity) {
        val application = requireActivity().application as TalrotiaApplication
        val category =
            if (mCategoryCode.isNullOrEmpty()) "all" else mCategoryCode
        val overlookList =
            application.homeAllOverlookEntity?.get(category)?.list

        if (!overlookList.isNullOrEmpty()) {
            (overlookList as ArrayList?)?.also { list ->
                if (!entity.list.isNullOrEmpty()) {
                    for (item in entity.list!!) {
                        list.add(item)
                    }
                }
            }
            val overlookEntity = ProgramLiveEntity(
                list = overlookList,
                count = entity.count,
                count_per_page = entity.count_per_page,
                total_page = entity.total_page,
                now_page = entity.now_page,
                status = entity.status
            )
            application.homeAllOverlookEntity?.put(category!!, overlookEntity)
        }
    }

    /**
     * Builds a new list with the fragment's current items followed by the new page, leaving
     * mScheduleList itself untouched. Duplicates are kept as they are.
     */
    private fun addScheduleList(list: List<ScheduleList>): List<ScheduleList> {
        val scheduleList = ArrayList<ScheduleList>()
        if (!mScheduleList.isNullOrEmpty()) {
            for (item in mScheduleList!!) {
                scheduleList.add(item)
            }
        }
        for (item in list) {
            scheduleList.add(item)
        }
        return scheduleList
    }

    /**
     * Single-tab counterpart for homeScheduleEntity. It returns early when no entry exists for the
     * key, and it reads the map with !!, so the caller must have created the map first.
     */
    private fun saveScheduleEntity(entity: ScheduleEntity) {
        val application = (requireActivity().application as TalrotiaApplication)
        if (mCategoryCode.isNullOrEmpty() || mCategoryCode == "all") {
            // For a null, empty or "all" code the "all" key is used, matching the unfiltered
            // branch of getScheduleData.
            if (application.homeScheduleEntity!!.get("all") == null) return
            val list = application.homeScheduleEntity!!.get("all")!!.list

            if (!list.isNullOrEmpty()) {
                (list as ArrayList?)?.let {
                    if (entity.list != null && entity.list!!.isNotEmpty()) {
                        for (item in entity.list!!) {
                            it.add(item)
                        }
                    }
                }

                val scheduleEntity = ScheduleEntity(
                    count = entity.count,
                    count_per_page = entity.count_per_page,
                    total_page = entity.total_page,
                    now_page = entity.now_page,
                    list = list,
                    status = entity.status
                )
                application.homeScheduleEntity?.put("all", scheduleEntity)
            }
        } else {
            // Any other code is used directly as the key, as the category branch of
            // getScheduleData stores it.
            if (application.homeScheduleEntity!!.get(mCategoryCode) == null) return
            val list = application.homeScheduleEntity!!.get(mCategoryCode)!!.list
            if (!list.isNullOrEmpty()) {
                (list as ArrayList?)?.let {
                    if (entity.list != null && entity.list!!.isNotEmpty()) {
                        for (item in entity.list!!) {
                            it.add(item)
                        }
                    }
                }

                val scheduleEntity = ScheduleEntity(
                    count = entity.count,
                    count_per_page = entity.count_per_page,
                    total_page = entity.total_page,
                    now_page = entity.now_page,
                    list = list,
                    status = entity.status
                )
                application.homeScheduleEntity?.put(mCategoryCode!!, scheduleEntity)
            }
        }
    }

    /**
     * Builds a new ArrayList of the current rows followed by the page, e.g. 10 plus 10 gives 20,
     * leaving mOverlookList itself unchanged. Duplicates are kept.
     */
    private fun addOverlookList(list: List<ProgramLiveList>): List<ProgramLiveList> {
        val overlookList = ArrayList<ProgramLiveList>()
        if (!mOverlookList.isNullOrEmpty()) {
            for (item in mOverlookList!!) {
                overlookList.add(item)
            }
        }
        for (item in list) {
            overlookList.add(item)
        }
        return overlookList
    }

    /**
     * Overlook-tab counterpart of saveScheduleEntity. It appends to homeOverlookEntity in place
     * and replaces the entity with the response's count and page fields.
     */
    private fun saveOverlookEntity(entity: ProgramLiveEntity) {
        val application = (requireActivity().application as TalrotiaApplication)
        // Unlike saveScheduleEntity, it first returns when the whole map is null or empty.
        if (application.homeOverlookEntity.isNullOrEmpty()) return
        if (mCategoryCode.isNullOrEmpty() || mCategoryCode == "all") {
            if (application.homeOverlookEntity!!.get("all") == null) return
            val list = application.homeOverlookEntity!!.get("all")!!.list
            if (!list.isNullOrEmpty()) {
                (list as ArrayList?)?.let {
                    if (entity.list != null && entity.list!!.isNotEmpty()) {
                        for (item in entity.list!!) {
                            it.add(item)
                        }
                    }
                }

                val overlookEntity = ProgramLiveEntity(
                    list = list,
                    count = entity.count,
                    count_per_page = entity.count_per_page,
                    total_page = entity.total_page,
                    now_page = entity.now_page,
                    status = entity.status
                )
                application.homeOverlookEntity!!["all"] = overlookEntity
            }
        } else {
            if (application.homeOverlookEntity!!.get(mCategoryCode) == null) return
            val list = application.homeOverlookEntity!!.get(mCategoryCode)!!.list
            if (!list.isNullOrEmpty()) {
                (list as ArrayList?)?.let {
                    if (entity.list != null && entity.list!!.isNotEmpty()) {
                        for (item in entity.list!!) {
                            it.add(item)
                        }
                    }
                }

                val overlookEntity = ProgramLiveEntity(
                    list = list,
                    count = entity.count,
                    count_per_page = entity.count_per_page,
                    total_page = entity.total_page,
                    now_page = entity.now_page,
                    status = entity.status
                )
                // mCategoryCode is non-null here because the "all" branch handled null and empty
                // codes.
                application.homeOverlookEntity!![mCategoryCode!!] = overlookEntity
            }
        }
    }
}
