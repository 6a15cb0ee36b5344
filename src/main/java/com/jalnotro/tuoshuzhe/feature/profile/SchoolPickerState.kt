/*
 * Holds a picker's current value and the callback that receives a selected string.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class SchoolPickerState(
    val value: String, val onSelected: (String) -> Unit
)
