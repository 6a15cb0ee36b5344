package com.jalnotro.tuoshuzhe.core.designsystem.component

/**
 * One chip of SwipeOptionSelector: key is reported through onSelected, label is shown.
 */
data class SwipeOption(
    val key: String,
    val label: String,
)
