/*
 * A no-argument callback that forwards each call to the view model's closeContactExchange.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class ContactCloseAction(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.closeContactExchange()
    }
}
