package pl.norririo.library.baseEntity

/**
 * Entity implements this by delegating to equals, which compares ids only.
 */
interface IdentifiableEntity {

    /**
     * Compare two entities by [id].
     */
    infix fun equalsById(other: IdentifiableEntity): Boolean
}
