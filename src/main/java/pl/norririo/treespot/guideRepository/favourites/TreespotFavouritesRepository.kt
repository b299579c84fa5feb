/*
 * Keeps the favourite ids of the regular planner type in step with planner storage and broadcasts
 * them to observers. add and remove write through the repository on the IO dispatcher, reload the
 * full id list and pass it to modifyIds. modifyIds replaces the cached list and sends it into a
 * conflated broadcast channel. observe and observeAll open a fresh subscription each time they are
 * collected, and observeAll refreshes the cache before returning its flow.
 */
package pl.norririo.treespot.guideRepository.favourites

import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.repository.PlannerRepository
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class TreespotFavouritesRepository : FavouritesRepository {
    private val repository = PlannerRepository()
    /**
     * Conflated, so a new subscriber gets only the latest list and a slow one skips lists in
     * between.
     */
    private val channel = BroadcastChannel<List<Int>>(Channel.CONFLATED)
    private var ids = emptyList<Int>()

    override suspend fun isInFavourites(id: Int): Boolean {
        return withContext(DispatcherProvider.IO) {
            repository.simpleIsInPlanner(id, PlannerType.REGULAR_TREESPOT)
        }
    }

    override suspend fun add(id: Int) {
        withContext(DispatcherProvider.IO) {
            repository.addToPlanner(id, PlannerType.REGULAR_TREESPOT)
            val list = repository.simpleLoadItems(PlannerType.REGULAR_TREESPOT).map { it.id }
            modifyIds {
                it.clear()
                it.addAll(list)
            }
        }
    }

    override suspend fun remove(id: Int) {
        withContext(DispatcherProvider.IO) {
            repository.removeFromPlanner(id, PlannerType.REGULAR_TREESPOT)
            val list = repository.simpleLoadItems(PlannerType.REGULAR_TREESPOT).map { it.id }
            modifyIds {
                it.clear()
                it.addAll(list)
            }
        }
    }

    override fun observe(id: Int): Flow<Boolean> {
        return flow { emitAll(channel.openSubscription()) }
            .map { it.contains(id) }
            .onStart { emit(isInFavourites(id)) }
            .distinctUntilChanged()
    }

    override suspend fun observeAll(): Flow<List<Int>> {
        // Unlike in add and remove, this load runs in the caller's context, not on the IO
        // dispatcher.
        val list = repository.simpleLoadItems(PlannerType.REGULAR_TREESPOT).map { it.id }
        modifyIds {
            it.clear()
            it.addAll(list)
        }
        return flow { emitAll(channel.openSubscription()) }
    }


    /**
     * The modifier gets a copy, and ids is then swapped for that copy rather than changed in
     * place.
     */
    private suspend fun modifyIds(idModifier: (MutableList<Int>) -> Unit) {
        val list = ids.toMutableList()
        idModifier(list)
        ids = list
        channel.send(list)
    }
}
