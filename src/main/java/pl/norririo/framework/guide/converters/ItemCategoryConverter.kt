/*
 * Turns item category rows into ItemCategory objects. createInstance makes the object from the row
 * id, and convert fills name, parent, type, slug, three flags and group from the eight columns of
 * getColumns, in that order. The name column comes from the ItemCategoryTable constant, while the
 * others are written as literal names. A -1 index skips the field but still uses up its slot, and
 * the method returns 8.
 */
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
        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                name = cursor.getString(index)
            }
        }
        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                parentId = cursor.getInt(index)
            }
        }
        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                // type is parsed from the raw string with no "" fallback, unlike in the item
                // converter.
                type = CategoryType.fromString(cursor.getString(index))
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                slug = cursor.getString(index)
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                // Integer columns become flags by comparison with zero: 0 gives false, and 1 or
                // any other non-zero value gives true. The same rule applies to icon and
                // publicApp.
                marker = cursor.getInt(index) != 0
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                icon = cursor.getInt(index) != 0
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                publicApp = cursor.getInt(index) != 0
            }
        }

        indexes[position++].takeIf { it != -1 }?.also { index ->
            entity.apply {
                groupId = cursor.getInt(index)
            }
        }

        return position
    }

}
