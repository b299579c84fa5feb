/*
 * Builds the popup shown over a long-pressed map point. It shows the point's coordinates and
 * offers three actions. prepareView inflates the layout for one LocationInfo and ties each button
 * to that item's coordinates. Setting an end point hands the point to the caller. The Google Maps
 * button starts navigation. Share opens a ShareDialog whose choice either sends the coordinates as
 * text or opens Google Maps with a marker.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.longClickCloud

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import library.admistad.pl.map_library.Cloud.BaseCloudView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core.extensions.startGoogleMapsWithMarker
import pl.norririo.framework.core.share.Share
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.trailNetworkMap.R

internal class LongClickCloud(
    container: FrameLayout,
    val clickAction: () -> Unit,
    val endPointClick: (LatLngAlt) -> Unit
) : BaseCloudView<LocationInfo>(container) {

    override val id: String
        get() = "LongClickCloud"

    override fun prepareView(item: LocationInfo): View {
        val view = inflater.inflate(R.layout.long_click_cloud_view, null).apply {
            findViewById<TextView>(R.id.lat_long).text = item.latLong.toGeographicCoordinateFormat()
            findViewById<TextView>(R.id.set_end_point).apply {
                // clickAction runs before endPointClick; in LongClickCloudManager this removes the
                // cloud before the chosen point is passed on.
                onClick {
                    clickAction()
                    endPointClick(item.latLong)
                }
            }
            // The safe call skips this wiring when the layout has no such view.
            findViewById<TextView>(R.id.set_end_point_google_maps)?.apply {
                onClick {
                    this@LongClickCloud.context.startGoogleMapNavigation(item.latLong)
                }
            }
            findViewById<View>(R.id.share).apply {
                onClick {
                    ShareDialog(this@LongClickCloud.context).apply {
                        // The callback captures item from this prepareView call, so any later
                        // choice in the dialog acts on the point this cloud was built for.
                        onButtonClick = { type ->
                            val cloudContext = this@LongClickCloud.context
                            when (type) {
                                DialogShareType.SHARE_LOCATION -> {
                                    // Shares the same coordinate text shown in the lat_long view.
                                    Share.Text(item.latLong.toGeographicCoordinateFormat()).execute(cloudContext)
                                }
                                DialogShareType.OPEN_GOOGLE_MAPS -> {
                                    cloudContext.startGoogleMapsWithMarker(item.latLong, cloudContext.getString(R.string.point_on_map))
                                }
                            }
                        }
                    }.show()
                }
            }
        }
        return view
    }
}
