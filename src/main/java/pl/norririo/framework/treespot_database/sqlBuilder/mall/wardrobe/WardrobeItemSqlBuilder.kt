/*
 * Builds queries over changing_room_item rows by chaining methods that add plain columns of that
 * table and one filter. No joins are needed, because every column is read directly from the item
 * table.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class WardrobeItemSqlBuilder : BaseSqlBuilder() {
    override fun idColumn(): String = "changing_room_item.id"

    override val tableName get() = "changing_room_item"

    fun withName(): WardrobeItemSqlBuilder {
        columns += "changing_room_item.name"
        return this
    }

    fun withPhotoName(): WardrobeItemSqlBuilder {
        columns += "changing_room_item.photo_name"
        return this
    }

    fun withPrice(): WardrobeItemSqlBuilder {
        columns += "changing_room_item.price"
        return this
    }

    fun withStoreId(): WardrobeItemSqlBuilder {
        columns += "changing_room_item.store_id"
        return this
    }

    fun withCollectionId(): WardrobeItemSqlBuilder {
        columns += "changing_room_item.collection_id"
        return this
    }

    /**
     * Adds all five item columns in a fixed order; the id column is not among them.
     */
    fun withAll(): WardrobeItemSqlBuilder = apply {
        withName()
        withPhotoName()
        withPrice()
        withStoreId()
        withCollectionId()
    }

    /**
     * Hands the column name and the lambda to the filter creator, so the caller only builds the
     * option, for example to select the items of one collection.
     */
    fun filterByCollectionId(func: String.() -> FilterOption): WardrobeItemSqlBuilder =
        apply {
            filterCreator.addToFilter("changing_room_item.collection_id", func)
        }
}
