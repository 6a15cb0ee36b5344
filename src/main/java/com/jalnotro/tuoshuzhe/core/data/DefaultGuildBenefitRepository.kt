/*
 * Wraps each GuildBenefitApi call so callers receive an AppResult, and turns relative media paths
 * in responses into absolute URLs. Each public method runs its request inside call. Inside that
 * block, requiredData or ensureSuccess throws ApiException when the response envelope reports an
 * error, and call converts that exception into a Failure. Image fields and inline img tags in
 * activity HTML are rewritten against networkConfig.baseUrl through resolveUrl and resolveMedia,
 * which share the imgSource pattern.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.GuildActivity
import com.jalnotro.tuoshuzhe.core.network.ActivityReservationRequest
import com.jalnotro.tuoshuzhe.core.network.ApiEnvelope
import com.jalnotro.tuoshuzhe.core.network.ApiException
import com.jalnotro.tuoshuzhe.core.network.AppErrorMapper
import com.jalnotro.tuoshuzhe.core.network.GuildBenefitApi
import com.jalnotro.tuoshuzhe.core.network.GuildEnrollmentRequest
import com.jalnotro.tuoshuzhe.core.network.NetworkConfig
import com.jalnotro.tuoshuzhe.core.network.PaymentPrepayRequest
import com.jalnotro.tuoshuzhe.core.network.ProfileUnlockRequest

import java.net.URI

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultGuildBenefitRepository @Inject constructor(
    private val api: GuildBenefitApi,
    private val networkConfig: NetworkConfig,
) : GuildBenefitRepository {
    // Matches src attributes whose value is not already an absolute http(s) or file URL.
    private val imgSource = Regex("(src=[\"'])(?!https?://|file://)([^\"']+)", RegexOption.IGNORE_CASE)

    override suspend fun guilds(keyword: String, current: Int, size: Int) =
        call {
            // Only guild logos are rewritten, and the paging fields are carried over unchanged
            // into a new ProfilePage.
            api.guilds(keyword, current, size).requiredData().let { page ->
                ProfilePage(
                    page.records.map { guild -> guild.copy(logoUrl = guild.logoUrl.resolveUrl()) },
                    page.total,
                    page.current,
                    page.size,
                )
            }
        }

    override suspend fun enrollGuild(contactName: String, contactPhone: String, guildName: String) =
        call { api.enroll(GuildEnrollmentRequest(contactName, contactPhone, guildName)).ensureSuccess() }

    override suspend fun guildDetail(id: String) =
        call {
            // Null or blank banner entries resolve to null and are dropped by mapNotNull, so the
            // list can come back shorter than the server sent it.
            api.guildDetail(id).requiredData().let { detail ->
                detail.copy(
                    bannerUrls = detail.bannerUrls.mapNotNull { it.resolveUrl() },
                    ongoingActivity = detail.ongoingActivity?.resolveMedia(),
                )
            }
        }

    override suspend fun guildMembers(id: String, current: Int, size: Int) =
        call {
            api.guildMembers(id, current, size).requiredData().let { page ->
                ProfilePage(
                    page.records.map { member -> member.copy(avatar = member.avatar.resolveUrl()) },
                    page.total,
                    page.current,
                    page.size,
                )
            }
        }

    override suspend fun activityDetail(id: String) =
        call { api.activityDetail(id).requiredData().resolveMedia() }

    override suspend fun checkActivityPermission(id: String) =
        call { api.activityPermission(id).ensureSuccess() }

    override suspend fun reserveActivity(id: String, phone: String) =
        call { api.reserveActivity(id, ActivityReservationRequest(phone)).ensureSuccess() }

    override suspend fun complianceDocument(documentType: String) =
        call { api.complianceDocument(documentType).requiredData() }

    override suspend fun membership() = call { api.membership().requiredData() }
    override suspend fun membershipTiers() = call { api.membershipTiers().requiredData() }
    override suspend fun currentMembership() = call { api.currentMembership().requiredData() }
    override suspend fun membershipAccess() = call { api.membershipAccess().requiredData() }

    override suspend fun paymentPrepay(tierId: String, amountFen: Int) =
        call {
            api.paymentPrepay(
                PaymentPrepayRequest(
                    tierId = tierId.toLong(),
                    amount = amountFen,
                ),
            ).requiredData()
        }

    override suspend fun paymentStatus(orderId: String) =
        call { api.paymentStatus(orderId).requiredData() }

    override suspend fun precheck(targetUserId: String, sourceEntry: String) =
        call { api.precheck(targetUserId, sourceEntry).requiredData() }

    override suspend fun unlock(targetUserId: String, sourceEntry: String, idempotencyKey: String) =
        call {
            api.unlock(
                targetUserId = targetUserId,
                idempotencyKey = idempotencyKey,
                request = ProfileUnlockRequest(sourceEntry = sourceEntry),
            ).requiredData()
        }

    /**
     * Turns every Throwable into a Failure so callers only ever see an AppResult; a cancellation is
     * rethrown by AppErrorMapper so the cancelled coroutine stops.
     */
    private suspend fun <T> call(block: suspend () -> T): AppResult<T> =
        try {
            AppResult.Success(block())
        } catch (throwable: Throwable) {
            AppResult.Failure(AppErrorMapper.fromThrowable(throwable))
        }

    /**
     * Missing data counts as failure whatever the code is, so even code 0 with a null payload
     * becomes an ApiException.
     */
    private fun <T> ApiEnvelope<T>.requiredData(): T =
        data ?: throw ApiException(code = code, errorTag = errorTag, message = message)

    private fun ApiEnvelope<*>.ensureSuccess() {
        // Both 0 and 200 count as success. Any other code throws, and the payload is never
        // inspected.
        if (code != 0 && code != 200) {
            throw ApiException(code = code, errorTag = errorTag, message = message)
        }
    }

    /**
     * Null or blank input gives null, and absolute http, https or file URLs come back unchanged
     * through the elvis fallback. Other paths go through URI.resolve. With a base ending in
     * "/v1/", "img/a.png" becomes the base followed by "img/a.png", while "/img/a.png" replaces
     * the base's whole path. A malformed base makes URI throw, and call turns that into a Failure.
     */
    private fun String?.resolveUrl(): String? =
        this
            ?.takeIf(String::isNotBlank)
            ?.takeIf { !it.startsWith("http://") && !it.startsWith("https://") && !it.startsWith("file://") }
            ?.let { URI(networkConfig.baseUrl).resolve(it).toString() }
            ?: this?.takeIf(String::isNotBlank)

    /**
     * Group 1 keeps the src= prefix and its opening quote, and group 2 is the path, which gets
     * resolved. The closing quote is not part of the match, so it stays in place: for example
     * src="/a.png" becomes src=" plus the resolved URL plus ". A whitespace-only path resolves to
     * null and is replaced with an empty string.
     */
    private fun GuildActivity.resolveMedia(): GuildActivity =
        copy(
            coverUrl = coverUrl.resolveUrl(),
            content = imgSource.replace(content) { match ->
                "${match.groupValues[1]}${match.groupValues[2].resolveUrl() ?: ""}"
            },
        )
}
