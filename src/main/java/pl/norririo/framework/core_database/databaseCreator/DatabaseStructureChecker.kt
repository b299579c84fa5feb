package pl.norririo.framework.core_database.databaseCreator

/**
 * Checker of database structure. This implementation is developed for sqlite databases
 */
interface DatabaseStructureChecker {

    /**
     * Checks whether structure has all needed components
     * @param structure string will structure of a database
     */
    fun check(structure: String)

    /**
     * The table name is the text after CREATE TABLE up to the first "(", with quotes removed. Only
     * the all-lowercase "create table" is normalised. The column check is a plain substring
     * search, so "id" also matches a table holding "user_id".
     */
    fun String.columnExists(table: String, column: String): Boolean {
        var tableStructure: String? = null
        this.replace("create table", "CREATE TABLE", false).split("CREATE TABLE").forEach {
            val structureTableName =
                it.split("(").firstOrNull()?.trim()?.replace("\"", "")
            if (structureTableName == table) {
                tableStructure = it
            }
        }
        return tableStructure?.contains(column) ?: false
    }
}
