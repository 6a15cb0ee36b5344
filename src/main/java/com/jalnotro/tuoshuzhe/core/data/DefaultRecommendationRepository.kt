package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.PublicProfile
import com.jalnotro.tuoshuzhe.core.model.RecommendationFeed
import com.jalnotro.tuoshuzhe.core.network.AnonymousReportRequest
import com.jalnotro.tuoshuzhe.core.network.ApiEnvelope
import com.jalnotro.tuoshuzhe.core.network.ApiException
import com.jalnotro.tuoshuzhe.core.network.AppErrorMapper
import com.jalnotro.tuoshuzhe.core.network.NetworkConfig
import com.jalnotro.tuoshuzhe.core.network.RecommendationApi

import java.net.URI

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultRecommendationRepository @Inject constructor(
    private val api: RecommendationApi,
    private val networkConfig: NetworkConfig,
) : RecommendationRepository {

    /**
     * Entries are ordered by sortNumber before being reduced to code/name pairs.
     */
    override suspend fun reportTypes(): AppResult<List<Pair<String, String>>> = call {
        requiredData(api.dictionary("complaint_reason"))
            .sortedBy { it.sortNumber }
            .map { it.code to it.name }
    }

    override suspend fun feed(focusUserId: String?): AppResult<RecommendationFeed> = call {
        requiredData(api.feed(focusUserId)).toModel().resolveMedia(::resolveUrl)
    }

    override suspend fun next(): AppResult<RecommendationFeed> = call {
        requiredData(api.next()).toModel().resolveMedia(::resolveUrl)
    }

    override suspend fun previous(): AppResult<RecommendationFeed> = call {
        requiredData(api.previous()).toModel().resolveMedia(::resolveUrl)
    }

    override suspend fun userProfile(userId: String): AppResult<PublicProfile> = call {
        requiredData(api.userProfile(userId)).toModel().resolveMedia(::resolveUrl)
    }

    override suspend fun setLiked(userId: String, liked: Boolean): AppResult<Unit> = call {
        ensureSuccess(if (liked) api.like(userId) else api.unlike(userId))
    }

    override suspend fun reportUser(
        userId: String,
        type: String,
        reason: String,
        imageUrls: List<String>,
    ): AppResult<String> = call {
        requiredData(api.anonymousReport(
            AnonymousReportRequest(
                userId,
                type,
                reason,
                imageUrls,
            ),
        )).reportId
    }

    override suspend fun shareProfile(userId: String, sharerId: String?): AppResult<PublicProfile> = call {
        val response = requiredData(api.sharedProfile(userId, sharerId))
        val card = response.card
        // A denied share and a missing card are reported the same way, as a 403 failure.
        if (!response.allowed || card == null) {
            throw ApiException(403, "share_not_allowed", "暂无分享权限")
        }
        card.toModel()
    }

    override suspend fun shareQrcode(userId: String): AppResult<String> = call {
        resolveUrl(requiredData(api.shareQrcode(userId)).url)
    }

    /**
     * Unlike shareQrcode, the poster URL is returned as given, without resolveUrl.
     */
    override suspend fun sharePoster(userId: String, sharerId: String?): AppResult<String> = call {
        val response = requiredData(api.sharePoster(userId, sharerId))
        val posterUrl = response.url
        if (!response.allowed || posterUrl.isNullOrBlank()) {
            throw ApiException(403, "share_not_allowed", "暂无分享权限")
        }
        posterUrl
    }

    /**
     * Every exception, including coroutine cancellation, is turned into a Failure instead of
     * propagating; callers only ever see AppResult.
     */
    private suspend fun <T> call(block: suspend () -> T): AppResult<T> = try {
        AppResult.Success(block())
    } catch (throwable: Throwable) {
        AppResult.Failure(AppErrorMapper.fromThrowable(throwable))
    }

    private fun resolveUrl(url: String): String = when {
        url.isBlank() -> ""
        url.startsWith("http://") || url.startsWith("https://") -> url
        else -> URI(networkConfig.baseUrl).resolve(url).toString()
    }

    /**
     * A null data field is treated as an error even when the envelope code reports success, so
     * endpoints whose data may legitimately be null must not go through this.
     */
    private fun <T> requiredData(envelope: ApiEnvelope<T>): T =
        envelope.data ?: throw ApiException(envelope.code, envelope.errorTag, envelope.message)

    /**
     * Both 0 and 200 count as success; the data field is not checked, which suits like/unlike
     * responses that carry no payload.
     */
    private fun ensureSuccess(envelope: ApiEnvelope<*>) {
        if (envelope.code != 0 && envelope.code != 200) {
            throw ApiException(envelope.code, envelope.errorTag, envelope.message)
        }
    }
}
