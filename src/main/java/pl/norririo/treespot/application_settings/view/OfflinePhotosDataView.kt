/*
 * Specialises OfflineDataView as the offline-photos settings card, binding an
 * OfflinePhotosViewModel's view states, its expansion flag and its delete and synchronize actions
 * to the card.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel

class OfflinePhotosDataView(context: Context, attrs: AttributeSet?) :
    OfflineDataView(context, attrs) {

    /**
     * Unlike the map and panorama cards, this takes no FileProvider, and the delete action gets
     * this view's Context instead.
     */
    fun bindViewModel(offlinePhotosViewModel: OfflinePhotosViewModel, lifecycleOwner: LifecycleOwner) {
        // Observation is tied to lifecycleOwner, and the panel's expanded state lives in the view
        // model, which the callback updates.
        offlinePhotosViewModel.viewStateData.observeSkipNull(lifecycleOwner) { viewState ->
            onNewOfflineDataResponse(viewState, offlinePhotosViewModel.isPanelExpanded) { isExpanded ->
                offlinePhotosViewModel.isPanelExpanded = isExpanded
            }
        }
        bind(
            R.drawable.photo_ic,
            context.getString(R.string.photographs),
            context.getString(R.string.msg_offline_photo_info),
            context.getString(R.string.downloaded_photos)
        )
        onDeleteClick = {
            offlinePhotosViewModel.onDeletePhotosClicked(context)
        }
        onSynchronizeClick = {
            offlinePhotosViewModel.onSynchronizePhotosClicked()
        }
    }
}
