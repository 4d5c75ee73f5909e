package jp.co.talrotia.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.f_scratch.bdash.mobile.analytics.ScreenViewBuilder
import com.f_scratch.bdash.mobile.analytics.Tracker
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashReport
import com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.FragmentTabMenuEnum
import jp.co.talrotia.util.FragmentUtility

/**
 * Shows one category's schedule and overlook lists. Paging, footer state and cached entities are
 * kept per category code, and "all" is used when no code is given.
 */
class MAI014: Fragment() {

    /**
     * 定数
     */
    private companion object {
        private const val CATEGORY_CODE = "category_code"
        const val TAB_MENU = "tab_menu"

    }

    /**
     * 引数
     */
    private var mCategoryCode: String? = null
    private var mTabMenuValue: String? = null

    /**
     * フッター追加済みか判断
     */
    private var mScheduleFooterFlag: Boolean = false
    private var mOverlookFooterFlag: Boolean = false
    private var mALlScheduleFooterFlag: Boolean = false
    private var mAllOverlookFooterFlag: Boolean = false

    /**
     * リストビュー
     */
    private lateinit var mScheduleRecyclerView: RecyclerView
    private lateinit var mOverlookRecyclerView: RecyclerView

    /**
     * テキストビュー
     */
    private lateinit var mScheduleTextView: TextView
    private lateinit var mOverlookTextView: TextView

    /**
     * リスト
     * 取得データ保持
     */
    private var mOverlookList: List<ProgramLiveList> = mutableListOf()
    private var mScheduleList: List<ScheduleList> = mutableListOf()

    /**
     * 選択中のタブ
     */
    private var mTabMenu: FragmentTabMenuEnum = FragmentTabMenuEnum.NONE

    /**
     * イメージ
     */
    private lateinit var mOverlookFooter: ImageView
    private lateinit var mScheduleFooter: ImageView

    /**
     * 現在のページ
     */
    private var mScheduleCurrentPage: Int = 1
    private var mOverlookCurrentPage: Int = 1
    private var mAllScheduleCurrentPage: Int = 1
    private var mAllOverlookCurrentPage: Int = 1

    /**
     * 該当なしレイアウト
     */
    private lateinit var mEmptyLayout: View

    override fun onResume() {
        // The tab and category are re-sent only when this flag is set. The NONE tab maps to "all",
        // SCHEDULE maps to "schedule", and every other tab maps to "overlook".
        if (MainActivity.mHideFlg) {
            val bundle = Bundle()
            bundle.putString(TAB_MENU,
                when (mTabMenu) {
                    FragmentTabMenuEnum.NONE -> "all"
                    FragmentTabMenuEnum.SCHEDULE -> "schedule"
                    else -> "overlook"
                })
            // An empty category code is treated the same as null, so both become "all".
            bundle.putString(CATEGORY_CODE,if (!mCategoryCode.isNullOrEmpty()) mCategoryCode else "all")

            val activity = activity
            val application: TalrotiaApplication =
                activity?.application as TalrotiaApplication
            val navigationId = application.navigationId
            val fragment = FragmentUtility.getStackFragment(navigationId)
            // The detail screen is re-shown only on the home tab and only when that tab already
            // has a stacked fragment.
            if (navigationId == R.id.home_tab && fragment != null) {
                FragmentUtility.show("homeProgramDetail_", activity, bundle)
            }
        }

        var categoryCode: String
        var tabMenu: String
        // This fallback and label mapping must stay identical to the one in sendTracker so that
        // the web reception and the tracker get the same view name.
        categoryCode = if (!mCategoryCode.isNullOrEmpty()) mCategoryCode as String else "all"
        tabMenu = if (!mTabMenuValue.isNullOrEmpty()) {
            // The labels come from string resources, so the view name follows the resource text
            // rather than the raw tab value. An unknown value such as "x" falls back to the "all"
            // label.
            when (mTabMenuValue) {
                "overlook" -> getString(R.string.overlooked)
                "schedule" -> getString(R.string.coming_soon)
                else -> getString(R.string.all)
            }
        } else getString(R.string.all)

        // For a null category on the schedule tab, this gives the screen-name constant, then
        // "_all_", then the coming_soon text.
        val viewName = "${JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL}_${categoryCode}_$tabMenu"

        if(activity != null && isAdded) {
            val application: TalrotiaApplication =
                requireActivity().application as TalrotiaApplication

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

        // The tracker is sent after the web reception message is requested and before
        // super.onResume.
        sendTracker()

        super.onResume()
    }


    /**
     * アナリティクスにデータを連携する処理
     *
     */
    private fun sendTracker() {

        var categoryCode: String = if (!mCategoryCode.isNullOrEmpty()) mCategoryCode as String else "all"
        val tabMenu: String = if (!mTabMenuValue.isNullOrEmpty()) {
            when (mTabMenuValue) {
                "overlook" -> getString(R.string.overlooked)
                "schedule" -> getString(R.string.coming_soon)
                else -> getString(R.string.all)
            }
        } else getString(R.string.all)

        val viewName = "${JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL}_${categoryCode}_$tabMenu"

        // Nothing is sent while the fragment is detached, because the tracker needs the activity
        // as its context.
        if(activity != null && isAdded) {
            val application: TalrotiaApplication =
                requireActivity().application as TalrotiaApplication

            // アナリティクス初期化(名前)
            val tracker = Tracker.getInstance(activity as Context)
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

        mScheduleTextView.visibility = View.GONE
        mOverlookTextView.visibility = View.GONE
        mScheduleRecyclerView.visibility = View.GONE
        mOverlookRecyclerView.visibility = View.GONE
        mScheduleFooter.visibility = View.GONE
        mOverlookFooter.visibility = View.GONE
        mEmptyLayout.visibility = View.GONE
        mScheduleFooterFlag = false
        mOverlookFooterFlag = false
        mALlScheduleFooterFlag = false
        mAllOverlookFooterFlag = false
        mScheduleList = emptyList()
        mOverlookList = emptyList()
        mAllScheduleCurrentPage = 1
        mAllOverlookCurrentPage = 1
        mScheduleCurrentPage = 1
        mOverlookCurrentPage = 1

        mScheduleRecyclerView.removeAllViewsInLayout()
        mOverlookRecyclerView.removeAllViewsInLayout()
        val categoryCode: String = if (!mCategoryCode.isNullOrEmpty()) mCategoryCode as String else "all"
        val application: TalrotiaApplication =
            requireActivity().application as TalrotiaApplication

        // Only this category's cached entries are dropped from the four application maps. Cached
        // entries for other categories stay.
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

        // The fetch runs after the caches are cleared, so it cannot reuse stale data. Any tab
        // other than SCHEDULE or OVERLOOK, including NONE, loads the combined schedule.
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

}
