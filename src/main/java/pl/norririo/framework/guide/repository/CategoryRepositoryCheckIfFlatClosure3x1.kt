/*
 * Converts a database cursor into a list of categories using the repository's converter, as one
 * mapping step.
 */
package pl.norririo.framework.guide.repository

import android.database.Cursor
import pl.norririo.framework.guide.entities.ItemCategory

internal class CategoryRepositoryCheckIfFlatClosure3x1(
    private val repository: CategoryRepository
) : (Cursor) -> List<ItemCategory> {
    override fun invoke(it: Cursor): List<ItemCategory> =
        repository.converter.fastConvertToList(it)
}
