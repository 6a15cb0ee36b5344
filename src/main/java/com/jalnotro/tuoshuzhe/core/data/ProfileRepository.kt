/*
 * Declares the profile data contract as suspend calls that each return an AppResult, except
 * streamProfileAiSummary, which returns a Flow of events and so is not suspend. The editable
 * sections come in read and save pairs: homepage, basicInfo and matePreference. Their reads return
 * typed edit data, but their saves take a raw JsonObject, so callers must build the field map
 * themselves. The paged lists both return ProfilePage, with current defaulting to 1 and size to
 * 20.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.BasicInfoEditData
import com.jalnotro.tuoshuzhe.core.model.ChildProfile
import com.jalnotro.tuoshuzhe.core.model.CurrentUser
import com.jalnotro.tuoshuzhe.core.model.HomepageEditData
import com.jalnotro.tuoshuzhe.core.model.MatePreferenceEditData
import com.jalnotro.tuoshuzhe.core.model.MyProfile
import com.jalnotro.tuoshuzhe.core.model.MyReservation
import com.jalnotro.tuoshuzhe.core.model.NotificationSettings
import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification
import com.jalnotro.tuoshuzhe.core.model.ParentInterestPhrase
import com.jalnotro.tuoshuzhe.core.model.ParentShareInvitation
import com.jalnotro.tuoshuzhe.core.model.PaymentOrder
import com.jalnotro.tuoshuzhe.core.model.ProfileAdmission
import com.jalnotro.tuoshuzhe.core.model.ProfileAiSummaryEvent
import com.jalnotro.tuoshuzhe.core.model.ProfileStats
import com.jalnotro.tuoshuzhe.core.model.ProfileVisibility
import com.jalnotro.tuoshuzhe.core.model.RealNameStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject

interface ProfileRepository {
    suspend fun currentUser(): AppResult<CurrentUser>
    suspend fun realNameStatus(): AppResult<RealNameStatus>
    suspend fun admission(): AppResult<ProfileAdmission>
    suspend fun visibility(): AppResult<ProfileVisibility>
    suspend fun updateVisibility(invisibleEnabled: Boolean): AppResult<Unit>
    suspend fun stats(): AppResult<ProfileStats>
    suspend fun myProfile(): AppResult<MyProfile>
    suspend fun homepage(): AppResult<HomepageEditData>
    /**
     * Only this save hands a JsonObject back; the other two section saves return Unit.
     */
    suspend fun saveHomepage(values: JsonObject): AppResult<JsonObject>
    /**
     * This is the only non-suspend member; results come as ProfileAiSummaryEvent values from the
     * returned Flow, keyed by triggerRequestId.
     */
    fun streamProfileAiSummary(triggerRequestId: String): Flow<ProfileAiSummaryEvent>
    suspend fun basicInfo(): AppResult<BasicInfoEditData>
    suspend fun saveBasicInfo(values: JsonObject): AppResult<Unit>
    suspend fun matePreference(): AppResult<MatePreferenceEditData>
    suspend fun saveMatePreference(values: JsonObject): AppResult<Unit>
    suspend fun resetFindIntent(): AppResult<Unit>
    /**
     * current and size default to 1 and 20, the same defaults as paymentOrders.
     */
    suspend fun reservations(current: Int = 1, size: Int = 20): AppResult<ProfilePage<MyReservation>>
    suspend fun reservationDetail(activityId: String): AppResult<MyReservation>
    suspend fun paymentOrders(current: Int = 1, size: Int = 20): AppResult<ProfilePage<PaymentOrder>>
    suspend fun parentNotifications(): AppResult<List<ParentInterestNotification>>
    suspend fun parentNotification(id: String): AppResult<ParentInterestNotification>
    suspend fun notificationSettings(): AppResult<NotificationSettings>
    /**
     * Both SMS toggles return the resulting NotificationSettings, so callers can update state
     * without calling notificationSettings again; updateVisibility returns Unit instead.
     */
    suspend fun updateSmsAutoSend(enabled: Boolean): AppResult<NotificationSettings>
    suspend fun updateSmsReceive(enabled: Boolean): AppResult<NotificationSettings>
    /**
     * The payload is nullable, so a successful result may carry no child profile, unlike
     * childProfilePublic, whose payload is non-null.
     */
    suspend fun childProfile(): AppResult<ChildProfile?>
    suspend fun childProfilePublic(id: String): AppResult<ChildProfile>
    suspend fun saveChildProfile(profile: ChildProfile): AppResult<ChildProfile>
    suspend fun parentInterestPhrases(): AppResult<List<ParentInterestPhrase>>
    suspend fun refreshParentInterestPhrases(): AppResult<List<ParentInterestPhrase>>
    suspend fun sendParentInterest(id: String, message: String, requestId: String): AppResult<Long>
    suspend fun parentShareInvitation(id: String): AppResult<ParentShareInvitation>
    suspend fun uploadImage(fileName: String, mimeType: String, bytes: ByteArray): AppResult<String>
    suspend fun uploadReportImage(fileName: String, mimeType: String, bytes: ByteArray): AppResult<String>
    /**
     * imageUrls defaults to empty, so feedback can be sent without uploading anything first.
     */
    suspend fun submitFeedback(typeCode: String, reason: String, imageUrls: List<String> = emptyList()): AppResult<Unit>
    suspend fun submitAppeal(category: String, reason: String): AppResult<String>
    /**
     * The interface does not link verifyIdCard's String result to verifyFace's verifyToken;
     * callers pass the token themselves.
     */
    suspend fun verifyIdCard(name: String, idCard: String): AppResult<String>
    suspend fun verifyFace(verifyToken: String, faceImageUrl: String): AppResult<Unit>
    suspend fun deactivateAccount(): AppResult<Unit>
}
