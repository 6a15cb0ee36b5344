/*
 * Bundles integer options, the current choice, a unit label and a callback that receives the
 * picked value.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class BasicNumericPicker(
    val title: String,
    val options: List<Int>,
    val selected: Int,
    val unit: String,
    val onSelected: (Int) -> Unit,
)
