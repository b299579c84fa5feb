/*
 * Wraps an enum option with a mutable checked flag.
 */
package pl.norririo.treespot.guideCommon.parameter.checkable

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.guideCommon.parameter.Parameter

class CheckableEnumParamOption(
    val option: Parameter.Enum.Option,
    var isChecked: Boolean
) : IdentifiableEntity {
    /**
     * Returns false for every argument, including this same instance.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return false
    }
}
