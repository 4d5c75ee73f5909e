/*
 * Shows live programs as rows with an image, live and free labels, and a favorite button. setList
 * replaces the held items. Each bind loads at most one image with Picasso and sets label
 * visibility from op_live, op_free and op_member_free, where only the value 1 shows a label. Image
 * taps go to the lateinit OnItemClickListener, which must be set first. Taps on the favorite area
 * go to the optional OnClickListener and are dropped while it is null.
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

import java.util.ArrayList

import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList

class MAI001LiveProgramAdapter(private val context: Context): RecyclerView.Adapter<MAI001LiveProgramAdapter.ItemViewHolder>() {

    private val mList = ArrayList<ProgramLiveList>()
    /**
     * Nullable, unlike itemClickListener, so favorite taps made before setOnClickListener are
     * ignored by the safe call.
     */
    private var clickListener: MAI001LiveProgramAdapter.OnClickListener? = null
    private lateinit var itemClickListener: OnItemClickListener

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image : ImageView =  v.findViewById<View>(R.id.image_url) as ImageView
        val title :TextView = v.findViewById<View>(R.id.title) as TextView
        val labelLive :ImageView = v.findViewById<View>(R.id.label_live) as ImageView
        val labelFree :ImageView = v.findViewById<View>(R.id.label_free) as ImageView
        var favoriteButton : ConstraintLayout = v.findViewById<View>(R.id.favorite_home) as ConstraintLayout
        val labelMemberFree : ImageView = v.findViewById<View>(R.id.label_member_free) as ImageView
    }

    fun setList(list : List<ProgramLiveList>) {
        mList.clear()
        mList.addAll(list)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val list = mList[position]

        // Loads only the first non-empty URL. A null list, an empty list or a list of only empty
        // URLs leaves the image empty.
        Picasso.get().cancelRequest(holder.image)
        // Together with the cancel above, clearing the drawable keeps a recycled row from showing
        // the previous item's picture. It also stops the row from receiving that picture when an
        // earlier load finishes.
        holder.image.setImageDrawable(null)
        if (!list.imageUrls.isNullOrEmpty()) {
            val size = list.imageUrls.size
            // For example, with URLs "", "a", "b", index 0 is skipped, "a" is loaded, and the
            // break stops "b" from being requested.
            for (i in 0 until size) {
                if (list.imageUrls[i].isNotEmpty()) {
                    Picasso.get().load(list.imageUrls[i]).into(holder.image)
                    break
                }
            }
        }

        //Live Label
        if (list.op_live==1){
            // Only op_live equal to 1 shows the label. 0 or any other value hides it.
            holder.labelLive.visibility = View.VISIBLE
        }else{
            holder.labelLive.visibility = View.GONE
        }

        //Free Label
        if (list.op_free==1){
            holder.labelFree.visibility = View.VISIBLE
            holder.labelMemberFree.visibility = View.GONE
        }else{
            holder.labelFree.visibility = View.GONE
            // The member-free label is checked only when the item is not free. For example,
            // op_free=0 with op_member_free=1 shows it. With op_free=1, it is hidden.
            if (list.op_member_free == 1){
                holder.labelMemberFree.visibility = View.VISIBLE
            }else{
                holder.labelMemberFree.visibility = View.GONE
            }
        }

        // Listeners are set again on every bind and capture this bind's item, so a recycled row
        // reports its current program.
        holder.image.setOnClickListener {
            itemClickListener.onClick(it, list)
        }

        holder.favoriteButton.setOnClickListener {
            clickListener?.onClick(it, list)
        }
    }

    /**
     * Must be called before any image tap, because the lateinit field is read without a check and
     * throws UninitializedPropertyAccessException if unset.
     */
    fun setItemClickListener(onItemClickListener: MAI001LiveProgramAdapter.OnItemClickListener){
        itemClickListener = onItemClickListener
    }

    fun setOnClickListener(onClickListener: MAI001LiveProgramAdapter.OnClickListener){
        clickListener=onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder{
        val itemViewHolder = LayoutInflater.from(context).inflate(R.layout.mai001_item, parent, false)
        return ItemViewHolder(itemViewHolder)
    }

    interface OnItemClickListener{
        fun onClick(v: View, item: ProgramLiveList)
    }

    interface OnClickListener{
        fun onClick(v: View, item: ProgramLiveList)
    }
}
