/*
 * Adapts a ChatViewModel into a one-argument callback that passes each reason string unchanged to
 * updateReportReason.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class ChatReportReasonUpdate(
    private val viewModel: ChatViewModel,
) : (String) -> Unit {
    override fun invoke(reason: String) = viewModel.updateReportReason(reason)
}
