/*
 * Wraps a suspend function that builds a Segments.Normal from the repository's full segment list,
 * keeping only segments whose id equals the raw value of one of the given ids.
 */
package pl.norririo.treespot.guideRepository.segment

import kotlinx.coroutines.CoroutineScope
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.segment.Segments

/**
 * Loads all segments and keeps only those belonging to the given trip ids.
 */
internal class GpxStyledSegmentsRepositoryGetByTripsIdClosure2(
    private val ids: List<ItemId>,
    private val repository: GpxStyledSegmentsRepository
) : suspend (CoroutineScope) -> Segments.Normal {
    override suspend fun invoke(scope: CoroutineScope): Segments.Normal {
        // Raw values are mapped once, so duplicate ids do no harm and an empty id list yields an
        // empty Segments.Normal.
        val filterIds = ids.map { it.rawValue }
        return repository
            .loadAllSegments()
            .filter { it.id in filterIds }
            .let { Segments.Normal(it) }
    }
}
