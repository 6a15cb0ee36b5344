/*
 * Keeps one back stack per top-level root plus a selected root; select switches roots without
 * clearing stacks, so returning resumes where that root was left.
 */
package com.jalnotro.tuoshuzhe.core.navigation

class TopLevelNavigator(start: Destination) {
    // One back stack per top-level destination, each starting at its root.
    private val stacks: Map<Destination, MutableList<Destination>> =
        TopLevelDestination.entries.associate { topLevel ->
            topLevel.destination to mutableListOf(topLevel.destination)
        }

    /**
     * Throws if start is not one of the roots.
     */
    private var selectedRoot: Destination = requireNotNull(TopLevelDestination.from(start)?.destination) {
        "Start destination must be top level"
    }

    val currentDestination: Destination
        get() = requireNotNull(stacks[selectedRoot]).last()

    fun select(destination: Destination) {
        selectedRoot = requireNotNull(TopLevelDestination.from(destination)?.destination) {
            "Only top-level destinations can be selected"
        }
    }

    fun push(destination: Destination) {
        requireNotNull(stacks[selectedRoot]).add(destination)
    }

    fun pop(): Boolean {
        val stack = requireNotNull(stacks[selectedRoot])
        // The root is never popped, so last() in currentDestination always finds an element; false
        // means nothing was removed.
        if (stack.size == 1) return false
        stack.removeAt(stack.lastIndex)
        return true
    }
}
