/*
 * Lists categories whose rows expand in place to show a nested program list. setCategoryList
 * replaces the rows, and setItemClickListener must be called before any tap because the listener
 * field is lateinit. Each bind resets its row to collapsed, so the open state lives only in the
 * ViewHolder and is lost on rebind. Tapping a collapsed row while connected passes its nested
 * RecyclerView, category and progress bar to the listener to fill. Tapping an open row only hides
 * the list.
 */
package jp.co.talrotia.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import jp.co.talrotia.R
import jp.co.talrotia.data.CategoryList
import jp.co.talrotia.util.NetWorkUtility

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser
import org.jsoup.safety.Whitelist

class ETC001CategoryAdapter(private val context: Context): RecyclerView.Adapter<ETC001CategoryAdapter.ViewHolder>() {
    private var categoryList = ArrayList<CategoryList>()
    private lateinit var itemClickListener: OnItemClickListener

    fun setCategoryList(category:List<CategoryList>){
        categoryList.clear()
        categoryList.addAll(category)
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var title : TextView =  v.findViewById<View>(R.id.title) as TextView
            var programList : RecyclerView = v.findViewById<View>(R.id.program_list) as RecyclerView
            /**
             * Tracks whether the nested list is shown. onBindViewHolder sets it false and the
             * row's click listener flips it.
             */
            var visibility: Boolean = false
            val progressbar: ProgressBar = v.findViewById<View>(R.id.etc001_progressbar) as ProgressBar
            val arrowBtn: ImageView = v.findViewById<View>(R.id.arrow_btn) as ImageView
            val background:LinearLayout = v.findViewById<View>(R.id.linear) as LinearLayout
            /**
             * Captured once when the holder is created, so it is the layout's own background. It
             * is null if the layout sets none. onBindViewHolder builds a fresh drawable from it to
             * undo the setting row's color after recycling.
             */
            val defaultBackground = background.background?.constantState
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = categoryList[position]

        // Cleared first so a recycled row never keeps the previous category's title when this name
        // is empty.
        holder.title.text = ""
        if (list.category_name.isNotEmpty()) {
            // An empty Whitelist strips every tag and keeps only text. prettyPrint(false) stops
            // jsoup adding line breaks or indentation. A name made only of markup gives an empty
            // string, which leaves the title empty.
            val category = Jsoup.clean(list.category_name, "", Whitelist(), Document.OutputSettings().prettyPrint(false))
            if (category.isNotEmpty()) {
                // The cleaned text still has entities such as &amp; escaped, so they are turned
                // back into characters before display.
                holder.title.text = Parser.unescapeEntities(category, false)
            }
        }

        //set background navigation setting
        if (position==categoryList.size-1 && list.category_code.isNotEmpty() && list.category_code == "setting"){
            // Reached only for the last row whose code is "setting". The same code at any other
            // position keeps the default background.
            holder.background.setBackgroundColor(Color.parseColor("#B34b4b4b"))
        } else {
            holder.background.background = holder.defaultBackground?.newDrawable()
        }

        // Every bind starts collapsed, because a recycled holder may still be expanded from the
        // row it showed before.
        holder.programList.visibility = View.GONE
        holder.visibility = false
        holder.arrowBtn.setImageResource(R.drawable.line_angle_right)

        holder.itemView.setOnClickListener {
            if (!NetWorkUtility().isConnected(context))
                return@setOnClickListener

            if (!holder.visibility){
                // The listener runs on every expansion, not only the first, so it receives the
                // nested list each time the row opens.
                itemClickListener.onClick(holder.programList, list, holder.progressbar)
                holder.programList.visibility = View.VISIBLE
                holder.visibility = true
                holder.arrowBtn.setImageResource(R.drawable.triangle_bottom_arrow)
            }else{
                holder.programList.visibility = View.GONE
                holder.visibility= false
                holder.arrowBtn.setImageResource(R.drawable.line_angle_right)
            }
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener){
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemViewHolder = LayoutInflater.from(context).inflate(R.layout.etc001_item, parent, false)
        return ViewHolder(itemViewHolder)
    }

    interface OnItemClickListener{
        fun onClick(v:RecyclerView, categoryData: CategoryList, progressbar: ProgressBar)
    }
}
