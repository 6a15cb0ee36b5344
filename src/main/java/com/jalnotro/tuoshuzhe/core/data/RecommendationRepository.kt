/*
 * Declares suspend calls for browsing recommended profiles and for liking, sharing and reporting
 * users, each wrapped in AppResult.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.PublicProfile
import com.jalnotro.tuoshuzhe.core.model.RecommendationFeed

interface RecommendationRepository {
    suspend fun feed(focusUserId: String? = null): AppResult<RecommendationFeed>
    /**
     * next and previous take no arguments, so the position in the feed is held behind the
     * interface between calls.
     */
    suspend fun next(): AppResult<RecommendationFeed>
    suspend fun previous(): AppResult<RecommendationFeed>
    suspend fun userProfile(userId: String): AppResult<PublicProfile>
    suspend fun setLiked(userId: String, liked: Boolean): AppResult<Unit>
    suspend fun shareProfile(userId: String, sharerId: String): AppResult<PublicProfile>
    suspend fun sharePoster(userId: String, sharerId: String): AppResult<String>
    suspend fun shareQrcode(userId: String): AppResult<String>
    suspend fun reportTypes(): AppResult<List<Pair<String, String>>>
    suspend fun reportUser(userId: String, type: String, reason: String, imageUrls: List<String> = emptyList()): AppResult<String>
}
