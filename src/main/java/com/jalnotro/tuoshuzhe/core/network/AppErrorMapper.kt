package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.common.AppError
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

/**
 * Turns whatever a call threw into the typed AppError that view models show.
 */
object AppErrorMapper {
    /**
     * Order matters: SocketTimeoutException, UnknownHostException and ConnectException are
     * IOExceptions, so their branches must stay above the IOException catch-all.
     */
    fun fromThrowable(t: Throwable): AppError = when (t) {
        // A cancellation is no error: it is rethrown so the cancelled coroutine stops.
        is CancellationException -> throw t
        // An envelope error keeps the server's own message; a bare HTTP status has none.
        is ApiException -> if (t.code == 401) AppError.Unauthorized else AppError.Server(t.code, t.errorTag, t.message)
        is HttpException -> when (t.code()) {
            // A 401 maps to Unauthorized on both paths; only a bare HTTP status maps 403 to
            // Forbidden.
            401 -> AppError.Unauthorized
            403 -> AppError.Forbidden
            else -> AppError.Server(t.code())
        }
        is SocketTimeoutException -> AppError.Network(AppError.NetworkKind.TIMEOUT, t)
        is UnknownHostException, is ConnectException -> AppError.Network(AppError.NetworkKind.UNREACHABLE, t)
        is IOException -> AppError.Network(AppError.NetworkKind.IO, t)
        is SerializationException -> AppError.Serialization(t)
        else -> AppError.Unknown(t)
    }
}
