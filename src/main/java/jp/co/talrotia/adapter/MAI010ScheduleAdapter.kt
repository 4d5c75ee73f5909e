/*
 * Binds search results into the schedule rows of a RecyclerView, one SearchItemList per row, using
 * the shared common_list_item layout. The owner supplies items through setList and listeners
 * through the two setters. Each bind clears and reloads the row image, sets the live, free and
 * member-free labels from the item's flags, and shows a start date from DateUtility followed by a
 * suffix character. Taps on the row background and on the favorite area are forwarded with the
 * bound item.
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
import jp.co.talrotia.data.SearchItemList
import jp.co.talrotia.util.DateUtility

class MAI010ScheduleAdapter(private val context: Context) : RecyclerView.Adapter<MAI010ScheduleAdapter.ItemViewHolder>() {

    private val mList = arrayListOf<SearchItemList>()
    /**
     * setItemClickListener must be called before the first row tap, because an unset lateinit
     * property throws when read.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var favoriteClickListener: OnFavoriteClickListener? = null

    /**
     * Clears the adapter's own list and copies the given items into it.
     */
    fun setList(list: List<SearchItemList>) {
        mList.clear()
        mList.addAll(list)
    }

    override fun getItemCount(): Int { return mList.size }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mList[position]

        val imageUrlList = item.image_urls
        // A recycled holder may still have a pending load or the previous row's bitmap. Cancelling
        // and clearing first keeps an old image from appearing on this row, including when the
        // item has no usable URL.
        Picasso.get().cancelRequest(holder.image)
        holder.image.setImageDrawable(null)
        if (!imageUrlList.isNullOrEmpty() && imageUrlList.isNotEmpty()) {
            for (i in imageUrlList.indices) {
                if (imageUrlList[i].isNotEmpty()) {
                    Picasso.get().load(imageUrlList[i]).into((holder.image))
                    break
                }
            }
        }

        // The live label depends only on op_live being exactly 1; any other value, such as 0 or 2,
        // hides it.
        if (item.op_live != 1) {
            holder.labelLive.visibility = View.GONE
        } else {
            holder.labelLive.visibility = View.VISIBLE
        }

        // With op_free 1 the free label shows and the member-free label is hidden, whatever
        // op_member_free holds.
        if (item.op_free != 1) {
            holder.labelFree.visibility = View.GONE
            if (item.op_member_free != 1) {
                holder.labelMemberFree.visibility = View.GONE
            } else {
                holder.labelMemberFree.visibility = View.VISIBLE
            }
        } else {
            holder.labelFree.visibility = View.VISIBLE
            holder.labelMemberFree.visibility = View.GONE
        }

        holder.title.text = item.name

        // Live start time first, with the display start time as the fallback, as in
        // MAI010OverlookAdapter.
        var targetDateStr: String? = null
        if (!item.live_start_datetime.isNullOrEmpty()) {
            targetDateStr = item.live_start_datetime
        } else if (!item.display_start_datetime.isNullOrEmpty()) {
            targetDateStr = item.display_start_datetime
        }
        if (targetDateStr.isNullOrEmpty()) {
            holder.date.visibility = View.GONE
        } else {
            val sd = DateUtility().getStartDate(targetDateStr)
            // An empty string from getStartDate hides the date instead of showing the bare suffix.
            if (sd.isNotEmpty()) {
                holder.date.visibility = View.VISIBLE
                holder.date.text = sd + "\uff5e"
            } else {
                holder.date.visibility = View.GONE
            }
        }

        // The listeners are set again on each bind, so the callbacks carry the item this holder
        // now shows.
        holder.background.setOnClickListener {
            itemClickListener.onClick(item)
        }

        holder.favorite.setOnClickListener { v ->
            favoriteClickListener?.onClick(v, item)
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) { itemClickListener = onItemClickListener }
    fun setFavoriteClickListener(onClickListener: OnFavoriteClickListener) { favoriteClickListener = onClickListener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.common_list_item, parent, false)
        return ItemViewHolder(v)
    }

    open class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url) as ImageView
        val labelLive = v.findViewById(R.id.label_live) as ImageView
        val labelFree = v.findViewById(R.id.label_free) as ImageView
        val labelMemberFree = v.findViewById(R.id.label_member_free) as ImageView
        val title = v.findViewById(R.id.common_title) as TextView
        val date = v.findViewById(R.id.common_date) as TextView
        val favorite = v.findViewById(R.id.common_favorite) as ConstraintLayout
        val background = v.findViewById(R.id.mai002_background) as ConstraintLayout
    }

    interface OnItemClickListener { fun onClick(item: SearchItemList) }
    interface OnFavoriteClickListener { fun onClick(v: View, item: SearchItemList) }

}
