/*
 * Loading flag, error flag and messages; the defaults mean idle success.
 */
package pl.norririo.framework.user_suggestions

data class SubmitItemViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errors: List<String> = emptyList(),
)
