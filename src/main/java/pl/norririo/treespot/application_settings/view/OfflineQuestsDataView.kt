/*
 * Connects an offline-data panel to OfflineQuestsViewModel. It renders every non-null view state
 * and fills the panel with the quest icon and texts. The panel's expanded flag is kept in the view
 * model, and delete and synchronize clicks are forwarded to it.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

class OfflineQuestsDataView(context: Context, attrs: AttributeSet?) : OfflineDataView(context, attrs) {
    fun bindViewModel(
        viewModel: OfflineQuestsViewModel,
        lifecycleOwner: LifecycleOwner,
        fileProvider: FileProvider
    ) {
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) {
            // The current expanded flag is passed in, and each change is written back to the view
            // model, so the flag lives in the view model rather than in the view.
            onNewOfflineDataResponse(it, viewModel.isPanelExpanded) {
                viewModel.isPanelExpanded = it
            }
        }
        bind(
            R.drawable.quest_ic,
            context.getString(R.string.outdoor_games_multimedia),
            context.getString(R.string.msg_offline_outdoor_games_multimedia_info),
            context.getString(R.string.downloaded_multimedia)
        )
        onDeleteClick = { viewModel.onDeleteQuestsClicked(fileProvider)}
        onSynchronizeClick = { viewModel.onSynchronizationQuestsClicked()}
    }
}
