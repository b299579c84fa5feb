/*
 * Shows a map cloud listing the trips under a clicked point and reports which trip the user
 * selects. bind drives it: given a ClickedTrips value it sets the cloud's items and asks the map
 * to show this cloud at the clicked point, and given null it empties the items and removes the
 * map's last cloud. prepareView builds each row, and selections from the base class's listener are
 * passed on to onTripClicked.
 */
package pl.norririo.treespot.appMap.cloud

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.Cloud.BaseCloudView
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.treespot.appMap.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip

class TripCloudView(container: FrameLayout) : BaseCloudView<Trip>(container) {
    override val duration: Long
        get() = 0

    /**
     * Set by the owner to receive the selected trip; while it is null, selections are dropped.
     */
    var onTripClicked: ((Trip) -> Unit)? = null

    override val id: String get() {
        return "TripCloudView"
    }

    /**
     * The listener reads onTripClicked only when an item is selected, so the callback can be
     * assigned after construction.
     */
    init {
        super.setOnItemSelectedListener(object : AbsCloudView.OnItemSelectedListener<Trip> {
            override fun onItemSelected(cloud: AbsCloudView.Cloud<Trip>, item: Trip) {
                onTripClicked?.invoke(item)
            }
        })
    }

    override fun prepareView(item: Trip): View {
        // Each row is inflated without a parent.
        val row = inflater.inflate(R.layout.row_cloud_view, null)

        row.findViewById<TextView>(R.id.name).text = item.name

        row.findViewById<ImageView>(R.id.category_image)
            .let { item.getCategoryPhoto(ImageSize.SMALL).load(row).loadInto(it) }

        return row
    }

    fun bind(clickedTrips: ClickedTrips?, mapView: ControlledMapView) {
        if (clickedTrips != null) {
            // The items are replaced before the cloud is shown, so the cloud opens with the trips
            // of this click.
            setItems(clickedTrips.trips)
            mapView.showCloud(clickedTrips.clickedPoint.toGoogleLatLng(), this)
        } else {
            setItems(listOf())
            removeCloud(mapView)
        }

    }

    infix fun removeCloud(mapView: ControlledMapView) {
        mapView.removeLastCloud()
    }
}
