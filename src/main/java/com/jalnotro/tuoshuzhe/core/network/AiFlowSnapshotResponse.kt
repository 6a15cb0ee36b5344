/*
 * Holds one decoded snapshot of the AI flow: its stage, codes, texts and two flags.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts payloads that omit any key.
 */
@Serializable
data class AiFlowSnapshotResponse(
    val stage: String = "",
    val intentCode: String = "",
    val companionGender: String = "",
    val preferenceMode: String = "",
    val assistantText: String = "",
    val preferenceTitle: String = "",
    val publishTitle: String = "",
    val verified: Boolean = false,
    val member: Boolean = false,
)
