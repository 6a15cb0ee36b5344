/*
 * Captures one point of a flow as plain strings for stage, intent, companion gender, preference
 * mode, assistant text and titles, plus verified and member flags.
 */
package com.jalnotro.tuoshuzhe.core.model

data class AiFlowSnapshot(
    val stage: String,
    val intentCode: String,
    val companionGender: String,
    val preferenceMode: String,
    val assistantText: String,
    val preferenceTitle: String,
    val publishTitle: String,
    val verified: Boolean,
    val member: Boolean,
)
