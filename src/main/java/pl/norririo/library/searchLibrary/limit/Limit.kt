/*
 * Limit type that filterLimit in NameQueryFilter switches over exhaustively.
 */
package pl.norririo.library.searchLibrary.limit

sealed class Limit
