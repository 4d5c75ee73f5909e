/*
 * Binds a list of program groups into rows. Each row shows a thumbnail and the group name, and
 * reports a tap on its layout along with that group. setItemClickListener must be called before
 * any row is tapped, because the listener is lateinit.
 */
package jp.co.talrotia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import jp.co.talrotia.R
import jp.co.talrotia.data.ProgramGroupDetailList

class PRG003ProgramGroupsAdapter :
    ListAdapter<ProgramGroupDetailList, PRG003ProgramGroupsAdapter.ItemViewHolder>(CommonItemCallback.with<ProgramGroupDetailList>(
        { oldItem, newItem -> oldItem == newItem },
        { oldItem, newItem -> oldItem == newItem })) {

    // This is not nullable: a row tap before setItemClickListener throws
    // UninitializedPropertyAccessException.
    private lateinit var itemClickListener : OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PRG003ProgramGroupsAdapter.ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.mai001_program_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PRG003ProgramGroupsAdapter.ItemViewHolder, position: Int) {
        val program = getItem(position)
        // A null or empty thumbnail URL skips the image load and clears the image view.
        if (!program.thumbnail_url.isNullOrEmpty()) {
            Picasso.get().load(program.thumbnail_url).into(holder.image)
        } else {
            // Cancelling before clearing stops a pending load started for an earlier group from
            // filling this recycled view after it is cleared.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
        }
        holder.title.text = program.program_group_name
        // The listener is set on every bind, so the closure captures the group now at this
        // position rather than one from an earlier bind.
        holder.layout.setOnClickListener {
            itemClickListener.onClick(it, program)
        }

    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener  = onItemClickListener
    }


    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image = v.findViewById<ImageView>(R.id.image_url)
        val title = v.findViewById<TextView>(R.id.title)
        val layout = v.findViewById<ConstraintLayout>(R.id.program_layout)
    }

    interface OnItemClickListener {
        fun onClick(v: View, item: ProgramGroupDetailList)
    }

}
