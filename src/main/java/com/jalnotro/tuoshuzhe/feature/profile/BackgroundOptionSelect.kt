/*
 * Holds the chosen option and a MutableState owned by the caller, so any composable reading that
 * state sees the selection once this callback runs.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.runtime.MutableState
import com.jalnotro.tuoshuzhe.core.model.ProfileBackgroundOption

/**
 * 选中某个背景选项：把它的图片地址记为待确认的背景。
 */
internal class BackgroundOptionSelect(
    private val option: ProfileBackgroundOption,
    private val pending: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Overwrites any earlier pending value, so only the latest pick is kept.
        pending.value = option.imageUrl
    }
}
