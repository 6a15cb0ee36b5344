/*
 * Carries a list of contact types, each as an integer code.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ContactExchangePrecheck(
    val availableTypes: List<Int>
)
