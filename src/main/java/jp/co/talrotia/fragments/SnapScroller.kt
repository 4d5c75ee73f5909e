/*
 * Smooth scroller for RecyclerView that, during horizontal scrolling, aligns the target item with
 * the list's start edge.
 */
package jp.co.talrotia.fragments

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * AutoViewスクローラクラス
 */
class SnapScroller(context: Context?) : LinearSmoothScroller(context) {
    /*
     * -1を返すことでスナップ位置は画面RecyclerViewの左端となる。
     * 0を返すと中央、1を返すと右端となる。
     */
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
