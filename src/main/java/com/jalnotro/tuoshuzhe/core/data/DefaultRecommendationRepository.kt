/*
 * Implements the recommendation repository by calling RecommendationApi and turning its enveloped
 * responses into domain models. Each public method runs its work inside call, so any exception,
 * including the ApiException thrown by requiredData, ensureSuccess or the sharing checks, comes
 * back as AppResult.Failure rather than propagating. Feed, next, previous and userProfile
 * responses are mapped by the private toModel and toProfile extensions and then passed through
 * resolveMedia, which rewrites relative media paths against NetworkConfig.baseUrl. Child profile
 * cards carry a preferenceDetails element that is parsed leniently, and missing keys fall back to
 * empty values instead of failing.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ProfileCertifications
import com.jalnotro.tuoshuzhe.core.model.ProfileLabelValue
import com.jalnotro.tuoshuzhe.core.model.ProfilePhoto
import com.jalnotro.tuoshuzhe.core.model.ProfileVoiceIntro
import com.jalnotro.tuoshuzhe.core.model.PublicProfile
import com.jalnotro.tuoshuzhe.core.model.PublicProfileSection
import com.jalnotro.tuoshuzhe.core.model.RecommendationCard
import com.jalnotro.tuoshuzhe.core.model.RecommendationDailyStatus
import com.jalnotro.tuoshuzhe.core.model.RecommendationFeed
import com.jalnotro.tuoshuzhe.core.network.AnonymousReportRequest
import com.jalnotro.tuoshuzhe.core.network.ApiEnvelope
import com.jalnotro.tuoshuzhe.core.network.ApiException
import com.jalnotro.tuoshuzhe.core.network.AppErrorMapper
import com.jalnotro.tuoshuzhe.core.network.CertificationsResponse
import com.jalnotro.tuoshuzhe.core.network.ChildProfileCardResponse
import com.jalnotro.tuoshuzhe.core.network.NetworkConfig
import com.jalnotro.tuoshuzhe.core.network.ProfileSectionResponse
import com.jalnotro.tuoshuzhe.core.network.ProfileTagResponse
import com.jalnotro.tuoshuzhe.core.network.RecommendCardResponse
import com.jalnotro.tuoshuzhe.core.network.RecommendFeedResponse
import com.jalnotro.tuoshuzhe.core.network.RecommendationApi
import com.jalnotro.tuoshuzhe.core.network.UserProfileResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

import java.net.URI

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no mutable state of its own, only the injected API and config, so one shared instance can
 * serve concurrent callers.
 */
@Singleton
class DefaultRecommendationRepository @Inject constructor(
    private val api: RecommendationApi,
    private val networkConfig: NetworkConfig,
) : RecommendationRepository {

    override suspend fun reportTypes(): AppResult<List<Pair<String, String>>> = call {
        // The dictionary entries are sorted ascending by sortNumber and then reduced to
        // code-to-name pairs, so callers receive them in display order.
        requiredData(api.dictionary("complaint_reason"))
            .sortedBy { it.sortNumber }
            .map { it.code to it.name }
    }

    override suspend fun feed(focusUserId: String?): AppResult<RecommendationFeed> = call {
        // A null focusUserId is passed straight to the API; the mapped feed has its media URLs
        // made absolute before it is returned.
        requiredData(api.feed(focusUserId)).toModel().resolveMedia(::resolveUrl)
    }

    override suspend fun next(): AppResult<RecommendationFeed> = call {
        // Uses the same unwrap, map and resolve pipeline as feed, so a change to feed mapping
        // applies here too.
        requiredData(api.next()).toModel().resolveMedia(::resolveUrl)
    }

    override suspend fun previous(): AppResult<RecommendationFeed> = call {
        requiredData(api.previous()).toModel().resolveMedia(::resolveUrl)
    }

    override suspend fun userProfile(userId: String): AppResult<PublicProfile> = call {
        requiredData(api.userProfile(userId)).toModel().resolveMedia(::resolveUrl)
    }

    override suspend fun setLiked(userId: String, liked: Boolean): AppResult<Unit> = call {
        // Uses ensureSuccess rather than requiredData because only the status code matters, so a
        // null data field is not treated as an error here.
        ensureSuccess(if (liked) api.like(userId) else api.unlike(userId))
    }

    override suspend fun reportUser(
        userId: String,
        type: String,
        reason: String,
        imageUrls: List<String>,
    ): AppResult<String> = call {
        // Only the reportId from the response data is returned; a null data field fails the whole
        // call.
        requiredData(api.anonymousReport(
            AnonymousReportRequest(
                userId,
                type,
                reason,
                imageUrls,
            ),
        )).reportId
    }

    override suspend fun shareProfile(userId: String, sharerId: String): AppResult<PublicProfile> = call {
        val response = requiredData(api.sharedProfile(userId, sharerId))
        val card = response.card
        // Both the allowed flag and a non-null card are required; the thrown ApiException is
        // caught by call and surfaces as a Failure carrying code 403.
        if (!response.allowed || card == null) {
            throw ApiException(403, "share_not_allowed", "暂无分享权限")
        }
        card.toModel()
    }

    override suspend fun shareQrcode(userId: String): AppResult<String> = call {
        // The QR code URL is resolved against the base URL, so a relative path such as "qr/1.png"
        // becomes absolute.
        resolveUrl(requiredData(api.shareQrcode(userId)).url)
    }

    override suspend fun sharePoster(userId: String, sharerId: String): AppResult<String> = call {
        val response = requiredData(api.sharePoster(userId, sharerId))
        val posterUrl = response.url
        // Sharing is refused when the flag is false or the URL is null or blank, so a blank poster
        // URL is never returned.
        if (!response.allowed || posterUrl.isNullOrBlank()) {
            throw ApiException(403, "share_not_allowed", "暂无分享权限")
        }
        posterUrl
    }

    /**
     * Every exception but coroutine cancellation is turned into a Failure instead of propagating;
     * AppErrorMapper rethrows a cancellation so the cancelled coroutine stops.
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
     * Null data is an error whatever the code is, so even a success code with an empty body fails;
     * the envelope's code, tag and message are carried into the exception.
     */
    private fun <T> requiredData(envelope: ApiEnvelope<T>): T =
        envelope.data ?: throw ApiException(envelope.code, envelope.errorTag, envelope.message)

    private fun ensureSuccess(envelope: ApiEnvelope<*>) {
        // Codes 0 and 200 both count as success; every other code throws.
        if (envelope.code != 0 && envelope.code != 200) {
            throw ApiException(envelope.code, envelope.errorTag, envelope.message)
        }
    }
}

