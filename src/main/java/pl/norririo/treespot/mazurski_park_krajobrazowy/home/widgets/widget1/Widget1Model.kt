/*
 * Queries recommended places and publishes them through LiveData for a widget to observe. load
 * runs the query in a launched coroutine and posts the result, so observers see nothing until load
 * has been called.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home.widgets.widget1

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

class Widget1Model(lifecycleOwner: LifecycleOwner, private val placeRepository: PlaceRepository) :
    BaseWidgetModel(lifecycleOwner) {

    private val mutablePlacesLiveData = MutableLiveData<List<Place>>()
    val placesLiveData:LiveData<List<Place>> = mutablePlacesLiveData

    fun load() {
        // Each call starts a new query and writes to the same LiveData, so whichever post arrives
        // last wins.
        launch {
            // Keeps only place items whose recommended flag equals 1. They are ordered by weight
            // descending, with name ascending as tie-breaker. For example, weights 5, 5 and 3 with
            // names Beta, Alpha and Cedar come out as Alpha, Beta, Cedar.
            val sql = ItemSqlBuilder()
                .filterByType {
                    FilterOption.EQ(it, CategoryType.PLACE)
                }
                .filterByRecommended {
                    FilterOption.EQ(it, 1)
                }
                .sortByWeight {
                    SortOption.DESC(it)
                }
                .sortByName {
                    SortOption.ASC(it)
                }
                .withSimple().buildSql()


            val places = placeRepository.getPlaces(sql)
            // postValue is used because this may run off the main thread, and LiveData delivers
            // the value on the main thread.
            mutablePlacesLiveData.postValue(places)

        }
    }
}
