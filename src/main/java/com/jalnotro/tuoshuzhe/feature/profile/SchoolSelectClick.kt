/*
 * Click callback that passes the chosen school's name, not the option itself, to the picker's
 * onSelected.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class SchoolSelectClick(
    private val picker: SchoolPickerState,
    private val school: SchoolOption,
) : () -> Unit {
    override fun invoke() {
        picker.onSelected(school.name)
    }
}