/**
 * An absent currentIndex becomes 0, and the card list, current card and next card are each mapped
 * separately.
 */
private fun RecommendFeedResponse.toModel(): RecommendationFeed = RecommendationFeed(
    verified = userStatus.verified,
    profileCompleted = userStatus.profileCompleted,
    identitySelectionRequired = userStatus.identitySelectionRequired,
    daily = RecommendationDailyStatus(
        exhausted = dailyStatus.exhausted,
        total = dailyStatus.total,
        used = dailyStatus.used,
        remaining = dailyStatus.remaining,
        member = dailyStatus.member,
        purchaseRequired = dailyStatus.purchaseRequired,
        purchaseProductCode = dailyStatus.purchaseProductCode
    ),
    poolEmpty = poolEmpty,
    noMoreCandidates = noMoreCandidates,
    currentIndex = currentIndex ?: 0,
    cards = cards.map(RecommendCardResponse::toModel),
    current = card?.toModel(),
    next = nextCard?.toModel()
)

/**
 * When a child profile is present, its profile and fields take priority over the card's own
 * top-level fields; childProfileId is empty and followerCount is 0 when they are absent.
 */
private fun RecommendCardResponse.toModel(): RecommendationCard = RecommendationCard(
    type = type,
    profile = childProfile?.toProfile() ?: toProfile(),
    childProfileId = childProfile?.childProfileId.orEmpty(),
    gender = childProfile?.gender ?: gender,
    age = childProfile?.age ?: age,
    residenceCity = childProfile?.residenceCity ?: residenceCity,
    occupation = childProfile?.occupation ?: occupation,
    followerCount = followerCount ?: 0,
    likedByMe = likedByMe,
    aiReasons = aiReasons,
    matchRate = matchRate
)

