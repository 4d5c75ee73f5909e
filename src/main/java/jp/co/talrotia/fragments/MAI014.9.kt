package jp.co.talrotia.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.adapter.MAI014OverlookAdapter
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.firebaseanalytics.JODFirebaseAnalyticsUtil
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.FragmentTabMenuEnum

/**
 * MAI014 - 見逃し配信一覧
 */
class MAI014 : Fragment() {


    companion object : BaseFragment {
        override fun newInstance(): MAI014 = MAI014()
    }


//    //region 変数
    private var mTabMenu = FragmentTabMenuEnum.NONE // タブメニュー
    /**
     * Null is treated like an empty list, and the adapter then shows no rows.
     */
    private var mOverlookList: List<ProgramLiveList>? = arrayListOf() // 見逃し配信一覧

    private var mCategoryCode: String? = null //タブメニュー　カテゴリーコード

    //    region 表示セット
    private lateinit var mOverlookTextView: TextView //見逃し配信テキスト
//    endregion

    //    region リサイクルView
    private lateinit var mOverlookRecyclerView: RecyclerView //見逃し配信
//    endregion

    //    region リフレッシュ
    private lateinit var mRefreshLayout: SwipeRefreshLayout //プルダウンリフレッシュ
//    endregion

    private var mCount = 10

    //region カテゴリー
    // 見逃し配信
    private var mOverlookCurrentPage = 1 //見逃し配信現在ページ
    private var mOverlookTotalPage = 1 //見逃し配信トータルページ

    //endregion

    //region リスト
    private var mOverlookFooterFlag = false //見逃し配信フッター処理フラグ
    private lateinit var mOverlookFooter: ImageView //見逃し配信フッター
//endregion

    //endregion

    //すべて
    //すべて - カテゴリー
    private var mAllOverlookTotalCount = 0 //見逃し配信トータルカウント
    private var mAllOverlookCurrentPage = 1 //見逃し配信現在ページ
    private var mAllOverlookTotalPage = 1 //見逃し配信トータルページ
    private var mAllOverlookFooterFlag = false  //見逃し配信フッター処理フラグ

    /**
     * 見逃し配信リストセット
     */
    private fun setOverlookAdapter() {
        val list: ArrayList<ProgramLiveList>
        // The schedule tab keeps its progress and refresh indicators running here. Every other tab
        // stops them and checks for an empty list.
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

                    // This cast requires the stored list to be an ArrayList. The adapter receives
                    // that same instance.
                    list = mOverlookList as ArrayList<ProgramLiveList>
                }

                else -> {
                    if (mAllOverlookCurrentPage < mAllOverlookTotalPage) {
                        mOverlookFooterFlag = false
                        mOverlookFooter.visibility = View.VISIBLE
                    } else if (!mAllOverlookFooterFlag) {
                        mOverlookFooter.visibility = View.GONE
                    } else {
                        mOverlookFooterFlag = false
                        mOverlookFooter.visibility = View.VISIBLE
                    }

                    when (mAllOverlookCurrentPage) {
                        1 -> {
                            //１ページ目

                            list = arrayListOf()
                            if (mAllOverlookFooterFlag) {
                                // With the footer flag set, page 1 shows at most the first three
                                // items. Lists of three or fewer are shown whole.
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
                                // If more pages remain, page 1 shows exactly three items. This
                                // requires at least three entries in mOverlookList.
                                for (index in 0..2) {
                                    list.add(mOverlookList!![index])
                                }
                            } else {
                                for (data in mOverlookList!!) {
                                    list.add(data)
                                }
                            }
                        }

                        // This branch only runs when the current page equals the total page and is
                        // not 1, because the 1 branch is matched first.
                        mAllOverlookTotalPage -> {

                            val maxLoopCount: Int = if (!mAllOverlookFooterFlag) {
                                mOverlookList!!.size
                            } else {
                                // With the footer flag set on the last page, the row count is
                                // page*10-7. For example, page 3 gives 23, and the loop below caps
                                // it at mAllOverlookTotalCount.
                                mAllOverlookCurrentPage * 10 - 7
                            }

                            list = arrayListOf()
                            for (index in 0 until maxLoopCount) {

                                //取得したリストを追加
                                if (index < mAllOverlookTotalCount) list.add(mOverlookList!![index])
                            }
                        }

                        else -> {
                            // Middle pages show everything loaded except the last seven items. For
                            // example, 20 loaded items give 13 rows, which matches page 2 of 3
                            // plus 10.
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

        // When the fragment has no activity, the adapter is null. The RecyclerView then gets no
        // adapter, and the calls below are skipped.
        val adapter = activity?.let {
            MAI014OverlookAdapter(it)
        }
        mOverlookRecyclerView.adapter = adapter
        adapter?.setList(list)
        adapter?.notifyDataSetChanged()
        adapter?.setItemClickListener(object : MAI014OverlookAdapter.OnItemClickListener {
            override fun onClick(item: ProgramLiveList) {
                (requireActivity() as? MainActivity)?.prg003Launcher?.launch(PRG003.ResultContract.Arguments(item.code))

                //Firebaseログ
                val eventName = "jodapp_newoverlooked_contents_tap_mai014"

                // A null or empty category code is logged as "all".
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
                // The progress bar is shown first, then the detail for the tapped item's code is
                // requested.
                showProgressBar(true)
                getDetailData(item.code)
            }
        })

        mOverlookFooter.setOnClickListener {
            showProgressBar(true)

            mOverlookFooterFlag = true
            mOverlookFooter.visibility = View.GONE
            // mCount is reset to 10 before each page request.
            mCount = 10

            if (mTabMenu == FragmentTabMenuEnum.OVERLOOK) {
                // The page number is advanced before the fetch, so the request asks for the next
                // page.
                mOverlookCurrentPage++
                getOverlookData()
            } else {
                // On the all tab, the first tap expands the locally truncated list without
                // fetching. Later taps load the next page.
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
        // requireActivity throws unless the fragment is attached, so this must only run while
        // attached.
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
        val categoryName =
            if (!mCategoryCode.isNullOrEmpty()) mCategoryCode.orEmpty() else "all"
        // For example, category code null and tab "x" give JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL +
        // "_all_x".
        val screenName = JODParam.JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL + "_" + categoryName + "_" + tabName
        JODFirebaseAnalyticsUtil.setFirebaseScreenName(requireActivity(), screenName)


    }


    /**
     * ProgressBar表示・非表示
     *
     * @param isShow 表示するか
     */
    private fun showProgressBar(isShow: Boolean) {

        activity?.let {

            // The isAdded check keeps requireActivity from throwing while the fragment is
            // detached.
            if (activity != null && isAdded) {
                MainActivity.showProgressBar(
                    isShow, requireActivity()
                        .findViewById<View>(R.id.progressbar_layout) as FrameLayout, requireActivity()
                )
            }
        }
    }

//    endregion
}
