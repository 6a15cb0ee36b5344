/*
 * Holds share invitation data; missing serialized fields decode as empty strings, and the image
 * and expiry as null.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ParentShareInvitation(
    val sharePath: String = "",
    val shareTitle: String = "",
    val shareImageUrl: String? = null,
    val expiresAt: String? = null
)
