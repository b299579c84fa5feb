/*
 * Wraps one category child with a mutable selection flag that starts checked.
 */
package pl.norririo.treespot.guideCommon.category.checkable

import pl.norririo.treespot.guideCommon.category.Category

class CheckableCategoryChild(
    val child: Category.Child,
    var isChecked: Boolean = true
) {

    override fun toString(): String {
        return "CategoryHierarchyChild ${child.name} selected $isChecked"
    }
}
