/*
 * Holds shared string keys as compile-time constants in a companion object.
 */
package pl.norririo.framework.core.constants

interface CoreConstants {
    companion object {
        const val VERSION = "version"
        const val HTML = "HTML"
        const val INDEX = "INDEX"
    }
}
