/*
 * Contract for any entity that exposes a read-only name string.
 */
package pl.norririo.framework.core_treespot_framework.entities

interface NameItem {
    val name: String
}
