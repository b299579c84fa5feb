/*
 * Stores, in the preferences store named GUIDE_DATABASE_STRUCTURE, one boolean flag for each
 * optional database column. Each flag is paired with the same-named flag from
 * DatabaseApplication.settings. GuideDatabaseStructureChecker sets these flags to true when it
 * finds the matching columns in the schema. Other code reads them through the read-only
 * GuideDatabaseSettings interface. Most keys are the "table.column" strings that the checker
 * tests, so a key here and its check must change together. isItemHasMultimediaBlocked is the only
 * member that is not stored; it reads through to the application settings.
 */
package pl.norririo.framework.treespot_database

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.android_shared_preferences_library.Preferences

/**
 * This is a singleton object, so DatabaseApplication.application is read only when the object is
 * first accessed.
 */
object GuideApplicationDatabaseSettings : Preferences("GUIDE_DATABASE_STRUCTURE", DatabaseApplication.application), GuideDatabaseSettings {
    override var itemCategoryMarkerEnabled: Boolean by BoolPref(
        "item_category.marker",
        DatabaseApplication.settings.itemCategoryMarkerEnabled
    )
    override var itemCategoryGroupIdEnabled: Boolean by BoolPref(
        "item_category.group_id",
        DatabaseApplication.settings.itemCategoryGroupIdEnabled
    )
    override var publicAppEnabled: Boolean by BoolPref(
        "item_category.public_app",
        DatabaseApplication.settings.publicAppEnabled
    )
    override var itemWeightEnabled: Boolean by BoolPref(
        "item.weight",
        DatabaseApplication.settings.itemWeightEnabled
    )
    override var cssClassEnabled: Boolean by BoolPref(
        "item_category.css_class",
        DatabaseApplication.settings.cssClassEnabled
    )
    override var dateAddEnabled: Boolean by BoolPref(
        "item.date_add",
        DatabaseApplication.settings.dateAddEnabled
    )
    override var reversedDurationEnabled: Boolean by BoolPref(
        "trip.duration_rev",
        DatabaseApplication.settings.reversedDurationEnabled
    )
    override var createdByUserIdEnabled: Boolean by BoolPref(
        "item.created_by_user_id",
        DatabaseApplication.settings.createdByUserIdEnabled
    )
    override var multimediaContentEnabled: Boolean by BoolPref(
        "multimedia_content.content",
        DatabaseApplication.settings.multimediaContentEnabled
    )
    /**
     * The key comes from a shared constant rather than a literal. Renaming that constant changes
     * the stored key, and a value saved under the old key will then no longer be read.
     */
    override var multimediaTranslationEnabled: Boolean by BoolPref(
        MultimediaTable.Translation.MULTIMEDIA_ID,
        DatabaseApplication.settings.multimediaTranslationEnabled
    )
    override var multimediaDataEnabled: Boolean by BoolPref(
        "multimedia.data",
        DatabaseApplication.settings.multimediaDataEnabled
    )
    override var multimediaRoleEnabled: Boolean by BoolPref(
        "multimedia.role",
        DatabaseApplication.settings.multimediaRoleEnabled
    )
    override var paramIconEnabled: Boolean by BoolPref(
        "item_param.icon",
        DatabaseApplication.settings.paramIconEnabled
    )
    /**
     * Unlike the other keys, this one has no table prefix. It matches the bare column name that
     * the checker tests in the store table.
     */
    override var sundayOpenedEnabled: Boolean by BoolPref(
        "sunday_opened",
        DatabaseApplication.settings.sundayOpenedEnabled
    )
    override var itemHasMultimediaEnabled: Boolean by BoolPref(
        "item_has_multimedia.multimedia_id",
        DatabaseApplication.settings.itemHasMultimediaEnabled
    )
    /**
     * This property has no delegate and no setter, so each read returns the current application
     * setting, and the structure check never changes it.
     */
    override val isItemHasMultimediaBlocked: Boolean
        get() = DatabaseApplication.settings.isItemHasMultimediaBlocked
}
