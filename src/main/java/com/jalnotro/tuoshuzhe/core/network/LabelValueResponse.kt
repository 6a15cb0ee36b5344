package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/** 键值行 */
@Serializable
data class LabelValueResponse(
    val label: String = "",
    val value: String = "",
)
