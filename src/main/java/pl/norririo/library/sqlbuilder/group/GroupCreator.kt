/*
 * Collects column names for GROUP BY and renders them as one clause, such as "GROUP BY a,b".
 * createGroupBy rebuilds the text from the column set on every call and returns an empty string
 * when no column was added.
 */
package pl.norririo.library.sqlbuilder.group

class GroupCreator {

    private var groupBy = "GROUP BY "

    /**
     * A set, so adding the same column twice lists it only once.
     */
    protected val columns: MutableSet<String> = mutableSetOf()

    fun addToGroup(column: String) {
        columns.add(column)
    }

    private fun prepareGroupBy(part: String) {
        groupBy += part + ","
    }

    fun createGroupBy(): String {
        // Resets the prefix first, so repeated calls don't append the columns again.
        clear()

        if (columns.isNotEmpty()) {
            columns.forEach(this::prepareGroupBy)
            groupBy = if (groupBy.endsWith(","))
                groupBy.dropLast(1)
            else
                groupBy
        } else {
            return ""
        }

        return groupBy
    }

    /**
     * Resets only the text, so added columns are kept.
     */
    fun clear() {
        groupBy = "GROUP BY "
    }
}
