/*
 * Marks objects that expose a list of parameter values.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.guideCommon.parameter.ParameterValue

interface Parametrized {
    val params: List<ParameterValue>
}
