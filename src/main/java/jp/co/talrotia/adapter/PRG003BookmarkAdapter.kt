/*
 * Displays bookmarks in a diffed list where each row shows the bookmark name and its start time as
 * hours, minutes and seconds. Both callbacks passed to CommonItemCallback.with compare entities
 * with ==. A row tap sends the bookmark's start time to the listener, which setItemClickListener
 * must provide before any tap.
 */
package jp.co.talrotia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import jp.co.talrotia.R
import jp.co.talrotia.data.BookMarkEntity

import kotlin.math.floor

class PRG003BookmarkAdapter :
    ListAdapter<BookMarkEntity, PRG003BookmarkAdapter.ItemViewHolder>(CommonItemCallback.with(
        { old, new -> old == new },
        { old, new -> old == new }
    )) {

    interface OnItemClickListener {
        fun onClick(startTime: Int)
    }

    // Lateinit and read only inside the row click handler, so it must be set before the first tap
    // but not before binding.
    private lateinit var itemClickListener: OnItemClickListener

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.bookmark_title)
        val bookmarkTime: TextView = v.findViewById(R.id.bookmark_time)
        val bookmarkLayout: ConstraintLayout = v.findViewById(R.id.bookmark_item)

        fun onBind(item: BookMarkEntity) {
            title.text = item.name
            val changeTime = changeOfTimeDisplayFormat(item.startTime.toDouble())
            bookmarkTime.text = changeTime
        }

        /**
         * Treats the value as seconds: 3725 gives floor(3725/3600)=1 hour, floor(125/60)=2 minutes
         * and 5 seconds, so the result is "01:02:05". Hours above 99 print with more digits
         * because %02d only pads.
         */
        private fun changeOfTimeDisplayFormat(time: Double): String {
            val hour = floor(time / 3600)
            val minute = floor((time % 3600) / 60)
            val second = (time % 3600) % 60
            return "${zeroPadding(hour.toInt())}:${zeroPadding(minute.toInt())}:${zeroPadding(second.toInt())}"
        }

        private fun zeroPadding(num: Int): String {
            return "%02d".format(num)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.prg001_bookmark_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
        // The handler captures this position's entity, so a tap reports the start time of the item
        // that was bound to the row.
        holder.bookmarkLayout.setOnClickListener {
            itemClickListener.onClick(item.startTime)
        }

    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }
}
