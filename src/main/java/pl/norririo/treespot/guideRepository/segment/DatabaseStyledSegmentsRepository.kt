/*
 * Builds the router's segments in several forms from one segment storage: styled segments,
 * segments paired with database attributes, fully styled segments with tags and trip decorations,
 * and styled segments followed by tagged copies. Styles come from the storage's style map narrowed
 * to the trips owning each segment. Attributes come from a route-segment SQL query filtered by
 * trip ids. getStyled and getSegmentsWithAttributes reuse getSegmentAttributes, and
 * getStyledWithTags builds on get, so changing either of those affects the others.
 */
package pl.norririo.treespot.guideRepository.segment

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.Segments
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository
import pl.norririo.treespot.guideRepository.segment.style.createMapForSegmentsOfTrip
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

/**
 * Segments of the navigation router, styled with the trip colours of the database route tables.
 */
class DatabaseStyledSegmentsRepository(
    private val segmentStorage: SegmentStorage,
    private val segmentIdRepository: SegmentIdRepository,
    private val simpleLoader: SimpleLoader,
    private val routeSegmentTagRepository: RouteSegmentTagRepository,
    private val styledSegmentDecorator: StyledSegmentDecorator,
) : StyledSegmentsRepository {

    /**
     * Runs on the default dispatcher; each storage segment gets its trip's styles from stylesMap
     * and a string identifier from its id, kept in storage order rather than sorted.
     */
    override suspend fun get(itemModifiers: List<ItemModifier>): Segments = withContext(DispatcherProvider.default) {
        val segmentsOfTrips = segmentIdRepository.getSegmentsOfTrips(itemModifiers)
        val stylesMap = segmentStorage.getStylesMap().createMapForSegmentsOfTrip(segmentsOfTrips)

        Segments.Styled(
            segmentStorage.getSegmentsFor(itemModifiers).map {
                StylableSegment.Styled(it, stylesMap.getForSegmentId(it.id), SegmentIdentifier.from(it.id).rawValue)
            }
        )
    }

    override suspend fun getSegmentsWithAttributes(itemModifiers: List<ItemModifier>): List<SegmentWithAttribute> {
        // Indexed by segmentId so each segment finds its attribute with one lookup; when two rows
        // share a segment id, associateBy keeps the last.
        val attributes = getSegmentAttributes(itemModifiers).associateBy { it.segmentId }

        return segmentStorage.getSegmentsFor(itemModifiers).map {
            // Segments without a database row get an empty attribute, so there is exactly one
            // entry per storage segment.
            SegmentWithAttribute(it, attributes[it.id] ?: SegmentAttribute.createEmpty(it.id))
        }.sortedWith(DatabaseStyledSegmentsRepositoryGetSegmentsWithAttributesInlinedSortedByClosure())
    }

    override suspend fun getSegmentAttributes(itemModifiers: List<ItemModifier>): List<SegmentAttribute> =
        withContext(DispatcherProvider.IO) {
            // The query only covers the trips that the modifiers select.
            val ids = segmentIdRepository.getTripIds(itemModifiers)
            val sql = RouteSegmentSqlBuilder()
                .withReversed()
                .withSequence()
                .filterByTripId(DatabaseStyledSegmentsRepositoryGetSegmentAttributesRouteSqlClosure(ids))
                .buildSql()
            // A null cursor gives an empty list, so callers fall back to empty attributes for
            // every segment.
            val cursor = simpleLoader.simpleLoad(sql) ?: return@withContext emptyList()

            // use closes the cursor after reading, also when reading throws.
            cursor.use { CursorPrimitivesReader(it).readToList(DatabaseStyledSegmentsRepositoryGetSegmentAttributesClosure2) }
        }

    override suspend fun getStyled(itemModifiers: List<ItemModifier>): List<StyledSegment> {
        val segmentsOfTrips = segmentIdRepository.getSegmentsOfTrips(itemModifiers)
        val stylesMap = segmentStorage.getStylesMap().createMapForSegmentsOfTrip(segmentsOfTrips)
        val segments = segmentStorage.getSegmentsFor(itemModifiers)
        // getSegmentAttributes switches to the IO dispatcher itself; the rest of getStyled runs on
        // the caller's dispatcher.
        val attributes = getSegmentAttributes(itemModifiers).associateBy { it.segmentId }
        val tagValues = routeSegmentTagRepository.getTagValuesForSegments(segments.map { it.id })

        return segments.map { segment ->
            StyledSegment(
                identifier = SegmentIdentifier.from(segment.id),
                mapSegment = segment,
                attribute = attributes[segment.id] ?: SegmentAttribute.createEmpty(segment.id),
                tagValues = tagValues[segment.id].orEmpty(),
                initialStyles = stylesMap.getForSegmentId(segment.id),
            ).also { styledSegment ->
                segmentsOfTrips.getBySegmentId(segment.id)?.let {
                    // Only segments belonging to a trip in segmentsOfTrips are decorated. The
                    // decorator's return value is ignored: the mapped result is styledSegment
                    // itself.
                    styledSegmentDecorator.decorate(styledSegment, it.trip)
                }
            }
        }.sortedWith(DatabaseStyledSegmentsRepositoryGetStyledInlinedSortedByClosure())
    }

    override suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>, tagId: Int): Segments {
        val tags = routeSegmentTagRepository.getTagsForSegments(tagId)
        // Keeps only the Styled entries of get's result.
        val segments = get(itemModifiers).collection.filterIsInstance<StylableSegment.Styled>()

        // Every styled segment appears once, then once more for each segment that has a tag value;
        // e.g. 10 segments with 3 tagged give 13 entries. Each copy uses the tag's colour and line
        // type, and an identifier marked as tagged so that it differs from the original's.
        return Segments.Styled(
            segments + segments.mapNotNull { segment ->
                tags[segment.id]?.let { tagValue ->
                    StylableSegment.Styled(
                        segment.mapSegment,
                        listOf(SegmentStyle(color = ColorValue.Single(tagValue.color.colorValue), lineType = LineType.fromString(tagValue.style))),
                        SegmentIdentifier.from(segment.id, tagged = true).rawValue
                    )
                }
            }
        )
    }
}
