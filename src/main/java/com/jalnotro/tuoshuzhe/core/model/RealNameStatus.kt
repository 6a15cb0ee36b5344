package com.jalnotro.tuoshuzhe.core.model

/**
 * 实名认证状态。
 */
data class RealNameStatus(
    val realNamePassed: Boolean,
    val agePassed: Boolean,
    val avatarPassed: Boolean,
    val maritalPassed: Boolean,
    val socialSecurityPassed: Boolean,
    val creditPassed: Boolean,
    val unitPassed: Boolean,
)