private fun ChildProfileCardResponse.toProfile(): PublicProfile {
    // A homepage sub-object is used when present, otherwise the whole details object is used, so
    // both nested and flat layouts are read.
    val details = preferenceDetails.toObject()
    val homepage = details.objectValue("homepage") ?: details
    // buildMap keeps insertion order, and put on an existing label replaces its value but keeps
    // its position. For example, if basicProfile lists the age label first as "30岁" and age is 31,
    // the entry stays first and reads "31岁".
    val infoMap = buildMap {
        homepage.arrayValue("basicProfile")
            .filterIsInstance<JsonObject>()
            .forEach { item ->
                val label = item.stringValue("label")
                val value = item.stringValue("value")
                // Entries with a blank label or a blank value are skipped.
                if (label.isNotBlank() && value.isNotBlank()) put(label, value)
            }
        listOf(
            "性别" to genderLabel(gender),
            "年龄" to age?.let { "${it}岁" }.orEmpty(),
            "现居住地" to residenceCity,
            "身高" to height?.let { "${it}cm" }.orEmpty(),
            "学历" to educationLabel.ifBlank { education },
            "单位性质" to unitNatureLabel.ifBlank { unitNature },
            "职业" to occupation,
            "年收入" to (annualIncome?.jsonPrimitive?.contentOrNull?.takeIf(String::isNotBlank)?.let { "${it}万元" }.orEmpty())
        ).forEach { (label, value) -> if (value.isNotBlank()) put(label, value) }
    }
    // Each section is looked up in homepage first and then at the top level of details;
    // profileDetails falls back to an empty object.
    val about = homepage.objectValue("aboutMe") ?: details.objectValue("aboutMe")
    val mate = homepage.objectValue("matePreference") ?: details.objectValue("matePreference")
    val profileDetails = homepage.objectValue("profileDetails") ?: details.objectValue("profileDetails") ?: JsonObject(emptyMap())
    return PublicProfile(
        userId = childProfileId,
        nickName = nickname,
        avatar = avatar,
        backgroundImage = homepage.stringValue("backgroundImage").ifBlank { details.stringValue("backgroundImage") },
        ipLocation = ipLocation,
        basicProfile = infoMap.map { ProfileLabelValue(it.key, it.value) },
        aboutMe = about.toSection("selfIntro").let { section ->
            section.copy(
                tags = (section.tags + profileDetails.objectValue("customTags").strings("personality") + profileDetails.strings("valueTendencies") + profileDetails.objectValue("customTags").strings("values"))
                    .filter(String::isNotBlank)
                    .distinct()
            )
        },
        profileDetails = profileDetails,
        loveDeclaration = homepage.stringValue("loveDeclaration").ifBlank { details.stringValue("loveDeclaration").ifBlank { extraRequirements } },
        matePreference = mate.toSection("mateThoughts", "thoughts"),
        photos = photos.mapIndexed { index, url -> ProfilePhoto(slot = index + 1, url = url, slotName = "") },
        voiceIntro = null,
        certifications = ProfileCertifications(false, false, false, false, false, false, false),
        gender = gender,
        age = age,
        residenceCity = residenceCity,
        occupation = occupation,
        activityLevel = ""
    )
}

/**
 * Performs the same field mapping as UserProfileResponse.toModel, so both response types produce
 * profiles of the same shape.
 */
private fun RecommendCardResponse.toProfile(): PublicProfile = PublicProfile(
    userId = userId,
    nickName = nickname,
    avatar = avatar,
    backgroundImage = backgroundImage,
    ipLocation = ipLocation,
    basicProfile = basicProfile.map { ProfileLabelValue(it.label, it.value) },
    aboutMe = aboutMe.toAboutModel(profileDetails),
    profileDetails = profileDetails,
    loveDeclaration = loveDeclaration,
    matePreference = matePreference.toModel(),
    photos = photos.map { ProfilePhoto(slot = it.slot, url = it.url, slotName = it.slotName) },
    voiceIntro = voiceIntro?.let { ProfileVoiceIntro(it.url, it.durationSeconds) },
    certifications = certifications.toModel(),
    gender = gender,
    age = age,
    residenceCity = residenceCity,
    occupation = occupation,
    activityLevel = activityLevel
)

private fun UserProfileResponse.toModel(): PublicProfile = PublicProfile(
    userId = userId,
    nickName = nickname,
    avatar = avatar,
    backgroundImage = backgroundImage,
    ipLocation = ipLocation,
    basicProfile = basicProfile.map { ProfileLabelValue(it.label, it.value) },
    aboutMe = aboutMe.toAboutModel(profileDetails),
    profileDetails = profileDetails,
    loveDeclaration = loveDeclaration,
    matePreference = matePreference.toModel(),
    photos = photos.map { ProfilePhoto(slot = it.slot, url = it.url, slotName = it.slotName) },
    voiceIntro = voiceIntro?.let { ProfileVoiceIntro(it.url, it.durationSeconds) },
    certifications = certifications.toModel(),
    gender = gender,
    age = age,
    residenceCity = residenceCity,
    occupation = occupation,
    activityLevel = activityLevel
)

/**
 * A null section gives no tags and empty text; the text uses selfIntro and falls back to
 * mateThoughts when selfIntro is blank.
 */
private fun ProfileSectionResponse?.toModel(): PublicProfileSection = PublicProfileSection(
    tags = this?.let { section -> section.presetTags.map(ProfileTagResponse::name) + section.customTags }.orEmpty(),
    text = this?.let { section -> section.selfIntro.ifBlank { section.mateThoughts } }.orEmpty()
)

/**
 * Tags from profileDetails are added even when the section itself is null, and a customTags value
 * that is not an object adds nothing.
 */
