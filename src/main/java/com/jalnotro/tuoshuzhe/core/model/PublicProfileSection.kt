package com.jalnotro.tuoshuzhe.core.model

/** 主页文本区块。 */
data class PublicProfileSection(
    val tags: List<String>,
    val text: String,
)
