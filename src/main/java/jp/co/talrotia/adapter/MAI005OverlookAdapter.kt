/*
 * Shows up to ten ProgramLiveList entries as tiles and adds one footer tile when there are more.
 * getItemCount and getItemViewType together decide which positions are items and which is the
 * footer. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills item tiles
 * with a thumbnail, live/free badges and a start date. Both tile kinds report taps through one
 * OnItemClickListener: an item tile passes its entry and the footer passes null. That listener
 * must be set before any tile can be tapped.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.util.DateUtility

class MAI005OverlookAdapter(private val context: Context):RecyclerView.Adapter<MAI005OverlookAdapter.BaseViewHolder>() {
    private var mList = ArrayList<ProgramLiveList>()
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private val mItem = 1
    private val mFooter = 2

    /**
     * lateinit, so a tap before setItemClickListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener

    fun setList(list: List<ProgramLiveList>){
        mList.clear()
        mList.addAll(list)
    }

    // 最大10件 + 11件以上ならフッター1件
    override fun getItemCount(): Int {
        // Examples: 0 entries give 0, 7 give 7, 10 give 10, and 15 give 11 (ten items plus the
        // footer). Entries past the tenth are never bound.
        return if (mList.size > 0) if (mList.size > 10) 11 else mList.size else 0
    }

    override fun getItemViewType(position:Int):Int{
        // Position 10 becomes the footer only when there are more than ten entries, which matches
        // the count of 11 above.
        return if (mList.size > 10 && position >= 10) {
            mFooter
        } else {
            mItem
        }
    }

    override fun onBindViewHolder(holder:BaseViewHolder, position:Int){

        if(holder is ItemViewHolder){
            // Safe to index because only positions below 10 get ItemViewHolder, and those are
            // always within mList.
            val item: ProgramLiveList = mList[position]

            /**
             * サムネイル
             */
            item.imageUrls?.let {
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
            if (item.op_live == 1) {
                holder.labelLive.visibility = View.VISIBLE
            } else {
                holder.labelLive.visibility = View.GONE
            }


            // The free badge wins: when op_free is 1, the member-free badge is hidden even if
            // op_member_free is also 1.
            if (item.op_free == 1) {
                holder.labelFree.visibility = View.VISIBLE
                holder.labelMemberFree.visibility = View.GONE
            } else {
                holder.labelFree.visibility = View.GONE
                if (item.op_member_free == 1) {
                    holder.labelMemberFree.visibility = View.VISIBLE
                } else {
                    holder.labelMemberFree.visibility = View.GONE
                }
            }

            /**
             * 配信期間
             */
            val startDatetime = if (!item.live_start_datetime.isNullOrEmpty())
                // Uses live start first, then display start, and passes "" to getStartDate when
                // neither is set.
                item.live_start_datetime else if (!item.display_start_datetime.isNullOrEmpty()) item.display_start_datetime else ""
            val startDate = DateUtility().getStartDate(startDatetime)
            if (startDate.isNotEmpty()) {
                // The title view holds the start date here, not a program name, and is hidden when
                // getStartDate returns an empty string.
                holder.title.visibility = View.VISIBLE
                 holder.title.text = "$startDate~"
            }
            else{
                holder.title.visibility = View.GONE

            }


            holder.image.setOnClickListener {
                itemClickListener.onClick(item)
            }

        }else if(holder is FooterHolder){
            // Passes null so the listener can tell a footer tap from an item tap.
            holder.layout.setOnClickListener { itemClickListener.onClick(null) }
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder : BaseViewHolder
        if(viewType == mItem){
            val v = LayoutInflater.from(context)
                    .inflate(R.layout
                            .mai005_item,parent,false)
            holder = ItemViewHolder(v)
        }else{
            val v = LayoutInflater.from(context)
                    .inflate(R.layout
                            .mai005_footer,parent,false)
            holder = FooterHolder(v)
        }
        return holder
    }

    inner class FooterHolder(v:View):BaseViewHolder(v){
        var layout : LinearLayout = v.findViewById(R.id.mai001_footer_layout) as LinearLayout
    }

    inner class ItemViewHolder(v: View):BaseViewHolder(v){
        var image:ImageView = v.findViewById(R.id.image_url) as ImageView
        val title: TextView = v.findViewById(R.id.title) as TextView
        val labelLive: ImageView = v.findViewById(R.id.label_live) as ImageView
        val labelFree: ImageView = v.findViewById(R.id.label_free) as ImageView
        val labelMemberFree: ImageView = v.findViewById(R.id.label_member_free) as ImageView
    }

    open class BaseViewHolder(v:View) :RecyclerView.ViewHolder(v)

    /**
     * item is nullable because footer taps report null.
     */
    interface OnItemClickListener{
        fun onClick(item : ProgramLiveList?)
    }
}
