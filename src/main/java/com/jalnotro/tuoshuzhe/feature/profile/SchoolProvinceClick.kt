/*
 * Click callback for a province row: it writes the row's text into the shared province state.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.runtime.MutableState

internal class SchoolProvinceClick(
    private val item: String,
    private val province: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        province.value = item
    }
}
