/*
 * Loads places from a repository through SQL built from item modifiers and folds each load or
 * button change into a single observable view state. The public load methods pass modifier lists
 * to loadWithModifiers, and executeLoadWithModifiers hands them to inHandler. inHandler holds the
 * SQL builder factory and the async loader, and loadItems queries placeRepository with the
 * resulting RawSql. outHandler then applies currentModifiers to the loaded places before they are
 * published on _resultData. Both result streams are reduced into stateData.
 */
package pl.norririo.treespot.appGuide.place.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.state.BoxedValue
import pl.norririo.library.mvvm.architecture.liveData.state.stateScanMap
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewResult
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class PlaceListViewModel(
    private val categoryRepository: CategoryRepository,
    private val placeRepository: PlaceRepository
) : SqlItemListViewModel<Place, ItemSqlBuilder>() {

    /**
     * Carries the place-loading results that feed the view state.
     */
    private val _resultData: MutableLiveData<PlaceListViewResult> = MutableLiveData()
    /**
     * Only the map-button methods below write here, so button visibility reaches the view state
     * through a separate source from loading.
     */
    private val _silentResultData: MutableLiveData<PlaceListViewResult> = MutableLiveData()
    /**
     * Each value is the state built by mapResultToViewState from the previous state and the newest
     * result.
     */
    private val _stateData: MediatorLiveData<BoxedValue<PlaceListViewState>> = MediatorLiveData()
    val stateData: LiveData<BoxedValue<PlaceListViewState>> = _stateData

    /**
     * Runs after the query and applies currentModifiers to the loaded place list.
     */
    private val outHandler = ListPositionableItemModifierHandler<Place>()
    private val inHandler: SqlItemModifierHandler = SqlItemModifierHandler(
        ::createNewSqlBuilder,
        ::loadItemsAsync
    )
    /**
     * Every load method except loadFavourites prepends this Weight sort to its own modifiers.
     */
    override val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.Weight(false))

    init {
        // Each registered source starts from a new PlaceListViewState and reduces into the same
        // mediator.
        _stateData.stateScanMap(
            PlaceListViewState(),
            _resultData,
            ::mapResultToViewState
        )

        _stateData.stateScanMap(
            PlaceListViewState(),
            _silentResultData,
            ::mapResultToViewState
        )
    }

    /**
     * Every query starts from items whose category type equals CategoryType.PLACE.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder = ItemSqlBuilder()
        .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }
        .withSimple()
        .withPostalCode()
        .withCity()

    fun loadAll() = executeOnce("loadAll") {
        launch {
            loadWithModifiers(defaultModifiers)
        }
    }

    fun loadFavourites() = loadWithModifiers(ItemModifier.Favourites)

    fun loadByCategoryIds(categoryIds: List<Int>) = executeOnce("loadByCategoryId") {
        launch {
            loadWithModifiers(defaultModifiers + ItemModifier.CategoryIds(categoryIds))
        }
    }

    /**
     * Loads the children of the parent category returned for categoryId, not that id itself. For
     * example, children with ids 4 and 7 give CategoryIds([4, 7]) after the default sort.
     */
    fun loadByCategoryId(categoryId: Int) = executeOnce("loadByCategoryId") {
        launch {
            val parentCategory = categoryRepository.getParentCategoryById(categoryId)

            loadWithModifiers(
                defaultModifiers + ItemModifier.CategoryIds(
                    parentCategory.children.map { it.id }
                ))
        }
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    /**
     * The repository result is reshaped by outHandler using currentModifiers before being posted.
     */
    override suspend fun loadItems(sql: RawSql) {
        placeRepository.getPlaces(sql).let {
            _resultData.changeValue(PlaceListViewResult.PlacesLoaded(outHandler.handle(currentModifiers, it)))
        }
    }

    fun loadPanoramas() {
        executeOnce("loadPanoramas") {
            launch(block = PlaceListViewModelLoadPanoramasClosure1x1(this@PlaceListViewModel))
        }
    }

    /**
     * The result computes the next state from the previous one.
     */
    private fun mapResultToViewState(
        lastState: PlaceListViewState,
        result: PlaceListViewResult
    ): PlaceListViewState = result.toViewState(lastState)


    /**
     * This uses the value setter, so LiveData requires the call to come from the main thread.
     */
    fun hideMapButton() {
        _silentResultData.value = PlaceListViewResult.MapButtonVisibilityChanged(false)
    }

    fun showMapButton() {
        _silentResultData.value = PlaceListViewResult.MapButtonVisibilityChanged(true)
    }
}
