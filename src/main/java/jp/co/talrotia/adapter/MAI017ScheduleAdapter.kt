/*
 * Shows a list of ScheduleList entries as rows inflated from common_list_item, each with an image,
 * live and free badges, a title, an optional start date and a favorite button. The caller fills
 * the list with setList and registers listeners, after which RecyclerView calls onCreateViewHolder
 * and onBindViewHolder. Each bind first clears the recycled row, then sets every view from the
 * current item and rewires both click handlers so they report that item back to the caller.
 */
package jp.co.talrotia.adapter

import android.content.Context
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

class MAI017ScheduleAdapter(private val context: Context) :
    RecyclerView.Adapter<MAI017ScheduleAdapter.ItemViewHolder>() {

    /**
     * Owned by the adapter, and setList copies entries into it, so later changes to the caller's
     * list do not reach the rows.
     */
    private val mList: ArrayList<ScheduleList> = ArrayList()
    /**
     * Must be set through setItemClickListener before any row is tapped, otherwise reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    /**
     * Nullable, so a favorite tap before a listener is set does nothing.
     */
    private var favoriteClickListener: OnFavoriteClickListener? = null
    /**
     * Replaces the contents in place. Nothing here notifies the RecyclerView, so the caller does
     * that after calling this.
     */
    fun setList(list: List<ScheduleList>) {
        mList.clear()
        mList.addAll(list)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mList[position]

        // A recycled holder may still have a pending load for its previous item, so it is
        // cancelled and the image cleared before the old picture can show on this row.
        Picasso.get().cancelRequest(holder.image)
        holder.image.setImageDrawable(null)
        val imageUrls = item.imageUrls
        if (imageUrls != null && imageUrls.isNotEmpty()) {
            // Only the first non-empty URL is loaded. For ["", "b"], "b" is shown, and with no
            // usable URL the image stays cleared.
            for (i in imageUrls.indices) {
                if (imageUrls[i]!!.isNotEmpty()) {
                    Picasso.get().load(imageUrls[i]).into(holder.image)
                    break
                }
            }
        }

        // Only the value 1 shows a badge; any other value hides it.
        if (item.op_live == 1) {
            holder.labelLive.visibility = View.VISIBLE
        } else {
            holder.labelLive.visibility = View.GONE
        }

        // Free takes precedence: when op_free is 1 the member-free badge is hidden whatever
        // op_member_free holds.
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

        holder.title.text = item.name

        /**
         * live_start_datetime
         * display_start_datetime どちらもnullの場合日付は非表示
         */

        var atlStartTime: String? = null
        // live_start_datetime wins. If it is empty and display_start_datetime has a value, the
        // display time is used.
        if (!item.live_start_datetime.isNullOrEmpty()) {
            atlStartTime = item.live_start_datetime
        } else if (!item.display_start_datetime.isNullOrEmpty()) {
            atlStartTime = item.display_start_datetime
        }
        if (!atlStartTime.isNullOrEmpty()) {
            val startDate = DateUtility().getStartDate(atlStartTime)
            // An empty result from getStartDate hides the date, just as when no time is present.
            if (startDate.isNotEmpty()) {
                holder.date.visibility = View.VISIBLE
                holder.date.text = startDate + "～"
            } else {
                holder.date.visibility = View.GONE
            }
        } else {
            holder.date.visibility = View.GONE
        }

        // Set again on every bind so the lambda captures this row's current item, not the item
        // from before recycling.
        holder.background.setOnClickListener {
            itemClickListener.onClick(item)
        }

        holder.favorite.setOnClickListener {
            favoriteClickListener?.onClick(it, item)
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }
    fun setFavoriteClickListener(onClickListener: OnFavoriteClickListener) {
        favoriteClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false)
        return ItemViewHolder(view)
    }

    interface OnItemClickListener {
        fun onClick(item: ScheduleList)
    }


    interface OnFavoriteClickListener {
        fun onClick(v: View, item: ScheduleList)
    }

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
        val title: TextView = v.findViewById(R.id.common_title)
        val date: TextView = v.findViewById(R.id.common_date)
        val favorite: ConstraintLayout = v.findViewById(R.id.common_favorite)
        val background: ConstraintLayout = v.findViewById(R.id.mai002_background)
    }
}
