package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ComplianceDocument
import com.jalnotro.tuoshuzhe.core.model.CurrentMembership
import com.jalnotro.tuoshuzhe.core.model.GuildActivity
import com.jalnotro.tuoshuzhe.core.model.GuildDetail
import com.jalnotro.tuoshuzhe.core.model.GuildElite
import com.jalnotro.tuoshuzhe.core.model.GuildMember
import com.jalnotro.tuoshuzhe.core.model.GuildMembership
import com.jalnotro.tuoshuzhe.core.model.MembershipAccess
import com.jalnotro.tuoshuzhe.core.model.MembershipTier
import com.jalnotro.tuoshuzhe.core.model.PaymentPrepay
import com.jalnotro.tuoshuzhe.core.model.PaymentStatus
import com.jalnotro.tuoshuzhe.core.model.ProfileAccessOpen
import com.jalnotro.tuoshuzhe.core.model.ProfileAccessPrecheck

/**
 * Guilds, their activities, membership, payment and profile access. Paging is 1-based.
 */
interface GuildBenefitRepository {
    suspend fun guilds(keyword: String = "", page: Int = 1, size: Int = 20): AppResult<ProfilePage<GuildElite>>
    suspend fun enrollGuild(contactName: String, contactPhone: String, guildName: String): AppResult<Unit>
    suspend fun guildDetail(id: String): AppResult<GuildDetail>
    suspend fun guildMembers(id: String, page: Int = 1, size: Int = 20): AppResult<ProfilePage<GuildMember>>
    suspend fun activityDetail(id: String): AppResult<GuildActivity>
    suspend fun checkActivityPermission(id: String): AppResult<Unit>
    suspend fun reserveActivity(id: String, phone: String): AppResult<Unit>
    suspend fun complianceDocument(documentType: String): AppResult<ComplianceDocument>
    suspend fun membership(): AppResult<GuildMembership>
    suspend fun membershipTiers(): AppResult<List<MembershipTier>>
    suspend fun currentMembership(): AppResult<CurrentMembership>
    suspend fun membershipAccess(): AppResult<MembershipAccess>
    suspend fun paymentPrepay(tierId: String, amountFen: Int): AppResult<PaymentPrepay>
    suspend fun paymentStatus(orderId: String): AppResult<PaymentStatus>
    suspend fun precheck(targetUserId: String, sourceEntry: String): AppResult<ProfileAccessPrecheck>
    suspend fun unlock(targetUserId: String, sourceEntry: String, idempotencyKey: String): AppResult<ProfileAccessOpen>
}
