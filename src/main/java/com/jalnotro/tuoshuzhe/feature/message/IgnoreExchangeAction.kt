/*
 * Wraps a ChatViewModel as a no-argument function that calls ignoreExchange.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class IgnoreExchangeAction(
    private val receiver: ChatViewModel,
) : () -> Unit {
    override fun invoke() = receiver.ignoreExchange()
}
