/*
 * A no-argument callback that forwards each call to the view model's saveContactDetails.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class ContactSaveAction(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.saveContactDetails()
    }
}
