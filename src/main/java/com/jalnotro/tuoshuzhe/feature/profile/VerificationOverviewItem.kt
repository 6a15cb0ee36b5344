/*
 * Immutable value holding a label, a pass flag, an asset path and text for the passed state.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class VerificationOverviewItem(
    val label: String,
    val passed: Boolean,
    val assetPath: String,
    val passedText: String
)
