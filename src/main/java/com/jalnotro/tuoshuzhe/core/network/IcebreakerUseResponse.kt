package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/** 本次使用后破冰按钮是否仍然显示。 */
@Serializable
data class IcebreakerUseResponse(val icebreakerButtonVisible: Boolean = false)
