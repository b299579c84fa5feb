/*
 * Drives a navigation panel with start and end search fields. User input goes to a view model that
 * Koin shares at activity scope, and route and point changes go out through navigationPort. Each
 * emitted state is compared with the last rendered one. Field texts are rewritten only when the
 * selected points change, and the panel swaps with the selection hint only when the selection mode
 * changes. One-shot effects become a toast or a port call. onViewCreated resets lastState before
 * observing, so a recreated view renders its first state in full.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setBottomPadding
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.view_utils_library.insets.getActivityInsets
import pl.norririo.treespot.search.views.SearchAutoCompletableTextView
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewEffect
import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewState

class MapNavigationFragment : Fragment(R.layout.fragment_navigation_panel) {
    private val navigationPort by ParentActivityDelegate<MapNavigationPort>()
    private val viewModel: MapNavigationViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment can outlive its view. Without this reset, a new view could receive the same
        // state as the old lastState and leave its text fields and hint unset.
        lastState = null
        setupInsets()
        setupViewModel()
        setupTextField()
        setupClicks()
    }

    private fun setupClicks() {
        requireView().findViewById<TextView>(R.id.start_navigation).onClick {
            viewModel.startNavigation()
        }
        // The port is told about the swap before the view model swaps its points.
        requireView().findViewById<ImageView>(R.id.navigation_panel_swap_button).onClick {
            navigationPort.swapNavigationPoints()
            viewModel.swapPoints()
        }
    }

    private fun setupViewModel() {
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { state ->
            renderState(state)
        }
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
    }

    /**
     * Holds the last rendered state, or null before the first render of the current view.
     */
    var lastState: MapNavigationViewState? = null

    private fun renderState(
        newState: MapNavigationViewState,
    ) {
        // Results are pushed on every render, whether or not they changed.
        requireView().findViewById<SearchAutoCompletableTextView>(R.id.starting_point_text_field)
            .onNewResults(newState.startPointResults)
        requireView().findViewById<SearchAutoCompletableTextView>(R.id.ending_point_text_field)
            .onNewResults(newState.endPointResults)

        // Writes the text only when the selection differs, so renders that only bring new results
        // leave typed text alone. A null point writes an empty string.
        if (lastState?.selectedStartPoint != newState.selectedStartPoint) {
            requireView().findViewById<SearchAutoCompletableTextView>(R.id.starting_point_text_field)
                .setTextWithoutQueering(newState.selectedStartPoint?.name.orEmpty())
        }
        if (lastState?.selectedEndPoint != newState.selectedEndPoint) {
            requireView().findViewById<SearchAutoCompletableTextView>(R.id.ending_point_text_field)
                .setTextWithoutQueering(newState.selectedEndPoint?.name.orEmpty())
        }
        // Both points must be present and isCorrect() must return true. Otherwise the button is
        // made unclickable before it is evanesced.
        if (newState.selectedStartPoint?.isCorrect() == true &&
            newState.selectedEndPoint?.isCorrect() == true
        ) {
            requireView().findViewById<TextView>(R.id.start_navigation).showView()
            requireView().findViewById<TextView>(R.id.start_navigation).isClickable = true
        } else {
            requireView().findViewById<TextView>(R.id.start_navigation).isClickable = false
            requireView().findViewById<TextView>(R.id.start_navigation).evanesceView()
        }
        // The point selection hint is shown while a selection mode is active
        val areTransitionsNeeded =
            newState.selectingNavigationPointState != SelectingNavigationPointState.NONE
        // On the first render lastState is null, so this is true for any non-null mode and the
        // panel or hint is set explicitly.
        val pointStateChanged =
            newState.selectingNavigationPointState != lastState?.selectingNavigationPointState

        // Called before the visibility changes below so that they are animated within the panel
        // root.
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.navigation_panel_root),
        )

        // For example, a change from NONE to another mode hides the panel and shows the hint, and
        // a return to NONE reverses this. A repeated mode changes nothing.
        if (pointStateChanged) {
            if (areTransitionsNeeded) {
                showSelectingPoint()
            } else {
                hideSelectingPoint()
            }
        }

        lastState = newState
    }

    private fun hideSelectingPoint() {
        requireView().findViewById<ConstraintLayout>(R.id.navigation_panel_root)
            .showView()
        requireView().findViewById<TextView>(R.id.navigation_panel_select_point_info)
            .hideView()
    }

    private fun showSelectingPoint() {
        requireView().findViewById<ConstraintLayout>(R.id.navigation_panel_root)
            .hideView()
        requireView().findViewById<TextView>(R.id.navigation_panel_select_point_info)
            .showView()
    }

    /**
     * Used as an expression, so each branch maps one effect to a toast or a single port call.
     */
    private fun resolveViewEffect(viewEffect: MapNavigationViewEffect) = when (viewEffect) {
        MapNavigationViewEffect.CouldntFindRoute -> toast(getString(R.string.cannot_find_route))
        is MapNavigationViewEffect.OnNavigationRouteCreated -> {
            navigationPort.showMapRoute(viewEffect.mapRoute)
        }
        is MapNavigationViewEffect.StartPositionSelected -> navigationPort.startNavigationPositionSelected(
            viewEffect.position,
        )
        is MapNavigationViewEffect.EndPositionSelected -> navigationPort.endNavigationPositionSelected(
            viewEffect.position,
        )
        MapNavigationViewEffect.StartPositionCleared -> navigationPort.startNavigationPositionCleared()
        MapNavigationViewEffect.EndPositionCleared -> navigationPort.endNavigationPositionCleared()
    }

    private fun setupTextField() {
        // Each field's edits, clears and picked results are forwarded to the view model methods
        // for its own point.
        requireView().findViewById<SearchAutoCompletableTextView>(R.id.starting_point_text_field)
            .run {
                onTextChangedListener = viewModel::queryForStartPoint
                onClearedListener = viewModel::clearStartSelection
                onResultSelected = { viewModel.onStartPointResultSelected(it) }
            }
        requireView().findViewById<SearchAutoCompletableTextView>(R.id.ending_point_text_field)
            .run {
                onTextChangedListener = viewModel::queryForEndPoint
                onResultSelected = { viewModel.onEndPointResultSelected(it) }
                onClearedListener = viewModel::clearEndSelection
            }
    }

    private fun setupInsets() {
        val insets = getActivityInsets()
        insets.observeSkipNull(viewLifecycleOwner) {
            // The panel takes the left, top and right insets with zero bottom padding. The bottom
            // inset goes on the outer root instead. For example, insets (0, 48, 0, 96) give the
            // panel padding (0, 48, 0, 0) and the root a bottom padding of 96.
            requireView().findViewById<ConstraintLayout>(R.id.navigation_panel_root).setPadding(
                it.systemWindowInsetLeft,
                it.systemWindowInsetTop,
                it.systemWindowInsetRight,
                0,
            )
            requireView().findViewById<FrameLayout>(R.id.navigation_fragment_root).setBottomPadding(
                it.systemWindowInsetBottom,
            )
        }
    }
}
