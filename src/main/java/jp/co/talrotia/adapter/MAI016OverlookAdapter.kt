/*
 * Feeds a RecyclerView with program-live rows. setList copies the data in, onCreateViewHolder
 * inflates common_list_item, and onBindViewHolder fills the image, free badges, title and a
 * delivery date. The date is parsed and formatted here: start hours 0 to 4 are moved back to the
 * previous day, and the result is shown as month, day and weekday after a "配信日：" prefix. This
 * binding never changes the live badge. Row and favorite taps go to the two listeners along with
 * the bound item.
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

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList

class MAI016OverlookAdapter(private val context: Context) : RecyclerView.Adapter<MAI016OverlookAdapter.ItemViewHolder>() {
    /**
     * Holds the rows that getItemCount and onBindViewHolder read; setList replaces its contents
     * wholesale.
     */
    private val mList: ArrayList<ProgramLiveList> = arrayListOf()

    fun setList(list: List<ProgramLiveList>) {
        mList.clear()
        mList.addAll(list)
    }

    interface OnItemClickListener {
        fun onClick(item: ProgramLiveList)
    }

    /**
     * This has no default, so it must be set before any row background is tapped, or the click
     * handler throws.
     */
    private lateinit var itemClickListener: OnItemClickListener

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    interface OnFavoriteClickListener {
        fun onClick(v: View, item: ProgramLiveList)
    }

    /**
     * Because this is nullable, favorite taps made before a listener is set are ignored.
     */
    private var favoriteClickListener: OnFavoriteClickListener? = null

    fun setFavoriteClickListener(onClickListener: OnFavoriteClickListener) {
        favoriteClickListener = onClickListener
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Looks up each child view of common_list_item once per inflated row.
     */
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

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mList[position]

        // Load the first non-empty image URL
        item.imageUrls?.let { urls ->
            if (urls.isNotEmpty()) {
                // Only the first non-empty URL is loaded. For ["", "b.jpg"], b.jpg is loaded, and
                // null or all-empty lists start no load.
                for (url in urls) {
                    if (url.isNotEmpty()) {
                        Picasso.get()
                            .load(url)
                            .into(holder.image)
                        break
                    }
                }
            }
        }

        // Free takes precedence: when op_free is 1 only the free badge is shown, and
        // op_member_free is checked only otherwise.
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

        // The live start time takes priority, display_start_datetime is the fallback, and the
        // result is null when both are null or empty.
        val targetDateString = when {
            !item.live_start_datetime.isNullOrEmpty() -> item.live_start_datetime
            !item.display_start_datetime.isNullOrEmpty() -> item.display_start_datetime
            else -> null
        }

        if (!targetDateString.isNullOrEmpty()) {
            // The first format reads the stored start text. The second writes the month, the day
            // and an abbreviated weekday, with Japanese names because of Locale.JAPAN.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd KK:mm:ss", Locale.JAPAN)
            val dateFormat2 = SimpleDateFormat("M月d日(EE)", Locale.JAPAN)

            // The Calendar is only needed so the early-morning case can step back a day.
            val calendar = Calendar.getInstance()
            val date = dateFormat.parse(targetDateString)
            var showDate: String? = null
            if (date != null) {
                calendar.time = date
                // Early-morning hours (0-4) count as the previous day
                if (calendar[Calendar.HOUR_OF_DAY] in 0..4) {
                    // Calendar.add carries across month and year boundaries, so 01:00 on the first
                    // of a month becomes the last day of the previous month.
                    calendar.add(Calendar.DATE, -1)
                    showDate = dateFormat2.format(calendar.time)
                } else {
                    showDate = dateFormat2.format(date)
                }
            }

            // showDate stays null only when parsing returned no date, and then the date line is
            // hidden.
            if (showDate != null) {
                holder.date.text = "配信日：$showDate"
                holder.date.visibility = View.VISIBLE
            } else {
                holder.date.visibility = View.GONE
            }
        } else {
            holder.date.visibility = View.GONE
        }

        // The listeners are reattached on every bind, so each closure captures the item now at
        // this position.
        holder.background.setOnClickListener {
            itemClickListener.onClick(item)
        }
        holder.favorite.setOnClickListener {
            favoriteClickListener?.onClick(it, item)
        }
    }

    /**
     * viewType is ignored; every row uses the same layout, inflated without attaching so the
     * RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false)
        return ItemViewHolder(view)
    }
}
