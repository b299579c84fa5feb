/*
 * Shows one item's panorama. It reads the item id, category and display name from the fragment
 * arguments and asks a view model to load the panorama. That view model is scoped to the panorama
 * detail navigation graph. The fragment watches the view model's state and, on success, draws the
 * largest scaled photo on a sphere in the panorama view. Tapping the name opens the trip or place
 * detail screen, depending on the category.
 */
package pl.norririo.treespot.appGuide.panorama.detail

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.panorama_view.PanoramaView
import pl.norririo.library.panorama_view.StatusListener
import pl.norririo.library.panorama_view.viewer.cloudCreator.BaseCloudCreator
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.panorama.getPanoramaName
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.getCategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

class PanoramaDetailFragment : Fragment(R.layout.fragment_panorama_detail) {

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private lateinit var itemId: ItemId

    // View model shared within the panorama detail navigation graph
    private val viewModel: PanoramaDetailViewModel by createViewModelLazy(
        PanoramaDetailViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_panorama_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Reads the provider each time it is used, so the click handler always gets the current
     * navigation object.
     */
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The item id and category are required, and `!!` throws if the arguments or these entries
        // are missing. The name may be null, which leaves the label empty.
        itemId = arguments?.getItemId()!!
        val categoryType = arguments?.getCategoryType()!!
        val panoramaName = arguments?.getPanoramaName()
        setupViewModel(itemId)
        prepareToolbar()
        show_item_detail_name.text = panoramaName
        show_item_detail_name.onClick {
            // Only trips open trip detail; every other category opens place detail.
            if(categoryType == CategoryType.TRIP) {
                navigation.openTripDetail(itemId)
            }else navigation.openPlaceDetail(itemId)
        }
    }

    private fun prepareToolbar() {
        toolbar.setMenu(R.menu.menu_basic)
        toolbar.setTitle(getString(R.string.panorama))
        toolbar.setOnNavigationClick {
            // The toolbar's navigation icon uses the activity's normal back handling instead of
            // navigating directly.
            requireActivity().onBackPressed()
        }

        // Opens the drawer only if the hosting activity implements DrawerMenuView. It returns true
        // either way, so the click counts as handled.
        toolbar.menu.findItem(R.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            true
        }
    }

    private fun setupViewModel(itemId: ItemId) {
        viewModel.loadPanorama(itemId)
        // Observing with viewLifecycleOwner stops rendering once the view is destroyed. This
        // matters because the renderers touch views through requireView.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun renderViewState(viewState: PanoramaDetailViewState) {
        // The first matching branch wins. A success state with a null panorama falls through to
        // the error and loading checks.
        when {
            viewState.showSuccess && viewState.panorama != null -> renderSuccess(
                viewState,
                viewState.panorama
            )
            viewState.showError -> {
            }
            viewState.showLoading -> {
            }
        }
    }

    private fun renderSuccess(
        viewState: PanoramaDetailViewState, panorama: ItemMultimedia.ScaledPhoto.Panorama
    ) {
        val photo = panorama.get(imageSize = ImageSize.XXXLARGE)
        panorama_view.setObjectResource(R.raw.sphere)
        panorama_view.setImage(photo, BaseCloudCreator(context), object : StatusListener {
            override fun onSuccess(drawable: Drawable) {

            }

            override fun onError() {

            }
        })

    }

}

/**
 * Each access looks the view up again through requireView. That throws while the fragment has no
 * view, so these properties work only while the view exists.
 */
private val androidx.fragment.app.Fragment.panorama_view: pl.norririo.library.panorama_view.PanoramaView get() = requireView().findViewById(R.id.panorama_view)
private val androidx.fragment.app.Fragment.show_item_detail_name: android.widget.TextView get() = requireView().findViewById(R.id.show_item_detail_name)
private val androidx.fragment.app.Fragment.toolbar: pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar get() = requireView().findViewById(R.id.toolbar)
