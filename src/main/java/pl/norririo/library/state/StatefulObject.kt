/*
 * Routes a ResponseState to one of four setters that implementers supply; the FAILURE case does
 * not pass on its error message.
 */
package pl.norririo.library.state

interface StatefulObject {
    fun setState(state: ResponseState) {
        when (state) {
            ResponseState.LOADING -> setLoading()
            is ResponseState.FAILURE -> setFailure()
            is ResponseState.SUCCESS -> setSuccess()
            is ResponseState.EMPTY -> setEmpty()
        }
    }

    fun setSuccess()

    fun setLoading()

    fun setFailure()

    fun setEmpty()
}
