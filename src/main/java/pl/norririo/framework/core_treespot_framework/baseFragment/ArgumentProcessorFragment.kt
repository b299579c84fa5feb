/*
 * Base fragment that inflates a layout supplied by a subclass and turns known argument keys into
 * typed hook calls. Once the view exists, onViewCreated builds an ArgumentProcessor over the
 * fragment's arguments. It registers each key against a protected open hook and then processes
 * them, so subclasses override only the hooks they need. A shared CompositeDisposable is cleared
 * when the fragment is destroyed.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.state.ResponseState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

abstract class ArgumentProcessorFragment : CoroutineScopeFragment(), CoroutineScope {

    private var wasCreated = false
    abstract val layoutId: Int

    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        languageManager
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wasCreated = true
        // When there is no arguments bundle, no hook is called.
        arguments?.run {
            ArgumentProcessor(savedInstanceState, this)
                .connections {
                    // For example, arguments holding item_id 5 lead to hasItemId(5,
                    // savedInstanceState), while keys absent from the bundle are skipped.
                    addIntConnection("item_id" to this@ArgumentProcessorFragment::hasItemId)
                    addIntConnection("game_id" to this@ArgumentProcessorFragment::hasQuestGameId)
                    addIntConnection("task_id" to this@ArgumentProcessorFragment::hasTaskId)
                    addIntConnection("category_id" to this@ArgumentProcessorFragment::hasCategoryId)
                    addCategoryTypeConnection("category_type" to this@ArgumentProcessorFragment::hasCategoryType)
                    // Both id-list keys are read with getIntegerArrayList.
                    addIdListConnection("id_list" to this@ArgumentProcessorFragment::hasIdList)
                    addIdListConnection("category_ids" to this@ArgumentProcessorFragment::hasCategoryIdList)
                }
                .process()
        }
    }

    /**
     * The default hooks do nothing; subclasses override them to react to the matching argument.
     */
    protected open fun hasItemId(itemId: Int, savedInstanceState: Bundle?) {}
    protected open fun hasQuestGameId(itemId: Int, savedInstanceState: Bundle?) {}
    protected open fun hasTaskId(itemId: Int, savedInstanceState: Bundle?) {}
    protected open fun hasCategoryId(categoryId: Int, savedInstanceState: Bundle?) {}
    protected open fun hasCategoryType(type: CategoryType, savedInstanceState: Bundle?) {}
    protected open fun hasIdList(listId: List<Int>, savedInstanceState: Bundle?) {}

    @Suppress("UNUSED_PARAMETER")
    protected open fun hasNothing(nothing: Boolean, savedInstanceState: Bundle?) {
    }

    protected open fun hasCategoryIdList(listId: List<Int>, savedInstanceState: Bundle?) {
    }

    protected fun forceActivityState(state: ResponseState) {
        println(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every added subscription but leaves the container usable.
        compositeDisposable.clear()
    }
}
