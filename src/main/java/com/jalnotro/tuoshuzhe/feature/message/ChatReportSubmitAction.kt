/*
 * A no-argument callback that forwards each call to the view model's submitReport.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class ChatReportSubmitAction(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.submitReport()
    }
}
