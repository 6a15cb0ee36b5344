/*
 * A one-argument callback that passes each entered string unchanged to updateContactPhone.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class ContactPhoneUpdate(
    private val viewModel: ChatViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.updateContactPhone(value)
}
