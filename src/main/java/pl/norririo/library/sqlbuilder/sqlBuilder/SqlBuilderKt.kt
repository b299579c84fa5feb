/*
 * Declares an empty class, SqlBuilderKt, with no members.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder

class SqlBuilderKt
