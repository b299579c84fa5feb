/*
 * Suspending source of parameter definitions, with a separate initialize step.
 */
package pl.norririo.treespot.guideCommon.parameter

interface ParameterStorage {

    suspend fun initialize()

    suspend fun getParams(): List<Parameter>
}
