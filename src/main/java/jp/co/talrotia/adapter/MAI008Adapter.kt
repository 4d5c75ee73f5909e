/*
 * Lists ResumeList entries in a RecyclerView, followed by one footer row used to request more
 * pages. setList and setCurrentPage store the entries and the paging position, and getItemCount
 * adds a slot for the footer. onBindViewHolder fills each item row with the first non-empty
 * program image, the title and a formatted update date, and shows the footer only while pages
 * remain. Taps go to three listeners: the item listener must be set before any item is tapped,
 * while the favorite and more listeners are optional and their taps are ignored while they are
 * null.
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
import java.util.Locale
import jp.co.talrotia.R
import jp.co.talrotia.data.ResumeList

class MAI008Adapter(private val context: Context) :
    RecyclerView.Adapter<MAI008Adapter.BaseViewHolder>() {

    private var mList = ArrayList<ResumeList>()

    private var mTotalPage = 0
    private var mCurrentPage = 0

    fun setList(list: List<ResumeList>) {
        mList.clear()
        mList.addAll(list)
    }

    /**
     * The values are only stored; the footer reads them on its next bind, so callers must notify
     * the adapter for the footer's visibility to change.
     */
    fun setCurrentPage(currentPage: Int, totalPage: Int) {
        mCurrentPage = currentPage
        mTotalPage = totalPage
    }

    // One extra row for the footer
    override fun getItemCount() = if (mList.size > 0) {
        // Example: 5 entries give 6 rows with position 5 as the footer, while an empty list shows
        // no footer either.
        mList.size + 1
    } else {
        0
    }

    private val mItem = 1
    private val mFooter = 2

    override fun getItemViewType(position: Int): Int {
        // Any position at or past mList.size is the footer, which, given the count above, means
        // only the last position.
        return if (position >= mList.size) {
            mFooter
        } else {
            mItem
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val item: ResumeList = mList[position]

            // A recycled view may still have a pending Picasso load or hold the previous image.
            // Cancelling and clearing stop a late load or a stale picture from showing for this
            // entry, and leave the image blank when no URL is non-empty.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
            if (!item.programImageUrls.isNullOrEmpty()) for (i in item.programImageUrls.indices) {
                if (item.programImageUrls[i].isNotEmpty()) {
                    val url = item.programImageUrls[i]
                    Picasso.get()
                        .load(url)
                        .into(holder.image)
                    break
                }
            }

            // All three labels are hidden for every row in this list.
            holder.labelLive.visibility = View.GONE
            holder.labelFree.visibility = View.GONE
            holder.labelMemberFree.visibility = View.GONE

            holder.title.text = item.programName

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd KK:mm:ss", Locale.JAPAN)
            val dateFormat = SimpleDateFormat("M月d日(EE)", Locale.JAPAN)
            // A null updateDatetime or one that doesn't match the pattern makes parse throw; the
            // exception is caught and treated as having no date.
            val updateDate = try {
                simpleDateFormat.parse(item.updateDatetime)
            } catch (e: Exception) {
                null
            }
            // When parsing succeeds, the date is reformatted as month, day and short weekday in
            // the Japanese locale and prefixed with the mai008_date_title string; otherwise the
            // date line is hidden.
            if (updateDate != null) {
                val strDate = dateFormat.format(updateDate)
                holder.date.visibility = View.VISIBLE
                holder.date.text = context.resources.getString(R.string.mai008_date_title) + strDate
            } else {
                holder.date.visibility = View.GONE
            }

            holder.background.setOnClickListener {
                itemClickListener.onClick(item)
            }

            holder.favorite.setOnClickListener {
                favoriteClickListener?.onClick(it, item)
            }
        } else if (holder is FooterHolder) {
            // The footer hides on the last page or beyond, for example current page 3 of 3; its
            // slot is still counted but shows nothing.
            if(mCurrentPage >= mTotalPage) {
                holder.layout.visibility = View.GONE
            } else {
                holder.layout.visibility = View.VISIBLE
                holder.layout.setOnClickListener {
                    moreClickListener?.onClick()
                }
            }
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    /**
     * Being lateinit, tapping an item background before setItemClickListener has been called
     * throws.
     */
    private lateinit var itemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onClick(item: ResumeList)
    }

    private var favoriteClickListener: OnFavoriteClickListener? = null

    fun setFavoriteClickListener(onClickListener: OnFavoriteClickListener) {
        favoriteClickListener = onClickListener
    }

    interface OnFavoriteClickListener {
        fun onClick(v: View, item: ResumeList)
    }

    private var moreClickListener: OnMoreClickListener? = null

    fun setMoreClickListener(onMoreClickListener: OnMoreClickListener) {
        moreClickListener = onMoreClickListener
    }

    interface OnMoreClickListener {
        fun onClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View

        // Any view type other than mItem inflates the footer layout.
        return if (viewType == mItem) {
            view = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false)
            ItemViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.common_list_footer, parent, false)
            FooterHolder(view)
        }
    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var image = v.findViewById(R.id.image_url) as ImageView
        val labelLive = v.findViewById(R.id.label_live) as ImageView
        val labelFree = v.findViewById(R.id.label_free) as ImageView
        val labelMemberFree = v.findViewById(R.id.label_member_free) as ImageView
        val title = v.findViewById(R.id.common_title) as TextView
        val date = v.findViewById(R.id.common_date) as TextView
        val favorite = v.findViewById(R.id.common_favorite) as ConstraintLayout
        val background = v.findViewById(R.id.mai002_background) as ConstraintLayout
    }

    inner class FooterHolder(v: View) : BaseViewHolder(v) {
        var layout = v.findViewById(R.id.common_footer) as ImageView
    }
}
