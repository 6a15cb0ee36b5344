/*
 * Broadcasts a signal, with no payload, that the AI conversation intent was reset, to every
 * current collector of intentResets.
 */
package com.jalnotro.tuoshuzhe.core.data

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class AiConversationResetCoordinator @Inject constructor() {
    private val mutableIntentResets = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val intentResets: SharedFlow<Unit> = mutableIntentResets.asSharedFlow()

    fun notifyIntentReset() {
        // tryEmit never suspends and, with one extra buffer slot and DROP_OLDEST, it does not
        // fail. A signal sent while nobody collects is lost, because there is no replay.
        mutableIntentResets.tryEmit(Unit)
    }
}
