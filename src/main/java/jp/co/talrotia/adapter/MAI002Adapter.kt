/*
 * Adapter for a paged schedule list: every entry in the list becomes a card, and one footer row
 * always follows a non-empty list. setCurrentPage stores the paging state and the count of leading
 * live entries. onBindViewHolder reads that state on each bind to tint the leading rows and to
 * decide whether the footer's more button shows. setList and setCurrentPage send no change
 * notification, so the caller refreshes the view afterwards. Card clicks go to the required item
 * listener, favorite taps go to the favorite listener, and footer taps go to the more listener.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import jp.co.talrotia.R
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.util.DateUtility

class MAI002Adapter(private val context: Context) :
    RecyclerView.Adapter<MAI002Adapter.BaseViewHolder>() {

    private var mList = ArrayList<ScheduleList>()
    private val mItem = 1
    private val mFooter = 2
    /**
     * Paging state and live-entry count, all zero until setCurrentPage is called.
     */
    private var mCurrentPage = 0
    private var mTotalPage = 0
    private var mLiveDataSize = 0
    /**
     * Required before any card is tapped, since card clicks call it without a null check.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var moreClickListener: OnMoreClickListener? = null
    private var favoriteClickListener: OnFavoriteClickListener? = null

    /**
     * Replaces the contents in place, keeping the adapter's own list instance.
     */
    fun setList(list: ArrayList<ScheduleList>) {
        mList.clear()
        mList.addAll(list)
    }

    /**
     * Values are read only when rows bind, so they should be set before the refresh that redraws
     * the list. size is the number of entries at the start of the list that get the live tint.
     */
    fun setCurrentPage(currentPage: Int, totalPage: Int, size: Int) {
        mCurrentPage = currentPage
        mTotalPage = totalPage
        mLiveDataSize = size
    }

    /**
     * For example, 5 entries give 6 rows, the sixth being the footer. An empty list gives 0 rows,
     * so no footer and no more button.
     */
    override fun getItemCount(): Int {
        return when (mList.size > 0) {
            true -> mList.size + 1
            false -> 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position mList.size can reach here as a footer, since getItemCount adds exactly one
        // row.
        return when (position >= mList.size) {
            true -> mFooter
            false -> mItem
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val data = mList[position]
                // ライブ配信バックグラウンド色付け
                when (mLiveDataSize > 0 && position <= mLiveDataSize - 1) {
                    // With mLiveDataSize 3, positions 0 to 2 are tinted. Every other row is set
                    // transparent, which also clears the tint from a recycled holder.
                    true -> holder.background
                        .setBackgroundColor(Color.parseColor("#4B1212"))
                    false -> holder.background
                        .setBackgroundColor(Color.TRANSPARENT)
                }
                // Stops a pending load from a previous binding of this recycled holder and clears
                // its old picture before the new one is requested.
                Picasso.get().cancelRequest(holder.image)
                holder.image.setImageDrawable(null)
                if (!data.imageUrls.isNullOrEmpty()) {
                    val size = data.imageUrls!!.size
                    // Loads the first non-empty URL and stops. With no non-empty URL, nothing is
                    // loaded.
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

                // Free and member-free labels are exclusive. Member-free shows only when op_free
                // is not 1 and op_member_free is 1.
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

                // Unlike the ten-item schedule adapter, this card shows the entry name as its
                // title and puts the start date in a separate field.
                holder.title.text = data.name

                // Falls back from live_start_datetime to display_start_datetime, and to an empty
                // string when both are null or empty.
                val time = when {
                    data.live_start_datetime.isNullOrEmpty() -> when (data.display_start_datetime.isNullOrEmpty()) {
                        true -> ""
                        false -> data.display_start_datetime
                    }
                    else -> data.live_start_datetime
                }

                // Uses the program variant of the date formatter. The date field is hidden when
                // the result is empty, and otherwise ends with "〜".
                val date = DateUtility().getStartDateForProgram(time)

                when (date.isNotEmpty()) {
                    true -> {
                        holder.date.visibility = View.VISIBLE
                        holder.date.text = "$date〜"
                    }
                    false -> holder.date.visibility = View.GONE
                }

                // The whole card background takes the item click, while the favorite area has its
                // own nullable listener.
                holder.background.setOnClickListener { itemClickListener.onClick(it, data) }
                holder.favorite.setOnClickListener { favoriteClickListener?.onClick(it, data) }
            }
            is FooterHolder -> {
                // For example, page 2 of 3 shows the more button, while page 3 of 3 hides it.
                // Before setCurrentPage is called, both values are 0, so the button stays hidden.
                when (mCurrentPage >= mTotalPage) {
                    true -> holder.layout.visibility = View.GONE
                    false -> {
                        holder.layout.visibility = View.VISIBLE
                        // Tapping does nothing if no more listener has been set.
                        holder.layout.setOnClickListener { moreClickListener?.onClick() }
                    }
                }
            }
        }
    }

    fun setFavoriteClickListener(listener: OnFavoriteClickListener) {
        favoriteClickListener = listener
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setMoreClickListener(listener: OnMoreClickListener) {
        moreClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            mItem -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.common_list_item, parent, false)
                ItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.common_list_footer, parent, false)
                FooterHolder(view)
            }
        }
    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
        var image: ImageView = v.findViewById(R.id.image_url)
        val title: TextView = v.findViewById(R.id.common_title)
        val date: TextView = v.findViewById(R.id.common_date)
        val favorite: ConstraintLayout = v.findViewById(R.id.common_favorite)
        val background: ConstraintLayout = v.findViewById(R.id.mai002_background)
    }

    inner class FooterHolder(v: View) : BaseViewHolder(v) {
        /**
         * The footer's clickable view is an image in the shared footer layout.
         */
        var layout: ImageView = v.findViewById(R.id.common_footer)
    }

    interface OnItemClickListener {
        fun onClick(v: View, item: ScheduleList?)
    }

    interface OnMoreClickListener {
        fun onClick()
    }

    interface OnFavoriteClickListener {
        fun onClick(
            v: View, item: ScheduleList?,
        )
    }
}
