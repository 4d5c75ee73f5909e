/*
 * Shows up to ten ProgramLiveList entries in a RecyclerView, plus one footer row when there are
 * more than ten. setList copies the data into mList. getItemCount and getItemViewType cap the
 * positions and mark the footer, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills the image and labels and wires the taps. Image and footer taps go to the
 * listener from setItemClickListener, which must be set before any tap; favorite taps go to the
 * optional listener from setOnClickListener.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList

class MAI001NewProgramAdapter(private val context: Context): RecyclerView.Adapter<MAI001NewProgramAdapter.BaseViewHolder>() {

    /**
     * Optional favorite listener; while it is null, favorite taps do nothing.
     */
    private var clickListener: OnClickListener? = null
    /**
     * Gets image taps with the row's entry and footer taps with null; being lateinit, a tap before
     * setItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var mList: ArrayList<ProgramLiveList> = arrayListOf()
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private val mItem = 1
    private val mFooter = 2

    /**
     * リストに値セット
     *
     * @param list
     */
    fun setList(list: List<ProgramLiveList>) {
        mList.clear()
        mList.addAll(list)
    }

    /**
     * リストサイズを返す。(最大10件＋フッター)
     */
    override fun getItemCount(): Int {
        // Caps rows at eleven: 15 entries give 11 rows (ten items plus the footer), 10 give 10
        // with no footer, and 0 give 0.
        val cnt = if (mList.size > 0) if (mList.size > 10) 11 else mList.size else 0
        return cnt
    }

    /**
     * listが11番目以上の場合、フッターViewを返す
     *
     * @param position
     */
    override fun getItemViewType(position: Int): Int {
        // The footer exists only with more than ten entries, and then it is position 10, the last
        // row allowed; with 12 entries, positions 0–9 are items, 10 is the footer, and entries 11
        // and 12 are not shown.
        return if (mList.size > 10 && position >= 10) {
            mFooter
        } else {
            mItem
        }
    }

    /**
     * 各コンポーネントにリスナーをセットする。
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val list = mList[position]
            val imageUrls = list.imageUrls
            // Holders are recycled, so the pending load for an earlier row is cancelled and the
            // old image cleared first; otherwise a late download could paint the wrong picture, or
            // a row with no usable URL would keep the old one.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
            if (imageUrls != null && imageUrls.isNotEmpty()) {
                // Loads only the first non-empty URL; for example, ["", "a", "b"] loads "a".
                for (i in 0 until list.imageUrls.size) {
                    if (list.imageUrls[i].isNotEmpty()) {
                        Picasso.get().load(list.imageUrls[i])
                            .into(holder.image)
                        break
                    }
                }
            }
            // op_live, op_free and op_member_free act as flags: 1 shows the label, and any other
            // value hides it.
            if (list.op_live == 1) {
                holder.labelLive.visibility = View.VISIBLE
            } else {
                holder.labelLive.visibility = View.GONE
            }

            if (list.op_free == 1) {
                holder.labelFree.visibility = View.VISIBLE
                holder.labelMemberFree.visibility = View.GONE
            } else {
                holder.labelFree.visibility = View.GONE
                // The member-free label can show only when the free label is hidden.
                if (list.op_member_free == 1) {
                    holder.labelMemberFree.visibility = View.VISIBLE
                } else {
                    holder.labelMemberFree.visibility = View.GONE
                }
            }

            // Listeners are set again on each bind so they capture this row's entry, not the one
            // the recycled holder last showed.
            holder.image.setOnClickListener { v -> itemClickListener.onClick(v, list) }
            holder.favoriteButton.setOnClickListener { v ->
                if (clickListener != null)
                    clickListener?.onClick(v, list)
            }

        } else if (holder is FooterHolder) {
            // The footer passes null as the entry, so the shared listener can tell a footer tap
            // from an item tap.
            holder.layout.setOnClickListener { v -> itemClickListener.onClick(v, null) }
        }
    }

    /**
     * お気に入りボタン押下時のリスナーをセットする。
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.clickListener = onClickListener
    }

    /**
     * アイテム・フッター押下時のリスナーをセットする。
     */
    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    /**
     * ビュー生成
     *
     * @param parent
     * @param viewType
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val viewHolder: BaseViewHolder
        if (viewType == mItem) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.mai001_item, parent, false)
            viewHolder = ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.mai001_footer, parent, false)
            viewHolder = FooterHolder(view)
        }
        return viewHolder
    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {}

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var image: ImageView
        val labelLive: ImageView
        val labelFree: ImageView
        val labelMemberFree: ImageView
        var favoriteButton: ConstraintLayout

        init {
            image = v.findViewById(R.id.image_url)
            labelLive = v.findViewById(R.id.label_live)
            labelFree = v.findViewById(R.id.label_free)
            favoriteButton = v.findViewById(R.id.favorite_home)
            labelMemberFree = v.findViewById(R.id.label_member_free)
        }
    }

    inner class FooterHolder(v: View) : BaseViewHolder(v) {
        var layout: LinearLayout

        init {
            layout = v.findViewById(R.id.mai001_footer_layout)
        }
    }

    /**
     * Both interfaces take a nullable entry because the footer sends null.
     */
    interface OnClickListener {
        fun onClick(v: View, item: ProgramLiveList?)
    }

    interface OnItemClickListener{
        fun onClick(v: View, item: ProgramLiveList?)
    }
}
