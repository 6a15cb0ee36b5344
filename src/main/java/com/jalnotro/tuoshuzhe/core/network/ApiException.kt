package com.jalnotro.tuoshuzhe.core.network

/**
 * An envelope that did not succeed, raised so AppErrorMapper can turn it into an AppError.
 */
class ApiException(
    val code: Int,
    val errorTag: String?,
    message: String?,
) : Exception(message)
