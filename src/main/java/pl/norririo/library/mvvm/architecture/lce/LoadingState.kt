/*
 * Gives the Int loading value its own inline type.
 */
package pl.norririo.library.mvvm.architecture.lce

@JvmInline
value class LoadingState(val loadingState: Int)
