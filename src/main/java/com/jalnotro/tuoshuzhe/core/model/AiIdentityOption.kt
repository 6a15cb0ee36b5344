/*
 * Pairs a code with its human-readable label.
 */
package com.jalnotro.tuoshuzhe.core.model

data class AiIdentityOption(
    val code: String,
    val label: String,
)
