/*
 * Offline data panel for audio guide files. bindViewModel redraws the panel on each non-null state
 * from the view model and fills in the headphones icon and the audio texts. It also sends delete
 * clicks, with the given file provider, and synchronize clicks to the view model.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineAudioViewModel

class OfflineAudioDataView(context: Context, attrs: AttributeSet?) : OfflineDataView(context, attrs) {

    fun bindViewModel(
        viewModel: OfflineAudioViewModel,
        lifecycleOwner: LifecycleOwner,
        fileProvider: FileProvider
    ) {
        // The current expanded flag is read from the view model on each state, and the callback
        // stores every change back there, so the view model owns that flag.
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) { offlineDataViewState ->
            onNewOfflineDataResponse(offlineDataViewState, viewModel.isPanelExpanded) { isPanelExpanded ->
                viewModel.isPanelExpanded = isPanelExpanded
            }
        }
        bind(
            imageRes = R.drawable.headphones_ic,
            title = context.getString(R.string.audio_guide),
            infoText = context.getString(R.string.msg_offline_audio_guide_info),
            downloadText = context.getString(R.string.downloaded_audio_files)
        )

        onDeleteClick = {
            viewModel.onDeleteAudioClicked(fileProvider)
        }

        onSynchronizeClick = {
            viewModel.onSynchronizationAudioClicked()
        }
    }
}
