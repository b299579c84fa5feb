/*
 * Writes a list of CollectionSortOption into a Bundle and reads it back under one shared key, so
 * both functions must keep that key identical.
 */
package pl.norririo.framework.core_treespot_framework.extensions

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption

fun Bundle.putSortOptions(
    options: List<CollectionSortOption>,
): Bundle = this.apply {
    putParcelableArrayList(
        "sort_options",
        ArrayList(options)
    )
}

fun Bundle.getSortOptions(): List<CollectionSortOption> {
    // A missing key yields an empty list rather than null.
    return getParcelableArrayList<CollectionSortOption>("sort_options") ?: emptyList()
}
