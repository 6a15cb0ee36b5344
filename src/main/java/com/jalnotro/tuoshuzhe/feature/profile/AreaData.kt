/*
 * Groups province options with lists of city and district options, each keyed by a string.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class AreaData(
    val provinces: List<AreaOption>,
    val cities: Map<String, List<AreaOption>>,
    val districts: Map<String, List<AreaOption>>,
)
