/*
 * Holds a picker's title, current value and a callback that receives the chosen string.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class AddressPickerState(val title: String, val value: String, val onSelected: (String) -> Unit)
