/*
 * Marks objects that carry an integer category identifier.
 */
package pl.norririo.treespot.guideCommon.item

interface Categoriezed {
    val categoryId: Int
}
