/*
 * Lists bookmarks as chapter entries in a diffed RecyclerView list, showing only each name and
 * hiding the time text. Both lambdas passed to CommonItemCallback.with compare entities with ==.
 * Tapping a row passes its start time to the listener, which setItemClickListener must provide
 * before the first tap, or the lateinit read throws.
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

class PRG003FloatingChapterSkipAdapter :
    ListAdapter<BookMarkEntity, PRG003FloatingChapterSkipAdapter.ItemViewHolder>(CommonItemCallback.with(
        { old, new -> old == new },
        { old, new -> old == new }
    )) {

    interface OnItemClickListener {
        fun onClick(startTime: Int)
    }

    // Read only inside the row click handler, so it must be set before a tap but not before
    // binding.
    private lateinit var itemClickListener: OnItemClickListener

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.bookmark_title)
        val bookmarkTime: TextView = v.findViewById(R.id.bookmark_time)
        val bookmarkLayout: ConstraintLayout = v.findViewById(R.id.bookmark_item)

        fun onBind(item: BookMarkEntity) {
            title.text = item.name
            // Hidden on every bind, so a chapter row shows the title alone.
            bookmarkTime.visibility = View.GONE
        }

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
            LayoutInflater.from(parent.context).inflate(R.layout.prg003_chapterskip_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
        // The handler captures the bound entity, so the reported start time belongs to the item
        // shown in that row.
        holder.bookmarkLayout.setOnClickListener {
            itemClickListener.onClick(item.startTime)
        }

    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }
}
