/*
 * Gives fragments a coroutine scope on the main dispatcher whose children are cancelled when the
 * view is destroyed, plus a lazily built language manager.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import pl.norririo.framework.core_database.language.LanguageManager

abstract class CoroutineScopeFragment : Fragment(), CoroutineScope {

    private val job = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    protected val languageManager by lazy {
        LanguageManager(context as AppCompatActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // cancelChildren leaves the job active, so coroutines launched after the view is recreated
        // still start.
        job.cancelChildren()
    }
}
