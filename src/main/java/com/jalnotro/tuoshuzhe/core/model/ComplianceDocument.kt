/*
 * Serializable record of one compliance document's text, type and version.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * When documentTypeLabel is omitted, it takes the name's value; lastModifiedTime defaults to null.
 */
@Serializable
data class ComplianceDocument(
    val id: String,
    val name: String,
    val documentType: String,
    val documentTypeLabel: String = name,
    val content: String,
    val version: String,
    val lastModifiedTime: String? = null
)
