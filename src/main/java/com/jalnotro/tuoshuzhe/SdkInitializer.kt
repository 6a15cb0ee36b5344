package com.jalnotro.tuoshuzhe

/**
 * 启动时执行的 SDK 初始化项。
 */
interface SdkInitializer {
    /**
     * Runs once at startup; implementations must not assume any order.
     */
    fun initialize()
}
