/*
 * Rebuilds each request in an OkHttp chain with three client headers, taken from NetworkConfig and
 * an OS-version supplier, then passes it on.
 */
package com.jalnotro.tuoshuzhe.core.network

import android.os.Build
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** Adds client info headers (platform, version, environment, SDK level) to each outgoing request. */
class ClientInfoInterceptor(
    private val config: NetworkConfig,
    private val osVersion: () -> String,
) : Interceptor {
    /**
     * Injection reads the device's SDK_INT, while the primary constructor accepts any version
     * supplier.
     */
    @Inject
    constructor(config: NetworkConfig) : this(config, { Build.VERSION.SDK_INT.toString() })
    override fun intercept(chain: Interceptor.Chain): Response {
        // For example, versionName 1.2.0, environment prod and SDK 34 give "android/1.2.0;
        // env=prod; sdk=34".
        val clientInfo = "android/${config.versionName}; env=${config.environment}; sdk=${osVersion()}"
        // header() replaces any existing value with the same name rather than adding a second one.
        return chain.proceed(
            chain.request().newBuilder()
                .header("X-Client-Info", clientInfo)
                .header("X-Client-Platform", "android")
                .header("X-Client-Version", config.versionName)
                .build(),
        )
    }
}
