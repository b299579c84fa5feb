package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemCategoryTable
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

internal class ItemCategoryConverter : ConverterImpl<ItemCategory>() {

    override fun getColumns(): List<String> {
        return mutableListOf(
            ItemCategoryTable.Translation.NAME,
            "item_category.parent_id",
            "item_category.type",
            "item_category.slug",
            "item_category.marker",
            "item_category.icon",
            "item_category.public_app",
            "item_category.group_id",
        )
    }

    override fun createInstance(id: Int): ItemCategory {
        return ItemCategory(id)
    }

    override fun convert(cursor: Cursor, entity: ItemCategory): Int {
        var position = 0
        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setName(cursor.getString(index))
            }
        }
        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setParentId(cursor.getInt(index))
            }
        }
        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setType(CategoryType.fromString(cursor.getString(index)))
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setSlug(cursor.getString(index))
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setMarker(cursor.getInt(index) != 0)
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setIcon(cursor.getInt(index) != 0)
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setPublicApp(cursor.getInt(index) != 0)
            }
        }

        getIndexes()[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                setGroupId(cursor.getInt(index))
            }
        }

        return position
    }

}
