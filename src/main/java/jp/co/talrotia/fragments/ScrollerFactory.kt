/*
 * Builds a new SnapScroller from the given fragment's current context each time it is invoked.
 */
package jp.co.talrotia.fragments

/**
 * AutoViewスクローラファクトリ
 */
class ScrollerFactory internal constructor(private val fragment: MAI002) : () -> SnapScroller {
    override fun invoke(): SnapScroller {

        return SnapScroller(fragment.context)
    }
}
