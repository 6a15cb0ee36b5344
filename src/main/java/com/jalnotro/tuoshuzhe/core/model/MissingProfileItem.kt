/*
 * Immutable value pairing a profile field's id and name with a route.
 */
package com.jalnotro.tuoshuzhe.core.model

data class MissingProfileItem(
    val fieldId: String,
    val fieldName: String,
    val route: String
)
