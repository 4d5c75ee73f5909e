/*
 * Drives a RecyclerView grid of ScheduleList entries with one footer cell after them. The caller
 * supplies the rows through setList and the paging position through setCurrentPage. getItemCount
 * and getItemViewType then decide which slot is the footer, onCreateViewHolder inflates either the
 * entry or the footer layout, and onBindViewHolder sets the thumbnail, badges and date text. One
 * OnItemClickListener receives both kinds of tap, getting null for the footer.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import jp.co.talrotia.R
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.util.DateUtility

class CommonGridScheduleAdapter(
    private val context: Context
) : RecyclerView.Adapter<CommonGridScheduleAdapter.BaseViewHolder>() {

    private var mCurrentPage = 0
    private var mTotalPage = 0
    /**
     * setList swaps the contents without any change notification, so the caller must notify the
     * adapter for the grid to update.
     */
    private var mList = arrayListOf<ScheduleList>()

    /**
     * setItemClickListener has to be called before any tap, because this lateinit listener throws
     * UninitializedPropertyAccessException if it is read unset.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private val mItem =  1
    private val mFooter =  2

    fun setList(list: List<ScheduleList>) {
        mList.clear()
        mList.addAll(list)
    }

    fun setCurrentPage(currentPage: Int, totalPage: Int) {
        mCurrentPage = currentPage
        mTotalPage = totalPage
    }

    /**
     * One slot beyond the list holds the footer, so 5 entries make 6 slots; an empty list makes 0
     * slots and no footer.
     */
    override fun getItemCount(): Int {
        return if (mList.size > 0) {
            mList.size + 1
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        if(position >= mList.size)
            return mFooter
        return mItem
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // アイテムプロパティ
            val item = mList[position]
            // The cancel and clear stop a reused holder from showing an image still loading for
            // its earlier entry, or keeping that image when this entry has no usable URL.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
            if (item.imageUrls.isNullOrEmpty().not()) {
                // The scan stops at the first non-empty URL, so ["", "x", "y"] shows "x".
                for (i in 0 until item.imageUrls.size) {
                    if (item.imageUrls[i].isNotEmpty()) {
                        // 画像を置き換え
                        Picasso.get()
                            .load(item.imageUrls[i])
                            .into(holder.image)
                        break
                    }
                }
            }

            // ライブマーク
            if (item.op_live == 1) {
                holder.labelLive.visibility = View.VISIBLE
            } else {
                holder.labelLive.visibility = View.GONE
            }

            // フリーマーク・会員のみ無料マーク
            if (item.op_free == 1) {
                // op_free takes priority over op_member_free, so only one of the two badges can
                // show. Both are set in every branch since the views are recycled.
                holder.labelFree.visibility = View.VISIBLE
                holder.labelMemberFree.visibility = View.GONE
            } else {
                holder.labelFree.visibility = View.GONE
                if (item.op_member_free == 1) {
                    holder.labelMemberFree.visibility = View.VISIBLE
                } else {
                    holder.labelMemberFree.visibility = View.GONE
                }
            }

            // 配信日時
            var startDate = ""
            // The start and end are chosen independently, each live time first and display time
            // second, so one can come from live and the other from display. With neither set, the
            // value remains "".
            if (item.live_start_datetime.isNullOrEmpty().not()) {
                startDate = item.live_start_datetime
            } else if (item.display_start_datetime.isNullOrEmpty().not()) {
                startDate = item.display_start_datetime
            }

            var endDate = ""
            if (item.live_end_datetime.isNullOrEmpty().not()) {
                endDate = item.live_end_datetime
            } else if (item.display_end_datetime.isNullOrEmpty().not()) {
                endDate = item.display_end_datetime
            }

            val dateStr = DateUtility().getDate(startDate, endDate)
            // 表示日時が存在する場合に更新する
            if (dateStr.isNotEmpty()) {
                holder.date.text = dateStr
                holder.date.visibility = View.VISIBLE
            } else {
                // The date is hidden explicitly so that a recycled view drops the date of its
                // earlier entry.
                holder.date.visibility = View.GONE
            }

            holder.itemView.setOnClickListener {
                itemClickListener.onClick(item)
            }
        } else if (holder is FooterHolder) {
            // With the current page at or above the total, for example 4 of 4 or the initial 0 of
            // 0, the footer is gone.
            if (mCurrentPage >= mTotalPage) {
                holder.layout.visibility = View.GONE
            } else {
                holder.layout.visibility = View.VISIBLE
                holder.layout.setOnClickListener {
                    // Passing null lets the listener tell a footer tap from an entry tap.
                    itemClickListener.onClick(null)
                }
            }
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (viewType == mItem) {
            val v = LayoutInflater.from(context)
                .inflate(R.layout.common_item, parent, false)
            holder = ItemViewHolder(v)
        } else {
            val footer = LayoutInflater.from(context)
                .inflate(R.layout.common_grid_footer, parent, false)
            holder = FooterHolder(footer)
        }
        return holder
    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url)
        val date: TextView = v.findViewById(R.id.date)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
    }

    inner class FooterHolder(v: View) : BaseViewHolder(v) {
        var layout: LinearLayout = v.findViewById(R.id.footer_layout)
    }

    interface OnItemClickListener {
        fun onClick(item: ScheduleList?)
    }
}
