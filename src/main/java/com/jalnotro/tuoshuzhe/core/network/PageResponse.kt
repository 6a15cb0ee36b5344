package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/** 远端分页 (records/total/current/size) */
@Serializable
data class PageResponse<T>(
    val records: List<T> = emptyList(),
    val total: Long = 0,
    val current: Int = 1,
    val size: Int = 20,
)
