/*
 * Holds a profile's basic details as eighteen text fields with no defaults or checks, so even
 * numeric values such as height and weight arrive as strings.
 */
package com.jalnotro.tuoshuzhe.feature.profile

/**
 * Being private, it can be used only inside this file.
 */
private data class BasicForm(
    val maritalStatus: String,
    val childrenStatus: String,
    val height: String,
    val weight: String,
    val constellation: String,
    val chineseZodiac: String,
    val residence: String,
    val hometown: String,
    val education: String,
    val graduationSchool: String,
    val industry: String,
    val occupation: String,
    val workUnit: String,
    val unitNature: String,
    val annualIncomeRange: String,
    val housingStatus: String,
    val carStatus: String,
    val wechat: String,
)
