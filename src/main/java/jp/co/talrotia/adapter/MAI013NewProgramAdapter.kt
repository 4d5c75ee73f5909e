/*
 * Shows ProgramLiveList items in a RecyclerView, each with an image, live and price labels, and a
 * favorite button. When setList gets an empty category code, the list is capped at ten items plus
 * a footer row. With a code, every item shows and no footer is made. Image taps and footer taps go
 * to OnItemClickListener, which must be set before any tap. Favorite taps go to the optional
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

class MAI013NewProgramAdapter(private val context: Context) : RecyclerView.Adapter<MAI013NewProgramAdapter.BaseViewHolder>() {
    /**
     * This listener is nullable, so favorite taps do nothing until setOnClickListener is called.
     * The lateinit itemClickListener below has no such guard.
     */
    private var clickListener: OnClickListener? = null
    private lateinit var itemClickListener: OnItemClickListener

    private var mList = ArrayList<ProgramLiveList>()
    private val mItem = 1
    private val mFooter = 2
    private var mCategoryCode = ""

    /**
     * Replaces the items and the category code together. No notify call is made, so the caller
     * must refresh the adapter.
     */
    fun setList(list: List<ProgramLiveList>, categoryCode: String) {
        mList.clear()
        mList.addAll(list)
        mCategoryCode = categoryCode
    }

    // Without a category code, at most 10 items are shown followed by a footer
    override fun getItemCount(): Int {
        // With no category code, 25 items give 11 rows (ten items and the footer), and exactly 10
        // items give 10 rows with no footer. With a category code, 25 items give 25 rows.
        return if (mList.size > 0) {
            if (mCategoryCode.isEmpty()) {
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
    }

    override fun getItemViewType(position: Int): Int {
        // This mirrors getItemCount. The footer exists only at position 10 of a capped list, so
        // positions 0 to 9 always index into mList.
        return if (mCategoryCode.isEmpty() && mList.size > 10 && position >= 10) {
            mFooter
        } else {
            mItem
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is MAI013NewProgramAdapter.ItemViewHolder) {
            val list = mList[position]
            val imageUrls = list.imageUrls
            // Cancels any load still pending from the recycled view's previous row and clears its
            // image before the new image loads.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
            if (imageUrls != null && imageUrls.isNotEmpty()) {
                val size = imageUrls.size
                for (i in 0 until size) {
                    // Loads only the first non-empty URL. If every entry is empty, the image stays
                    // blank.
                    if (imageUrls[i].isNotEmpty()) {
                        Picasso.get().load(imageUrls[i]).into(holder.image)
                        break
                    }
                }
            }

            if (list.op_live == 1) holder.labelLive.visibility = View.VISIBLE
            else holder.labelLive.visibility = View.GONE

            // Free takes precedence over member-free, so at most one price label is visible.
            if (list.op_free == 1) {
                holder.labelFree.visibility = View.VISIBLE
                holder.labelMemberFree.visibility = View.GONE
            } else {
                holder.labelFree.visibility = View.GONE
                if (list.op_member_free == 1) holder.labelMemberFree.visibility = View.VISIBLE
                else holder.labelMemberFree.visibility = View.GONE
            }

            // The image and the favorite button report the same item to different listeners, each
            // passing along the view that was tapped.
            holder.image.setOnClickListener{ view -> itemClickListener.onClick(view, list) }
            holder.favoriteButton.setOnClickListener{ view -> clickListener?.onClick(view, list) }
        } else if (holder is MAI013NewProgramAdapter.FooterHolder) {
            // The footer reports a null item, which is how the listener tells it apart from a
            // program tap.
            holder.layout.setOnClickListener{ view -> itemClickListener.onClick(view, null) }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.clickListener = onClickListener
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    interface OnClickListener {
        fun onClick(v: View, item: ProgramLiveList?)
    }

    interface OnItemClickListener {
        fun onClick(v: View, item: ProgramLiveList?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder

        if (viewType == mItem) {
            val view = LayoutInflater.from(this.context).inflate(R.layout.mai001_item, parent, false)
            viewHolder = ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(this.context).inflate(R.layout.mai001_footer, parent, false)
            viewHolder = FooterHolder(view)
        }
        return viewHolder
    }

    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image_url)
        val labelLive: ImageView = v.findViewById(R.id.label_live)
        val labelFree: ImageView = v.findViewById(R.id.label_free)
        var favoriteButton: ConstraintLayout = v.findViewById(R.id.favorite_home)
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free)
    }

    inner class FooterHolder(v: View) : BaseViewHolder(v)  {
        var layout: LinearLayout = v.findViewById(R.id.mai001_footer_layout)
    }
}
