/*
 * Shows the detail panel for a selected map route and keeps it in step with the shared route view
 * model. Each state from stateData goes through renderViewState; successful states with a route
 * redraw the view in the switch container, and that view is rebuilt only when the active view type
 * differs from lastActiveView. The back press and the close button both go to the parent
 * activity's port, which stops navigation or deselects the trip.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setBottomPadding
import pl.norririo.treespot.appGuide.map.cumulative.route.detail.MapRouteDetailPort
import pl.norririo.treespot.appGuide.map.cumulative.route.detail.panelViews.RouteDetailActiveViewType
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.RouteDetailInfoView
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews.RouteDetailView
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.viewData.MapRouteViewState
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

class MapRouteDetailFragment : Fragment(R.layout.fragment_map_route_detail) {
    private val routeDetailViewModel: MapRouteViewModel by sharedViewModel()
    private val mapRouteDetailPort by ParentActivityDelegate<MapRouteDetailPort>()
    /**
     * Holds the five selectable panel buttons, which are cleared before one is marked selected;
     * the close button is not in the array, so it is never marked. The array reads view!!, so it
     * must first be used after the view exists.
     */
    private val panelButtons by lazyFragment {
        arrayOf(
            (view!!.findViewById<ImageView>(R.id.hide_panel_button)),
            (view!!.findViewById<ImageView>(R.id.info_panel_button)),
            (view!!.findViewById<ImageView>(R.id.chart_panel_button)),
            (view!!.findViewById<ImageView>(R.id.poi_panel_button)),
            (view!!.findViewById<ImageView>(R.id.navigate_panel_button)),
        )
    }
    /**
     * Active view type of the last rendered state, compared in renderSuccess to decide whether the
     * container must be rebuilt.
     */
    private var lastActiveView: RouteDetailActiveViewType? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on every new view so the first successful state after view recreation always
        // rebuilds the container and selects a button.
        lastActiveView = null
        setupViewModel()
        setupInsets()
        setupPanelClicks()
        // Seeds the container with an info view so child 0 exists before the first successful
        // render.
        view.findViewById<FrameLayout>(R.id.route_detail_switch_view_container).addView(RouteDetailInfoView(requireContext()))
        setupBackClick()
    }

    private fun setupBackClick() {
        // Bound to viewLifecycleOwner, so the callback is removed with the view; while it is
        // registered, back closes the panel instead of the default back action.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            tryToClosePanel()
        }
    }

    private fun tryToClosePanel() {
        // While navigation is active, one press only stops navigation; a further press then
        // deselects the trip.
        if (routeDetailViewModel.navigationActive) mapRouteDetailPort.stopNavigation()
        else mapRouteDetailPort.deselectTrip()
    }


    private fun setupPanelClicks() {
        view!!.findViewById<ImageView>(R.id.hide_panel_button).onClick { routeDetailViewModel.hideRoutePanelClicked() }
        view!!.findViewById<ImageView>(R.id.info_panel_button).onClick { routeDetailViewModel.showInfoPanel() }
        view!!.findViewById<ImageView>(R.id.poi_panel_button).onClick { routeDetailViewModel.showPois() }
        view!!.findViewById<ImageView>(R.id.chart_panel_button).onClick { routeDetailViewModel.showChart() }
        view!!.findViewById<ImageView>(R.id.close_panel_button).onClick { tryToClosePanel() }
        view!!.findViewById<ImageView>(R.id.navigate_panel_button).onClick { routeDetailViewModel.showNavigation() }
    }

    private fun setupInsets() {
        // Keeps the container's bottom padding equal to the system window bottom inset, updated on
        // each non-null insets value.
        activityInsets.observeSkipNull(viewLifecycleOwner) { insets ->
            view!!.findViewById<FrameLayout>(R.id.route_detail_switch_view_container)
                .setBottomPadding(insets.systemWindowInsetBottom)
        }
    }

    private fun setupViewModel() {
        routeDetailViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun renderViewState(viewState: MapRouteViewState) {
        // A state with showSuccess but no route falls through to the loading or error branch.
        if (viewState.showSuccess && viewState.mapRoute != null) {
            renderSuccess(viewState.mapRoute!!, viewState.activeView)
        } else if (viewState.showLoading) {
            renderLoading()
        } else {
            renderError()
        }
        // Recorded for every state, including loading and error, so renderSuccess compares against
        // the previous state's view type, not the one last drawn.
        lastActiveView = viewState.activeView
    }

    private fun renderError() {
        println("ERROR")
    }

    private fun renderLoading() {
        println("LOADING")
    }

    private fun renderSuccess(mapRoute: MapRoute, activeView: RouteDetailActiveViewType) {
        if (activeView != lastActiveView) {
            switchActiveViews(activeView)
        }
        // The POI button is disabled when the route has no POIs.
        view!!.findViewById<ImageView>(R.id.poi_panel_button).isEnabled = mapRoute.pois.isNotEmpty()
        // The container holds one view; it must implement RouteDetailView for the cast to succeed.
        view!!.findViewById<FrameLayout>(R.id.route_detail_switch_view_container).getChildAt(0)
            .let { it as RouteDetailView }
            .render(mapRoute)
    }

    private fun switchActiveViews(activeView: RouteDetailActiveViewType) {
        view!!.findViewById<FrameLayout>(R.id.route_detail_switch_view_container).removeAllViews()
        // The removal above and the addition below land in the same frame, so the root layout
        // animates the swap.
        TransitionManager.beginDelayedTransition(view!!.findViewById<ConstraintLayout>(R.id.fragment_map_route_detail_root))

        // This local name hides Fragment.view, hence this.view on the next line.
        val view = activeView.createView(requireContext())
        this.view!!.findViewById<FrameLayout>(R.id.route_detail_switch_view_container).addView(view)

        selectCorrectButton(activeView)
    }

    private fun selectCorrectButton(activeView: RouteDetailActiveViewType) {
        panelButtons.forEach { it.isSelected = false }
        // The active view type picks its own button from the root layout.
        activeView.getButtonView(view!!.findViewById<ConstraintLayout>(R.id.fragment_map_route_detail_root)).isSelected = true
    }

}
