/*
 * Describes a route as it is loaded for the map: its display data, its segments, a link to its
 * detail screen and optional navigation data. The get() properties add no data of their own. Six
 * of them re-expose constructor fields under other names, and two derive values from mapSegments
 * on every read.
 */
package pl.norririo.treespot.trailNetworkMap.mapRoute

import kotlin.time.Duration
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationMessage
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute

data class MapRoute(
    val name: String,
    val icon: Photo,
    val measuredWalkingTime: Duration,
    val measuredDistance: Distance,
    val mapSegments: List<SegmentWithAttribute>,
    val thumbnailImages: List<Photo>,
    val mapRouteDetail: MapRouteDetailConnection,
    val measuredNavigation: Navigation?,
    val navigationMessage: NavigationMessage?,
    val pois: List<Place> = emptyList(),
) {
    val photo: Photo get() = icon
    val duration: Duration get() = measuredWalkingTime
    val length: Distance get() = measuredDistance
    val segments: List<SegmentWithAttribute> get() = mapSegments
    val mapRouteDetailConnection: MapRouteDetailConnection get() = mapRouteDetail
    val navigation: Navigation? get() = measuredNavigation
    /**
     * Recomputed on each read; it keeps only the segments whose attribute has inMainPathOrRoute
     * set, in their original order.
     */
    val segmentsFromMainPath: List<SegmentWithAttribute> get() = mapSegments.filter { it.attribute.inMainPathOrRoute }
    /**
     * Concatenates the points of every segment in order, without removing duplicates. For example,
     * if one segment ends at point B and the next starts at B, the result is A, B, B, C.
     */
    val pointsForChart: List<MapPoint> get() = mapSegments.flatMap { it.points }
}
