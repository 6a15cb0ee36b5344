/*
 * Holds a child profile summary decoded with kotlinx.serialization; the defaults let absent keys
 * decode as id 0 or null instead of failing.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ChildProfileSummaryResponse(
    val id: Long = 0,
    val avatar: String? = null,
    val nickname: String? = null,
    val gender: String? = null,
    val age: Int? = null,
    val height: Int? = null,
    val education: String? = null,
    val residenceCity: String? = null,
)
