/*
 * Holds a phrase's id and text; any field missing from serialized input decodes to its default.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ParentInterestPhrase(
    val id: Long = 0L,
    val content: String = ""
)
