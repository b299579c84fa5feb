/*
 * Extends PrimitivesReader with add, so a reader can also collect key-value pairs.
 */
package pl.norririo.treespot.treespotCommon.attributes.interferer

import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

interface PrimitivesModifier : PrimitivesReader {
    fun add(key: String, value: Any)
}
