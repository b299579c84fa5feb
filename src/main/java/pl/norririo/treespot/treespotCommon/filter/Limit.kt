/*
 * Sealed base for result limits, so a when over its subclasses needs no else branch.
 */
package pl.norririo.treespot.treespotCommon.filter

sealed class Limit
