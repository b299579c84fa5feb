/*
 * Holds the outcome of tryRequest and passes any failure to a catch handler, skipping coroutine
 * cancellations unless passJobCancellationException is true.
 */
package pl.norririo.library.mvvm.architecture.error

class OngoingRequest(
    private val throwable: Throwable?,
    private val passJobCancellationException: Boolean
) {

    fun catch(lambda: (RequestFailure) -> Unit) {
        throwable?.let { RequestFailure(it) }?.let{
            if(!it.coroutineCancellation || passJobCancellationException){
                lambda(it)
            }
        }
    }

}
