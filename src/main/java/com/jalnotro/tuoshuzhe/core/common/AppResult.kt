/*
 * Success-or-AppError result; map and the callbacks run only on the matching case.
 */
package com.jalnotro.tuoshuzhe.core.common

sealed interface AppResult<out T> {
    data class Success<T>(val value: T) : AppResult<T>
    data class Failure(val error: AppError) : AppResult<Nothing>

    /**
     * A Failure is returned as is, valid as AppResult<R> because it is AppResult<Nothing>.
     */
    fun <R> map(transform: (T) -> R): AppResult<R> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> this
    }

    /**
     * Both return the result unchanged, so they chain.
     */
    fun onSuccess(action: (T) -> Unit): AppResult<T> = also { if (it is Success) action(it.value) }

    fun onFailure(action: (AppError) -> Unit): AppResult<T> = also { if (it is Failure) action(it.error) }
}
