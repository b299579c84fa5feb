/*
 * Wraps the raw integer id as an inline value; toString prefixes it with id:.
 */
package pl.norririo.treespot.guideCommon.multimedia

import kotlin.jvm.JvmInline

@JvmInline
value class MultimediaId(val rawValue: Int) {
    override fun toString(): String {
        return "id: $rawValue"
    }
}
