package pl.norririo.library.baseEntity

import java.util.HashMap

/**
 * Entity base model, each entity should extends this class, it provides id comparing method and base methods such as [equals].
 * Comparing entities always by [id].
 */
abstract class Entity(
    @Transient open val id: Int,
    @Transient open val customAttributes: HashMap<String, Any> = HashMap()
) :
    IdentifiableEntity {

    /**
     * Any two Entity instances with equal id are equal, even of different subclasses;
     * customAttributes never take part.
     */
    override fun equals(other: Any?): Boolean =
        if (this === other) true
        else if (other is Entity) this.id == other.id
        else false

    override infix fun equalsById(other: IdentifiableEntity): Boolean = this.equals(other)

    override fun hashCode(): Int = id.hashCode()
}
