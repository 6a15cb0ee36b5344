/*
 * Serializable request body that carries a single string field named code.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class WechatLoginRequest(
    val code: String,
)
