/*
 * Identity of a user as held by Session; avatarUrl may be null.
 */
package com.jalnotro.tuoshuzhe.core.model

data class User(
    val id: String,
    val nickname: String,
    val avatarUrl: String? = null,
)
