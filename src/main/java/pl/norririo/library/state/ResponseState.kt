package pl.norririo.library.state

sealed class ResponseState {
    object LOADING : ResponseState()
    object SUCCESS : ResponseState()
    object EMPTY : ResponseState()
    class FAILURE(val errorMessage: String) : ResponseState()

    companion object {

        // The first loading or failure state wins; otherwise the merged state is a success.
        fun mergeStates(vararg state: ResponseState): ResponseState {
            // EMPTY never decides the result, so only EMPTY states, or no states at all, merge to
            // SUCCESS.
            state.forEach {
                when (it) {
                    is LOADING ->  return it
                    is EMPTY -> {}
                    is FAILURE -> return it
                    is SUCCESS -> {}
                }
            }
            return SUCCESS
        }
    }
}
