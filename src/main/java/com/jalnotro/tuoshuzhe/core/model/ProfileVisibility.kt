/*
 * Value record of two independent flags, canUse and invisibleEnabled, with no logic.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ProfileVisibility(
    val canUse: Boolean,
    val invisibleEnabled: Boolean
)
