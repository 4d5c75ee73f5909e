/*
 * Shows ScheduleList records as rows of the shared list-item layout in a RecyclerView. setList
 * fills the backing list, onCreateViewHolder inflates a row whose views ItemViewHolder finds once,
 * and onBindViewHolder fills the image, badges, title and a start-date line from DateUtility. It
 * passes row and favorite taps, with the bound item, to the listeners set through the two setters;
 * the row listener must be set before any tap, while the favorite listener may stay unset.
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

class MAI016ScheduleAdapter(private val context: Context) : RecyclerView.Adapter<MAI016ScheduleAdapter.ItemViewHolder>() {

    private var mList = ArrayList<ScheduleList>()
    /**
     * This is lateinit, so tapping a row before setItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var favoriteClickListener: OnFavoriteClickListener? = null

    /**
     * Clears and refills the list in place without notifying RecyclerView, so rows change on
     * screen only when the adapter is refreshed.
     */
    fun setList(list: List<ScheduleList>) {
        mList.clear()
        mList.addAll(list)
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mList[position]

        // Rows are recycled, so any pending load for this ImageView is cancelled and the old
        // picture is cleared first; otherwise a late load could put another item's image here.
        Picasso.get().cancelRequest(holder.image)
        holder.image.setImageDrawable(null)
        if (!item.imageUrls.isNullOrEmpty()) {
            val size = item.imageUrls.size
            // Loads only the first non-empty URL: for ["", "b", "c"] it loads "b", and a list of
            // only empty strings leaves the image blank.
            for (i in 0 until size) {
                if (item.imageUrls[i].isNotEmpty()) {
                    Picasso.get().load(item.imageUrls[i]).into(holder.image)
                    break
                }
            }
        }

        // Each badge is set to VISIBLE or GONE on every bind, because a recycled row keeps the
        // previous item's state.
        if (item.op_live == 1) {
            holder.labelLive.visibility = View.VISIBLE
        } else {
            holder.labelLive.visibility = View.GONE
        }

        // The member-free label is shown only when the item is not free.
        if (item.op_free == 1) {
            holder.labelFree.visibility = View.VISIBLE
            holder.labelMemberFree.visibility = View.GONE
        } else {
            holder.labelFree.visibility = View.GONE

            // When op_free and op_member_free are both 1, only the free badge shows.
            if (item.op_member_free == 1) {
                holder.labelMemberFree.visibility = View.VISIBLE
            } else {
                holder.labelMemberFree.visibility = View.GONE
            }
        }

        holder.title.text = item.name

        // The live start time is preferred over the display start time; when both are null or
        // empty, the date line is hidden.
        val startDatetime = if (!item.live_start_datetime.isNullOrEmpty()) {
            item.live_start_datetime
        } else if (!item.display_start_datetime.isNullOrEmpty()) {
            item.display_start_datetime
        } else {
            null
        }

        if (!startDatetime.isNullOrEmpty()) {
            val startDate = DateUtility().getStartDate(startDatetime)
            // An empty result from getStartDate also hides the date line; otherwise the date is
            // shown with a full-width tilde after it.
            if (startDate.isNotEmpty()) {
                holder.date.text = "$startDate" + "～"
                holder.date.visibility = View.VISIBLE
            } else {
                holder.date.visibility = View.GONE
            }
        } else {
            holder.date.visibility = View.GONE
        }

        // Listeners are set again on each bind so the lambdas capture this row's current item.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false))

    open class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var image: ImageView = v.findViewById(R.id.image_url)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
        val title: TextView = v.findViewById(R.id.common_title)
        val date: TextView = v.findViewById(R.id.common_date)
        val favorite: ConstraintLayout = v.findViewById(R.id.common_favorite)
        val background: ConstraintLayout = v.findViewById(R.id.mai002_background)

    }

    interface OnItemClickListener {
        fun onClick(item: ScheduleList)
    }

    interface OnFavoriteClickListener {
        fun onClick(v: View, item: ScheduleList)
    }

}
