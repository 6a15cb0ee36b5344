/*
 * Carries real-name verification status decoded from a network payload: pass and verified flags
 * per check, plus nullable retry details for four of the items.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when keys are missing: absent flags read as
 * false and absent items as null.
 */
@Serializable
data class RealNameStatusResponse(
    val realNamePassed: Boolean = false,
    val agePassed: Boolean = false,
    val avatarPassed: Boolean = false,
    val maritalPassed: Boolean = false,
    val socialSecurityPassed: Boolean = false,
    val creditPassed: Boolean = false,
    val unitPassed: Boolean = false,
    val marriageVerified: Boolean = false,
    val socialSecurityVerified: Boolean = false,
    val creditVerified: Boolean = false,
    val unitVerified: Boolean = false,
    val marital: RetryableVerificationItemResponse? = null,
    val socialSecurity: RetryableVerificationItemResponse? = null,
    val credit: RetryableVerificationItemResponse? = null,
    val unit: RetryableVerificationItemResponse? = null
)
