/*
 * Feeds a RecyclerView with a capped list of programs. setList copies the given items,
 * getItemCount and getItemViewType decide how many rows show and which one is a trailing footer,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills each row and wires
 * its clicks. Item rows load one image with Picasso and show or hide the live, free and
 * member-free labels from the item's flags. Image and footer taps go to the OnItemClickListener,
 * which setItemClickListener must provide first, while favorite taps go to the optional
 * OnClickListener.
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

class PRG001NewProgramAdapter(private val context: Context) :
    RecyclerView.Adapter<PRG001NewProgramAdapter.BaseViewHolder>() {

    /**
     * Common parent so that onCreateViewHolder and onBindViewHolder can handle both row kinds
     * through one type.
     */
    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        var favoriteButton: ConstraintLayout = v.findViewById(R.id.favorite_home)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)

    }

    inner class FooterHolder(v: View) : BaseViewHolder(v) {
        var layout: LinearLayout = v.findViewById(R.id.mai001_footer_layout)
    }

    /**
     * Receives image taps with the tapped program, and footer taps with null as the item.
     */
    interface OnItemClickListener {
        fun onClick(v: View, item: ProgramLiveList?)
    }

    interface OnClickListener {
        fun onClick(v: View, item: ProgramLiveList)
    }

    /**
     * Backing copy owned by the adapter; setList replaces its contents instead of keeping a
     * reference to the caller's list.
     */
    private val mList = ArrayList<ProgramLiveList>()
    private val mItem = 1
    private val mFooter = 2
    /**
     * Stays uninitialized until setItemClickListener runs; an image or footer tap before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var clickListener: OnClickListener? = null

    fun setList(list: List<ProgramLiveList>) {
        this.mList.clear()
        this.mList.addAll(list)
    }

    /**
     * Shows at most ten programs plus one footer: 15 programs give 11 rows, 10 programs give 10
     * rows and no footer, and an empty list gives 0.
     */
    override fun getItemCount() = when {
        mList.size > 0 -> if (mList.size > 10) 11 else mList.size
        else -> 0
    }

    override fun getItemViewType(position: Int): Int {
        // Position 10 becomes the footer only when more than ten programs exist, which matches the
        // extra row counted by getItemCount.
        return if (mList.size > 10 && position >= 10) mFooter else mItem
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {

                val list = mList[position]
                // Cancels any load still pending for a recycled view and clears its old picture,
                // so the row cannot show the previous program's image.
                Picasso.get().cancelRequest(holder.image)
                holder.image.setImageDrawable(null)
                if (list.imageUrls != null && list.imageUrls!!.isNotEmpty()) {
                    // Loads only the first non-empty URL; if there is none, the image stays blank.
                    for (i in 0 until list.imageUrls!!.size) {
                        if (list.imageUrls!![i].length > 0) {
                            Picasso.get()
                                .load(list.imageUrls!![i])
                                .into(holder.image)
                            break
                        }
                    }
                }
                if (list.op_live == 1) {
                    holder.labelLive.visibility = View.VISIBLE
                } else {
                    holder.labelLive.visibility = View.GONE
                }
                // Free takes precedence: when op_free is 1, the member-free label is hidden
                // whatever op_member_free holds.
                if (list.op_free == 1) {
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
                holder.image.setOnClickListener {
                    itemClickListener.onClick(it, list)
                }
                // A tap on the favorite area does nothing if no OnClickListener was set.
                holder.favoriteButton.setOnClickListener {
                    clickListener?.onClick(it, list)
                }
            }
            is FooterHolder -> {
                holder.layout.setOnClickListener {
                    itemClickListener.onClick(it, null)
                }
            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        clickListener = onClickListener
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        // Any view type other than mItem gets the footer layout.
        if (viewType == mItem) {
            val view = LayoutInflater.from(context).inflate(R.layout.mai001_item, parent, false)
            holder = ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.mai001_footer, parent, false)
            holder = FooterHolder(view)
        }
        return holder
    }


}
