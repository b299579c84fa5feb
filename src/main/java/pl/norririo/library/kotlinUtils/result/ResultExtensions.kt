/*
 * Lets a failed Result be replaced by another Result, which may have a different error type, while
 * a success passes through unchanged.
 */
package pl.norririo.library.kotlinUtils.result

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

fun <Value, Error, NewError> Result<Value, Error>.recoverOr(
    transform: (Error) -> Result<Value, NewError>
): Result<Value, NewError> = when (this) {
    is Ok -> this
    is Err -> transform(error)
}
