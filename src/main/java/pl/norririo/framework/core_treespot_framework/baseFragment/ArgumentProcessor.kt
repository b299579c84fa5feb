/*
 * Sends values from an arguments Bundle to registered callbacks. Callers register key-to-function
 * pairs for each value type inside connections and then call process. process walks each typed
 * list and, for every key present in the bundle, reads the value with the matching getter. It then
 * calls the function with that value and the saved instance state. Keys missing from the bundle
 * are skipped silently.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import kotlin.reflect.KFunction
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

class ArgumentProcessor(
    private val savedInstanceState: Bundle?,
    private val arguments: Bundle
) {
    /**
     * Each list keeps its registration order, and a key registered twice is dispatched twice.
     */
    private val stringConnections = mutableListOf<Pair<String, KFunction<Unit>>>()
    private val intConnections = mutableListOf<Pair<String, KFunction<Unit>>>()
    private val categoryTypesConnections = mutableListOf<Pair<String, KFunction<Unit>>>()
    private val booleanConnections = mutableListOf<Pair<String, KFunction<Unit>>>()
    private val idListConnections = mutableListOf<Pair<String, KFunction<Unit>>>()

    fun process() {
        // Lists run by type, strings first and id lists last, whatever order pairs were added in
        // across types. Each function is cast to (value, Bundle?) -> Unit, so its parameters must
        // match that shape.
        stringConnections.forEach { pair ->
            if (arguments.containsKey(pair.first)) {
                (pair.second as (String, Bundle?) -> Unit)(arguments.getString(pair.first)!!, savedInstanceState)
            }
        }
        booleanConnections.forEach { pair ->
            if (arguments.containsKey(pair.first)) {
                (pair.second as (Boolean, Bundle?) -> Unit)(arguments.getBoolean(pair.first), savedInstanceState)
            }
        }
        // A null string becomes an empty string before CategoryType.fromString converts it.
        categoryTypesConnections.forEach { pair ->
            if (arguments.containsKey(pair.first)) {
                (pair.second as (CategoryType, Bundle?) -> Unit)(
                    CategoryType.fromString(
                        arguments.getString(pair.first) ?: ""
                    ), savedInstanceState
                )
            }
        }
        // A key that holds a non-int value gives 0 from getInt rather than failing.
        intConnections.forEach { pair ->
            if (arguments.containsKey(pair.first)) {
                (pair.second as (Int, Bundle?) -> Unit)(arguments.getInt(pair.first), savedInstanceState)
            }
        }
        idListConnections.forEach { pair ->
            if (arguments.containsKey(pair.first)) {
                (pair.second as (List<Int>, Bundle?) -> Unit)(arguments.getIntegerArrayList(pair.first)!!, savedInstanceState)
            }
        }
    }

    /**
     * Runs the block with this processor as receiver and returns the processor, so registration
     * can chain straight into process.
     */
    fun connections(block: ArgumentProcessor.() -> Unit): ArgumentProcessor {
        block(this)
        return this
    }

    fun addStringConnection(connection: Pair<String, KFunction<Unit>>) {
        stringConnections.add(connection)
    }

    fun addIntConnection(connection: Pair<String, KFunction<Unit>>) {
        intConnections.add(connection)
    }

    fun addCategoryTypeConnection(connection: Pair<String, KFunction<Unit>>) {
        categoryTypesConnections.add(connection)
    }

    fun addBooleanConnection(connection: Pair<String, KFunction<Unit>>) {
        booleanConnections.add(connection)
    }

    fun addIdListConnection(connection: Pair<String, KFunction<Unit>>) {
        idListConnections.add(connection)
    }
}
