/*
 * Serializable icebreaker suggestion strings; an absent field decodes as an empty list.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class IcebreakerSuggestionsResponse(val suggestions: List<String> = emptyList())
