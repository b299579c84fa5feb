package pl.norririo.library.baseEntity

interface IdentifiableEntity {

    /**
     * Compare two entities by [id].
     */
    fun equalsById(other: IdentifiableEntity): Boolean
}
