/*
 * Wraps a DOM NodeList as a Kotlin Iterable. Each iterator() call starts a fresh pass from the
 * first node.
 */
package pl.norririo.library.android_utils_library.files

import org.w3c.dom.Node
import org.w3c.dom.NodeList

class IterableNodeList(private val nodeList: NodeList) : Iterable<Node> {

    override fun iterator(): Iterator<Node> {
        return NodeIterator(nodeList)
    }
}
