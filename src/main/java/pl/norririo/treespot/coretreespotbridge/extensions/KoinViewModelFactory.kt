package pl.norririo.treespot.coretreespotbridge.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinViewModelFactory(
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : ViewModelProvider.Factory, KoinComponent {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return getKoin().get(
            clazz = modelClass.kotlin,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
