/*
 * Wraps one child category together with a mutable check flag that the child row reads and writes.
 */
package pl.norririo.treespot.appCategories.viewEntity

import pl.norririo.treespot.guideCommon.category.Category

class CategoryHierarchyChild(
    val child: Category.Child,
    var isChecked: Boolean = true
){
    override fun toString(): String {
        return "CategoryHierarchyChild ${child.name} selected $isChecked"
    }
}
