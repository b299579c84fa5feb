/*
 * Base view model for item lists whose loading is driven by a list of ItemModifier values.
 * loadWithModifiers filters that list and stores it in a LiveData. The observer registered in init
 * launches executeLoadWithModifiers for each value. onQuery swaps only the Name modifier and then
 * takes the same path. Subclasses supply the loading, the SQL builder and the default modifiers.
 */
package pl.norririo.treespot.guideCommon.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

abstract class SqlItemListViewModel<ItemType, SqlType> : BaseCoroutineViewModel()
        where ItemType : BaseItem, SqlType : SqlBuilder {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    protected abstract suspend fun loadItems(sql: RawSql)
    abstract val defaultModifiers: List<ItemModifier>
    abstract fun createNewSqlBuilder(): SqlType
    protected abstract suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>)

    private val mutableItemModifierData: MutableLiveData<List<ItemModifier>> =
        MutableLiveData<List<ItemModifier>>()
    val itemModifierData: LiveData<List<ItemModifier>> = mutableItemModifierData

    init {
        mutableItemModifierData.observeSkipNull(this) { modifiers ->
            launch { executeLoadWithModifiers(modifiers) }
        }
    }

    /**
     * Falls back to an empty list before any load. JvmName prevents a JVM signature clash with
     * getCurrentModifiers().
     */
    val currentModifiers: List<ItemModifier> @JvmName("currentModifiersProperty") get() = itemModifierData.value ?: emptyList()

    fun getCurrentModifiers(): List<ItemModifier> = currentModifiers

    /**
     * Runs loadItems on the IO dispatcher in this view model's scope and returns the Job so the
     * caller can cancel or join it.
     */
    protected fun loadItemsAsync(sql: RawSql): Job = launch(DispatcherProvider.IO) {
        loadItems(sql)
    }

    fun loadWithModifiers(vararg modifiers: ItemModifier) {
        loadWithModifiers(modifiers.toList())
    }

    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        val validModifiers = removeDuplicatesAndInvalid(modifiers)
        "SqlItemListViewModel|   Loading with $validModifiers".let(::println)
        // Assigning value must happen on the main thread, and it is what triggers the init
        // observer and thus the load.
        mutableItemModifierData.value = validModifiers
    }

    /**
     * Reverses the order and keeps only modifiers whose isValid() returns true; for example, [A,
     * bad, B] gives [B, A].
     */
    private fun removeDuplicatesAndInvalid(modifiers: List<ItemModifier>): List<ItemModifier> {
        return modifiers.reversed().filter { it.isValid() }
    }

    fun executeOnce(tag: String, lambda: () -> Unit) {
        blockScope.executeOnce(tag, lambda)
    }

    fun onQuery(query: String) {
        // Drops any existing Name modifier, so an empty query clears the search and a non-empty
        // one leaves exactly one Name.
        val currentModifiers = currentModifiers.toMutableList().filterNot { it is ItemModifier.Name }
            .toMutableList()

        if (query.isNotEmpty()) {
            currentModifiers.add(ItemModifier.Name(query))
        }

        loadWithModifiers(currentModifiers)
    }
}
