/*
 * Click action that passes its stored option string to the picker's onSelected.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class ChoicePickerSelectAction(
    private val picker: BasicChoicePicker,
    private val option: String,
) : Function0<Unit> {
    override fun invoke() = picker.onSelected(option)
}
