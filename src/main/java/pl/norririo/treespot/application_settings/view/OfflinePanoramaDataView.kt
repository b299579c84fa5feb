/*
 * Specialises OfflineDataView as the 3D-panorama settings card. bindViewModel observes the
 * OfflinePanoramasViewModel's view states, keeps the panel's expansion flag in the view model,
 * sets the panorama icon and texts, and routes the delete and synchronize clicks to the view
 * model.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflinePanoramasViewModel

class OfflinePanoramaDataView(context: Context, attrs: AttributeSet?) :
    OfflineDataView(context, attrs) {

    fun bindViewModel(
        viewModel: OfflinePanoramasViewModel,
        lifecycleOwner: LifecycleOwner,
        fileProvider: FileProvider
    ) {

        // For each state the expansion flag is read from the view model, and the callback passes
        // any change back to it.
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) { viewState ->
            onNewOfflineDataResponse(viewState, viewModel.isPanelExpanded) { isExpanded ->
                viewModel.isPanelExpanded = isExpanded
            }
        }
        bind(
            R.drawable.panorama_ic,
            context.getString(R.string.panoramas_3d),
            context.getString(R.string.msg_offline_panoramas_info),
            context.getString(R.string.downloaded_panoramas)
        )
        // The FileProvider passed to bindViewModel is captured here and used for the deletion.
        onDeleteClick = {
            viewModel.onDeletePanoramasClicked(fileProvider)
        }
        onSynchronizeClick = {
            viewModel.onSynchronizationPanoramasClicked()
        }
    }
}
