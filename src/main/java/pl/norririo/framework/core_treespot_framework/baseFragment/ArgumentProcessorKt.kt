/*
 * Declares an empty class with no members or behavior.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

class ArgumentProcessorKt {
}
