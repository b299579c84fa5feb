/*
 * Shows the audio guide's item list and opens an item dialog when a row is tapped. When the view
 * state is restored, it builds and attaches the adapter and observes the view model's state. It
 * then asks the view model to load the active trip, whose id comes from the fragment arguments if
 * they hold one and otherwise from the stored preference. Each state shows progress, an error text
 * or an empty text, or it submits the items to the adapter. Skipping a row moves the view model on
 * to the next item of the active trip.
 */
package pl.norririo.treespot.featureAudioGuide.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.audio_manager_library.service.AudioGuidePreferences
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.lists.recyclerView.system.setOnViewClicked
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureAudioGuide.R
import pl.norririo.treespot.featureAudioGuide.databinding.FragmentListAudioGuideBinding
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioGuideListViewState
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioListView
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId

class AudioGuideListFragment : Fragment() {

    /**
     * The binding is inflated on first access with the fragment's layoutInflater, and onCreateView
     * returns its root.
     */
    private val viewBinding: FragmentListAudioGuideBinding by lazyFragment {
        FragmentListAudioGuideBinding.inflate(layoutInflater)
    }
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    // View model scoped to the audio guide navigation graph
    private val audioGuideViewModel: AudioGuideListViewModel by createViewModelLazy(
        AudioGuideListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_audio_guide).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * The skip callback ignores which row was skipped and always advances the active trip, whose
     * id is read from the preference when the click happens. onItemClicked opens the dialog for
     * the clicked item.
     */
    private val viewHolderManager: ViewHolderManager<AudioListView> by lazy {
        AudioGuideViewHolderManager(
            requireContext(),
            onItemSkip = {
                audioGuideViewModel.moveToTheNextItem(
                    AudioGuidePreferences.activeTripId
                )
            },
            onItemClicked = {
                showDialog(it)
            }
        )
    }

    /**
     * This is assigned in onViewStateRestored before the state observer is registered, because
     * onNewAudioGuideResponse submits lists to it.
     */
    private lateinit var adapter: DifferentialListAdapter<AudioListView>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        adapter = createAdapter()
        viewBinding.audioItemsList.layoutManager = LinearLayoutManager(context)
        viewBinding.audioItemsList.adapter = adapter
        // The observer is tied to viewLifecycleOwner, so it stops receiving states once the view
        // is destroyed.
        audioGuideViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) {
            onNewAudioGuideResponse(it)
        }
        // When the arguments carry an item id, it replaces the stored active trip id before
        // loading, so both this load and later skips use the new trip. Without arguments, the id
        // stored earlier is reused.
        arguments?.getItemId()?.let { AudioGuidePreferences.activeTripId = it.rawValue }
        audioGuideViewModel.load(AudioGuidePreferences.activeTripId)
    }

    /**
     * Loading takes precedence over error: a state with both flags set shows only the progress
     * bar.
     */
    private fun onNewAudioGuideResponse(audioGuideViewState: AudioGuideListViewState) {
        if (audioGuideViewState.showLoading) {
            viewBinding.progress.showView()
            viewBinding.infoText.hideView()
        } else if (audioGuideViewState.showError) {
            viewBinding.progress.hideView()
            viewBinding.infoText.showView()
            viewBinding.infoText.text = getString(R.string.error_occurred)
        } else {
            viewBinding.progress.hideView()
            if (audioGuideViewState.audioItems.isEmpty()) {
                viewBinding.infoText.showView()
                viewBinding.infoText.text =
                    getString(R.string.audioguide_is_empty)
            } else {
                viewBinding.infoText.hideView()
                // A copy is submitted, so later changes to the state's list do not alter the list
                // the adapter diffs against.
                adapter.submitList(audioGuideViewState.audioItems.toMutableList())
            }
        }
    }

    /**
     * Any interaction id other than 1, 3 or 5 is ignored.
     */
    private fun createAdapter() = DifferentialListAdapter(viewHolderManager, AudioGuideDiffCallback())
        .also { adapter ->
            adapter.setOnViewClicked { interactionId, _, row ->
                // Each of these interactions opens the item dialog
                when (interactionId) {
                    1 -> showDialog(row.itemId)
                    3 -> showDialog(row.itemId)
                    5 -> showDialog(row.itemId)
                }
            }
        }

    /**
     * This navigates along the dialog action with the item id packed into a new Bundle.
     */
    private fun showDialog(id: ItemId) {
        findNavController().navigate(
            R.id.action_audioGuideFragment_to_feature_audio_dialog,
            Bundle().putItemId(id)
        )
    }

}
