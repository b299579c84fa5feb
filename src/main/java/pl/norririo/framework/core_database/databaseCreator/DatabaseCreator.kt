package pl.norririo.framework.core_database.databaseCreator

/**
 * Implementations execute the given SQL lines to build the database structure.
 */
interface DatabaseCreator {

    /**
     * Saves whole structure to the database
     *
     * @param structure list of strings which characters represent
     * single line in sql command in create file
     */
    fun saveStructure(structure: List<String>)
}
