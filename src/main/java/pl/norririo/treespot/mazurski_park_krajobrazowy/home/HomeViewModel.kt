/*
 * Backs the home screen with two widget models, one fed by the place repository and one by the
 * trip repository, a keyed load, and search queries forwarded to the search engine.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home

import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.widgets.widget1.Widget1Model
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.widgets.widget2.Widget2Model
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class HomeViewModel(
    placeRepository: PlaceRepository,
    tripRepository: TripRepository,
    private val searchEngine: SearchEngine
) : BaseCoroutineViewModel() {

    /**
     * Runs load's block under a string key; this view model is passed in as its scope.
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    val widget1Model = Widget1Model(this, placeRepository)
    val widget2Model = Widget2Model(this, tripRepository)

    fun load(){
        // Both widgets load in one block under the key "loadHome", widget1 before widget2.
        blockScope.executeOnce("loadHome") {
            widget1Model.load()
            widget2Model.load()
        }
    }

    suspend fun getResult(clause: String): List<SearchResult> {
        // An empty clause returns an empty list without querying the engine, so "" gives no
        // results, while a blank clause such as " " still goes to the engine.
        return if (clause.isEmpty()) emptyList()
        else searchEngine.query(clause)
    }
}
