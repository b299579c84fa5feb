/*
 * Names a parameter group whose hidden flag hides every parameter in it.
 */
package pl.norririo.treespot.guideCommon.parameter

class ParameterGroup(
    val id: Int,
    val isHidden: Boolean,
    val name: String
) {
    override fun toString() = name
}
