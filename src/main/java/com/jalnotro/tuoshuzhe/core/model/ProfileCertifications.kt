/*
 * Immutable value record of seven independent verification flags; no field is derived from
 * another.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ProfileCertifications(
    val avatarVerified: Boolean,
    val realNameVerified: Boolean,
    val ageVerified: Boolean,
    val maritalVerified: Boolean,
    val unitVerified: Boolean,
    val creditVerified: Boolean,
    val socialSecurityVerified: Boolean
)
