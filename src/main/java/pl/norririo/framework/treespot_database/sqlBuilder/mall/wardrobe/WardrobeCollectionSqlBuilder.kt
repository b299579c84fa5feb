/*
 * Builds queries over the collection table; its only selectable column besides the id is the
 * collection name.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder

class WardrobeCollectionSqlBuilder : BaseSqlBuilder() {
    override fun idColumn(): String = "collection.id"

    override val tableName get() = "collection"

    fun withName(): WardrobeCollectionSqlBuilder = apply {
        columns += "collection.name"
    }
}
