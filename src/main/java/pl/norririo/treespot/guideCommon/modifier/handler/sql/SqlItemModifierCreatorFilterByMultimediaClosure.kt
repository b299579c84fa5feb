/*
 * Produces an IN filter on a caller-given column that matches any of the given multimedia types,
 * each compared by its value field.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class SqlItemModifierCreatorFilterByMultimediaClosure(
    private val multimediaType: List<MultimediaType>
) : (String) -> FilterOption {

    override fun invoke(column: String): FilterOption =
        FilterOption.IN(column, multimediaType.map(MultimediaType::value))
}
