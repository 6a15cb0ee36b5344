package com.jalnotro.tuoshuzhe.core.designsystem.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label of the retry button in the error state.
internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text("\u91cd\u8bd5")
}
