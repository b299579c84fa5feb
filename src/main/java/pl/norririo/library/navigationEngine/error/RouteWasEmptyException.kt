/*
 * Defines a module-internal exception type with no message or cause.
 */
package pl.norririo.library.navigationEngine.error

internal class RouteWasEmptyException : Exception()
