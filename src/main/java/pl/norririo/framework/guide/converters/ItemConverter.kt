/*
 * Converter that creates each Item from its id alone.
 */
package pl.norririo.framework.guide.converters

import pl.norririo.framework.guide.entities.Item

class ItemConverter : AbstractItemConverter<Item>() {

    override fun createInstance(id: Int): Item {
        return Item(id = id)
    }
}
