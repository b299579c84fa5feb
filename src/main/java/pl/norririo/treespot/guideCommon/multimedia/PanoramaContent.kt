/*
 * Holds a panorama's markers and its north offset as a value.
 */
package pl.norririo.treespot.guideCommon.multimedia

data class PanoramaContent(val markers: List<PanoramaMarker>, val northOffset: Double)
