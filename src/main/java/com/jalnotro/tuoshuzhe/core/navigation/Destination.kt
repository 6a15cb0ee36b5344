/*
 * Defines every serializable navigation key the app can route to; each screen is a singleton
 * object except the AI conversation, which carries the id of the conversation it opens.
 */
package com.jalnotro.tuoshuzhe.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface Destination : NavKey {
    @Serializable
    data object Launch : Destination

    @Serializable
    data object Recommend : Destination

    @Serializable
    data object Dating : Destination

    @Serializable
    data object Ai : Destination

    @Serializable
    data object Message : Destination

    @Serializable
    data object Profile : Destination

    @Serializable
    data object ProfileSettings : Destination

    @Serializable
    data class AiConversation(val conversationId: String) : Destination
}
