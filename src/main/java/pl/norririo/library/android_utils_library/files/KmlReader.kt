/*
 * Parses a KML stream into one list of points per coordinates element, in document order.
 */
package pl.norririo.library.android_utils_library.files

import pl.norririo.library.latLngAlt.LatLngAlt
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.NodeList

class KmlReader(val input : InputStream) {

    fun read(): List<List<LatLngAlt>>{
        val dbFactory = DocumentBuilderFactory.newInstance()
        // Reject DTDs so external entities are never resolved; skipped where the parser lacks the feature
        runCatching { dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        val dBuilder = dbFactory.newDocumentBuilder()
        val kml = dBuilder.parse(input)
        val doc = kml.documentElement

        val coordinates = doc.getElementsByTagName("coordinates").toIterable()
        // Only the text of each element's first child node is parsed.
        return coordinates.map { it.firstChild.nodeValue.toLatLngAlts() }
    }


}

/**
 * Tuples are split on whitespace and their first two fields are passed to create swapped, so
 * "19.9,50.0,200" becomes create(50.0, 19.9) and any third field is ignored.
 */
internal fun String.toLatLngAlts() = trim().split(Regex("\\s+")).map { it.split(",").let { point -> LatLngAlt.create(point[1].toDouble(), point[0].toDouble()) } }

fun NodeList.toIterable() = IterableNodeList(this)
