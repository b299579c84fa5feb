/*
 * Shows a route's points of interest as swipeable pages in a pager and reports user actions back
 * to the hosting context through its port. The layout is inflated in init first, and then the
 * adapter is built. The adapter is attached to the pager and given a click handler and a
 * page-change listener. Each render call hands the route's pois to the adapter and asks for a full
 * redraw.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.poView

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import pl.norririo.library.lists.recyclerView.normal.SimpleListAdapter
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appGuide.map.cumulative.route.detail.panelViews.poView.RouteDetailPoiViewPort
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.RouteDetailView
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

class RouteDetailPoiView(context: Context) : ConstraintLayout(context, null), RouteDetailView {

    /**
     * The hosting context must implement the port; any other context makes this cast throw when
     * the view is constructed.
     */
    val port: RouteDetailPoiViewPort = context as RouteDetailPoiViewPort

    init {
        layoutInflater.inflate(R.layout.route_detail_poi_view, this, true)
    }

    // Created after inflation, since it looks up the pager view.
    private val adapter = setupViewPager()

    private fun setupViewPager(): SimpleListAdapter<Place> {
        val adapter = SimpleListAdapter<Place>(
            SimpleViewHolderManager { parent ->
                val view = layoutInflater.inflate(R.layout.page_place, parent, false)
                PlaceViewHolder(view)
            }
        )
        findViewById<ViewPager2>(R.id.poi_view_pager).adapter = adapter
        // A tap on a page sends that row's place id to selectPlace.
        adapter.onViewClicked = { _, _, row ->
            port.selectPlace(row.id)
        }
        findViewById<ViewPager2>(R.id.poi_view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Settling on a page sends its place id to moveToPlace; if the adapter returns
                // nothing for the position, no call is made.
                adapter.getItemOnPosition(position)?.also { port.moveToPlace(it.id) }
            }
        })
        return adapter
    }

    override fun render(mapRoute: MapRoute) {
        adapter.onNewData(mapRoute.pois)
        adapter.notifyDataSetChanged()
    }
}
