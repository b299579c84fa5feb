/*
 * Singleton limit under which every matching element is returned.
 */
package pl.norririo.library.searchLibrary.limit

object NoLimit: Limit()
