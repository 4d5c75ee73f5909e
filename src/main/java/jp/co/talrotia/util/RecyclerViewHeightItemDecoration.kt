/*
 * Spaces out list items through RecyclerView's decoration hook.
 */
package jp.co.talrotia.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 縦並びのアイテム間の余白 (2件目以降の上に mHeight px)
 */
class RecyclerViewHeightItemDecoration(private val mHeight: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Position 0 and NO_POSITION (-1, as for a view being removed) get no top offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mHeight
        }
    }
}
