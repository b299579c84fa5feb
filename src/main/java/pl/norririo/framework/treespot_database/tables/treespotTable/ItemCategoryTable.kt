/*
 * Names the item_category table, its columns, and the item_category_translation table, which holds
 * a name and tags for each LANG value.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemCategoryTable {
    companion object {
        const val TABLE_NAME = "item_category"
    }

    interface Translation {
        companion object {
            /**
             * These are plain vals, not const, so Kotlin can't use them where it needs a
             * compile-time constant. The nearer TABLE_NAME applies here, giving
             * item_category_translation.item_category_id.
             */
            val ITEM_CATEGORY_ID = "$TABLE_NAME.item_category_id"
            val LANG = "$TABLE_NAME.lang"
            /**
             * NAME carries the alias category_name, so it belongs only in a select list.
             */
            val NAME = "$TABLE_NAME.name as category_name"
            val TAGS = "$TABLE_NAME.tags"
            const val TABLE_NAME = "item_category_translation"
        }
    }

    interface Columns {
        companion object {
            const val CSS_CLASS = "$TABLE_NAME.css_class"
            const val DATE_MODIFY = "$TABLE_NAME.date_modify"
            const val GROUP_ID = "$TABLE_NAME.group_id"
            const val ICON = "$TABLE_NAME.icon"
            const val ID = "$TABLE_NAME.id"
            const val MARKER = "$TABLE_NAME.marker"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val PUBLIC_APP = "$TABLE_NAME.public_app"
            const val SEQUENCE = "$TABLE_NAME.sequence"
            const val SLUG = "$TABLE_NAME.slug"
            const val TYPE = "$TABLE_NAME.type"
        }
    }
}
