/*
 * Gives suspending read access to parameter definitions and to their values, either all values of
 * one item or one parameter's values within a category type.
 */
package pl.norririo.treespot.guideCommon.parameter

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId

interface ParameterRepository {

    suspend fun getParameters(): List<Parameter>

    suspend fun getValuesForItem(itemId: ItemId): List<ParameterValue>

    suspend fun getValuesByParamId(categoryType: CategoryType, paramId: Int): List<ParameterValue>
}
