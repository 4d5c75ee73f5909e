package jp.co.talrotia.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.Activity.PRG003
import jp.co.talrotia.adapter.MAI014ScheduleAdapter
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.firebaseanalytics.JODParam
import jp.co.talrotia.util.FragmentTabMenuEnum

class MAI014 : Fragment() {

    companion object: BaseFragment {
        override fun newInstance(): MAI014 {
            return MAI014()
        }
    }

    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mScheduleTextView: TextView
    private lateinit var mScheduleRecyclerView: RecyclerView
    private lateinit var mScheduleFooter: ImageView
    private var mCategoryCode: String? = null
    private var mScheduleList: MutableList<ScheduleList>? = ArrayList()
    private var mAllScheduleTotalCount = 0
    private var mScheduleFooterFlag = false
    private var mALlScheduleFooterFlag = false
    private var mScheduleCurrentPage = 1
    private var mScheduleTotalPage = 1
    private var mAllScheduleCurrentPage = 1
    private var mAllScheduleTotalPage = 1
    private var mTabMenu: FragmentTabMenuEnum? = FragmentTabMenuEnum.NONE
    private var mCount = 10


    private fun setScheduleAdapter() {
        // Refresh and progress indicators are stopped only for the schedule tab, or for NONE after
        // a footer tap.
        if (mTabMenu == FragmentTabMenuEnum.SCHEDULE || (mTabMenu == FragmentTabMenuEnum.NONE && mScheduleFooterFlag)) {
            mRefreshLayout.isRefreshing = false
            showProgressBar(false)
            checkEmptyList()
        }
        // Stays empty when nothing is loaded, so the adapter is cleared.
        var scheduleList = ArrayList<ScheduleList>()
        if (!mScheduleList.isNullOrEmpty()) {
            mScheduleRecyclerView.visibility = View.VISIBLE
            mScheduleTextView.visibility = View.VISIBLE
            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                if (mScheduleCurrentPage < mScheduleTotalPage) {
                    mScheduleFooterFlag = false
                    mScheduleFooter.visibility = View.VISIBLE
                } else {
                    mScheduleFooter.visibility = View.GONE
                }
                // The cast passes the same list object to the adapter, not a copy.
                scheduleList = mScheduleList as ArrayList<ScheduleList>
            } else {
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
                    if (mALlScheduleFooterFlag) {
                        // Lists of up to two items are shown whole. Larger ones are cut to three.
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
                        // Takes indices 0 to 2, so this branch reads three items from the loaded
                        // list.
                        for (i in 0..2) {
                            scheduleList.add(mScheduleList!![i])
                        }
                    } else {
                        for (item in mScheduleList!!) {
                            scheduleList.add(item)
                        }
                    }

                } else {

                    // Items to show from the full schedule. On the last page with the collapse
                    // flag set, this is page*10+3-10 (page 2 gives 13). On the last page without
                    // the flag, it is every loaded item. Before the last page, it is size-7 (20
                    // loaded gives 13).
                    val scheduleListIndex = if (mAllScheduleCurrentPage == mAllScheduleTotalPage) {
                        if (!mALlScheduleFooterFlag) {
                            mScheduleList!!.size
                        } else {
                            (mAllScheduleCurrentPage * 10) + 3 - 10
                        }
                    } else {
                        mScheduleList!!.size - 7
                    }

                    // The count is also capped at mAllScheduleTotalCount, so it never reaches past
                    // the reported total.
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
        // A new adapter is built on every call. With no activity attached, the view is left
        // without an adapter.
        val mScheduleAdapter = activity?.let { MAI014ScheduleAdapter(it) }
        mScheduleRecyclerView.adapter = mScheduleAdapter
        mScheduleAdapter?.setList(scheduleList)
        mScheduleAdapter?.notifyDataSetChanged()
        mScheduleAdapter?.setItemClickListener(object : MAI014ScheduleAdapter.OnItemClickListener {
            override fun onClick(item: ScheduleList) {
                (requireActivity() as? MainActivity)?.prg003Launcher?.launch(
                    PRG003.ResultContract.Arguments(
                        item.code
                    )
                )
                // An empty or missing category code is reported as the "all" tab.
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
            override fun onClick(v: View, item: ScheduleList) {
                showProgressBar(true)
                getDetailData(item.code)
            }
        })

        mScheduleFooter.setOnClickListener {
            showProgressBar(true)
            mScheduleFooterFlag = true
            // Hidden at once. setScheduleAdapter shows it again only if more items remain.
            mScheduleFooter.visibility = View.GONE
            mCount = 10

            if (mTabMenu == FragmentTabMenuEnum.SCHEDULE) {
                mScheduleCurrentPage++
                getScheduleData()
            } else {
                // While the collapse flag is set, a tap only clears it and re-renders the items
                // already loaded, with no fetch. Only a later tap advances the page.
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
}
