/*
 * Loads event items from a database and exposes them as a view state that accumulates over time.
 * Modifier lists go to `inHandler` with a builder factory that filters to the EVENT category, and
 * `loadItems` receives the SQL it produces. `loadItems` fetches events from the repository,
 * applies the current modifiers to them in memory through `outHandler`, and posts the list as a
 * result. Each result is folded into the previous `EventListViewState`, so `stateData` observers
 * see the combined state.
 */
package pl.norririo.treespot.appGuide.event.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appGuide.event.viewData.EventListViewResult
import pl.norririo.treespot.appGuide.event.viewData.EventListViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class EventListViewModel(
    private val eventRepository: EventRepository
): SqlItemListViewModel<Place, ItemSqlBuilder>() {

    /**
     * `loadAll` passes exactly this list.
     */
    override val defaultModifiers: List<ItemModifier> = listOf(
        ItemModifier.Sort.StartDate(true)
    )

    /**
     * Receives the modifiers in `executeLoadWithModifiers`, using `createNewSqlBuilder` for the
     * base query and `loadItemsAsync` to run it.
     */
    private val inHandler = SqlItemModifierHandler(
        sqlBuilderCreator = ::createNewSqlBuilder,
        load = ::loadItemsAsync
    )

    /**
     * Applies the current modifiers to already-fetched events in memory, after the SQL query has
     * run.
     */
    private val outHandler = ListPositionableItemModifierHandler<Event>()

    private val resultData = MutableLiveData<EventListViewResult>()
    private val mutableStateData = MediatorLiveData<EventListViewState>()
    val stateData: LiveData<EventListViewState> = mutableStateData

    init {
        // Starts from an empty `EventListViewState` and merges each posted result into the last
        // state through `toViewState`.
        mutableStateData.scanMap(EventListViewState(), resultData, ::mapResultToViewState)
    }

    internal fun mapResultToViewState(lastState: EventListViewState, result: EventListViewResult): EventListViewState {
        return result.toViewState(lastState)
    }

    override fun createNewSqlBuilder(): ItemSqlBuilder = ItemSqlBuilder()
        .filterByType { FilterOption.EQ(it, CategoryType.EVENT) }
        .withSimple()
        .withEventAttributes()

    override suspend fun loadItems(sql: RawSql) {
        val events = eventRepository.getEvents(sql)
        val currentModifiers = getCurrentModifiers()
        val list = outHandler.handle(currentModifiers, events)
        // `postValue` can be called from a background thread, which matters in this suspend
        // function.
        resultData.postValue(EventListViewResult.EventsLoaded(list))
    }

    /**
     * This passes only a limit of 5 plus a start-date sort, without `defaultModifiers`, under its
     * own `executeOnce` key.
     */
    fun loadUpcoming() = executeOnce("upcoming") {
        loadWithModifiers(
            ItemModifier.Limit(5),
            ItemModifier.Sort.StartDate(true)
        )
    }

    fun loadAll() = executeOnce("loadAll") {
        loadWithModifiers(defaultModifiers)
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

}
