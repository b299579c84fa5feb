package pl.norririo.framework.core_treespot_framework.viewModel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**View model holding Rx subscriptions, disposed of when the view model is cleared.*/
abstract class RxViewModel : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    /**Called when the database the view model reads from has changed; reload the data here.*/
    open fun onDatabaseChange() {}

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
