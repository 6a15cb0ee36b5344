/*
 * Immutable record of four strings: label, value, tone and icon.
 */
package com.jalnotro.tuoshuzhe.feature.recommend

internal data class MatchItem(
    val label: String,
    val value: String,
    val tone: String,
    val icon: String
)
