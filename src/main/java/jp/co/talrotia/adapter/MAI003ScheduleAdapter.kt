/*
 * Binds a list of WantProgramList entries into rows, each showing a thumbnail, the program name
 * and a start date with a trailing "～". Callers hand in data through setList and register handlers
 * through setItemClickListener and setFavoriteClickListener. onCreateViewHolder inflates the row
 * and looks up its views once in ItemViewHolder, and onBindViewHolder fills them for each
 * position. The item listener must be set before any row can be tapped, while the favorite
 * listener is optional.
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
import jp.co.talrotia.data.WantProgramList
import jp.co.talrotia.util.DateUtility

class MAI003ScheduleAdapter(private val context: Context) : RecyclerView.Adapter<MAI003ScheduleAdapter.ItemViewHolder>() {
    /**
     * Backing list for the rows; setList replaces its contents in place.
     */
    private var mList = ArrayList<WantProgramList>()

    /**
     * lateinit, so tapping a row before setItemClickListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var mTotalCount: Int = 0

    fun setList(list: List<WantProgramList>) {
        // The adapter is not notified here, so the caller must trigger a refresh (for example
        // notifyDataSetChanged) after setList.
        mList.clear()
        mList.addAll(list)
    }

    fun setTotalCount(count: Int) {
        mTotalCount = count
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item: WantProgramList = mList[position]

        /**
         * サムネイル
         */
        item.programImageUrls?.let {
            // Loads only the first non-empty URL; if the list is null, empty or all blank, Picasso
            // is not called for this row.
            if (it.isNotEmpty()) {
                // 最初の空でない画像URLを表示
                for (si in 0 until it.size) {
                    if (it[si].isNotEmpty()) {
                        Picasso.get()
                            .load(it[si])
                            .into(holder.image)
                        break
                    }
                }


            }
        }

        /**
         * ラベル
         */
        holder.labelLive.visibility = View.GONE
        // All three badges stay hidden for every row in this list.
        holder.labelFree.visibility = View.GONE
        holder.labelMemberFree.visibility = View.GONE

        /**
         * 番組名
         */
        holder.title.text = item.programName

        /**
         * 配信期間
         */
        val startDatetime = if (!item.liveStartDatetime.isNullOrEmpty())
            // Live start is preferred over display start; if live start is null or empty and
            // display start is set, display start is used, and if both are empty the date is
            // hidden.
            item.liveStartDatetime else if (!item.displayStartDatetime.isNullOrEmpty()) item.displayStartDatetime else null

        if (!startDatetime.isNullOrEmpty()) {
            // 配信期間 開始日
            val startDate = DateUtility().getStartDate(startDatetime)
            // getStartDate can return an empty string, and in that case the date view is hidden
            // rather than showing a lone "～".
            if (startDate.isNotEmpty()) {
                holder.date.visibility = View.VISIBLE
                holder.date.text = startDate + "～"
            } else {
                holder.date.visibility = View.GONE
            }
        } else {
            holder.date.visibility = View.GONE
        }

        holder.background.setOnClickListener { itemClickListener.onClick(item) }

        // Uses a safe call, so taps on the favorite area do nothing until setFavoriteClickListener
        // has been called.
        holder.favorite.setOnClickListener { v -> favoriteClickListener?.onClick(v, item) }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    interface OnItemClickListener{
        fun onClick(item:WantProgramList)
    }

    private var favoriteClickListener: OnFavoriteClickListener? = null

    interface OnFavoriteClickListener {
        fun onClick(v: View, item: WantProgramList)
    }

    fun setFavoriteClickListener(onClickListener: OnFavoriteClickListener) {
        favoriteClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false))
    }

    /**
     * Resolves each child view once per inflated row, so binding does not repeat findViewById; the
     * casts fail if the layout lacks a matching view type.
     */
    open class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v){
        var image: ImageView = v.findViewById(R.id.image_url) as ImageView
        val labelLive: ImageView = v.findViewById(R.id.label_live) as ImageView
        val labelFree: ImageView = v.findViewById(R.id.label_free) as ImageView
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free) as ImageView
        val title: TextView = v.findViewById(R.id.common_title) as TextView
        val date: TextView = v.findViewById(R.id.common_date) as TextView
        val favorite: ConstraintLayout = v.findViewById(R.id.common_favorite) as ConstraintLayout
        val background: ConstraintLayout = v.findViewById(R.id.mai002_background) as ConstraintLayout
    }
}
