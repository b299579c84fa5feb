/*
 * Supplies SimpleItem instances, while columns and conversion come from
 * AbstractSimpleItemConverter.
 */
package pl.norririo.framework.guide.converters

import pl.norririo.framework.guide.entities.SimpleItem

open class SimpleItemConverter : AbstractSimpleItemConverter<SimpleItem>() {

    override fun createInstance(id: Int): SimpleItem {
        return SimpleItem(id = id)
    }
}
