/*
 * Shows the cumulative map's bottom app bar and its navigate button, and takes show and hide
 * requests from a view model shared with the host activity. Each time the view state is restored,
 * it wires the navigation icon to the parent's drawer menu and the button to the parent's port. It
 * then sets the bar's starting visibility from the view model's isToolbarVisible flag before it
 * observes effects, state and window insets. Show and hide calls are posted to the bar, so they
 * run on a later pass of the message queue rather than inside the caller.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.toolbar

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewEffect
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewState

class CumulativeMapToolbarFragment : Fragment(R.layout.fragment_cumulative_toolbar) {

    private val port: CumulativeMapToolbarPort by ParentActivityDelegate()
    private val viewModel: CumulativeMapToolbarViewModel by sharedViewModel()
    private val drawerMenuView: DrawerMenuView by ParentActivityDelegate()

    /**
     * This runs on every view rebuild, so each observer is bound to the current viewLifecycleOwner
     * and drops out with that view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        setupToolbar()
        setupViewModel()
        setupInsets()
    }

    private fun setupInsets() {
        // The side margins keep the bar clear of left and right system bars, and the height grows
        // by the bottom inset; if dip(55) returns 165 and the bottom inset is 63, the height
        // becomes 228.
        activityInsets.observeSkipNull(viewLifecycleOwner) { insets ->
            requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar)
                .updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    rightMargin = insets.systemWindowInsetRight
                    leftMargin = insets.systemWindowInsetLeft
                    height = dip(55) + insets.systemWindowInsetBottom
                }

        }
    }

    private fun setupViewModel() {
        // Effects are one-shot show or hide commands, while state is observed with nulls skipped.
        viewModel.effectData.observeEvent(
            viewLifecycleOwner,
            ::resolveViewEffect
        )
        viewModel.stateData.observeSkipNull(
            viewLifecycleOwner,
            ::renderViewState
        )
    }

    private fun resolveViewEffect(viewEffect: CumulativeMapToolbarViewEffect) {
        // The when is exhaustive over the two effects, so a new effect type must be handled here.
        when (viewEffect) {
            CumulativeMapToolbarViewEffect.ShowToolbar -> showBottomBar()
            CumulativeMapToolbarViewEffect.HideToolbar -> hideBottomBar()
        }
    }

    private fun renderViewState(viewState: CumulativeMapToolbarViewState) {

    }

    private fun setupToolbar() {
        requireView().findViewById<BottomAppBar>(
            R.id.cumulative_map_bottom_bar
        ).setNavigationOnClickListener {
            // The navigation icon opens the parent's drawer rather than navigating back.
            drawerMenuView.openMenu()
        }

        val navigateButton = requireView().findViewById<FloatingActionButton>(
            R.id.navigate_button
        )

        navigateButton.onClick { port.openNavigation() }

        // On a rebuilt view, this flag rather than a past effect decides visibility, so the bar
        // matches the last show or hide call.
        if (viewModel.isToolbarVisible) {
            showBottomBar()
        } else {
            hideBottomBar()
        }
    }

    // The posted action may run after the view has been destroyed.
    private fun hideBottomBar() = requireView().findViewById<BottomAppBar>(
        R.id.cumulative_map_bottom_bar
    ).post {
        // The bar is looked up again through the nullable view, not the instance found above, so
        // the action does nothing once the view is gone.
        view?.findViewById<BottomAppBar>(
            R.id.cumulative_map_bottom_bar
        )?.performHide()
    }

    private fun showBottomBar() = requireView().findViewById<BottomAppBar>(
        R.id.cumulative_map_bottom_bar
    ).post {
        // This mirrors hideBottomBar, including its null-safe lookup at run time.
        view?.findViewById<BottomAppBar>(
            R.id.cumulative_map_bottom_bar
        )?.performShow()
    }
}
