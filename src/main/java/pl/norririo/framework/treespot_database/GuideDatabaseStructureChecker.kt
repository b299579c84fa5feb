/*
 * Checks a database structure description for each optional column and records every column it
 * finds as enabled in GuideApplicationDatabaseSettings. check first computes all the existence
 * results and only then writes any flags. Each table and column pair repeats the string that the
 * matching preference key uses, so the checker and the settings object must stay in step. A call
 * can only turn flags on: a column that is missing from the structure leaves its stored flag
 * unchanged.
 */
package pl.norririo.framework.treespot_database

import pl.norririo.framework.core_database.databaseCreator.DatabaseStructureChecker
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable

class GuideDatabaseStructureChecker : DatabaseStructureChecker {
    /**
     * check reads the whole structure string once per column, so it performs fifteen separate
     * lookups.
     */
    override fun check(structure: String) {
        // The column argument is the same "table.column" text used as the preference key, after
        // removeTableName is applied, so the lookup and the key share one spelling.
        val markerExists = structure.columnExists(
            "item_category",
            "item_category.marker".removeTableName()
        )
        val groupIdExists = structure.columnExists(
            "item_category",
            "item_category.group_id".removeTableName()
        )
        val publicAppExists = structure.columnExists(
            "item_category",
            "item_category.public_app".removeTableName()
        )
        val weightExists = structure.columnExists("item", "item.weight".removeTableName())
        val cssClassExists = structure.columnExists(
            "item_category",
            "item_category.css_class".removeTableName()
        )
        val dateAddExists = structure.columnExists("item", "item.date_add".removeTableName())
        val durationRevExists = structure.columnExists(
            "trip",
            "trip.duration_rev".removeTableName()
        )
        val createdByUserIdExists = structure.columnExists(
            "item",
            "item.created_by_user_id".removeTableName()
        )
        val multimediaContentExists = structure.columnExists(
            "multimedia_content",
            "multimedia_content.content".removeTableName()
        )
        // This uses the same constant that serves as the settings key, so renaming the constant
        // changes both the checked column and the stored key.
        val multimediaTranslationExists = structure.columnExists(
            "multimedia_translation",
            MultimediaTable.Translation.MULTIMEDIA_ID.removeTableName()
        )
        val multimediaDataExists = structure.columnExists(
            "multimedia",
            "multimedia.data".removeTableName()
        )
        val multimediaRoleExists = structure.columnExists(
            "multimedia",
            "multimedia.role".removeTableName()
        )
        val paramIconExists = structure.columnExists(
            "item_param",
            "item_param.icon".removeTableName()
        )
        // Here the table is store, but the column string carries no table prefix, which matches
        // its bare preference key.
        val sundayOpenedExists = structure.columnExists("store", "sunday_opened".removeTableName())
        val itemHasMultimediaExists = structure.columnExists(
            "item_has_multimedia",
            "item_has_multimedia.multimedia_id".removeTableName()
        )

        // A flag is written only when its column exists, and the value written is then always
        // true. For example, if an earlier check saved itemWeightEnabled as true and a later
        // structure lacks item.weight, the flag stays true.
        if (markerExists) {
            GuideApplicationDatabaseSettings.itemCategoryMarkerEnabled = markerExists
        }
        if (groupIdExists) {
            GuideApplicationDatabaseSettings.itemCategoryGroupIdEnabled = groupIdExists
        }
        if (publicAppExists) {
            GuideApplicationDatabaseSettings.publicAppEnabled = publicAppExists
        }
        if (weightExists) {
            GuideApplicationDatabaseSettings.itemWeightEnabled = weightExists
        }
        if (cssClassExists) {
            GuideApplicationDatabaseSettings.cssClassEnabled = cssClassExists
        }
        if (dateAddExists) {
            GuideApplicationDatabaseSettings.dateAddEnabled = dateAddExists
        }
        if (durationRevExists) {
            GuideApplicationDatabaseSettings.reversedDurationEnabled = durationRevExists
        }
        if (createdByUserIdExists) {
            GuideApplicationDatabaseSettings.createdByUserIdEnabled = createdByUserIdExists
        }
        if (multimediaContentExists) {
            GuideApplicationDatabaseSettings.multimediaContentEnabled = multimediaContentExists
        }
        if (multimediaTranslationExists) {
            GuideApplicationDatabaseSettings.multimediaTranslationEnabled =
                multimediaTranslationExists
        }
        if (multimediaDataExists) {
            GuideApplicationDatabaseSettings.multimediaDataEnabled = multimediaDataExists
        }
        if (multimediaRoleExists) {
            GuideApplicationDatabaseSettings.multimediaRoleEnabled = multimediaRoleExists
        }
        if (paramIconExists) {
            GuideApplicationDatabaseSettings.paramIconEnabled = paramIconExists
        }
        if (sundayOpenedExists) {
            GuideApplicationDatabaseSettings.sundayOpenedEnabled = sundayOpenedExists
        }
        // isItemHasMultimediaBlocked is not touched here, because the settings object reads it
        // from the application settings.
        if (itemHasMultimediaExists) {
            GuideApplicationDatabaseSettings.itemHasMultimediaEnabled = itemHasMultimediaExists
        }
    }
}
