/*
 * Shows up to ten schedule entries in a RecyclerView, adding one footer row when the list holds
 * more than ten. setList copies entries into the adapter's own list. getItemCount and
 * getItemViewType work out the row count and row kind from that list's size. onBindViewHolder
 * fills each item row with the first non-empty image URL, the live and free labels and a start
 * date. A tap on an item image passes that entry to the registered OnItemClickListener and a
 * footer tap passes null, so the listener must be set before any row is tapped.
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

class MAI005ScheduleAdapter(private val context: Context) :
    RecyclerView.Adapter<MAI005ScheduleAdapter.BaseViewHolder>() {

    private var mList = ArrayList<ScheduleList>()
    /**
     * Replaces the contents but keeps the same list object; no notify call is made here, so the
     * caller must notify the adapter for rows to redraw.
     */
    fun setList(list: List<ScheduleList>) {
        mList.clear()
        mList.addAll(list)
    }

    // At most 10 items are shown; beyond that the 11th row is a footer
    override fun getItemCount() = if (mList.size > 0) {
        // Example: 15 entries give 11 rows (ten items plus the footer), while 7 entries give 7
        // rows and no footer.
        if (mList.size > 10) 11 else mList.size
    } else {
        0
    }

    private val mItem = 1
    private val mFooter = 2

    override fun getItemViewType(position: Int): Int {
        // Matches the count above: position 10 is the footer only when more than ten entries
        // exist, so onBindViewHolder never reads mList at index 10 or beyond.
        return if (mList.size > 10 && position >= 10) {
            mFooter
        } else {
            mItem
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val item: ScheduleList = mList[position]

            // Only the first non-empty URL is loaded; the break stops later URLs from loading into
            // the same ImageView.
            if (!item.imageUrls.isNullOrEmpty()) for (i: Int in item.imageUrls.indices) {
                if (item.imageUrls[i].isNotEmpty()) {
                    Picasso.get()
                        .load(item.imageUrls[i])
                        .into(holder.image)
                    break
                }
            }
            if (item.op_live == 1) {
                holder.labelLive.visibility = View.VISIBLE
            } else {
                holder.labelLive.visibility = View.GONE
            }
            // Free takes precedence over member-free: when op_free is 1 the member-free label
            // stays hidden whatever op_member_free holds.
            if (item.op_free == 1) {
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
            // live_start_datetime is preferred, then display_start_datetime; if both are null or
            // empty, an empty string is passed to getStartDate.
            val startTime = if (!item.live_start_datetime.isNullOrEmpty()) {
                item.live_start_datetime
            } else {
                if (!item.display_start_datetime.isNullOrEmpty()) item.display_start_datetime else ""
            }
            val startDate = DateUtility().getStartDate(startTime)
            // An empty result from getStartDate hides the title; otherwise the date is shown
            // followed by "~".
            if (startDate.isNotEmpty()) {
                holder.title.visibility = View.VISIBLE
                holder.title.text = "$startDate~"
            } else {
                holder.title.visibility = View.GONE
            }
            // The listener is set again on each bind, so a recycled view reports the entry now
            // bound to it.
            holder.image.setOnClickListener {
                itemClickListener.onClick(item)
            }
        } else if (holder is FooterHolder) {
            holder.layout.setOnClickListener {
                itemClickListener.onClick(null)
            }
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    /**
     * Being lateinit, reading this before setItemClickListener has been called throws, so any tap
     * before registration fails.
     */
    private lateinit var itemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onClick(item: ScheduleList?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View

        return if (viewType == mItem) {
            view = LayoutInflater.from(context).inflate(R.layout.mai005_item, parent, false)
            ItemViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.mai005_footer, parent, false)
            FooterHolder(view)
        }
    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)
    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var image = v.findViewById(R.id.image_url) as ImageView
        val title = v.findViewById(R.id.title) as TextView
        val labelLive = v.findViewById(R.id.label_live) as ImageView
        val labelFree = v.findViewById(R.id.label_free) as ImageView
        val labelMemberFree = v.findViewById(R.id.label_member_free) as ImageView
    }

    inner class FooterHolder(v: View) : BaseViewHolder(v) {
        var layout = v.findViewById(R.id.mai001_footer_layout) as LinearLayout
    }
}
