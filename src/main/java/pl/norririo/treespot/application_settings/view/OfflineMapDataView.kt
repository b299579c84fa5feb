/*
 * Specialises OfflineDataView as the offline-map settings card, with its own layout, height and
 * texts. bindViewModel links it to an OfflineMapViewModel: view states flow in, while the panel's
 * expansion state and the button clicks flow back out.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel

class OfflineMapDataView(context: Context, attrs: AttributeSet?) : OfflineDataView(context, attrs) {

    override val layoutId = R.layout.settings_offline_map_data
    override var cardHeight: Int = dip(160)

    /**
     * The flag is ignored, so the synchronize button always reads as the map-creator action, which
     * is what onSynchronizeClick launches.
     */
    override fun setSynchronized(isSynchronized: Boolean) {
        findViewById<TextView>(R.id.synchronize_files).text = TreespotApplication.getString(R.string.run_map_creator)
    }

    /**
     * Progress is ignored here and the formatted size only gets an MB suffix, so "12.4" shows as
     * "12.4 MB".
     */
    override fun bindFileSize(progress: Int, formattedSize: String) {
        findViewById<TextView>(R.id.files_size).text = "$formattedSize MB"
    }

    fun bindViewModel(
        viewModel: OfflineMapViewModel,
        lifecycleOwner: LifecycleOwner,
        fileProvider: FileProvider
    ) {
        // Each state goes to the base class with the view model's stored expansion flag, and the
        // callback writes any new flag back, so the view model holds the panel's open state.
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) { viewState ->
            onNewOfflineDataResponse(viewState, viewModel.isPanelExpanded) { isExpanded ->
                viewModel.isPanelExpanded = isExpanded
            }
        }
        bind(
            R.drawable.map_ic,
            context.getString(R.string.offline_maps),
            context.getString(R.string.msg_offline_map_info),
            context.getString(R.string.downloaded_maps)
        )
        onDeleteClick = {
            viewModel.onDeleteMapsClicked(fileProvider)
        }
        onSynchronizeClick = {
            viewModel.onMapCreatorClicked()
        }
    }
}
