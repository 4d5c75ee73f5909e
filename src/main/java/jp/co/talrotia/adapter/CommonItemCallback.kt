/*
 * Wraps two comparison lambdas as a DiffUtil.ItemCallback. The first lambda decides whether two
 * entries are the same item, and the second decides whether their contents match.
 */
package jp.co.talrotia.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * The private constructor leaves with() as the only way to create one.
 */
internal class CommonItemCallback<T : Any> private constructor(
    private val sameItemComparator: (old: T, new: T) -> Boolean,
    private val equals: (old: T, new: T) -> Boolean
) : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return sameItemComparator.invoke(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return equals.invoke(oldItem, newItem)
    }

    companion object {
        fun <T : Any> with(sameItemComparator: (old: T, new: T) -> Boolean, equals: (old: T, new: T) -> Boolean): DiffUtil.ItemCallback<T> =
            CommonItemCallback(sameItemComparator, equals)
    }
}
