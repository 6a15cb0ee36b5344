/*
 * Implements the profile repository on top of a remote API. Each suspend method sends one or more
 * requests through ProfileApi, unwraps the ApiEnvelope and maps the response into core model
 * types. Every suspend method runs inside call, so anything thrown by requiredData, ensureSuccess,
 * URL resolution or the HTTP layer comes back as AppResult.Failure rather than escaping. Relative
 * media paths are made absolute against NetworkConfig.baseUrl. Dictionary and background lookups
 * in basicInfo and homepage are best effort and fall back to empty collections, while the main
 * request must succeed. The AI summary stream bypasses this wrapping and returns the stream
 * client's Flow directly.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.BasicInfoEditData
import com.jalnotro.tuoshuzhe.core.model.ChildProfile
import com.jalnotro.tuoshuzhe.core.model.CurrentUser
import com.jalnotro.tuoshuzhe.core.model.HomepageEditData
import com.jalnotro.tuoshuzhe.core.model.MatePreferenceEditData
import com.jalnotro.tuoshuzhe.core.model.MissingProfileItem
import com.jalnotro.tuoshuzhe.core.model.MyProfile
import com.jalnotro.tuoshuzhe.core.model.MyReservation
import com.jalnotro.tuoshuzhe.core.model.NotificationSettings
import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification
import com.jalnotro.tuoshuzhe.core.model.ParentInterestPhrase
import com.jalnotro.tuoshuzhe.core.model.ParentShareInvitation
import com.jalnotro.tuoshuzhe.core.model.PaymentOrder
import com.jalnotro.tuoshuzhe.core.model.ProfileAdmission
import com.jalnotro.tuoshuzhe.core.model.ProfileAiSummaryEvent
import com.jalnotro.tuoshuzhe.core.model.ProfileBackgroundOption
import com.jalnotro.tuoshuzhe.core.model.ProfileCompletion
import com.jalnotro.tuoshuzhe.core.model.ProfileStats
import com.jalnotro.tuoshuzhe.core.model.ProfileVisibility
import com.jalnotro.tuoshuzhe.core.model.RealNameStatus
import com.jalnotro.tuoshuzhe.core.network.ApiEnvelope
import com.jalnotro.tuoshuzhe.core.network.ApiException
import com.jalnotro.tuoshuzhe.core.network.AppErrorMapper
import com.jalnotro.tuoshuzhe.core.network.AppealRequest
import com.jalnotro.tuoshuzhe.core.network.BooleanSwitchRequest
import com.jalnotro.tuoshuzhe.core.network.FaceVerifyRequest
import com.jalnotro.tuoshuzhe.core.network.FeedbackRequest
import com.jalnotro.tuoshuzhe.core.network.FindIntentResetRequest
import com.jalnotro.tuoshuzhe.core.network.IdCardVerifyRequest
import com.jalnotro.tuoshuzhe.core.network.NetworkConfig
import com.jalnotro.tuoshuzhe.core.network.NotificationSettingsResponse
import com.jalnotro.tuoshuzhe.core.network.ParentInterestNotificationResponse
import com.jalnotro.tuoshuzhe.core.network.ParentInterestRequest
import com.jalnotro.tuoshuzhe.core.network.PaymentOrderResponse
import com.jalnotro.tuoshuzhe.core.network.ProfileAiSummaryStreamClient
import com.jalnotro.tuoshuzhe.core.network.ProfileApi
import com.jalnotro.tuoshuzhe.core.network.ReservationResponse
import com.jalnotro.tuoshuzhe.core.network.VisibilityRequest

import java.net.URI

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds no mutable state of its own. Each call issues fresh requests and nothing is cached here.
 */
