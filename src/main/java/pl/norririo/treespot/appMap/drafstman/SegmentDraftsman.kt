/*
 * Draws route segments on the map as one tile overlay rendered by a RouterTileProvider. Both draw
 * overloads return early when the list equals the last one drawn, record the new list, and pass a
 * stylist to executeDraw. The first overload builds a PredefinedStylist from each segment's own
 * styles keyed by id, with a dashed brand-colour fallback of width zero. executeDraw replaces the
 * overlay inside runOnMap, and clear removes the overlay and resets lastSegments so that the next
 * draw is not skipped.
 */
package pl.norririo.treespot.appMap.drafstman

import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.appMap.R
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.segment.StylableSegment

class SegmentDraftsman(private val mapView: ControlledMapView) {

    private var segmentsOverlay: TileOverlay? = null
    /**
     * Compared by list equality with each incoming list; an equal list causes no redraw.
     */
    private var lastSegments: List<StylableSegment> = listOf()

    fun draw(styledSegments: List<StylableSegment.Styled>) {
        if (styledSegments == lastSegments) {
            return
        }
        lastSegments = styledSegments

        // If two segments share an id, the later segment's styles win, because associate keeps the
        // last pair for a key.
        val stylists = styledSegments.associate { it.id to it.styles }
        val fallbackStyle = SegmentStyle(
            color = ColorValue.fromResource(R.color.brand_primary, mapView.resources),
            width = 0f,
            lineType = LineType.DASHED
        )
        executeDraw(styledSegments, RouterStylist.PredefinedStylist(stylists, fallbackStyle))
    }

    fun draw(styledSegments: List<StylableSegment>, routerStylist: RouterStylist) {
        // Only the segment list is compared, so a call with the same segments and a different
        // routerStylist returns without redrawing.
        if (styledSegments == lastSegments) {
            return
        }
        lastSegments = styledSegments
        executeDraw(styledSegments, routerStylist)
    }


    private fun executeDraw(mapSegments: List<MapSegment>, stylist: RouterStylist) {
        val tileProvider = RouterTileProvider(mapSegments, stylist)
        val tileOverlayOptions = TileOverlayOptions().tileProvider(tileProvider)

        mapView.runOnMap {
            // The old overlay is removed before the new one is added, so successive draws do not
            // stack overlays.
            segmentsOverlay?.remove()
            segmentsOverlay?.clearTileCache()
            segmentsOverlay = it.addTileOverlay(tileOverlayOptions)
        }
    }

    fun clear() {
        mapView.runOnMap {
            segmentsOverlay?.remove()
            segmentsOverlay?.clearTileCache()
            lastSegments = listOf()
        }
    }
}
