/*
 * Missing keys decode to empty text and sort order zero, so items without one sort together.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MembershipDisplayItem(
    val itemName: String = "",
    val itemDesc: String = "",
    val sortOrder: Int = 0,
)
