/*
 * Lets a type report itself as one of the ResponseState values.
 */
package pl.norririo.library.state

interface ConvertibleToState {
    fun toState(): ResponseState
}
