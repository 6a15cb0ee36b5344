/*
 * Serializable request body whose only field is a boolean confirm flag.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class FindIntentResetRequest(val confirm: Boolean)
