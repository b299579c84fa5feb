/*
 * Pairs a Place with the extra data of its detail view: description, contact details, categories,
 * multimedia, related trips, dates, parameter values and the favourite and recommended flags.
 * Photo, name and placement members are delegated to the wrapped place, so they always match it.
 */
package pl.norririo.treespot.guideCommon.place

import java.util.Date
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.Multimediable
import pl.norririo.treespot.guideCommon.item.Parametrized
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.Dated
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * The override properties supply the members of the other interfaces. parentId and inCategories
 * are stored beside the place, and nothing here checks them against place.id or place.categoryId.
 */
data class PlaceDetail(
    val place: Place,
    val description: HtmlDescription,
    val isRecommended: Boolean,
    override val www: Www,
    override val email: EmailAddress,
    override val numbers: PhoneNumbers,
    val parentId: ItemId,
    val isFavourite: Boolean,
    val inCategories: List<Category.Child>,
    override val multimedia: List<ItemMultimedia>,
    val relatedTrips: List<Trip>,
    override val dateAdd: Date?,
    override val dateModify: Date?,
    override val params: List<ParameterValue>,
) : Photographed by place,
    Named by place,
    Detailed,
    Placementable by place,
    Dated,
    Parametrized,
    Multimediable
