/*
 * On each invoke, it returns a Category serializer that knows two subclasses, Child and Parent.
 * Each subclass is paired with its own generated serializer by position in the two arrays.
 */
package pl.norririo.treespot.guideCommon.category

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer for the sealed Category hierarchy
@OptIn(InternalSerializationApi::class)
internal object CategoryCompanionCachedSerializerDelegateClosure : () -> KSerializer<Any> {
    /**
     * The cast widens the Category serializer to Any, which the invoke signature requires.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        "pl.norririo.treespot.guideCommon.category.Category",
        Category::class,
        arrayOf(Category.Child::class, Category.Parent::class),
        arrayOf(Category.Child.serializer(), Category.Parent.serializer())
    ) as KSerializer<Any>
}
