package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * One dictionary entry; missing fields decode as empty strings and sort number zero.
 */
@Serializable
data class DictionaryItemResponse(
    val code: String = "",
    val name: String = "",
    val sortNumber: Int = 0,
)
