/*
 * Shows schedule entries as image cards in a RecyclerView, and adds one footer row when no
 * category code is set and there are more than 10 entries. setList replaces the data and the
 * category code. getItemCount and getItemViewType share the same 10-entry cap, so row 10 becomes
 * the footer. onCreateViewHolder picks the item or footer layout from the view type, and
 * onBindViewHolder fills the card and sends image, favorite and footer clicks to the two
 * listeners. setList sends no change notification, so the list shows new data only after the
 * caller refreshes it.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import jp.co.talrotia.R
import jp.co.talrotia.data.ScheduleList
import jp.co.talrotia.util.DateUtility

class MAI013ScheduleAdapter(
        private val context: Context
): RecyclerView.Adapter<MAI013ScheduleAdapter.BaseViewHolder>() {

    /**
     * Holds the entries given to setList; each call clears it before adding the new ones.
     */
    private val mList = ArrayList<ScheduleList>()
    /**
     * Must be set through setItemClickListener before any image or footer click, or reading this
     * lateinit property throws.
     */
    private lateinit var itemClickListener: MAI013ScheduleAdapter.OnItemClickListener
    /**
     * Favorite taps do nothing until a listener is set.
     */
    private var clickListener: OnClickListener? = null
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private val mItem = 1
    private val mFooter = 2
    /**
     * An empty code means no category, and only then is the list capped with a footer.
     */
    private var mCategoryCode = ""

    // データーセット用メソッド
    fun setList(list: List<ScheduleList>, categoryCode: String) {
        mList.clear()
        mList.addAll(list)
        mCategoryCode = categoryCode
    }

    /**
     * With an empty category: 25 entries give 11 rows (10 cards plus the footer), and 7 entries
     * give 7. With category "A", 25 entries give 25 rows.
     */
    override fun getItemCount(): Int = if (mList.size > 0) {
        if (mCategoryCode.isEmpty()) {
            // カテゴリ未指定で実データが11件以上存在した場合、
            // フッターが表示されるのでリストの数は11とする。
            if (mList.size > 10) {
                11
            } else {
                mList.size
            }
        } else {
            mList.size
        }
    } else {
        0
    }

    override fun getItemViewType(position: Int): Int {
        // Uses the same test as getItemCount, so positions 0 to 9 are cards and position 10 is the
        // footer.
        return if (mCategoryCode.isEmpty() && mList.size > 10 && position >= 10) {
            mFooter
        } else {
            mItem
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when(holder) {
            is ItemViewHolder -> {
                // Card rows only occur below the cap or when the list is uncapped, so the position
                // is inside mList.
                val list = mList[position]

                // A recycled holder may still have a load pending for an older entry, so it is
                // cancelled and the old picture cleared before the new one loads.
                Picasso.get().cancelRequest(holder.image)
                holder.image.setImageDrawable(null)
                if (!list.imageUrls.isNullOrEmpty()) {
                    // Only the first non-empty URL is loaded; if every URL is empty, the image
                    // stays blank.
                    for (i in list.imageUrls.indices) {
                        if (list.imageUrls[i].isNotEmpty()) {
                            Picasso.get().load(list.imageUrls[i]).into(holder.image)
                            break
                        }
                    }
                }

                // ライブアイコンを配置
                if (list.op_live == 1) {
                    holder.labelLive.visibility = View.VISIBLE
                } else {
                    holder.labelLive.visibility = View.GONE
                }

                // 無料アイコンを配置
                if (list.op_free == 1) {
                    // The free label wins over the member-free label, so at most one of the two is
                    // shown.
                    holder.labelFree.visibility = View.VISIBLE
                    holder.labelMemberFree.visibility = View.GONE
                } else {
                    holder.labelFree.visibility = View.GONE
                    if (list.op_member_free == 1) {
                        holder.labelMemberFree.visibility = View.VISIBLE
                    } else {
                        holder.labelMemberFree.visibility = View.GONE
                    }
                }

                // 配信開始日時を配置
                val dateUtil = DateUtility()
                // The live start time is preferred, then the display start time; if both are
                // missing, an empty string goes to getStartDate.
                val time = if (!list.live_start_datetime.isNullOrEmpty()) {
                    list.live_start_datetime
                } else {
                    if (!list.display_start_datetime.isNullOrEmpty()) {
                        list.display_start_datetime
                    } else {
                        ""
                    }
                }
                val displayTime = dateUtil.getStartDate(time)
                // An empty formatted time hides the title view instead of showing a lone "~".
                if (displayTime.isNotEmpty()) {
                    holder.title.visibility = View.VISIBLE
                    holder.title.text = displayTime + "~"
                } else {
                    holder.title.visibility = View.GONE
                }

                // Each bind captures its own entry, so the click reports the entry bound to this
                // holder.
                holder.image.setOnClickListener {
                    itemClickListener.onClick(it,list)
                }

                // お気に入り登録
                holder.favoriteButton.setOnClickListener { v ->
                    clickListener?.onClick(v, list)
                }
            }

            is FooterHolder -> {
                // フッターのクリックイベント
                holder.layout.setOnClickListener { v ->
                    itemClickListener.onClick(v, null)
                }
            }
        }

    }

    /**
     * Must be called before the user can tap an image or the footer.
     */
    fun setItemClickListener(listener: MAI013ScheduleAdapter.OnItemClickListener) {
        itemClickListener = listener
    }

    fun setOnClickListener(listener: MAI013ScheduleAdapter.OnClickListener) {
        this.clickListener = listener
    }

    /**
     * Any view type other than mItem inflates the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == mItem) {
            val view = LayoutInflater.from(context).inflate(R.layout.mai001_item, parent, false)
            ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.mai001_footer, parent, false)
            FooterHolder(view)
        }
    }

    /**
     * Common parent type so one adapter can return both card and footer holders.
     */
    open class BaseViewHolder(v: View): RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View): BaseViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url)
        val title: TextView = v.findViewById(R.id.title)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        var favoriteButton: ConstraintLayout = v.findViewById(R.id.favorite_home)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
    }

    inner class FooterHolder(v: View): BaseViewHolder(v) {
        var layout: LinearLayout = v.findViewById(R.id.mai001_footer_layout)
    }

    /**
     * The item is the tapped entry for an image tap and null for a footer tap, which is how the
     * receiver tells the two apart.
     */
    interface OnItemClickListener {
        fun onClick(v: View, item: ScheduleList?)
    }

    /**
     * Called for favorite taps, which only come from cards, so the item is never null.
     */
    interface OnClickListener {
        fun onClick(v: View, item: ScheduleList)
    }
}
