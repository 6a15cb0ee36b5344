/*
 * Serializable status of a daily quota, with its counts, membership and purchase-requirement
 * fields.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to false, zero or empty.
 */
@Serializable
data class RecommendDailyStatusResponse(
  val exhausted: Boolean = false,
  val total: Int = 0,
  val used: Int = 0,
  val remaining: Int = 0,
  val member: Boolean = false,
  val purchaseRequired: Boolean = false,
  val purchaseProductCode: String = "",
)
