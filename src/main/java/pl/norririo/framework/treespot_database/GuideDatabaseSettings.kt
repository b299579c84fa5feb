/*
 * Gives a read-only view of which optional schema columns are available, one flag per column.
 * Callers can check for a feature without being able to change the stored flags.
 */
package pl.norririo.framework.treespot_database

interface GuideDatabaseSettings {
    val itemCategoryMarkerEnabled: Boolean
    val itemCategoryGroupIdEnabled: Boolean
    val publicAppEnabled: Boolean
    val itemWeightEnabled: Boolean
    val cssClassEnabled: Boolean
    val dateAddEnabled: Boolean
    val reversedDurationEnabled: Boolean
    val createdByUserIdEnabled: Boolean
    val multimediaContentEnabled: Boolean
    val multimediaTranslationEnabled: Boolean
    val multimediaDataEnabled: Boolean
    val multimediaRoleEnabled: Boolean
    val paramIconEnabled: Boolean
    val sundayOpenedEnabled: Boolean
    val itemHasMultimediaEnabled: Boolean
    /**
     * This flag is not set by any column check. Its implementation takes it from the application
     * settings.
     */
    val isItemHasMultimediaBlocked: Boolean
}
