/*
 * Shows live programs in a RecyclerView as item rows, capped at ITEMS_LIMIT, with one footer row
 * added when the submitted list is longer. getItemCount and getItemViewType decide which position
 * is the footer, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills item
 * rows with an image and labels. Image and footer taps go to the OnItemClickListener, and favorite
 * taps go to the OnClickListener.
 */
package jp.co.talrotia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList

class PRG003LiveProgramsAdapter :
    ListAdapter<ProgramLiveList, PRG003LiveProgramsAdapter.BaseViewHolder>(CommonItemCallback.with<ProgramLiveList>(
        { oldItem, newItem -> oldItem == newItem },
        { oldItem, newItem -> oldItem == newItem })) {

    // With 15 programs submitted, getItemCount returns 11: positions 0 to 9 are programs and
    // position 10 is the footer. With exactly 10 there is no footer.
    private val ITEMS_LIMIT = 10
    // These view type ids are returned by getItemViewType and checked in onCreateViewHolder.
    private val mItem = 1
    private val mFooter = 2
    // This listener is optional: a favorite tap with no listener set does nothing.
    private var clickListener: OnClickListener? = null
    // This listener must be set before an image or footer is tapped, or the lateinit access throws
    // UninitializedPropertyAccessException.
    private lateinit var itemClickListener : OnItemClickListener

    // Beyond the limit only the first items are shown, plus one footer row
    override fun getItemCount(): Int {
        // An empty list yields 0 rows, so no footer appears either.
        var itemCount = 0
        if (currentList.size > 0) {
            if (currentList.size > ITEMS_LIMIT) {
                itemCount = ITEMS_LIMIT + 1
            } else {
                itemCount = currentList.size
            }
        }
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Both conditions are needed. With 10 or fewer items no position is a footer. With more,
        // only position ITEMS_LIMIT is reachable, because the count stops at ITEMS_LIMIT + 1.
        return if (currentList.size > ITEMS_LIMIT && position >= ITEMS_LIMIT) {
            mFooter
        } else {
            mItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        // Any view type other than mItem gets the footer layout.
        if (viewType == mItem) {
            holder = ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.mai001_item, parent, false)
            )
        } else {
            holder = FooterHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.mai001_footer, parent, false)
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val program = getItem(position)
            var imageURL = program.imageUrls
            // Cancelling and clearing first keeps a recycled holder from showing the previous
            // row's picture, and keeps a late load from landing in this row, when this program has
            // no usable URL.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
            if(imageURL != null && imageURL.isNotEmpty()) {
                var size = imageURL.size
                // Entries of length 0 are skipped, and the loop stops after the first load. If no
                // entry has any length, the image stays cleared.
                for (i in 0 until size) {
                    var selectedImage: String = imageURL.elementAt(i)
                    var imageLength = selectedImage.length
                    if (imageLength > 0) {
                        Picasso.get().load(selectedImage).into(holder.image)
                        break
                    }
                }
            }
            // Each label's visibility is set in both branches, so a recycled view never keeps a
            // label from an earlier program.
            if (program.op_live == 1) {
                holder.labelLive.visibility = View.VISIBLE
            } else {
                holder.labelLive.visibility = View.GONE
            }
            // op_free takes precedence over op_member_free: when both are 1, only the free label
            // shows.
            if (program.op_free == 1) {
                holder.labelFree.visibility = View.VISIBLE
                holder.labelMemberFree.visibility = View.GONE
            }else {
                holder.labelFree.visibility = View.GONE

                if (program.op_member_free == 1) {
                    holder.labelMemberFree.visibility = View.VISIBLE
                }else{
                    holder.labelMemberFree.visibility = View.GONE
                }
            }
            // Listeners are reset on every bind, so each closure holds the program now at this
            // position.
            holder.image.setOnClickListener {
                itemClickListener.onClick(it, program)
            }
            holder.favoriteButton.setOnClickListener {
                clickListener?.onClick(it, program)
            }

        } else if (holder is FooterHolder) {
            // The footer passes a null item, which lets the OnItemClickListener tell a footer tap
            // from a program tap.
            holder.layout.setOnClickListener {
                itemClickListener.onClick(it , null)
            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.clickListener  = onClickListener
    }
    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
    this.itemClickListener  = onItemClickListener
    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var image = v.findViewById<ImageView>(R.id.image_url)
        val labelLive = v.findViewById<ImageView>(R.id.label_live)
        val labelFree = v.findViewById<ImageView>(R.id.label_free)
        var favoriteButton = v.findViewById<ConstraintLayout>(R.id.favorite_home)
        val labelMemberFree = v.findViewById<ImageView>(R.id.label_member_free)
    }
    class FooterHolder(v: View) : BaseViewHolder(v) {
        var layout = v.findViewById<LinearLayout>(R.id.mai001_footer_layout)
    }

    interface OnItemClickListener {
        fun onClick(v: View, item: ProgramLiveList?)
    }

    interface OnClickListener {
        fun onClick(v: View, item: ProgramLiveList)
    }

}
