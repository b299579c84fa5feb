/*
 * Joins order-by expressions with commas after ORDER BY. The text accumulates in a field, so
 * clearOrderBy must be called between uses.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.ClausesCreators

class OrderByCreator {

    @Suppress("PrivatePropertyName")
    private var orderBy = "ORDER BY "

    private fun addToOrderBy(part: String) {
        orderBy += "$part,"
    }

    fun createOrderBy(orderByClauses: Collection<String>): String {
        // Empty input returns an empty string and leaves the field unchanged.
        if (orderByClauses.isEmpty())
            return ""
        orderByClauses.forEach(::addToOrderBy)
        // For example, "a" and "b desc" give "ORDER BY a,b desc".
        if (orderBy.endsWith(","))
            orderBy = orderBy.dropLast(1)
        return orderBy
    }

    fun clearOrderBy() {
        orderBy = "ORDER BY "
    }

}
