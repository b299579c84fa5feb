/*
 * Loads recommended trips for the home widget and exposes them as read-only LiveData; each load()
 * call builds the SQL query and posts the result.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home.widgets.widget2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class Widget2Model(lifecycleOwner: LifecycleOwner, private val tripRepository: TripRepository) :
    BaseWidgetModel(lifecycleOwner) {

    private val mutableTripsLiveData = MutableLiveData<List<Trip>>()
    val tripsLiveData: LiveData<List<Trip>> = mutableTripsLiveData

    fun load() {
        launch {
            // The query keeps only trips whose recommended flag equals 1 and orders them by weight
            // descending, then by name ascending. For example, weights 5, 5 and 2 give the two
            // weight-5 trips in alphabetical order, followed by the weight-2 one.
            val sql = ItemSqlBuilder()
                .filterByType {
                    FilterOption.EQ(it, CategoryType.TRIP)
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
                .withSimple().withTripAttributes().buildSql()

            val trips = tripRepository.getTrips(sql)
            // postValue is used because the coroutine may not run on the main thread; if several
            // posts happen before delivery, only the last list is delivered.
            mutableTripsLiveData.postValue(trips)
        }
    }
}
