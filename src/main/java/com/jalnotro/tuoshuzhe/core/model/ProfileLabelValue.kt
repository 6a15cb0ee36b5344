package com.jalnotro.tuoshuzhe.core.model

/** 主页键值行。 */
data class ProfileLabelValue(
    val label: String,
    val value: String,
)
