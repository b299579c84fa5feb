/*
 * Declares a Min class that has no members.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public class Min() {
}
