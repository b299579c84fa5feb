/*
 * Declares optional database features as open Boolean switches, each false unless a subclass
 * overrides it. A concrete settings class therefore lists only the switches it turns on, and this
 * base class holds defaults and no logic.
 */
package pl.norririo.framework.core_database.configuration

abstract class AbstractDatabaseSettings {

    open val paramIconEnabled: Boolean = false
    open val sundayOpenedEnabled: Boolean = false
    open val questGpxEnabled: Boolean = false
    open val publicTransportVariantEnabled: Boolean = false
    open val publicTransportBusStopGroupIdEnabled: Boolean = false
    open val publicAppEnabled: Boolean = false
    open val isItemHasMultimediaBlocked = false
    open val itemHasMultimediaEnabled: Boolean = false
    open val itemWeightEnabled: Boolean = false
    open val multimediaDataEnabled: Boolean = false
    open val multimediaContentEnabled: Boolean = false
    open val multimediaRoleEnabled: Boolean = false
    open val multimediaTranslationEnabled: Boolean = false
    /**
     * From here down the types are inferred from false, so these are Boolean like the explicitly
     * typed flags above, and an override must keep that type.
     */
    open val cssClassEnabled = false
    open val itemCategoryGroupIdEnabled = false
    open val itemCategoryMarkerEnabled = false
    open val createdByUserIdEnabled = false
    open val questCreatedByUserIdEnabled = false
    open val questIgnoreScore = false
    open val questGameDateAddEnabled = false
    open val questGameDateModifyEnabled = false
    open val questTaskDateAddEnabled = false
    open val questTaskDateModifyEnabled = false
    open val dateAddEnabled = false
    open val questGameScoreEnabled = false
    open val reversedDurationEnabled = false
    open val questGameAreaEnabled = false


}
