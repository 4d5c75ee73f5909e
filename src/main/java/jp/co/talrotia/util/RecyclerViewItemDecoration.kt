/*
 * Chooses spacing from the layout manager on every call, so one instance serves both lists and
 * grids.
 */
package jp.co.talrotia.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * アイテム間の余白
 * 横スクロールのリストは2件目以降の左に、それ以外(グリッド等)は上下左右に mSpace px の余白を付ける。
 */
class RecyclerViewItemDecoration(private val mSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so it must be ruled out explicitly, or a
        // horizontal grid would take the list branch.
        if (layoutManager is LinearLayoutManager && layoutManager !is GridLayoutManager
            && layoutManager.orientation == RecyclerView.HORIZONTAL) {
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = mSpace
            }
        } else {
            // Neighbouring cells end up 2 × mSpace apart, for example 16 px for 8.
            outRect.set(mSpace, mSpace, mSpace, mSpace)
        }
    }
}
