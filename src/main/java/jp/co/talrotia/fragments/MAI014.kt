package jp.co.talrotia.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.FragmentTabMenuEnum
import jp.co.talrotia.util.PhOffsetItemDecoration

/**
 * HOME画面クラス
 */
class MAI014 : Fragment() {

    //スケジュールリストビュー
    private lateinit var mScheduleRecyclerView: RecyclerView

    //見逃し番組リストビュー
    private lateinit var mOverlookRecyclerView: RecyclerView

    //セクタブのテキスト
    private var mScheduleTextView: TextView? = null
    private var mOverlookTextView: TextView? = null
    private var mOverlookFooter: ImageView? = null
    private var mScheduleFooter: ImageView? = null

    private lateinit var mRefreshLayout: SwipeRefreshLayout

    //カテゴリータブ
    private var mCategoryTab: TabLayout? = null
    private var mTabLayout: ConstraintLayout? = null

    //トップへ戻る処理のスクロールビュー
    private lateinit var mScrollView: NestedScrollView

    //空表示のレイアウト
    private var mEmptyLayout: View? = null

    //空の時のリンク
    private lateinit var mEmptyLink: ImageView

    //空判定のリスト
    private var mOverlookList: List<ProgramLiveList> = ArrayList()
    private var mScheduleList: List<ScheduleList> = ArrayList()

    //セクタブ名
    private var mAllTab: Button? = null
    private var mScheduleTab: Button? = null
    private var mOverlookTab: Button? = null

    //セクタブ全件数
    private var mOverlookTotalCount = 0
    private var mScheduleTotalCount = 0
    private var mAllOverlookTotalCount = 0
    private var mAllScheduleTotalCount = 0

    //フッターフラグ
    private var mOverlookFooterFlag = false
    private var mScheduleFooterFlag = false
    private var mAllOverlookFooterFlag = false
    private var mALlScheduleFooterFlag = false

    private var mTabMenu: FragmentTabMenuEnum = FragmentTabMenuEnum.NONE

    //セクタブのタブ名文字列
    private var mTabMenuValue // スケジュール / アーカイブ
            : String? = null

    //カテゴリーコード
    private var mCategoryCode: String? = null

    //スケジュールセクタブの現在のページ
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

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ){

        super.onViewCreated(view, savedInstanceState);

        // On recreation the fragment manager restores a shown BDash web reception dialog by its
        // tag, so the application reference is pointed at that restored instance and it is
        // dismissed rather than left on screen.
        if (savedInstanceState != null) {

            val fragment = parentFragmentManager.findFragmentByTag("--bdash-webview-tag")

            // requireActivity throws when the fragment is detached, so the cast and dismiss run
            // only while an activity is attached.
            if (fragment != null && activity != null && isAdded){

                (requireActivity().application as TalrotiaApplication).bDashWebReception = fragment as BDashWebReception

                (requireActivity().application as TalrotiaApplication).bDashWebReception!!.dismiss()


            }

        }



        // Arguments are optional; without them the category code and tab menu stay null, and the
        // empty link treats a null code like "all".
        val bundle = arguments
        if (bundle != null) {
            mCategoryCode = bundle.getString("category_code")
            mTabMenuValue = bundle.getString("tab_menu")
        }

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

        // One decoration instance is shared by both lists, so both use the same item offset.
        val phOffsetItemDecoration = PhOffsetItemDecoration(10)

        mScheduleRecyclerView = view.findViewById<RecyclerView>(R.id.mai014_schedule_recycler)
        mScheduleRecyclerView.addItemDecoration(phOffsetItemDecoration)
        // A LayoutManager can serve only one RecyclerView, so each list gets its own instance.
        mScheduleRecyclerView.layoutManager = LinearLayoutManager(this.requireContext())

        mOverlookRecyclerView = view.findViewById<RecyclerView>(R.id.mai014_overlook_recycler)
        mOverlookRecyclerView.addItemDecoration(phOffsetItemDecoration)
        mOverlookRecyclerView.layoutManager = LinearLayoutManager(this.requireContext())

        mTabLayout = view.findViewById<ConstraintLayout>(R.id.tab_layout_portrait)
        mRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)

        // The back-to-top button is part of the activity layout, not this fragment's view, so it
        // is found through the activity.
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
                    // mScrollY is written by the outer scroll view listener, so the back-to-top
                    // button reappears on release only when the page is away from the top.
                    if (mScrollY == 0) {
                        // トップ位置では非表示にする
                        scrollInitialization.visibility = View.GONE
                    } else {
                        scrollInitialization.visibility = View.VISIBLE
                    }

                }
            }
            // Passing the event on to the list's own onTouchEvent keeps normal scrolling and
            // clicks working; true is returned only when no view is given.
            return@OnTouchListener v?.onTouchEvent(event) ?: true
        })


        //見逃しタブのタッチリスナ
        mOverlookRecyclerView.setOnTouchListener(View.OnTouchListener { v, event ->

            when (event?.action) {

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
            return@OnTouchListener v?.onTouchEvent(event) ?: true
        })


        //スクロールビューのスクロール
        mScrollView.setOnScrollChangeListener(
            View.OnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->

                mScrollY = scrollY;

                // This hides the button whenever the page reaches the top, even if no touch ended
                // there.
                if(scrollY == 0){
                    scrollInitialization.visibility = View.GONE
                }
            }
        )

        //トップへ戻るボタン
        scrollInitialization.setOnClickListener { v ->
            mScrollView.fullScroll(View.FOCUS_UP)
            // The button is hidden at once rather than waiting for the scroll listener to report
            // zero.
            scrollInitialization.visibility = View.GONE
        }

        mEmptyLink.setOnClickListener { v ->

            val url: Uri
            val urlParam: Map<String, String>

            // A null, empty or "all" category opens the base page; any other code is appended to
            // the base URL. For code "x" the result is base +
            // "x?utm_source=App&utm_medium=home&utm_campaign=js_App_home#yearly_schedule", with
            // the fragment after the query so the query is still parsed.
            if (mCategoryCode
                    .isNullOrEmpty() || mCategoryCode == "all"
            ) {
                url = Uri.parse(
                    getString(R.string.empty_link_url) + "?utm_source=App&utm_medium=home&utm_campaign=js_App_home"
                )

                // The logged URL leaves out the utm query, so analytics records only the page
                // address.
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
            // The event is sent before the browser intent, so it is logged even if no app can
            // handle the link.
            sendEvent(eventParam = urlParam)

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
     */
    companion object : BaseFragment {
        /** フラグメント初期化用 */
        override fun newInstance(): MAI014 {
            return MAI014()
        }
    }

}
