/*
 * Holds a titled list of string options, the current selection, a search flag that defaults to
 * false, and a selection callback.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class BasicChoicePicker(
    val title: String,
    val options: List<String>,
    val selected: String,
    val searchable: Boolean = false,
    val onSelected: (String) -> Unit,
)
