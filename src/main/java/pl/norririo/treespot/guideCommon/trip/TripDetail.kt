/*
 * Bundles a trip with its description, route trace, photos, places, multimedia, favourite flag,
 * dates and parameters into one immutable value. Name, position and photo members are delegated to
 * the wrapped trip, while dates and parameters come from the constructor.
 */
package pl.norririo.treespot.guideCommon.trip

import java.util.Date
import pl.norririo.treespot.guideCommon.item.Parametrized
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.Dated
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

data class TripDetail(
    val trip: Trip,
    val description: HtmlDescription,
    val tripTrace: TripTrace,
    val photos: List<PhotoWithDescription>,
    val places: List<Place>,
    val multimedia: List<ItemMultimedia>,
    val isInFavourites: Boolean,
    override val dateAdd: Date?,
    override val dateModify: Date?,
    override val params:List<ParameterValue>
) : Photographed by trip,
    Named by trip,
    Positionable by trip,
    Dated ,
    Parametrized{

    /**
     * Both counts are computed once at construction, and since copy builds a new instance they
     * always match the lists held.
     */
    val photosCount = photos.size
    val placesCount = places.size
}
