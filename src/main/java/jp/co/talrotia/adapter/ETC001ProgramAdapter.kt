/*
 * Shows program group names as a flat list and forwards row taps. setProgramList replaces the held
 * items. The listener from setItemClickListener must be set before any tap because the field is
 * lateinit. Each bind strips markup from the name and, on click, hands the bound item and its
 * position to the listener.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramList

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist

class ETC001ProgramAdapter(private val context: Context): RecyclerView.Adapter<ETC001ProgramAdapter.ViewHolder>() {
    private var programList = ArrayList<ProgramList>()
    private lateinit var itemClickListener: OnItemClickListener

    fun setProgramList(list: ArrayList<ProgramList>){
        programList.clear()
        programList.addAll(list)
    }

    override fun getItemCount(): Int {
        return programList.size
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var title : TextView =  v.findViewById<View>(R.id.program_name) as TextView

        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = programList[position]
        if (list.program_group_name.isNotEmpty()) {
            // An empty Whitelist removes every tag. Entities stay escaped here, since no unescape
            // step follows.
            val category = Jsoup.clean(list.program_group_name, "", Whitelist(), Document.OutputSettings().prettyPrint(false))
            if (category.isNotEmpty()) {
                holder.title.text = category
            }
        }

        holder.itemView.setOnClickListener {
            // position is the value captured at bind time, so it is the row's index in programList
            // as of its last bind.
            itemClickListener.onClick(it, list, position)
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener){
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemViewHolder = LayoutInflater.from(context).inflate(R.layout.etc001_item_group, parent, false)
        return ViewHolder(itemViewHolder)
    }

    interface OnItemClickListener{
        fun onClick(v:View, programData: ProgramList, position: Int)
    }
}
