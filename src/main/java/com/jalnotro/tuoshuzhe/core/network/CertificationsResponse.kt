package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * 我的认证状态
 * 共 7 类认证
 */
@Serializable
data class CertificationsResponse(
    val avatarVerified: Boolean = false,
    val realNameVerified: Boolean = false,
    val ageVerified: Boolean = false,
    val maritalVerified: Boolean = false,
    val unitVerified: Boolean = false,
    val creditVerified: Boolean = false,
    val socialSecurityVerified: Boolean = false,
)
