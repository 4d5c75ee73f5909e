/*
 * Shows ScheduleList rows in a RecyclerView, followed by one footer row that appears only while
 * more pages remain. The host calls setList and setCurrentPage and then refreshes the adapter.
 * getItemCount and getItemViewType put the footer at the last position, and onBindViewHolder fills
 * each row. Row taps and footer taps both go to the single OnItemClickListener: a row tap passes
 * its item and a footer tap passes null.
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

class MAI013Adapter(private val context: Context) : RecyclerView.Adapter<MAI013Adapter.BaseViewHolder>() {
    /**
     * Because this is lateinit, a tap on a bound row or footer before setItemClickListener is
     * called throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    /**
     * These two values are compared when the footer is bound. The footer shows only while
     * mCurrentPage is below mTotalPage.
     */
    private var mCurrentPage: Int = 0
    private var mTotalPage: Int = 0

    private var mList = ArrayList<ScheduleList>()
    private val mItem = 1
    private val mFooter = 2

    /**
     * Copies the given list into mList. It does not notify the RecyclerView, so the caller must
     * refresh the adapter afterwards.
     */
    fun setList(list: List<ScheduleList>) {
        mList.clear()
        mList.addAll(list)
    }

    fun setCurrentPage(currentPage: Int, totalPage: Int) {
        mCurrentPage = currentPage
        mTotalPage = totalPage
    }

    // One extra row for the footer when the list is not empty
    override fun getItemCount(): Int {
        return if (mList.size > 0) mList.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Because the count is size + 1, only the last position reaches this branch. For example,
        // 5 items put the footer at position 5.
        return if (position >= mList.size) {
            mFooter
        } else {
            mItem
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is MAI013Adapter.ItemViewHolder) {
            val list = mList[position]
            val imageUrls = list.imageUrls
            // A recycled holder may still have a load pending from an earlier row. Cancelling it
            // and clearing the drawable keeps that old image off this row.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
            if (imageUrls != null && imageUrls.isNotEmpty()) {
                val size = imageUrls.size
                // Loads the first non-empty URL only. If every entry is empty, the image view
                // stays blank.
                for (i in 0 until size) {
                    if (imageUrls[i].isNotEmpty()) {
                        Picasso.get().load(imageUrls[i]).into(holder.image)
                        break
                    }
                }
            }

            if (list.op_live == 1) holder.labelLive.visibility = View.VISIBLE
            else holder.labelLive.visibility = View.GONE

            // A free program hides the member-free label even when op_member_free is 1, so at most
            // one of the two labels is visible.
            if (list.op_free == 1) {
                holder.labelFree.visibility = View.VISIBLE
                holder.labelMemberFree.visibility = View.GONE
            }
            else {
                holder.labelFree.visibility = View.GONE
                if (list.op_member_free == 1) holder.labelMemberFree.visibility = View.VISIBLE
                else holder.labelMemberFree.visibility = View.GONE
            }
            // Prefers the live start time and falls back to the display start time. If both are
            // null or empty, the empty string is passed on.
            var start: String? = ""
            if (list.live_start_datetime != null && list.live_start_datetime!!.isNotEmpty()) {
                start  = list.live_start_datetime
            } else if (list.display_start_datetime != null && list.display_start_datetime!!.isNotEmpty()) {
                start  = list.display_start_datetime
            }
            // The end time uses the same fallback, chosen apart from the start, so a live start
            // can pair with a display end.
            var end: String? = ""
            if (list.live_end_datetime != null && list.live_end_datetime!!.isNotEmpty()) {
                end  = list.live_end_datetime
            } else if (list.display_end_datetime != null && list.display_end_datetime!!.isNotEmpty()) {
                end  = list.display_end_datetime
            }
            val dateUtility = DateUtility()
            val date = dateUtility.getDate(start,
                end
            )
            if (date.isNotEmpty()) {
                holder.date.text = date
                holder.date.visibility = View.VISIBLE
            } else {
                holder.date.visibility = View.GONE
            }
            // The listener is set on every bind so that it carries this row's item and not an item
            // from an earlier use of the recycled view.
            holder.itemView.setOnClickListener{itemClickListener.onClick(list)}
        } else if (holder is MAI013Adapter.FooterHolder) {
            // From the last page on (for example, page 3 of 3), the footer is hidden. Otherwise a
            // tap on it reports null rather than an item.
            if (mCurrentPage >= mTotalPage) {
                holder.layout.visibility = View.GONE
            } else {
                holder.layout.visibility = View.VISIBLE
                holder.layout.setOnClickListener{itemClickListener.onClick(null)}
            }
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onClick(item: ScheduleList?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var viewHolder: BaseViewHolder

        if (viewType == mItem) {
            val view = LayoutInflater.from(this.context)
                .inflate(R.layout.common_item, parent, false)
            viewHolder = ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(this.context)
                .inflate(R.layout.common_grid_footer, parent, false)
            viewHolder = FooterHolder(view)
        }
        return viewHolder
    }

    open class BaseViewHolder(v: View) :
        RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) :
        BaseViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url)
        val date: TextView = v.findViewById(R.id.date)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
    }

    inner class FooterHolder(v: View) :
        BaseViewHolder(v)  {
        var layout: LinearLayout = v.findViewById(R.id.footer_layout)
    }
}