@Singleton
class DefaultProfileRepository @Inject constructor(
    private val api: ProfileApi,
    private val profileAiSummaryStreamClient: ProfileAiSummaryStreamClient,
    private val networkConfig: NetworkConfig,
) : ProfileRepository {

    override suspend fun currentUser(): AppResult<CurrentUser> = call {
        // Nickname, gender and phone fall back to empty strings. A missing or blank avatar also
        // ends up as an empty string after resolveUrl.
        requiredData(api.currentUser()).run {
            CurrentUser(
                userId = userId,
                nickname = nickname.orEmpty(),
                avatar = avatar.resolveUrl().orEmpty(),
                gender = gender.orEmpty(),
                phone = phone.orEmpty(),
            )
        }
    }

    override suspend fun childProfile(): AppResult<ChildProfile?> = call {
        // Unlike the other reads, this one skips requiredData. A missing data field yields
        // Success(null), and the envelope code is not checked here.
        api.childProfile().data
    }

    override suspend fun saveChildProfile(profile: ChildProfile): AppResult<ChildProfile> = call {
        // The result is the profile the server returns, not the caller's argument. A reply without
        // data becomes a failure.
        requiredData(api.saveChildProfile(profile))
    }

    override suspend fun childProfilePublic(id: String): AppResult<ChildProfile> = call {
        requiredData(api.childProfilePublic(id))
    }

    override suspend fun parentInterestPhrases(): AppResult<List<ParentInterestPhrase>> = call {
        requiredData(api.parentPhrases())
    }

    override suspend fun refreshParentInterestPhrases(): AppResult<List<ParentInterestPhrase>> =
        call {
            // Returns the list from the refresh endpoint rather than re-reading parentPhrases.
            requiredData(api.refreshParentPhrases())
        }

    /**
     * Only the interestId of the created record is returned to the caller.
     */
    override suspend fun sendParentInterest(
        id: String,
        message: String,
        requestId: String,
    ): AppResult<Long> = call {
        // requestId is passed on so the server can recognise a repeated send.
        requiredData(
            api.sendParentInterest(
                id,
                ParentInterestRequest(
                    message = message,
                    requestId = requestId,
                ),
            ),
        ).interestId
    }

    override suspend fun parentNotifications(): AppResult<List<ParentInterestNotification>> = call {
        // Only the records of whatever page the server returns are mapped. Any paging fields on
        // the response are dropped.
        requiredData(api.parentNotifications()).records.map { it.mapParentNotification() }
    }

    override suspend fun parentNotification(id: String): AppResult<ParentInterestNotification> =
        call {
            requiredData(api.parentNotification(id)).mapParentNotification()
        }

    override suspend fun parentShareInvitation(id: String): AppResult<ParentShareInvitation> =
        call {
            requiredData(api.parentShareInvitation(id))
        }

    /**
     * The caller's category and reason are sent as type and content, and only the created appeal's
     * id comes back.
     */
    override suspend fun submitAppeal(category: String, reason: String): AppResult<String> = call {
        requiredData(
            api.submitAppeal(
                AppealRequest(
                    type = category,
                    content = reason,
                ),
            ),
        ).id
    }

    override suspend fun deactivateAccount(): AppResult<Unit> = call {
        // Any data in the envelope is ignored; only the code decides success.
        ensureSuccess(api.deactivateAccount())
    }

    override suspend fun myProfile(): AppResult<MyProfile> = call {
        // verified is true only for the exact status "verified". Completeness is clamped, so 130
        // becomes 100 and -5 becomes 0.
        requiredData(api.myPageInfo()).run {
            MyProfile(
                userId = userId,
                avatar = avatar.resolveUrl().orEmpty(),
                nickname = nickname,
                memberType = memberType,
                gender = gender.orEmpty(),
                age = age,
                verified = verificationStatus == "verified",
                completenessPercent = completenessPercent.coerceIn(0, 100),
            )
        }
    }

    // Relative paths are resolved against the API base URL.
    private fun String?.resolveUrl(): String? {
        // Null, empty or whitespace-only input gives null, which callers turn into an empty string
        // with orEmpty.
        if (this.isNullOrBlank()) return null
        // Values with these scheme prefixes are returned untouched, without URI parsing.
        if (startsWith("http://") ||
            startsWith("https://") ||
            startsWith("file://")
        ) return this
        // Uses standard URI resolution. With a base path ending in /api/, "img/a.png" becomes
        // …/api/img/a.png, while "/img/a.png" replaces the whole base path. A base without a
        // trailing slash loses its last segment. Input that URI cannot parse throws, and call
        // reports that as a Failure.
        return URI(networkConfig.baseUrl).resolve(this).toString()
    }

    /**
     * Numeric ids become strings. When fromUserBasic is absent, every sender text field is empty
     * and fromAge is null. The sender name is taken from maskedName.
     */
    private fun ParentInterestNotificationResponse.mapParentNotification(): ParentInterestNotification =
        ParentInterestNotification(
            id = id.toString(),
            childProfileId = childProfileId.toString(),
            childProfileNickname = childProfileNickname,
            fromUserId = fromUserId.toString(),
            fromNickname = fromUserBasic?.maskedName.orEmpty(),
            fromAvatar = fromUserBasic?.avatar.resolveUrl().orEmpty(),
            fromGender = fromUserBasic?.gender.orEmpty(),
            fromAge = fromUserBasic?.age,
            fromCity = fromUserBasic?.city.orEmpty(),
            fromEducation = fromUserBasic?.education.orEmpty(),
            message = message,
            createdAt = createdAt,
            read = read,
        )

    override suspend fun stats(): AppResult<ProfileStats> = call {
        requiredData(api.stats()).run {
            ProfileStats(
                conversationCount = conversationCount,
                likedByMeCount = likedByMeCount,
                likedMeCount = likedMeCount,
            )
        }
    }

    override suspend fun admission(): AppResult<ProfileAdmission> = call {
        // Copies the server's admission decision unchanged, including canBrowseRecommendations,
        // canSendMessages, nextRoute and blockReason. Nothing is derived on the client.
        requiredData(api.admission()).run {
            ProfileAdmission(
                completenessPercent = completenessPercent,
                minimumCompleteness = minimumCompleteness,
                phoneVerified = phoneVerified,
                realNameVerified = realNameVerified,
                ageEligible = ageEligible,
                canBrowseRecommendations = canBrowseRecommendations,
                canSendMessages = canSendMessages,
                married = married,
                nextRoute = nextRoute,
                blockReason = blockReason,
                missingItems = missingItems.map {
                    // Missing items are mapped one to one, keeping the server's order.
                    MissingProfileItem(
                        fieldId = it.fieldId,
                        fieldName = it.fieldName,
                        route = it.route,
                    )
                },
            )
        }
    }

    override suspend fun realNameStatus(): AppResult<RealNameStatus> = call {
        requiredData(api.realNameStatus()).run {
            // realNamePassed, agePassed and avatarPassed are copied as they are. Each of the other
            // four flags is true when any of three server fields says so: the nested object's
            // passed flag, the flat passed flag or the verified flag. For example, marital null,
            // maritalPassed false and marriageVerified true give maritalPassed true.
            RealNameStatus(
                realNamePassed = realNamePassed,
                agePassed = agePassed,
                avatarPassed = avatarPassed,
                maritalPassed = marital?.passed == true || maritalPassed || marriageVerified,
                socialSecurityPassed = socialSecurity?.passed == true ||
                    socialSecurityPassed ||
                    socialSecurityVerified,
                creditPassed = credit?.passed == true || creditPassed || creditVerified,
                unitPassed = unit?.passed == true || unitPassed || unitVerified,
            )
        }
    }

    override suspend fun verifyIdCard(name: String, idCard: String): AppResult<String> = call {
        // The name is trimmed, and the ID number is trimmed and uppercased, so " 12345x " is sent
        // as "12345X". A blank verifyToken raises an IllegalStateException with a fixed message,
        // which call turns into a Failure.
        requiredData(
            api.verifyIdCard(
                IdCardVerifyRequest(
                    name = name.trim(),
                    idCard = idCard.trim().uppercase(),
                ),
            ),
        ).verifyToken.takeIf { it.isNotBlank() }
            ?: error("核验凭证为空")
    }

    override suspend fun uploadImage(
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): AppResult<String> = call {
        // The whole image is held in memory as one byte array. If mimeType cannot be parsed,
        // toMediaTypeOrNull gives null and the body carries no content type.
        val body = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
        // The part is sent under the form field name file, with fileName as its filename.
        val part = MultipartBody.Part.createFormData("file", fileName, body)
        // Only the returned URL is passed back, exactly as the server reports it; it does not go
        // through resolveUrl.
        requiredData(api.uploadFile(part)).url
    }

    override suspend fun uploadReportImage(
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): AppResult<String> = call {
        // Builds the same multipart shape as uploadImage but sends it to the report upload
        // endpoint.
        val body = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", fileName, body)
        requiredData(api.uploadReportImage(part)).url
    }

    override suspend fun verifyFace(verifyToken: String, faceImageUrl: String): AppResult<Unit> =
        call {
            // Both values are sent unchanged; success depends only on the envelope code.
            ensureSuccess(
                api.verifyFace(
                    FaceVerifyRequest(
                        verifyToken = verifyToken,
                        faceImageUrl = faceImageUrl,
                    ),
                ),
            )
        }

    override suspend fun basicInfo(): AppResult<BasicInfoEditData> = call {
        // The dictionary lookup is best effort. Any failure, including an envelope without data,
        // leaves an empty map and the form still loads. The types go out as one comma-joined
        // value, such as user_gender,user_constellation,…. Each list becomes a code-to-name map in
        // ascending code order, and if a code repeats, the later name wins.
        val dictionaries = runCatching {
            requiredData(
                api.dictionaries(
                    listOf(
                        "user_gender",
                        "user_constellation",
                        "user_zodiac",
                        "user_education",
                        "user_industry",
                        "org_nature",
                    ).joinToString(","),
                ),
            )
        }.getOrElse { emptyMap() }.mapValues { (_, values) ->
            values.sortedBy { it.code }.associate { it.code to it.name }
        }
        // Runs after the dictionary request. Unlike that request, a failure here fails the whole
        // call. lockedFields is turned into a set, dropping duplicates.
        requiredData(api.basicInfo()).run {
            BasicInfoEditData(
                verified = verificationStatus == "verified",
                lockedFields = lockedFields.toSet(),
                completed = basicInfoCompleted,
                phoneBound = phoneBound,
                fields = fields,
                dictionaries = dictionaries,
            )
        }
    }

    override suspend fun saveBasicInfo(values: JsonObject): AppResult<Unit> = call {
        // The JSON object is sent as is; no field validation happens here.
        ensureSuccess(api.saveBasicInfo(values))
    }

    override suspend fun matePreference(): AppResult<MatePreferenceEditData> = call {
        // completed is true only for a JSON boolean true. A JsonPrimitive true prints as true, but
        // the string "true" prints with quotes and a missing key gives null, so both of those
        // yield false. The whole object, flag included, is handed on as values.
        requiredData(api.matePreference()).run {
            MatePreferenceEditData(
                completed = get("matePreferenceCompleted")?.toString() == "true",
                values = this,
            )
        }
    }

    override suspend fun saveMatePreference(values: JsonObject): AppResult<Unit> = call {
        ensureSuccess(api.saveMatePreference(values))
    }

    override suspend fun homepage(): AppResult<HomepageEditData> = call {
        // The raw dictionary lists are kept here, unlike in basicInfo, because they are re-encoded
        // below as arrays of id/name objects.
        val dictionaries = runCatching {
            requiredData(
                api.dictionaries(
                    listOf(
                        "about_me_tag",
                        "mate_preference_tag",
                        "profile_value_tendency",
                        "profile_smoking",
                        "profile_drinking",
                        "profile_sleep",
                        "profile_pet",
                        "profile_interest",
                        "profile_marriage_plan",
                        "profile_child_intent",
                        "profile_ideal_life",
                    ).joinToString(","),
                ),
            )
        }.getOrElse { emptyMap() }
        // Background options are also optional: a failure leaves backgroundOptions empty.
        val backgrounds = runCatching {
            requiredData(api.profileBackgrounds())
        }.getOrElse { emptyList() }.map {
            ProfileBackgroundOption(
                id = it.id,
                title = it.title,
                description = it.description,
                imageUrl = it.imageUrl,
            )
        }
        // Only this request is required. The three requests run one after another, so their
        // latencies add up.
        val response = requiredData(api.homepage())
        // raw bundles the editable sections and the dictionaries into one JsonObject, which
        // becomes values.
        val raw = buildJsonObject {
            // loveDeclaration is written unconditionally. The sections below are added only when
            // non-null, so a missing section is absent rather than JSON null.
            put("loveDeclaration", response.loveDeclaration)
            response.aboutMe?.let { put("aboutMe", it) }
            response.profileDetails?.let { put("profileDetails", it) }
            response.matePreference?.let { put("matePreference", it) }
            response.photos?.let { put("photos", it) }
            response.voiceIntro?.let { put("voiceIntro", it) }
            put(
                "dictionaries",
                buildJsonObject {
                    dictionaries.forEach { (type, values) ->
                        put(
                            type,
                            buildJsonArray {
                                // Entries are ordered by code, and the code is stored under the
                                // key id. An item with code c and name n becomes an object with id
                                // c and name n.
                                values.sortedBy { it.code }.forEach { item ->
                                    add(
                                        buildJsonObject {
                                            put("id", item.code)
                                            put("name", item.name)
                                        },
                                    )
                                }
                            },
                        )
                    }
                },
            )
        }
        // Unlike currentUser and myProfile, avatar and backgroundImage are passed on without
        // resolveUrl. A basicProfile array passes through, an object is flattened, and anything
        // else becomes an empty array.
        HomepageEditData(
            userId = response.userId,
            nickname = response.nickname,
            avatar = response.avatar,
            backgroundImage = response.backgroundImage,
            verified = response.verificationStatus == "verified",
            profileSubmitted = response.profileSubmitted,
            completion = response.completion.let {
                ProfileCompletion(
                    percent = it.percent,
                    basicInfoCompleted = it.basicInfoCompleted,
                    matePreferenceCompleted = it.matePreferenceCompleted,
                    requiredPhotosCompleted = it.requiredPhotosCompleted,
                    aboutMeCompleted = it.aboutMeCompleted,
                    loveDeclarationCompleted = it.loveDeclarationCompleted,
                )
            },
            // An object is flattened into label/value entries, skipping blank and null values.
            basicProfile = when (val item = response.basicProfile) {
                is JsonArray -> item
                is JsonObject -> buildJsonArray {
                    item.forEach { (label, value) ->
                        val text = value.toString().trim('"')
                        if (text.isNotBlank() && text != "null") {
                            add(
                                buildJsonObject {
                                    put("label", label)
                                    put("value", text)
                                },
                            )
                        }
                    }
                }

                else -> JsonArray(emptyList())
            },
            values = raw,
            backgroundOptions = backgrounds,
        )
    }

    override suspend fun saveHomepage(values: JsonObject): AppResult<JsonObject> = call {
        // Returns the JsonObject the server sends back after saving; a reply without data fails.
        requiredData(api.saveHomepage(values))
    }

    /**
     * Not wrapped in call, so errors and cancellation reach the collector through the Flow itself.
     */
    override fun streamProfileAiSummary(triggerRequestId: String): Flow<ProfileAiSummaryEvent> =
        profileAiSummaryStreamClient.stream(triggerRequestId)

    override suspend fun visibility(): AppResult<ProfileVisibility> = call {
        // Read from the membership access endpoint: canUse mirrors the server's
        // canUseInvisibility.
        requiredData(api.membershipAccess()).run {
            ProfileVisibility(
                canUse = canUseInvisibility,
                invisibleEnabled = invisibleEnabled,
            )
        }
    }

    override suspend fun updateVisibility(invisibleEnabled: Boolean): AppResult<Unit> = call {
        ensureSuccess(api.updateVisibility(VisibilityRequest(invisibleEnabled)))
    }

    override suspend fun resetFindIntent(): AppResult<Unit> = call {
        // confirm is always true, so any confirmation with the user has to happen before this
        // call.
        ensureSuccess(api.resetFindIntent(FindIntentResetRequest(confirm = true)))
    }

    override suspend fun notificationSettings(): AppResult<NotificationSettings> = call {
        // Uses the file-level NotificationSettingsResponse.toModel defined below.
        requiredData(api.notificationSettings()).toModel()
    }

    override suspend fun updateSmsAutoSend(enabled: Boolean): AppResult<NotificationSettings> =
        call {
            // The returned settings come from the update response, not from a separate read.
            requiredData(api.updateSmsAutoSend(BooleanSwitchRequest(enabled))).toModel()
        }

    override suspend fun updateSmsReceive(enabled: Boolean): AppResult<NotificationSettings> =
        call {
            requiredData(api.updateSmsReceive(BooleanSwitchRequest(enabled))).toModel()
        }

    override suspend fun submitFeedback(
        typeCode: String,
        reason: String,
        imageUrls: List<String>,
    ): AppResult<Unit> = call {
        // imageUrls are sent as given, and an empty list is passed through as is.
        ensureSuccess(
            api.submitFeedback(
                FeedbackRequest(
                    reportTypeCode = typeCode,
                    reason = reason,
                    imageUrls = imageUrls,
                ),
            ),
        )
    }

    override suspend fun reservations(current: Int, size: Int): AppResult<ProfilePage<MyReservation>> =
        call {
            // current and size are taken from the response and converted with toInt, not echoed
            // from the arguments. total is copied as is.
            requiredData(api.reservations(current, size)).run {
                ProfilePage(
                    records = records.map { it.toModel() },
                    total = total,
                    current = this.current.toInt(),
                    size = this.size.toInt(),
                )
            }
        }

    override suspend fun reservationDetail(activityId: String): AppResult<MyReservation> = call {
        // Uses the same ReservationResponse mapping as the paged list, so a detail and a list
        // entry have identical fields.
        requiredData(api.reservationDetail(activityId)).toModel()
    }

    override suspend fun paymentOrders(current: Int, size: Int): AppResult<ProfilePage<PaymentOrder>> =
        call {
            // Builds a page the same way as reservations: paging values come from the response.
            requiredData(api.paymentOrders(current, size)).run {
                ProfilePage(
                    records = records.map { it.toModel() },
                    total = total,
                    current = this.current.toInt(),
                    size = this.size.toInt(),
                )
            }
        }

    /**
     * Every repository call funnels through here, so nothing but a cancellation escapes as an
     * exception. Any Throwable is caught and turned into an AppResult.Failure by AppErrorMapper,
     * which rethrows CancellationException from a cancelled coroutine so the cancellation
     * propagates.
     */
    private suspend fun <T> call(block: suspend () -> T): AppResult<T> = try {
        // T may be nullable, as in childProfile, where Success(null) is a valid result.
        AppResult.Success(block())
    } catch (throwable: Throwable) {
        AppResult.Failure(AppErrorMapper.fromThrowable(throwable))
    }

    /**
     * Success is judged only by data being non-null; the code field is not read here. On null, the
     * envelope's code, errorTag and message are carried into the ApiException for call to map.
     */
    private fun <T> requiredData(envelope: ApiEnvelope<T>): T =
        envelope.data ?: throw ApiException(envelope.code, envelope.errorTag, envelope.message)

    private fun ensureSuccess(envelope: ApiEnvelope<*>) {
        // Both 0 and 200 count as success. Any other code, such as 401, throws even if data is
        // present.
        if (envelope.code != 0 && envelope.code != 200) {
            throw ApiException(envelope.code, envelope.errorTag, envelope.message)
        }
    }
}

