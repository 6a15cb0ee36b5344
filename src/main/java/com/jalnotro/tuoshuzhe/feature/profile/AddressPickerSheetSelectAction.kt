/*
 * Click action that applies one search result. It sets the province, city and district states
 * together, so a result without a city or district overwrites any earlier one with null. It then
 * empties the query.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.runtime.MutableState

internal class AddressPickerSheetSelectAction(
    private val province: AreaOption,
    private val city: AreaOption?,
    private val district: AreaOption?,
    private val provinceState: MutableState<AreaOption?>,
    private val cityState: MutableState<AreaOption?>,
    private val districtState: MutableState<AreaOption?>,
    private val queryState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        provinceState.value = province
        cityState.value = city
        districtState.value = district
        queryState.value = ""
    }
}
