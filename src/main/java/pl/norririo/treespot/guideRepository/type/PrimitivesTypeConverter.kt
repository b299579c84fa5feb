/*
 * Reads the "item.type" string from a primitives reader and maps it to a CategoryType through
 * CategoryType.fromString.
 */
package pl.norririo.treespot.guideRepository.type

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesTypeConverter {
    fun convert(attributesReader: PrimitivesReader): CategoryType {
        val typeString =  attributesReader.getString("item.type")
        return CategoryType.fromString(typeString)
    }
}
