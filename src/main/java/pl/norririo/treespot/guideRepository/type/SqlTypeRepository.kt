/*
 * Looks up one item's category type in the database. getType builds an SQL query that selects the
 * type and filters by the item id, then loads a cursor and converts its first row through
 * PrimitivesTypeConverter. A missing cursor or an empty result yields CategoryType.ERROR instead
 * of throwing.
 */
package pl.norririo.treespot.guideRepository.type

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlTypeRepository(
    private val simpleLoader: SimpleLoader,
) : GuideTypeRepository {

    override suspend fun getType(id: ItemId): CategoryType {
        val sql = ItemSqlBuilder()
            .withType()
            .filterById {
                FilterOption.EQ(it, id.rawValue)
            }
            .buildSql()
        val cursor = simpleLoader.simpleLoad(sql)

      cursor ?: return CategoryType.ERROR

        try {
            cursor.moveToFirst()
            // With zero rows this early return still goes through the finally block, so the cursor
            // is closed on every path after loading.
            if(cursor.count == 0) return CategoryType.ERROR

            val reader = CursorPrimitivesReader(cursor)
            return PrimitivesTypeConverter.convert(reader)
        } finally {
            cursor.close()
        }
    }
}
