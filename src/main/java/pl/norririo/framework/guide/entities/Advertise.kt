/*
 * Advertisement entity in which every field except the id is optional and mutable: texts, photo,
 * validity dates, link and slot.
 */
package pl.norririo.framework.guide.entities

import java.util.Date
import pl.norririo.library.baseEntity.Entity

class Advertise(
    override val id: Int,
    var title: String? = null,
    var description: String? = null,
    var photo: String? = null,
    var dateStart: Date? = null,
    var dateEnd: Date? = null,
    var url: String? = null,
    var slot: String? = null
) : Entity(id)
