/*
 * Sealed hierarchy of failure kinds carried by AppResult.Failure, so a when over AppError can be
 * exhaustive.
 */
package com.jalnotro.tuoshuzhe.core.common

sealed interface AppError {
    data object Unauthorized : AppError
    data object Forbidden : AppError
    data class Disabled(val feature: String) : AppError
    data class FeatureUnavailable(val feature: String) : AppError
    data class Validation(val errorTag: String? = null, val message: String) : AppError {
        /**
         * Takes only the message, leaving errorTag null.
         */
        constructor(detail: String) : this(message = detail)
    }
    data class Network(val kind: NetworkKind, val cause: Throwable? = null) : AppError
    data class Server(val code: Int, val errorTag: String? = null, val message: String? = null) : AppError
    data class Serialization(val cause: Throwable) : AppError
    data class Unknown(val cause: Throwable? = null) : AppError

    /**
     * Separates timeout, unreachable and general I/O failures for Network.
     */
    enum class NetworkKind { TIMEOUT, UNREACHABLE, IO }
}
