/*
 * Result of an assets data update: error, not needed, or success carrying an optional update-time
 * model.
 */
package pl.norririo.framework.core_database.databaseAssetsUpdater

import pl.norririo.framework.core_database.updater.models.UpdateTimeModel

sealed class UpdateResponse {
    class Error(throwable: Throwable? = null) : UpdateResponse()
    object NotNeeded : UpdateResponse()
    class Success(val timeModel: UpdateTimeModel?) : UpdateResponse()
}