private fun ProfileSectionResponse?.toAboutModel(profileDetails: JsonObject): PublicProfileSection {
    val tags = mutableListOf<String>()
    if (this != null) {
        tags += presetTags.map(ProfileTagResponse::name)
        tags += customTags
    }
    val customTags = profileDetails["customTags"] as? JsonObject
    tags += customTags.strings("personality")
    tags += profileDetails.strings("valueTendencies")
    tags += customTags.strings("values")
    return PublicProfileSection(
        tags = tags.filter(String::isNotBlank).distinct(),
        text = this?.let { section -> section.selfIntro.ifBlank { section.mateThoughts } }.orEmpty()
    )
}

/**
 * A missing key or a value that is not an array gives an empty list, and JSON null elements are
 * dropped by contentOrNull.
 */
private fun JsonObject?.strings(key: String): List<String> {
    val array = this?.get(key) as? JsonArray ?: return emptyList()
    return array.mapNotNull { it.jsonPrimitive.contentOrNull }
}

/**
 * A missing key or a value of any other kind gives null.
 */
private fun JsonObject.objectValue(key: String): JsonObject? = this[key] as? JsonObject

private fun JsonObject.arrayValue(key: String): JsonArray = this[key] as? JsonArray ?: JsonArray(emptyList())

private fun JsonObject.stringValue(key: String): String = this[key]?.jsonPrimitive?.contentOrNull.orEmpty()

/**
 * The text keys are tried in order, so toSection("mateThoughts", "thoughts") reads "thoughts" only
 * when "mateThoughts" is blank or absent.
 */
private fun JsonObject?.toSection(vararg textKeys: String): PublicProfileSection {
    if (this == null) return PublicProfileSection(emptyList(), "")
    // Preset tags may be objects with a name field or plain strings, and both forms are accepted.
    val presetTags = arrayValue("presetTags").mapNotNull { item ->
        when (item) {
            is JsonObject -> item.stringValue("name")
            else -> item.jsonPrimitive.contentOrNull
        }
    }
    val customTags = arrayValue("customTags").mapNotNull { it.jsonPrimitive.contentOrNull }
    // The first key holding non-blank text wins.
    val text = textKeys.firstNotNullOfOrNull { key -> stringValue(key).takeIf(String::isNotBlank) }.orEmpty()
    return PublicProfileSection((presetTags + customTags).filter(String::isNotBlank).distinct(), text)
}

/**
 * The female check must come before the male check because "female" contains "male". For example,
 * "Female" maps to 女, and unrecognised values pass through unchanged.
 */
private fun genderLabel(value: String): String = when {
    value == "女" -> "女"
    value.contains("female", ignoreCase = true) -> "女"
    value == "男" || value.contains("male", ignoreCase = true) -> "男"
    else -> value
}

// The element is either an object already or a string holding serialized JSON.
private fun JsonElement.toObject(): JsonObject = when (this) {
    is JsonObject -> this
    else -> runCatching {
        // A primitive string is parsed as JSON. An array element makes jsonPrimitive throw, and
        // invalid JSON or a non-object result also ends in the empty-object fallback.
        Json.parseToJsonElement(jsonPrimitive.content) as? JsonObject
    }.getOrNull() ?: JsonObject(emptyMap())
}

/**
 * A null response or a null flag both give false.
 */
private fun CertificationsResponse?.toModel(): ProfileCertifications = ProfileCertifications(
    avatarVerified = this?.avatarVerified == true,
    realNameVerified = this?.realNameVerified == true,
    ageVerified = this?.ageVerified == true,
    maritalVerified = this?.maritalVerified == true,
    unitVerified = this?.unitVerified == true,
    creditVerified = this?.creditVerified == true,
    socialSecurityVerified = this?.socialSecurityVerified == true
)

/**
 * The card list, the current card and the next card are each rewritten, so every profile in the
 * feed is covered.
 */
private fun RecommendationFeed.resolveMedia(resolve: (String) -> String): RecommendationFeed =
    copy(
        cards = cards.map { it.resolveMedia(resolve) },
        current = current?.resolveMedia(resolve),
        next = next?.resolveMedia(resolve)
    )

private fun RecommendationCard.resolveMedia(resolve: (String) -> String): RecommendationCard =
    copy(profile = profile?.resolveMedia(resolve))

/**
 * The avatar, background image, photo URLs and voice intro URL are all passed through resolve, so
 * blank paths among them become empty strings.
 */
private fun PublicProfile.resolveMedia(resolve: (String) -> String): PublicProfile = copy(
    avatar = resolve(avatar),
    backgroundImage = resolve(backgroundImage),
    photos = photos.map { it.copy(url = resolve(it.url)) },
    voiceIntro = voiceIntro?.let { it.copy(url = resolve(it.url)) }
)
