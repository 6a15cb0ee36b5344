package stubs.backend

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** The signed-in user's account: who they are and what their profile lets them do. */
fun Routes.accountRoutes(state: StubState) {
    // CurrentUserResponse {userId, nickname, avatar, gender, phone}
    get("mobile/users/me") { call ->
        val user = call.me
        ok(buildJsonObject {
            put("userId", user.id)
            put("nickname", user.nickname)
            put("avatar", user.avatar)
            put("gender", user.gender)
            put("phone", user.phone)
        })
    }

    // ProfileAdmissionResponse, computed from the stored profile.
    get("mobile/profile/admission") { call -> ok(admission(call.me)) }
}

/** A profile item that counts toward completeness: (fieldId, fieldName, route to fill it, filled?). */
private class ProfileItem(val fieldId: String, val fieldName: String, val route: String, val filled: (User) -> Boolean)

private val PROFILE_ITEMS = listOf(
    ProfileItem("avatar", "头像", "profile/homepage") { !it.avatar.isNullOrBlank() },
    ProfileItem("nickname", "昵称", "profile/basic") { it.nickname.isNotBlank() },
    ProfileItem("gender", "性别", "profile/basic") { !it.gender.isNullOrBlank() },
    ProfileItem("birthday", "出生日期", "profile/basic") { it.age != null },
    ProfileItem("residenceCity", "居住城市", "profile/basic") { !it.residenceCity.isNullOrBlank() },
    ProfileItem("height", "身高", "profile/basic") { it.heightCm != null },
    ProfileItem("education", "学历", "profile/basic") { !it.education.isNullOrBlank() },
    ProfileItem("occupation", "职业", "profile/basic") { !it.occupation.isNullOrBlank() },
    ProfileItem("maritalStatus", "婚姻状况", "profile/basic") { !it.maritalStatus.isNullOrBlank() },
    ProfileItem("aboutMe", "自我介绍", "profile/homepage") { !it.aboutMe.isNullOrBlank() },
)

const val MINIMUM_COMPLETENESS = 60

fun completenessPercent(user: User): Int = PROFILE_ITEMS.count { it.filled(user) } * 100 / PROFILE_ITEMS.size

/**
 * Browsing needs a bound phone, a known age of 18 or more, not married, and completeness at least
 * [MINIMUM_COMPLETENESS]; sending messages also needs real-name verification.
 */
private fun admission(user: User): JsonObject {
    val missing = PROFILE_ITEMS.filterNot { it.filled(user) }
    val completeness = completenessPercent(user)
    val phoneVerified = user.phone != null
    val ageEligible = (user.age ?: 0) >= 18
    val married = user.maritalStatus == "married"
    val complete = completeness >= MINIMUM_COMPLETENESS
    val canBrowse = phoneVerified && ageEligible && !married && complete
    val canMessage = canBrowse && user.realNameVerified
    val (nextRoute, blockReason) = when {
        !phoneVerified -> "bind-phone" to "请先绑定手机号"
        married -> "" to "平台仅向单身用户提供服务"
        !complete -> missing.first().route to "资料完整度需达到${MINIMUM_COMPLETENESS}%，当前为${completeness}%"
        !ageEligible -> "profile/basic" to "平台仅向年满18周岁的用户提供服务"
        !user.realNameVerified -> "profile/verify" to ""
        else -> "" to ""
    }
    return buildJsonObject {
        put("completenessPercent", completeness)
        put("minimumCompleteness", MINIMUM_COMPLETENESS)
        put("phoneVerified", phoneVerified)
        put("realNameVerified", user.realNameVerified)
        put("ageEligible", ageEligible)
        put("canBrowseRecommendations", canBrowse)
        put("canSendMessages", canMessage)
        put("married", married)
        put("nextRoute", nextRoute)
        put("blockReason", blockReason)
        putJsonArray("missingItems") {
            missing.forEach { item ->
                add(buildJsonObject {
                    put("fieldId", item.fieldId)
                    put("fieldName", item.fieldName)
                    put("route", item.route)
                })
            }
        }
    }
}
