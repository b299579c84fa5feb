/*
 * Wraps UpdateTimeNetworking with an in-memory cache for this instance. The first successful model
 * is kept and returned on later calls without a new request. Errors yield null and leave the cache
 * empty, so the next call tries again.
 */
package pl.norririo.framework.core_treespot_framework.update.networking

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse

@Suppress("asd")
class CachedUpdateTimeNetworking(private val updateTimeNetworking: UpdateTimeNetworking) {

    /**
     * Null means nothing has been fetched yet. Once set, the value is never cleared.
     */
    private var cachedResponse: UpdateTimeModel? = null

    suspend fun getUpdateTime(): UpdateTimeModel? = withContext(DispatcherProvider.IO) {
        cachedResponse?.let { return@withContext it }

        val response = updateTimeNetworking.getUpdateTime()
        if (response is UpdateTimeResponse.Success) {
            response.updateTimeModel
                .also { model -> cacheResponse(model) }
        } else null

    }

    private fun cacheResponse(model: UpdateTimeModel) {
        this.cachedResponse = model
    }
}
