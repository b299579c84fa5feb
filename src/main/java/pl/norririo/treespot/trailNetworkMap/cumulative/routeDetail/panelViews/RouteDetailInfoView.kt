/*
 * Shows a route's summary card: its photo, name, duration and length, plus a button that opens
 * more details when the route allows it. render fills the views inflated in init. It relies on the
 * hosting context to supply app navigation.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRouteDetailConnection

internal class RouteDetailInfoView(context: Context) : ConstraintLayout(context, null), RouteDetailView {
    override fun render(mapRoute: MapRoute) {
       // The route's photo object performs the loading and places the result into the category
       // image.
       val loadImage = mapRoute.photo.load(context)
        loadImage.loadInto(findViewById<ImageView>(R.id.trip_category_image))
        findViewById<TextView>(R.id.trip_detail_name).text = mapRoute.name
        findViewById<AppCompatTextView>(R.id.trip_duration).text =
            mapRoute.duration.toStringMinute()
        findViewById<AppCompatTextView>(R.id.trip_length).text =
            mapRoute.length.toStringKmMetres()

        // The context must implement AppNavigationProvider; the cast runs on every render, even
        // when the button ends up hidden.
        val appNavigationProvider = context as AppNavigationProvider
        when (val mapRouteDetailConnection = mapRoute.mapRouteDetailConnection) {
            is MapRouteDetailConnection.CanStartDetail -> {
                findViewById<ImageView>(R.id.route_detail_more_button).showView()
                // The click handler is set again on each render, so it always uses the latest
                // route's start lambda.
                findViewById<ImageView>(R.id.route_detail_more_button).onClick {
                    mapRouteDetailConnection.startLambda(appNavigationProvider.appNavigation)
                }
            }

            MapRouteDetailConnection.CannotStartDetail -> {
                // Routes without a detail screen lose the button entirely instead of showing an
                // inactive one.
                findViewById<ImageView>(R.id.route_detail_more_button).hideView()

            }
        }


    }

    init {
        layoutInflater.inflate(R.layout.route_detail_info_view, this, true)
    }
}