/**
 * File-private mapper that copies each field one to one, with no defaults applied.
 */
private fun NotificationSettingsResponse.toModel(): NotificationSettings = NotificationSettings(
    eligible = eligible,
    autoSendEnabled = autoSendEnabled,
    receiveEnabled = receiveEnabled,
    autoSendAvailable = autoSendAvailable,
    monthlyLimit = monthlyLimit,
    used = used,
    remaining = remaining,
    serviceEnabled = serviceEnabled,
)

/**
 * Optional text fields become empty strings. ids, activityName and checkinStatus are copied
 * unchanged.
 */
private fun ReservationResponse.toModel(): MyReservation = MyReservation(
    id = id,
    activityId = activityId,
    activityName = activityName,
    activityTime = activityTime.orEmpty(),
    location = location.orEmpty(),
    checkinStatus = checkinStatus,
    createTime = createTime.orEmpty(),
    realName = realName.orEmpty(),
    phone = phone.orEmpty(),
    checkinTime = checkinTime.orEmpty(),
)

/**
 * Copied field by field with no formatting; statusText is whatever text the server supplies.
 */
private fun PaymentOrderResponse.toModel(): PaymentOrder = PaymentOrder(
    orderId = orderId,
    equityName = equityName,
    actualAmount = actualAmount,
    orderTime = orderTime,
    status = status,
    statusText = statusText,
)
