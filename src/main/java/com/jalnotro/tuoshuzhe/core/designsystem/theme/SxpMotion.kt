package com.jalnotro.tuoshuzhe.core.designsystem.theme

import androidx.compose.animation.core.CubicBezierEasing

/**
 * 动效曲线与时长：
 * - 标准：cubic-bezier(.2,.72,.2,1)
 * - 入场：cubic-bezier(.16,1,.3,1)
 * - 退场：cubic-bezier(.4,0,1,1)
 */
object SxpMotion {
    /** 标准曲线 */
    val standard: CubicBezierEasing = CubicBezierEasing(0.2f, 0.72f, 0.2f, 1.0f)

    /** 入场曲线 */
    val enter: CubicBezierEasing = CubicBezierEasing(0.16f, 1.0f, 0.3f, 1.0f)

    /** 退场曲线 */
    val exit: CubicBezierEasing = CubicBezierEasing(0.4f, 0.0f, 1.0f, 1.0f)

    /** 标准动效时长 ms */
    const val Base: Int = 260

    /** 快速动效时长 ms */
    const val Fast: Int = 160

    /** 慢速动效时长 ms */
    const val Slow: Int = 360
}
