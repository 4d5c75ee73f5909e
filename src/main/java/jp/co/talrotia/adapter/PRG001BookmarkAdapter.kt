/*
 * Lists bookmarks as rows that show a name and a start time formatted as hh:mm:ss. The caller
 * supplies BookMarkEntity items with setList and a listener. Tapping a row passes only that
 * bookmark's startTime to the listener.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.R
import jp.co.talrotia.data.BookMarkEntity
import kotlin.math.floor

class PRG001BookmarkAdapter(private val context: Context) : RecyclerView.Adapter<PRG001BookmarkAdapter.ItemViewHolder>() {

    private val mList: ArrayList<BookMarkEntity> = ArrayList()
    private lateinit var itemClickListener: OnItemClickListener

    fun setList(list: List<BookMarkEntity>) {
        mList.clear()
        mList.addAll(list)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val item = mList[position]
        holder.title.text = item.name

        // startTime is treated as a count of seconds and widened to Double for the arithmetic
        // below.
        val time = changeOfTimeDisplayFormat(item.startTime.toDouble())

        holder.bookmarkTime.text = time
        holder.bookmarkLayout.setOnClickListener {
            // Hands back the raw startTime rather than the entity. The lateinit listener must
            // already be set.
            itemClickListener.onClick(item.startTime)
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.prg001_bookmark_item, parent, false))
    }
    /**
     * Example: 3725 gives hour floor(3725/3600)=1 and remainder 125, then minute floor(125/60)=2
     * and second 5, so the result is "01:02:05".
     */
    private fun changeOfTimeDisplayFormat(time: Double): String {
        val hour = floor(time / 3600)
        val remainder = time % 3600
        val minute = floor(remainder / 60)
        val second = remainder % 60
        return zeroPadding(hour.toInt()) + ":" + zeroPadding(minute.toInt()) + ":" + zeroPadding(second.toInt())
    }

    private fun zeroPadding(num: Int) : String{
        // %02d pads to at least two digits but never truncates, so 100 hours prints as "100".
        return String.format("%02d", num)
    }

    interface OnItemClickListener {
        fun onClick(startTime: Int)
    }

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.bookmark_title)
        val bookmarkTime: TextView = v.findViewById(R.id.bookmark_time)
        val bookmarkLayout: ConstraintLayout = v.findViewById(R.id.bookmark_item)
    }
}
