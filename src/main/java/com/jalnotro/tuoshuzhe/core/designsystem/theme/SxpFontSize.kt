/*
 * Fixed text sizes in sp, rising from 11 for captions to 22 for display text.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.theme

import androidx.compose.ui.unit.sp

/**
 * 字号语义阶，提供统一的语义命名入口。
 */
object SxpFontSize {
    val Caption = 11.sp
    val Meta = 12.sp
    val Secondary = 13.sp
    val Body = 14.sp
    val Subtitle = 16.sp
    val Title = 18.sp
    val Display = 22.sp
}
