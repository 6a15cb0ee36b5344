/*
 * Pairs a school name with its province.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class SchoolOption(val name: String, val province: String)
