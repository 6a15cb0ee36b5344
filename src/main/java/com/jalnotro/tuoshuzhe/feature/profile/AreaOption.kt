/*
 * Pairs a code string with a label string for one area choice.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class AreaOption(val code: String, val label: String)
