/*
 * A Comparator whose ordering is chosen by kind; any kind other than 8 throws on every compare.
 */
package sorting

import expo.modules.core.ModulePriorities

/**
 * Kind 8 orders Expo packages by their priority, highest first.
 */
class KindComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        when (kind) {
            // Swapping a and b sorts in descending order: priorities 10 and 5 compare as
            // 5.compareTo(10) = -1, so the item with priority 10 comes first.
            8 -> priority(b).compareTo(priority(a))
            else -> throw IllegalArgumentException("No comparator of kind $kind")
        }

    private fun priority(item: Any?): Int = ModulePriorities.get(item?.javaClass?.name)
}
