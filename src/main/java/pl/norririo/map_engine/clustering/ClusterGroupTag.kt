/*
 * Wraps a string tag so that cluster groups compare and hash by its value.
 */
package pl.norririo.map_engine.clustering

data class ClusterGroupTag(val tag: String)
