/*
 * Defines the shared contract of a guide item: identity, name, category and photo, plus
 * search-result hooks that reuse the item's name.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

interface BaseItem : IdentifiableEntity, Named, Categoriezed, Photographed, NamedResult {

    val id: ItemId

    /**
     * Parameters are looked up in the given repository by this item's own id.
     */
    suspend fun getParameters(parameterRepository: ParameterRepository): List<ParameterValue> =
        parameterRepository.getValuesForItem(id)

    override val queryKey: String
        get() = name
    /**
     * The qualified super call picks Named's wordsTable where more than one supertype supplies
     * one.
     */
    override val wordsTable: List<String>
        get() = super<Named>.wordsTable

}
