/*
 * Declares two callbacks keyed by a place Id: one moves to the place, one selects it.
 */
package pl.norririo.treespot.appGuide.map.cumulative.route.detail.panelViews.poView

import pl.norririo.framework.core.id.Id

interface RouteDetailPoiViewPort {

    fun moveToPlace(placeId: Id)
    fun selectPlace(placeId: Id)
}
