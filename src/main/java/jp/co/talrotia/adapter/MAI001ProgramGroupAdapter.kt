/*
 * Shows every ProgramGroupDetailList entry as a thumbnail-and-title row in a RecyclerView, with no
 * cap and no footer. setList copies the data into mList, and onCreateViewHolder inflates one
 * layout. onBindViewHolder fills the thumbnail and title and sends row taps to the listener from
 * setItemClickListener, which must be set before any tap.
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
import jp.co.talrotia.data.ProgramGroupDetailList

class MAI001ProgramGroupAdapter(private val context: Context): RecyclerView.Adapter<MAI001ProgramGroupAdapter.ItemViewHolder>() {

    /**
     * Being lateinit, a tap before setItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    private var mList: ArrayList<ProgramGroupDetailList> = arrayListOf()

    /**
     * リストに値セット
     *
     * @param list
     */
    fun setList(list: List<ProgramGroupDetailList>) {
        mList.clear()
        mList.addAll(list)
    }

    /**
     * リストサイズを返す。
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * 各コンポーネントにリスナーをセットする。
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val list = mList[position]
        // A null or empty thumbnail_url cancels any pending load and clears the image, so a
        // recycled holder neither keeps nor later receives another row's picture.
        if (!list.thumbnail_url.isNullOrEmpty()) {
            Picasso.get().load(list.thumbnail_url)
                .into(holder.image)
        } else {
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
        }
        holder.title.text = list.program_group_name

        // Set again on each bind so the listener gets the entry now shown, which is never null
        // here.
        holder.layout.setOnClickListener { v -> itemClickListener.onClick(v, list) }
    }

    /**
     * アイテム押下時のリスナーをセットする。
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
    ): ItemViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.mai001_program_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Nested without inner because it uses nothing from the adapter.
     */
    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView
        val title: TextView
        val layout: ConstraintLayout

        init {
            image = v.findViewById(R.id.image_url)
            title = v.findViewById(R.id.title)
            layout = v.findViewById(R.id.program_layout)
        }
    }

    interface OnItemClickListener{
        fun onClick(v: View, item: ProgramGroupDetailList)
    }
}
