/*
 * Contract for storing favourite item ids, with flows for one id's membership or for the full id
 * list.
 */
package pl.norririo.treespot.treespotCommon.favourites

import kotlinx.coroutines.flow.Flow

interface FavouritesRepository {

    fun observe(id: Int): Flow<Boolean>

    suspend fun observeAll(): Flow<List<Int>>

    suspend fun isInFavourites(id: Int): Boolean

    suspend fun add(id: Int)

    suspend fun remove(id: Int)
}
