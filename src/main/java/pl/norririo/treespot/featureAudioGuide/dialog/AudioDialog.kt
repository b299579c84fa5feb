/*
 * Shows the audio guide for one item in a dialog: it reads the item id from the arguments, asks
 * the dialog view model to load that item, and fills the header, address and audio player from the
 * observed view state. Audio is set up through a player view model held in the same navigation
 * graph store, so a recreated view reattaches the existing controller. Tapping the header opens
 * the place detail, skip dismisses and marks the place visited, and close only dismisses.
 */
package pl.norririo.treespot.featureAudioGuide.dialog

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setAlphaOnColor
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureAudioGuide.R
import pl.norririo.treespot.featureAudioGuide.databinding.DialogAudioBinding
import pl.norririo.treespot.guideCommon.item.getItemId

class AudioDialog : DialogFragment() {

    /**
     * Inflated lazily on first access, so onCreateView and every later use share one binding.
     */
    private val viewBinding by lazyFragment { DialogAudioBinding.inflate(layoutInflater) }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private fun getNavigation() = appNavigationProvider.appNavigation

    // Both view models are scoped to the audio dialog navigation graph
    private val viewModel: AudioDialogViewModel by createViewModelLazy(
        AudioDialogViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_audio_dialog).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    private val playerViewModel: PlayerViewModel by createViewModelLazy(
        PlayerViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_audio_dialog).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The value from super is discarded and the binding root is returned, inflated without the
        // container.
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Setup runs after the view is created; the not-null assertion throws if the arguments or
        // the item id are missing.
        val itemId = arguments?.getItemId()!!

        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { viewState ->
            TreespotApplication.imageManager.loadCategoryIcon(viewState.categoryId, viewBinding.audioGuideLayout.categoryIcon)
            viewBinding.audioGuideLayout.title.text = viewState.name
            // An empty address hides the line instead of showing a blank row.
            if (viewState.address.isNotEmpty()) {
                viewBinding.audioGuideLayout.itemAddress.showView()
                viewBinding.audioGuideLayout.itemAddress.text = viewState.address
            } else {
                viewBinding.audioGuideLayout.itemAddress.hideView()
            }
            // The flag lives in the graph-scoped view model, so it survives view recreation: the
            // first state calls load, and later states only rebind the existing controller,
            // skipping binding if that controller is null.
            if (!viewModel.wasAudioInitialized) {
                val audioController = playerViewModel.load(viewState.audio)
                viewBinding.audioLayout.initialize(viewLifecycleOwner, audioController)
                viewModel.wasAudioInitialized = true
            } else {
                playerViewModel.audioController?.let {
                    viewBinding.audioLayout.initialize(viewLifecycleOwner, it)
                }
            }
        }
        viewBinding.audioGuideLayout.root.onClick {
            getNavigation().openPlaceDetail(itemId)
        }
        // Both the divider and the close button tint use colorOnSurface with its alpha set through
        // setAlphaOnColor(50).
        val dividerColor = requireContext().loadColorAttr(R.attr.colorOnSurface).setAlphaOnColor(50)
        viewBinding.divider.setBackgroundColor(dividerColor)
        viewBinding.closeButton.backgroundTintList = ColorStateList.valueOf(dividerColor)

        // Called after the observer is registered; results reach the view only through that
        // observer, which ignores null states.
        viewModel.load(itemId)

        viewBinding.skip.onClick {
            // The dialog is dismissed first, then the visit is recorded for the same item id.
            closeDialog()
            viewModel.addToVisitedPlaces(itemId)
        }
        viewBinding.closeButton.onClick {
            closeDialog()
        }
    }

    private fun closeDialog() {
        dismiss()
    }
}
