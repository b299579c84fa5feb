/*
 * Binds the home screen's recommended-trips widget. The constructor sets up a horizontal trip list
 * and routes row and see-more clicks to RecommendedTripListPort. startListening then pushes
 * Widget2Model's trips into the list, and the whole widget view is shown or hidden depending on
 * whether any trips arrived.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home.widgets.widget2

import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.appGuide.trip.recommended.recyclerView.ThumbnailTripViewHolderManager
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget2(
    val view: View,
    private val widget2Model: Widget2Model,
    private val recommendedTripPort: RecommendedTripListPort
) {

    init {
        with(view) {
            // A horizontal layout with a start-gravity snap helper makes scrolling settle with a
            // trip aligned to the leading edge.
            findViewById<TripList>(R.id.recommended_trips_list).initialize(
                ThumbnailTripViewHolderManager(),
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false),
                GravitySnapHelper(Gravity.START),
                NamedItemCallback()
            )

            findViewById<TripList>(R.id.recommended_trips_list).onRowClickedListener {
                recommendedTripPort.navigateToTripDetail(it.id)
            }

            findViewById<MaterialButton>(R.id.recommended_trips_see_more_button).onClick {
                recommendedTripPort.openTrips()
            }
        }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        // observeSkipNull ignores nulls, so nothing happens until the model has posted a list.
        // LiveData hands a new observer the latest value, so this can be called either before or
        // after load().
        widget2Model.tripsLiveData.observeSkipNull(lifecycleOwner) {
            with(view) {
                findViewById<TripList>(R.id.recommended_trips_list).submitList(it.toMutableList())
                // An empty result hides the whole widget instead of leaving an empty row. Inside
                // with(view), showView and hideView act on the widget's root view.
                if (it.isNotEmpty()) {
                    showView()
                } else {
                    hideView()
                }
            }
        }
    }
}
