/*
 * Shows CategoryList entries as grid cells that show the category name. The caller supplies data
 * with setList and a click listener; each bound cell reports its CategoryList back through that
 * listener.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.talrotia.R
import jp.co.talrotia.data.CategoryList

class MAI019GridAdapter(private val context: Context) : RecyclerView.Adapter<MAI019GridAdapter.BaseViewHolder>() {

    private val mList: ArrayList<CategoryList> = ArrayList()
    private lateinit var itemClickListener: OnItemClickListener

    fun setList(list: List<CategoryList>) {
        mList.clear()
        mList.addAll(list)
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Only ItemViewHolder is bound; any other BaseViewHolder would be left untouched.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val item = mList[position]
                holder.categoryName.text = item.category_name

                // The lateinit listener must be set with setItemClickListener before a cell is
                // tapped, or the access throws.
                holder.itemView.setOnClickListener {
                    itemClickListener.onClick(item)
                }

            }
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        // Every viewType falls to the else branch, so all cells use mai019_item.
        return when (viewType) {
            else -> {
                ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.mai019_item, parent, false))
            }
        }
    }


    open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        var categoryName: TextView = v.findViewById(R.id.mai019_category_name)
    }

    interface OnItemClickListener {
        fun onClick(item: CategoryList)
    }

}
