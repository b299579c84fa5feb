/*
 * Joins column names with commas after SELECT, optionally adding DISTINCT. The text accumulates in
 * a field, so clearSelect must be called between uses.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.ClausesCreators

class SelectCreator {

    @Suppress("PrivatePropertyName")
    private var select = "SELECT "

    private fun addToSelect(part: String) {
        select += "$part,"
    }

    fun createSelect(columns: Collection<String>, distinct: Boolean): String {
        // DISTINCT goes before the columns; with no columns the result is "SELECT " or "SELECT
        // DISTINCT ", ending in a space.
        if (distinct)
            select += "DISTINCT "
        columns.forEach(::addToSelect)
        if (select.endsWith(","))
            select = select.dropLast(1)
        return select
    }

    fun clearSelect() {
        select = "SELECT "
    }

}
