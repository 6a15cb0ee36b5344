/*
 * Serializable request body that carries a single on/off flag.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class BooleanSwitchRequest(val enabled: Boolean)
