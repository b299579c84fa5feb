/*
 * Maps each route detail panel kind to the view that renders it and to the button that selects it.
 * Each constant builds a fresh panel view from a Context on every createView call. It also looks
 * up its button by a fixed resource id inside a root layout passed in by the caller, so that root
 * must hold all five button ids. EMPTY pairs the empty view with the hide button rather than a
 * button of its own.
 */
package pl.norririo.treespot.appGuide.map.cumulative.route.detail.panelViews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.RouteDetailChartView
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.RouteDetailEmptyView
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.RouteDetailInfoView
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.RouteDetailNavigationView
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.poView.RouteDetailPoiView

enum class RouteDetailActiveViewType {

    EMPTY {
        override fun createView(context: Context): RouteDetailEmptyView {
            return RouteDetailEmptyView(context)
        }

        override fun getButtonView(root: ViewGroup): ImageView {
            return root.findViewById(R.id.hide_panel_button)
        }
    },
    INFO {
        override fun createView(context: Context): RouteDetailInfoView {
            return RouteDetailInfoView(context)
        }

        override fun getButtonView(root: ViewGroup): ImageView {
            return root.findViewById(R.id.info_panel_button)
        }
    },
    POI {
        override fun createView(context: Context): RouteDetailPoiView {
            return RouteDetailPoiView(context)
        }

        override fun getButtonView(root: ViewGroup): ImageView {
            return root.findViewById(R.id.poi_panel_button)
        }
    },
    CHART {
        override fun createView(context: Context): RouteDetailChartView {
            return RouteDetailChartView(context)
        }

        override fun getButtonView(root: ViewGroup): ImageView {
            return root.findViewById(R.id.chart_panel_button)
        }
    },
    NAVIGATION {
        override fun createView(context: Context): RouteDetailNavigationView {
            return RouteDetailNavigationView(context)
        }

        override fun getButtonView(root: ViewGroup): ImageView {
            return root.findViewById(R.id.navigate_panel_button)
        }
    };

    /**
     * The overrides narrow the return type, but callers that reach a constant through the enum
     * type see only View and must cast to use the panel's own API.
     */
    abstract fun createView(context: Context):View

    /**
     * Uses findViewById on root, so the lookup searches root and its descendants.
     */
    abstract fun getButtonView(root: ViewGroup): View
}
