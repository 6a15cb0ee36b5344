/*
 * Models one child profile card decoded with kotlinx.serialization, where every property has a
 * default so that absent JSON keys become empty strings, an empty list, null numbers or an empty
 * JSON object.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The annualIncome and preferenceDetails properties are kept as raw JsonElement values, so callers
 * must check their shape themselves; preferenceDetails is never null and defaults to an empty
 * object.
 */
@Serializable
data class ChildProfileCardResponse(
    val childProfileId: String = "",
    val recommenderTag: String = "",
    val recommenderTagLabel: String = "",
    val nickname: String = "",
    val gender: String = "",
    val age: Int? = null,
    val height: Int? = null,
    val education: String = "",
    val educationLabel: String = "",
    val residenceCity: String = "",
    val occupation: String = "",
    val unitNature: String = "",
    val unitNatureLabel: String = "",
    val annualIncome: JsonElement? = null,
    val extraRequirements: String = "",
    val avatar: String = "",
    val photos: List<String> = emptyList(),
    val ipLocation: String = "",
    val matchRate: Int? = null,
    val preferenceDetails: JsonElement = JsonObject(emptyMap()),
)
