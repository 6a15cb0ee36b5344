/*
 * Pairs each root destination with its display label and maps a destination back to its entry.
 */
package com.jalnotro.tuoshuzhe.core.navigation

enum class TopLevelDestination(
    val destination: Destination,
    val label: String,
) {
    RECOMMEND(destination = Destination.Recommend, label = "推荐"),
    DATING(destination = Destination.Dating, label = "约会"),
    AI(destination = Destination.Ai, label = "AI数心旁"),
    MESSAGE(destination = Destination.Message, label = "聊天"),
    PROFILE(destination = Destination.Profile, label = "我的");

    companion object {
        /**
         * Returns null for any key that is not one of the five roots, such as ProfileSettings or
         * an AiConversation.
         */
        fun from(destination: Destination): TopLevelDestination? =
            entries.firstOrNull { it.destination == destination }
    }
}
