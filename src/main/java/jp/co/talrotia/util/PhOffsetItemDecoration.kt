/*
 * Gives every RecyclerView item a top gap of mPadding pixels, leaving the other sides as the base
 * class sets them.
 */
package jp.co.talrotia.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PhOffsetItemDecoration(private val mPadding: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(a_outRect: Rect, a_view: View, a_parent: RecyclerView, a_state: RecyclerView.State) {
        super.getItemOffsets(a_outRect, a_view, a_parent, a_state)
        // Applied above every item, including the first.
        a_outRect.top = mPadding
    }
}
