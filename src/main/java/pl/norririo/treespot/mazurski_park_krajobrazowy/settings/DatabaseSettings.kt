/*
 * Singleton of fixed boolean flags that turn database features on or off for this app. It is
 * referenced from ApplicationSettings.databaseSettings.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.settings

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings

object DatabaseSettings: AbstractDatabaseSettings(){
    override val createdByUserIdEnabled = false
    override val itemWeightEnabled = true
    override val multimediaContentEnabled = true
    override val multimediaDataEnabled = true
    override val multimediaRoleEnabled = false
    override val multimediaTranslationEnabled = false
    override val publicAppEnabled = true
    override val questCreatedByUserIdEnabled = false
    override val cssClassEnabled = true
    override val questGameAreaEnabled = false
}
