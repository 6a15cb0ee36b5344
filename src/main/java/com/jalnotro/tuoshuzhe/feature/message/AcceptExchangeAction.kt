/*
 * Wraps a ChatViewModel as a no-argument function that calls acceptExchange.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class AcceptExchangeAction(
    private val receiver: ChatViewModel,
) : () -> Unit {
    override fun invoke() = receiver.acceptExchange()
}
