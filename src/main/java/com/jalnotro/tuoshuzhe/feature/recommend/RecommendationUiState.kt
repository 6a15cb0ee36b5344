/*
 * Holds everything the recommendation screen displays in one immutable value. That covers the
 * feed, a chosen public profile, a paged guild list and a paged member list for the selected
 * guild, and a chosen activity. It also covers the share, report, enrollment, reservation,
 * child-profile and mate-preference panels, with their form fields and their loading, submitting
 * or error flags. Every property is a val, so a change builds a new instance, for example through
 * the copy function a data class provides, and unchanged fields carry over. The default instance
 * has nothing loaded and every visibility flag false.
 */
package com.jalnotro.tuoshuzhe.feature.recommend

import com.jalnotro.tuoshuzhe.core.model.ChildProfile
import com.jalnotro.tuoshuzhe.core.model.GuildActivity
import com.jalnotro.tuoshuzhe.core.model.GuildDetail
import com.jalnotro.tuoshuzhe.core.model.GuildElite
import com.jalnotro.tuoshuzhe.core.model.GuildMember
import com.jalnotro.tuoshuzhe.core.model.MatePreferenceEditData
import com.jalnotro.tuoshuzhe.core.model.ParentInterestPhrase
import com.jalnotro.tuoshuzhe.core.model.PublicProfile
import com.jalnotro.tuoshuzhe.core.model.RecommendationFeed

/**
 * The guild list and the member list each keep their own loading, load-more, page and has-more
 * fields. Pages start at 0 and has-more starts true, so before any fetch the state reports more
 * pages available. Non-null strings default to empty, and nullable objects and messages default to
 * null.
 */
data class RecommendationUiState(
    val loading: Boolean = false,
    val actionLoading: Boolean = false,
    val feed: RecommendationFeed? = null,
    val agentIntent: String = "",
    val selectedProfile: PublicProfile? = null,
    val error: String? = null,
    val message: String? = null,
    val guildsVisible: Boolean = false,
    val guilds: List<GuildElite> = emptyList(),
    val guildsLoading: Boolean = false,
    val guildsLoadingMore: Boolean = false,
    val guildsPage: Int = 0,
    val guildsHasMore: Boolean = true,
    val selectedGuild: GuildDetail? = null,
    val guildMembers: List<GuildMember> = emptyList(),
    val guildMembersLoading: Boolean = false,
    val guildMembersLoadingMore: Boolean = false,
    val guildMembersPage: Int = 0,
    val guildMembersHasMore: Boolean = true,
    val selectedActivity: GuildActivity? = null,
    val shareVisible: Boolean = false,
    val shareData: PublicProfile? = null,
    val shareQrcode: String = "",
    val sharePoster: String = "",
    val reportVisible: Boolean = false,
    val reportType: String = "",
    val reportReason: String = "",
    val reportImageUrls: List<String> = emptyList(),
    val reportOptions: List<Pair<String, String>> = emptyList(),
    val reportOptionsLoading: Boolean = false,
    val reportSubmitting: Boolean = false,
    val enrollmentVisible: Boolean = false,
    val reservationVisible: Boolean = false,
    val reservationName: String = "",
    val reservationGender: String = "",
    val reservationPhone: String = "",
    val selectedChildProfile: ChildProfile? = null,
    val childInterestPhrases: List<ParentInterestPhrase> = emptyList(),
    val childProfileVisible: Boolean = false,
    val parentAvatarUrl: String = "",
    val childProfileLoading: Boolean = false,
    val parentPhrasesRefreshing: Boolean = false,
    val parentPhrasesError: String? = null,
    val childInterestSubmitting: Boolean = false,
    val childInterestError: String? = null,
    val matePreference: MatePreferenceEditData? = null,
    val preferenceLoading: Boolean = false,
    val preferenceSaving: Boolean = false,
)
