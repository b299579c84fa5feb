/*
 * Bundles an event with the detail shown alongside it: description, contact data, favourite and
 * recommendation flags, categories, multimedia, related places, dates and parameter values. Photo,
 * name, placement and event data are delegated to the wrapped event through Kotlin interface
 * delegation. The overridden contact, date and parameter properties satisfy the remaining
 * interfaces.
 */
package pl.norririo.treespot.guideCommon.event

import java.util.Date

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.Parametrized
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.Dated
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.Eventable
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * Because this is a data class, equals, hashCode and copy cover only the constructor properties
 * listed here.
 */
data class EventDetail(val event: Event,
                  val description: HtmlDescription,
                  val isRecommended: Boolean,
                  override val www: Www,
                  override val email: EmailAddress,
                  override val numbers: PhoneNumbers,
                  val isFavourite: Boolean,
                  val inCategories: List<Category.Child>,
                  val multimedia: List<ItemMultimedia>,
                  val relatedPlaces: List<Place>,
                  override val dateAdd: Date?,
                  override val dateModify: Date?,
                  override val params: List<ParameterValue>) : Photographed by event, Named by event, Detailed, Placementable by event, Dated,
        Parametrized, Eventable by event {
    /**
     * Both flags are read from the event once, at construction, and are left out of equals and
     * toString. A copy with a different event recomputes them.
     */
    val isOneDayEvent = event.isTheSameDay
    val isEventWithoutEnd = event.isTheSameDate
}
