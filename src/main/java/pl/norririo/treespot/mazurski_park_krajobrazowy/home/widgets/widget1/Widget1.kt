/*
 * Shows a horizontal strip of recommended places inside the given view, and hides the whole view
 * when there are none. The constructor wires the list, its row clicks and the see-more button to
 * the port. startListening then binds the model's places LiveData, so it must be called before
 * loaded data can reach the screen. Loading itself is started on Widget1Model, not here.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home.widgets.widget1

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
import pl.norririo.treespot.appGuide.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget1(
    val view: View,
    private val widget1Model: Widget1Model,
    private val recommendedPlacePort: RecommendedPlaceListPort
) {

    /**
     * Runs once per instance. The list gets a horizontal layout whose snap helper aligns the first
     * visible thumbnail to the start edge.
     */
    init {
        with(view) {
            findViewById<PlaceList>(R.id.recommended_places_list).initialize(
                ThumbnailPlaceViewHolderManager(),
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false),
                GravitySnapHelper(Gravity.START),
                NamedItemCallback()
            )

            // Row clicks pass only the place id to the port.
            findViewById<PlaceList>(R.id.recommended_places_list).onRowClickedListener {
                recommendedPlacePort.navigateToPlaceDetail(it.id)
            }

            findViewById<MaterialButton>(R.id.recommended_list_see_more_button).onClick {
                recommendedPlacePort.openPlaces()
            }
        }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        widget1Model.placesLiveData.observeSkipNull(lifecycleOwner) {
            with(view) {
                // A fresh copy is submitted on every emission, so the list never holds the model's
                // own list instance.
                findViewById<PlaceList>(R.id.recommended_places_list).submitList(it.toMutableList())
                // Visibility is set on the root view, so an empty result hides the whole widget,
                // including the see-more button.
                if (it.isNotEmpty()) {
                    showView()
                } else {
                    hideView()
                }
            }
        }
    }
}
