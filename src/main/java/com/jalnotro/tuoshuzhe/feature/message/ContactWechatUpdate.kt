/*
 * A one-argument callback that passes each entered string unchanged to updateContactWechat.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class ContactWechatUpdate(
    private val viewModel: ChatViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.updateContactWechat(value)
}
