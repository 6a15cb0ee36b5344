/*
 * Wraps a ChatViewModel as a no-argument callback that calls closeReport.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class ChatReportCloseAction(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.closeReport()
    }
}
