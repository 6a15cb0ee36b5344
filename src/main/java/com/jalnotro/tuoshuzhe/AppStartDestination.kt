/*
 * The three start destinations that resolveStartDestination picks between.
 */
package com.jalnotro.tuoshuzhe

enum class AppStartDestination { PRIVACY, LAUNCH, MAIN }
