/*
 * Builds a range filter on a caller-given column by joining a GT on startValue and an LT on
 * endValue with AND, so for 2 and 5 only 3 and 4 match.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class SqlItemModifierCreatorFilterByIntRangeParamClosure(
    private val startValue: Int,
    private val endValue: Int
) : (String) -> FilterOption {

    override fun invoke(column: String): FilterOption =
        FilterOption.GT(column, startValue).addAnd(FilterOption.LT(column, endValue))
}
