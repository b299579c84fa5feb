/*
 * Singleton Limit under which filterLimit returns every matching element.
 */
package pl.norririo.treespot.treespotCommon.filter

object NoLimit: Limit()
