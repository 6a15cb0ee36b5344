/*
 * Holds everything the profile feature's screens show, as one immutable snapshot of loading and
 * saving flags, loaded data, messages, paging counters, AI summary progress and payment progress.
 * As a Kotlin data class it gets copy and value equality, so a changed state is a new instance
 * with only the altered fields replaced and all other fields carried over unchanged. Each group of
 * fields (reservations, payment orders, blacklist, browse history and others) sits side by side in
 * the one object, so a single value describes the whole feature at once. Lists default to empty,
 * and object fields default to null.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.model.BasicInfoEditData
import com.jalnotro.tuoshuzhe.core.model.BlacklistItem
import com.jalnotro.tuoshuzhe.core.model.BrowseHistoryItem
import com.jalnotro.tuoshuzhe.core.model.ChildProfile
import com.jalnotro.tuoshuzhe.core.model.ComplianceDocument
import com.jalnotro.tuoshuzhe.core.model.CurrentMembership
import com.jalnotro.tuoshuzhe.core.model.DatingCoupon
import com.jalnotro.tuoshuzhe.core.model.GuildMembership
import com.jalnotro.tuoshuzhe.core.model.HomepageEditData
import com.jalnotro.tuoshuzhe.core.model.MatePreferenceEditData
import com.jalnotro.tuoshuzhe.core.model.MembershipAccess
import com.jalnotro.tuoshuzhe.core.model.MembershipTier
import com.jalnotro.tuoshuzhe.core.model.MyProfile
import com.jalnotro.tuoshuzhe.core.model.MyReservation
import com.jalnotro.tuoshuzhe.core.model.NotificationSettings
import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification
import com.jalnotro.tuoshuzhe.core.model.ParentShareInvitation
import com.jalnotro.tuoshuzhe.core.model.PaymentOrder
import com.jalnotro.tuoshuzhe.core.model.ProfileAdmission
import com.jalnotro.tuoshuzhe.core.model.ProfileStats
import com.jalnotro.tuoshuzhe.core.model.ProfileVisibility
import com.jalnotro.tuoshuzhe.core.model.PublicProfile
import com.jalnotro.tuoshuzhe.core.model.RealNameStatus
import kotlinx.serialization.json.JsonObject

/**
 * Pass no arguments to get the starting state: every Boolean flag is false except blacklistHasMore
 * and browseHistoryHasMore, which start true, while reservationsHasMore and paymentOrdersHasMore
 * start false, so paging code that checks these flags treats the first two lists as having more
 * pages and the other two as not. Every page counter starts at 0 and verificationStep starts at 0.
 * The AI summary fields start at phase "IDLE" with aiSummaryProgress 10 and a preset progress
 * text, not at 0, and the verify token, intent codes, order id and payment status all start as
 * empty strings.
 */
data class MyProfileUiState(
    val loading: Boolean = false,
    val sectionLoading: Boolean = false,
    val homepageEditorLoading: Boolean = false,
    val saving: Boolean = false,
    val profile: MyProfile? = null,
    val stats: ProfileStats? = null,
    val admission: ProfileAdmission? = null,
    val realName: RealNameStatus? = null,
    val homepage: HomepageEditData? = null,
    val basicInfo: BasicInfoEditData? = null,
    val matePreference: MatePreferenceEditData? = null,
    val errorMessage: String? = null,
    val savedMessage: String? = null,
    val verificationLoading: Boolean = false,
    val verificationStep: Int = 0,
    val verifyToken: String = "",
    val uploading: Boolean = false,
    val visibility: ProfileVisibility? = null,
    val notificationSettings: NotificationSettings? = null,
    val findIntentCode: String = "",
    val document: ComplianceDocument? = null,
    val documentTitle: String = "",
    val reservations: List<MyReservation> = emptyList(),
    val reservationsPage: Int = 0,
    val reservationsHasMore: Boolean = false,
    val selectedReservation: MyReservation? = null,
    val paymentOrders: List<PaymentOrder> = emptyList(),
    val paymentOrdersPage: Int = 0,
    val paymentOrdersHasMore: Boolean = false,
    val coupons: List<DatingCoupon> = emptyList(),
    val membership: GuildMembership? = null,
    val currentMembership: CurrentMembership? = null,
    val membershipAccess: MembershipAccess? = null,
    val blacklist: List<BlacklistItem> = emptyList(),
    val blacklistPage: Int = 0,
    val blacklistHasMore: Boolean = true,
    val blacklistLoadingMore: Boolean = false,
    val childProfile: ChildProfile? = null,
    val parentNotifications: List<ParentInterestNotification> = emptyList(),
    val selectedParentNotification: ParentInterestNotification? = null,
    val parentShareInvitation: ParentShareInvitation? = null,
    val browseHistory: List<BrowseHistoryItem> = emptyList(),
    val browseHistoryPage: Int = 0,
    val browseHistoryHasMore: Boolean = true,
    val browseHistoryLoadingMore: Boolean = false,
    val browseProfile: PublicProfile? = null,
    val aiSummaryRequestId: String = "",
    val aiSummaryIntentCode: String = "",
    val aiSummaryPhase: String = "IDLE",
    val aiSummaryProgress: Int = 10,
    val aiSummaryProgressText: String = "正在读取资料信息...",
    val aiSummaryLoading: Boolean = false,
    val aiSummarySummaryDone: Boolean = false,
    val aiSummaryText: String = "",
    val aiRecommendCards: List<JsonObject> = emptyList(),
    val aiRecommendDone: JsonObject? = null,
    val qrcodeUrl: String = "",
    val qrcodeLoading: Boolean = false,
    val membershipTiers: List<MembershipTier> = emptyList(),
    val pendingPaymentOrderId: String = "",
    val paymentStatus: String = ""
)
