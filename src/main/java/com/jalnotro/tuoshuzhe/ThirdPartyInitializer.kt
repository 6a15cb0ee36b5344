/*
 * Runs each injected SdkInitializer once, on the first call only.
 */
package com.jalnotro.tuoshuzhe

import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ThirdPartyInitializer @Inject constructor(
    private val initializers: Set<@JvmSuppressWildcards SdkInitializer>,
) {
    private val initialized = AtomicBoolean(false)

    fun initializeAfterPrivacyAccepted() {
        // Only the first caller passes, even concurrently; the flag stays set if an initializer
        // throws.
        if (!initialized.compareAndSet(false, true)) return
        initializers.forEach { it.initialize() }
    }
}
