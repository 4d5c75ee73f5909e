/*
 * Adapter that shows up to ten schedule entries as picture cards in a RecyclerView, with one
 * footer row after them when the list holds more than ten. setList replaces the backing list in
 * place but triggers no change notification itself. getItemCount caps the rows at eleven, and
 * getItemViewType marks position 10 as the footer. onCreateViewHolder and onBindViewHolder then
 * build and fill the matching holder. Clicks on a card image and on the footer go to the required
 * item listener, and the footer passes a null entry. Clicks on the favorite area go to the
 * optional click listener.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import jp.co.talrotia.R
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.util.DateUtility

class MAI001ScheduleAdapter(private val context: Context) :
    RecyclerView.Adapter<MAI001ScheduleAdapter.BaseViewHolder>() {

    /**
     * Adapter-owned copy. setList clears and refills this same instance, so the list passed in is
     * never kept.
     */
    private var mList = ArrayList<ScheduleList>()
    /**
     * mItem and mFooter are the view-type codes. onCreateViewHolder inflates the footer for any
     * code other than mItem.
     */
    private val mItem = 1
    private val mFooter = 2
    /**
     * Used by image and footer clicks, so setItemClickListener must run before the first such
     * click.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var clickListener: OnClickListener? = null

    /**
     * Copies the entries only. The caller has to notify the adapter so the rows are redrawn.
     */
    fun setList(list: List<ScheduleList>) {
        mList.clear()
        mList.addAll(list)
    }

    /**
     * For example, 4 entries give 4 rows and 15 entries give 11 rows (10 cards plus the footer).
     * An empty list gives 0 rows, so no footer appears.
     */
    override fun getItemCount(): Int {
        return when (mList.size > 0) {
            true -> when (mList.size > 10) {
                true -> 11
                false -> mList.size
            }
            false -> 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With exactly 10 entries, position 10 never exists, so every row is a card. The footer
        // appears only once there are at least 11 entries.
        return when (mList.size > 10 && position >= 10) {
            true -> mFooter
            false -> mItem
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                // Card positions are always below 10 and below mList.size, so this index is in
                // range.
                val data = mList[position]
                // Holders are recycled. Cancelling the old Picasso request and clearing the
                // drawable keeps a slower earlier load, or a stale picture, off this row.
                Picasso.get().cancelRequest(holder.image)
                holder.image.setImageDrawable(null)
                if (!data.imageUrls.isNullOrEmpty()) {
                    val size = data.imageUrls!!.size
                    // The labelled run block lets return@loop stop at the first non-empty URL.
                    // Empty URLs are skipped, and if no URL is usable the image stays cleared.
                    kotlin.run loop@{
                        repeat(size) {
                            if (data.imageUrls!![it].isNotEmpty()) {
                                Picasso.get().load(data.imageUrls!![it])
                                    .into(holder.image)
                                return@loop
                            }
                        }
                    }
                }

                if (data.op_live == 1) {
                    holder.labelLive.visibility = View.VISIBLE
                } else {
                    holder.labelLive.visibility = View.GONE
                }

                // The free and member-free labels never show together. Member-free appears only
                // when op_free is not 1 and op_member_free is 1.
                if (data.op_free == 1) {
                    holder.labelFree.visibility = View.VISIBLE
                    holder.labelMemberFree.visibility = View.GONE
                } else {
                    holder.labelFree.visibility = View.GONE
                    holder.labelMemberFree.visibility = when (data.op_member_free) {
                        1 -> View.VISIBLE
                        else -> View.GONE
                    }
                }

                // Prefers live_start_datetime, then display_start_datetime, then an empty string
                // when both are null or empty.
                val time = when {
                    data.live_start_datetime.isNullOrEmpty() -> when (data.display_start_datetime.isNullOrEmpty()) {
                        true -> ""
                        false -> data.display_start_datetime
                    }
                    else -> data.live_start_datetime
                }

                val date = DateUtility().getStartDate(time)

                // The formatted start date gets a trailing "~". The title is hidden when
                // getStartDate returns an empty string.
                when (date.isNotEmpty()) {
                    true -> {
                        holder.title.visibility = View.VISIBLE
                        holder.title.text = "$date~"
                    }
                    false -> holder.title.visibility = View.GONE
                }

                // Listeners are set again on every bind so they capture this row's current entry
                // rather than one from an earlier bind.
                holder.image.setOnClickListener { itemClickListener.onClick(it, data) }

                holder.favoriteButton.setOnClickListener {
                    clickListener?.onClick(
                        it,
                        data
                    )
                }

            }
            is FooterHolder -> {
                // The footer reports a null entry, which is how the item listener can tell it
                // apart from a card click.
                holder.layout.setOnClickListener {
                    itemClickListener.onClick(
                        it,
                        null
                    )
                }
            }
        }
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            mItem -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.mai001_item, parent, false)
                ItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.mai001_footer, parent, false)
                FooterHolder(view)
            }
        }
    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
        val title: TextView = v.findViewById(R.id.title)
        var image: ImageView = v.findViewById(R.id.image_url)
        var favoriteButton: ConstraintLayout = v.findViewById(R.id.favorite_home)
    }

    inner class FooterHolder(v: View) : BaseViewHolder(v) {
        var layout: LinearLayout = v.findViewById(R.id.mai001_footer_layout)
    }

    interface OnItemClickListener {
        fun onClick(v: View, item: ScheduleList?)
    }

    interface OnClickListener {
        fun onClick(
            v: View,
            item: ScheduleList?,
        )
    }
}
