package com.jalnotro.tuoshuzhe.core.data

/**
 * One page of a server list; [current] counts from 1.
 */
data class ProfilePage<T>(
    val records: List<T>,
    val total: Long,
    val current: Int,
    val size: Int,
) {
    /**
     * Example: current 2, size 20, total 45 gives 40 < 45, so there is more.
     */
    val hasMore: Boolean
        get() = current.toLong() * size < total
}
