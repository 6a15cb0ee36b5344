/*
 * Immutable user profile record; every field is a required non-null string.
 */
package com.jalnotro.tuoshuzhe.core.model

data class CurrentUser(
    val userId: String,
    val nickname: String,
    val avatar: String,
    val gender: String,
    val phone: String,
)
