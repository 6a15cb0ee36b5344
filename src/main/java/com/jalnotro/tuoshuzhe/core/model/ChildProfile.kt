package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * 子女资料卡.
 */
@Serializable
data class ChildProfile(
    val id: String = "",
    val nickname: String = "",
    val gender: String = "",
    val birthday: String = "",
    val age: Int? = null,
    val height: Int? = null,
    val education: String = "",
    val educationLabel: String = "",
    val residenceCity: String = "",
    val occupation: String = "",
    val unitNature: String = "",
    val annualIncome: Int? = null,
    val extraRequirements: String = "",
    val avatar: String = "",
    val photos: List<String> = emptyList(),
    val recommenderTag: String = "",
    /** 对象偏好明细 */
    val preferenceDetails: JsonObject = JsonObject(emptyMap()),
)
