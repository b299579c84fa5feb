/*
 * Suspend contract for fetching the update time, implemented by RetrofitUpdateTimeNetworking.
 */
package pl.norririo.framework.core_treespot_framework.update.networking

import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse

interface UpdateTimeNetworking {
    suspend fun getUpdateTime(): UpdateTimeResponse
}
