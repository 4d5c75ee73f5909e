/*
 * Binds SearchItemList entries into a RecyclerView as cards, followed by one footer row that asks
 * for the next page. The owner supplies rows and page counters, sets a listener, and then
 * refreshes the view. RecyclerView reads the count and view types, creates a holder per type and
 * binds each row. Item taps and footer taps share one listener, and the footer passes null in
 * place of an item.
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
import jp.co.talrotia.data.SearchItemList
import jp.co.talrotia.util.DateUtility

class MAI010GridAdapter(private val context: Context) : RecyclerView.Adapter<MAI010GridAdapter.BaseViewHolder>() {

    /**
     * The adapter keeps its own list of the rows. setList replaces its contents without notifying
     * RecyclerView, so the caller must refresh afterwards.
     */
    private var mList: ArrayList<SearchItemList> = ArrayList()

    private val mItem = 1
    private val mFooter = 2

    fun setList(list: List<SearchItemList>) {
        mList.clear()
        mList.addAll(list)
    }

    /**
     * These counters only govern the footer. Page 1 of 3 shows it, and page 3 of 3 hides it.
     */
    private var mCurrentPage: Int = 0
    private var mTotalPage: Int = 0

    fun setCurrentPage(currentPage: Int, totalPage: Int){
        mCurrentPage = currentPage
        mTotalPage = totalPage
    }

    /**
     * Adds one row for the footer when there is data. 12 items give 13 rows, with the footer at
     * position 12. An empty list gives no rows, and no footer either.
     */
    override fun getItemCount() = if (mList.size > 0) {
        mList.size + 1
    } else
        0

    override fun getItemViewType(position: Int): Int {
        // Any position past the last item is the footer.
        if (position >= mList.size) {
            return mFooter
        }
        return mItem
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val item = mList[position]

            //画像セット（最初の空でないURLを使用）
            val imageUrls = item.image_urls
            // Cancelling the pending load and clearing the drawable first keeps a recycled holder
            // from showing the previous item's image. It also stops a slow earlier load from
            // landing after the new one.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
            // Only the first non-empty URL is loaded. If none exists, the image stays cleared.
            if(!imageUrls.isNullOrEmpty()){
                for (j in imageUrls.indices) {
                    if (imageUrls[j].isNotEmpty()) {
                        Picasso.get()
                            .load(imageUrls[j])
                            .into(holder.image)
                        break
                    }
                }
            }

            //ライブラベル
            if (item.op_live == null || item.op_live != 1) {
                // Null and every value other than 1 hide the live label.
                holder.labelLive.visibility = View.GONE
            } else {
                holder.labelLive.visibility = View.VISIBLE
            }

            //フリーラベル
            if (item.op_free == null || item.op_free != 1) {
                holder.labelFree.visibility = View.GONE
                // The member-free flag is read only when the item is not free.
                if (item.op_member_free == null || item.op_member_free != 1) {
                    holder.labelMemberFree.visibility = View.GONE
                } else {
                    holder.labelMemberFree.visibility = View.VISIBLE
                }
            } else {
                holder.labelFree.visibility = View.VISIBLE
                holder.labelMemberFree.visibility = View.GONE
            }

            // 日付表示  優先順位：ライブ開始日時＞先行公開日＞空欄
            val startDate = if (item.live_start_datetime.isNullOrEmpty()) {
                // Each end of the range falls back on its own. For example, a null live start with
                // a set display start uses the display start. If both are missing, the value is
                // "".
                if (item.display_start_datetime.isNullOrEmpty()) "" else item.display_start_datetime
            } else {
               item.live_start_datetime
            }
            // The end is chosen separately from the start, so a live start can pair with a display
            // end.
            val endDate = if (item.live_end_datetime.isNullOrEmpty()){
                if (item.display_end_datetime.isNullOrEmpty()) "" else item.display_end_datetime
            } else {
                item.live_end_datetime
            }
            val date = DateUtility().getDate(
                startDate,
                endDate
            )
            // An empty result from getDate hides the date field.
            if (date.isNotEmpty()) {
                holder.date.text = date
                holder.date.visibility = View.VISIBLE
            } else {
                holder.date.visibility = View.GONE
            }
            // Setting the listener on every bind keeps a recycled holder reporting the item it
            // currently shows.
            holder.itemView.setOnClickListener {
                itemClickListener.onClick(item)
            }
        } else if (holder is FooterHolder) {
            // With both counters still 0, which is the state before setCurrentPage is called, this
            // check hides the footer.
            if (mCurrentPage >= mTotalPage) {
                holder.layout.visibility = View.GONE
            } else {
                holder.layout.visibility = View.VISIBLE
                holder.layout.setOnClickListener {
                    itemClickListener.onClick(null)
                }

            }
        }

    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url)
        val date: TextView = v.findViewById(R.id.date)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
    }

    inner class FooterHolder(v: View) : BaseViewHolder(v) {
        var layout: LinearLayout = v.findViewById(R.id.footer_layout)
    }

    /**
     * Must be assigned through setItemClickListener before any row is tapped. Reading an
     * uninitialised lateinit throws.
     */
    private lateinit var itemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onClick(item: SearchItemList?)
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only the item type inflates the card layout. Every other type gets the footer layout.
        return if (viewType == mItem) {
            val view = LayoutInflater.from(context).inflate(R.layout.common_item, parent, false)
            ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.common_grid_footer, parent, false)
            FooterHolder(view)
        }
    }

}
