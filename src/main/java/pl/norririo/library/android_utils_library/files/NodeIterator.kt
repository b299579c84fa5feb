/*
 * Walks a NodeList by index and rereads its length on every hasNext check.
 */
package pl.norririo.library.android_utils_library.files

import org.w3c.dom.Node
import org.w3c.dom.NodeList
import java.util.NoSuchElementException

class NodeIterator(val nodeList: NodeList) : Iterator<Node> {
    protected var index = 0

    override fun hasNext(): Boolean  = index < nodeList.length

    override fun next(): Node {
        // Past the end, this throws NoSuchElementException rather than returning null the way
        // NodeList.item does.
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        return nodeList.item(index++)
    }
}
